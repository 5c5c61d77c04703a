/*
 * Models a charge-center payload: a default pay type for each platform, and a list of products
 * with prices, names, product numbers and per-channel discount data. Every field carries a
 * fastjson @JSONField whose name equals the field name, so each JSON key maps one to one to a
 * field. All nested types are static, so they can be built without an enclosing instance.
 */
package com.renralio.voicebook.entity.pay;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ChargeCenterBean {

    /**
     * The explicit name fixes the JSON key as defaultPayType, even if the field or its accessors
     * are renamed later.
     */
    @JSONField(name = "defaultPayType")
    private DefaultPayTypeDTO defaultPayType;
    /**
     * Bound to the key list. If that key is missing, the field stays null, so callers must check
     * before iterating.
     */
    @JSONField(name = "list")
    private List<ListDTO> list;

    public DefaultPayTypeDTO getDefaultPayType() {
        return defaultPayType;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setDefaultPayType(DefaultPayTypeDTO defaultPayType) {
        this.defaultPayType = defaultPayType;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * Holds one pay type string for android and one for ios. Nothing here limits which values are
     * allowed.
     */
    public static class DefaultPayTypeDTO {

        @JSONField(name = "android")
        private String android;
        @JSONField(name = "ios")
        private String ios;

        public String getAndroid() {
            return android;
        }

        public String getIos() {
            return ios;
        }

        public void setAndroid(String android) {
            this.android = android;
        }

        public void setIos(String ios) {
            this.ios = ios;
        }
    }

    /**
     * One product entry. Both prices are ints, so they carry no fractional part.
     */
    public static class ListDTO {

        @JSONField(name = "actualPrice")
        private int actualPrice;
        /**
         * Stays null when the JSON has no discountInfo, so callers must check it before reading
         * any channel.
         */
        @JSONField(name = "discountInfo")
        private DiscountInfoDTO discountInfo;
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "originPrice")
        private int originPrice;
        @JSONField(name = "productNumber")
        private int productNumber;

        public int getActualPrice() {
            return actualPrice;
        }

        public DiscountInfoDTO getDiscountInfo() {
            return discountInfo;
        }

        public String getName() {
            return name;
        }

        public int getOriginPrice() {
            return originPrice;
        }

        public int getProductNumber() {
            return productNumber;
        }

        public void setActualPrice(int actualPrice) {
            this.actualPrice = actualPrice;
        }

        public void setDiscountInfo(DiscountInfoDTO discountInfo) {
            this.discountInfo = discountInfo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOriginPrice(int originPrice) {
            this.originPrice = originPrice;
        }

        public void setProductNumber(int productNumber) {
            this.productNumber = productNumber;
        }

        /**
         * Groups the discount data by channel. Each of the three fields maps to its own class, but
         * all three classes have the same desc, discount and price fields.
         */
        public static class DiscountInfoDTO {

            @JSONField(name = "alibaba")
            private AlibabaDTO alibaba;
            @JSONField(name = "wallet")
            private WalletDTO wallet;
            @JSONField(name = "wechat")
            private WechatDTO wechat;

            public AlibabaDTO getAlibaba() {
                return alibaba;
            }

            public WalletDTO getWallet() {
                return wallet;
            }

            public WechatDTO getWechat() {
                return wechat;
            }

            public void setAlibaba(AlibabaDTO alibaba) {
                this.alibaba = alibaba;
            }

            public void setWallet(WalletDTO wallet) {
                this.wallet = wallet;
            }

            public void setWechat(WechatDTO wechat) {
                this.wechat = wechat;
            }

            /**
             * The three channel classes are separate types with identical shapes. A change to the
             * shape of one must be repeated in the other two for the payload to map the same way.
             */
            public static class AlibabaDTO {

                @JSONField(name = "desc")
                private String desc;
                /**
                 * The values are ints, and a missing key leaves 0, which cannot be told apart from
                 * a real zero here.
                 */
                @JSONField(name = "discount")
                private int discount;
                @JSONField(name = "price")
                private int price;

                public String getDesc() {
                    return desc;
                }

                public int getDiscount() {
                    return discount;
                }

                public int getPrice() {
                    return price;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setDiscount(int discount) {
                    this.discount = discount;
                }

                public void setPrice(int price) {
                    this.price = price;
                }
            }

            /**
             * Same desc, discount and price fields as the other two channel classes.
             */
            public static class WalletDTO {

                @JSONField(name = "desc")
                private String desc;
                @JSONField(name = "discount")
                private int discount;
                @JSONField(name = "price")
                private int price;

                public String getDesc() {
                    return desc;
                }

                public int getDiscount() {
                    return discount;
                }

                public int getPrice() {
                    return price;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setDiscount(int discount) {
                    this.discount = discount;
                }

                public void setPrice(int price) {
                    this.price = price;
                }
            }

            /**
             * Same desc, discount and price fields as the other two channel classes.
             */
            public static class WechatDTO {

                @JSONField(name = "desc")
                private String desc;
                @JSONField(name = "discount")
                private int discount;
                @JSONField(name = "price")
                private int price;

                public String getDesc() {
                    return desc;
                }

                public int getDiscount() {
                    return discount;
                }

                public int getPrice() {
                    return price;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setDiscount(int discount) {
                    this.discount = discount;
                }

                public void setPrice(int price) {
                    this.price = price;
                }
            }
        }
    }
}
