/*
 * Holds one card tier and the purchase options offered for it. A card can be built from explicit
 * values or from a JSON object. The JSON constructor reads the tier's scalar fields, then walks
 * the "payInfos" array and turns each element into an inner CardPayInfo, so each card owns its own
 * option list. Both JSON constructors catch parsing errors instead of throwing, so callers always
 * get an object back, possibly with some fields left at their defaults.
 */
package com.renralio.voicebook.entity.pay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalrinexCardEntity {
    private int cardLevel;
    private String name;
    private String message;
    /**
     * Kept as the text the server sends, unlike the int prices inside each CardPayInfo.
     */
    private String price;
    /**
     * The list reference is stored exactly as passed to the constructor or setPayInfo; nothing
     * here copies it.
     */
    private List<CardPayInfo> payInfo;
    private boolean isCurrent;

    public GalrinexCardEntity(int cardLevel,String name,String message,String price,List<CardPayInfo> payInfos,boolean isCurrent){
        this.cardLevel = cardLevel;
        this.name = name;
        this.message = message;
        this.price = price;
        this.payInfo = payInfos;
        this.isCurrent = isCurrent;
    }

    /**
     * Keys are read in the order shown. org.json throws JSONException at the first missing or
     * mistyped key, and the catch prints the trace and returns normally. Fields read before that
     * key keep their values; later ones stay at defaults. For example, if "isCurrent" is missing,
     * payInfo stays null because the list is created only after that key is read.
     */
    public GalrinexCardEntity(JSONObject object){
        try {
            this.cardLevel = object.getInt("cardLevel");
            this.name = object.getString("name");
            this.message = object.getString("message");
            this.price = object.getString("price");
            this.isCurrent = object.getBoolean("isCurrent");
            // A failure inside the loop leaves a partly filled list: with three elements and a
            // malformed second one, only the first is kept.
            this.payInfo = new ArrayList<>();
            JSONArray jsonArray = object.getJSONArray("payInfos");
            for (int i=0;i<jsonArray.length();i++){
                // CardPayInfo is an inner (non-static) class, so each option created here is bound
                // to this card instance.
                payInfo.add(new CardPayInfo(jsonArray.getJSONObject(i)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getCardLevel() {
        return cardLevel;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public List<CardPayInfo> getPayInfo() {
        return payInfo;
    }

    public String getPrice() {
        return price;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCardLevel(int cardLevel) {
        this.cardLevel = cardLevel;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayInfo(List<CardPayInfo> payInfo) {
        this.payInfo = payInfo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Because this is a non-static inner class, code outside GalrinexCardEntity needs an existing
     * card to create one, as in card.new CardPayInfo(...).
     */
    public class CardPayInfo{

        private int productNumber;
        /**
         * originPrice and price are ints here, while the enclosing card's price is a String.
         */
        private int originPrice;
        private int price;
        private String priceMes;
        private int useTimeMonth;
        private String monthMes;
        private int cardStatus;

        public CardPayInfo(int productNumber, int originPrice, int price, String priceMes, int useTimeMonth, String monthMes, int cardStatus) {
            this.productNumber = productNumber;
            this.originPrice = originPrice;
            this.price = price;
            this.priceMes = priceMes;
            this.useTimeMonth = useTimeMonth;
            this.monthMes = monthMes;
            this.cardStatus = cardStatus;
        }

        /**
         * Fails the same way as the outer JSON constructor: the first JSONException stops reading,
         * and the remaining fields stay zero or null.
         */
        public CardPayInfo(JSONObject object){
            try {
                productNumber = object.getInt("productNumber");
                originPrice = object.getInt("originPrice");
                price = object.getInt("price");
                priceMes = object.getString("priceMes");
                // The JSON key read here is "month", which differs from the field name.
                useTimeMonth = object.getInt("month");
                monthMes = object.getString("monthMes");
                cardStatus = object.getInt("cardStatus");


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        public int getCardStatus() {
            return cardStatus;
        }

        public String getMonthMes() {
            return monthMes;
        }

        public int getOriginPrice() {
            return originPrice;
        }

        public int getPrice() {
            return price;
        }

        public String getPriceMes() {
            return priceMes;
        }

        public int getProductNumber() {
            return productNumber;
        }

        public int getUseTimeMonth() {
            return useTimeMonth;
        }

        public void setCardStatus(int cardStatus) {
            this.cardStatus = cardStatus;
        }

        public void setMonthMes(String monthMes) {
            this.monthMes = monthMes;
        }

        public void setOriginPrice(int originPrice) {
            this.originPrice = originPrice;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPriceMes(String priceMes) {
            this.priceMes = priceMes;
        }

        public void setProductNumber(int productNumber) {
            this.productNumber = productNumber;
        }

        public void setUseTimeMonth(int useTimeMonth) {
            this.useTimeMonth = useTimeMonth;
        }

        @Override
        public String toString() {
            return "CadPayInfo{" +
                    "productNumber=" + productNumber +
                    ", originPrice=" + originPrice +
                    ", price=" + price +
                    ", priceMes='" + priceMes + '\'' +
                    ", useTimeMonth=" + useTimeMonth +
                    ", monthMes='" + monthMes + '\'' +
                    ", cardStatus=" + cardStatus +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The payInfo list prints through List.toString, so each element appears via
        // CardPayInfo.toString.
        return "GalrinexCardEntity{" +
                "cardLevel=" + cardLevel +
                ", name='" + name + '\'' +
                ", message='" + message + '\'' +
                ", price='" + price + '\'' +
                ", payInfo=" + payInfo +
                ", isCurrent=" + isCurrent +
                '}';
    }
}
