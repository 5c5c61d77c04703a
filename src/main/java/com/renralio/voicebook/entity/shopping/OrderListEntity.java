/*
 * Holds one page of orders: a cursor for the next page, a total count kept as text, and a list of
 * OrderListInfo records, each with its line items, their coupons and a receiver. Several getters
 * do not return the stored text: amount getters pass it through PayUtils.formatAmount, and some
 * fall back to a default, so a value read back can differ from the one set. An OrderListInfo can
 * be filled field by field, or built locally from cart entries with setCartListDate or from one
 * product and a chosen spec with setDetailsDate. Both builders replace orderItems and return the
 * same object so calls can be chained.
 */
package com.renralio.voicebook.entity.shopping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import util.PayUtils;

public class OrderListEntity implements Serializable {
    /**
     * Cursor text is stored and returned unchanged; nothing in this class parses it.
     */
    private String nextCursor;
    /**
     * The count is held as a String, so callers must parse it before any arithmetic.
     */
    private String total;
    private List<OrderListInfo> list;

    public String getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<OrderListInfo> getList() {
        return list;
    }

    public void setList(List<OrderListInfo> list) {
        this.list = list;
    }

    /**
     * One order. Raw values live in String fields, but several getters reshape them on read, so a
     * getter result is not always what the matching setter was given.
     */
    public static class OrderListInfo implements Serializable {
        private String orderId;
        private String orderCode;
        private String returnOrderId;
        private String totalAmount;
        private String payAmount;
        private String discountAmount;
        private String returnAmount;
        private String orderStatus;
        private String payStatus;
        private String remainingPayTime;
        private String deliverySn;
        private String createTime;
        private String updateTime;
        private String buyerNote;
        private List<OrderItemsInfo> orderItems;
        private ReceiverInfo receiver;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getReturnOrderId() {
            return returnOrderId;
        }

        public void setReturnOrderId(String returnOrderId) {
            this.returnOrderId = returnOrderId;
        }

        /**
         * Returns the formatted value rather than the raw field; no getter exposes the raw
         * totalAmount text.
         */
        public String getTotalAmount() {
            return PayUtils.formatAmount(totalAmount);
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        /**
         * Falls back to returnAmount when payAmount is null, so a record that carries only a
         * return amount still shows a figure; for example payAmount null and returnAmount "12.5"
         * gives formatAmount("12.5"). An empty payAmount is not null and does not fall back.
         */
        public String getPayAmount() {
            return payAmount == null ? PayUtils.formatAmount(returnAmount) : PayUtils.formatAmount(payAmount);
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public String getDiscountAmount() {
            return PayUtils.formatAmount(discountAmount);
        }

        public void setDiscountAmount(String discountAmount) {
            this.discountAmount = discountAmount;
        }

        /**
         * Unlike the other amount getters this returns the raw text, not a formatted one, although
         * getPayAmount formats this same field when it falls back to it.
         */
        public String getReturnAmount() {
            return returnAmount;
        }

        public void setReturnAmount(String returnAmount) {
            this.returnAmount = returnAmount;
        }

        /**
         * A null status reads as "AFTER_SALE", so this getter never returns null; code comparing
         * statuses must treat that string as the case of a missing status.
         */
        public String getOrderStatus() {
            return orderStatus == null ? "AFTER_SALE" : orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        /**
         * Parses the text on every call; null gives 0, while empty or non-numeric text makes
         * Long.parseLong throw NumberFormatException.
         */
        public Long getRemainingPayTime() {
            return remainingPayTime == null ? 0 : Long.parseLong(remainingPayTime);
        }

        public void setRemainingPayTime(String remainingPayTime) {
            this.remainingPayTime = remainingPayTime;
        }

        public String getDeliverySn() {
            return deliverySn;
        }

        public void setDeliverySn(String deliverySn) {
            this.deliverySn = deliverySn;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getBuyerNote() {
            return buyerNote;
        }

        public void setBuyerNote(String buyerNote) {
            this.buyerNote = buyerNote;
        }

        public List<OrderItemsInfo> getOrderItems() {
            return orderItems;
        }

        public void setOrderItems(List<OrderItemsInfo> orderItems) {
            this.orderItems = orderItems;
        }

        public ReceiverInfo getReceiver() {
            return receiver;
        }

        public void setReceiver(ReceiverInfo receiver) {
            this.receiver = receiver;
        }

        /**
         * Rebuilds orderItems from cart entries, dropping any earlier items, with one
         * OrderItemsInfo per entry in list order. The cart id goes into productSkuId and the sell
         * point into productSkuSpecValue, and each item keeps only coupons whose isOwned() is
         * true. An empty cart list leaves an empty item list; a null cart list or a null coupon
         * list throws NullPointerException.
         */
        public OrderListInfo setCartListDate(List<CartListEntity> cartListByServer) {
            this.orderItems = new ArrayList<>();
            for (int i = 0; i < cartListByServer.size(); i++) {
                CartListEntity item = cartListByServer.get(i);
                // A fresh list per cart entry keeps one item's coupons from being attached to
                // another.
                ArrayList<OrderItemsInfo.CouponInfo> list = new ArrayList<>();
                // Only owned coupons are copied: three available coupons with just the second
                // owned give a one-element list.
                for (int j = 0; j < cartListByServer.get(i).getAvailableCoupons().size(); j++) {
                    ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo couponInfo = cartListByServer.get(i).getAvailableCoupons().get(j);
                    if (couponInfo.isOwned()) {
                        OrderItemsInfo.CouponInfo orderCouponInfo = new OrderItemsInfo.CouponInfo();
                        orderCouponInfo.setDate(couponInfo.getCouponId(), couponInfo.getCouponType(),
                                couponInfo.getCouponName(), couponInfo.getCouponAmount(), couponInfo.getUserCouponIds());
                        list.add(orderCouponInfo);
                    }
                }

                OrderItemsInfo orderItemsInfo = new OrderItemsInfo();
                // The argument order matters because setDate assigns by position: cart id, name,
                // price, quantity, gifts, sell point as spec value, image, coupons.
                orderItemsInfo = orderItemsInfo.setDate(item.getCartId(), item.getProductName(), item.getPrice(),
                        item.getQuantity(), item.getGiftProducts(), item.getSellPoint(),
                        item.getProductImage(), list);
                this.orderItems.add(orderItemsInfo);
            }
            return this;
        }

        /**
         * Builds a one-item order from a product choice: the chosen spec supplies the SKU id,
         * price, quantity and spec value, while the product supplies the name, gifts, first master
         * image and owned coupons. orderItems is replaced; receiver is set only when receiversInfo
         * is non-null.
         */
        public OrderListInfo setDetailsDate(ShoppingDetailsEntity.ProductsInfo productsInfo,
                                            ShoppingDetailsEntity.ProductsInfo.ProductSpecsInfo.SpecsInfo skusInfo,
                                            AddressListEntity.ReceiversInfo receiversInfo) {
            this.orderItems = new ArrayList<>();

            // The empty string stays when the product has no master images, so get(0) is never
            // called on an empty list.
            String productImage = "";
            if (!productsInfo.getMasterImages().isEmpty()) productImage = productsInfo.getMasterImages().get(0);
            ArrayList<OrderItemsInfo.CouponInfo> list = new ArrayList<>();
            if (!productsInfo.getAvailableCoupons().isEmpty()) {
                for (int i = 0; i < productsInfo.getAvailableCoupons().size(); i++) {
                    ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo couponInfo = productsInfo.getAvailableCoupons().get(i);
                    // The same owned-only filter as setCartListDate, so both builders attach
                    // coupons by one rule.
                    if (couponInfo.isOwned()) {
                        OrderItemsInfo.CouponInfo orderCouponInfo = new OrderItemsInfo.CouponInfo();
                        orderCouponInfo.setDate(couponInfo.getCouponId(), couponInfo.getCouponType(),
                                couponInfo.getCouponName(), couponInfo.getCouponAmount(), couponInfo.getUserCouponIds());
                        list.add(orderCouponInfo);
                    }
                }
            }

            OrderItemsInfo orderItemsInfo = new OrderItemsInfo().setDate(skusInfo.getProductSkuId(), productsInfo.getProduct_sku_name(),
                    skusInfo.getPrice(), skusInfo.getNum(), productsInfo.getGiftProducts(), skusInfo.getSpecValue(), productImage, list);
            this.orderItems.add(orderItemsInfo);

            // With a null receiversInfo, receiver keeps whatever it held before this call, which
            // is null on a new object.
            if (receiversInfo != null) {
                ReceiverInfo receiverInfo = new ReceiverInfo();
                receiverInfo = receiverInfo.setDate(receiversInfo.getReceiverId(), receiversInfo.getReceiverName(), receiversInfo.getReceiverPhone(),
                        receiversInfo.getProvince(), receiversInfo.getCity(), receiversInfo.getArea(), receiversInfo.getAddress());
                this.receiver = receiverInfo;
            }
            return this;
        }

        /**
         * One line of an order. quantity is the only primitive field, so it reads 0 rather than
         * null when never set.
         */
        public static class OrderItemsInfo implements Serializable {
            private String orderItemId;
            private String productSkuId;
            private String productSkuName;
            private String productSkuType;
            private String productSkuSpecValue;
            private String price;
            private int quantity;
            private List<ShoppingDetailsEntity.ProductsInfo.GiftProductsInfo> giftProducts;
            private String image;
            private List<CouponInfo> coupons;

            public String getOrderItemId() {
                return orderItemId;
            }

            public void setOrderItemId(String orderItemId) {
                this.orderItemId = orderItemId;
            }

            public String getProductSkuId() {
                return productSkuId;
            }

            public void setProductSkuId(String productSkuId) {
                this.productSkuId = productSkuId;
            }

            public String getProductSkuName() {
                return productSkuName;
            }

            public void setProductSkuName(String productSkuName) {
                this.productSkuName = productSkuName;
            }

            public String getProductSkuType() {
                return productSkuType;
            }

            public void setProductSkuType(String productSkuType) {
                this.productSkuType = productSkuType;
            }

            public String getProductSkuSpecValue() {
                return productSkuSpecValue;
            }

            public void setProductSkuSpecValue(String productSkuSpecValue) {
                this.productSkuSpecValue = productSkuSpecValue;
            }

            /**
             * Returns the formatted price, not the raw text passed to setPrice or setDate.
             */
            public String getPrice() {
                return PayUtils.formatAmount(price);
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public List<ShoppingDetailsEntity.ProductsInfo.GiftProductsInfo> getGiftProducts() {
                return giftProducts;
            }

            public void setGiftProducts(List<ShoppingDetailsEntity.ProductsInfo.GiftProductsInfo> giftProducts) {
                this.giftProducts = giftProducts;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public List<CouponInfo> getCoupons() {
                return coupons;
            }

            public void setCoupons(List<CouponInfo> coupons) {
                this.coupons = coupons;
            }

            /**
             * Fills every field except orderItemId and productSkuType, which keep their earlier
             * values, and returns this for chaining. The gift and coupon lists are stored by
             * reference, so later changes to the caller's lists show up here.
             */
            public OrderItemsInfo setDate(String productSkuId, String productSkuName, String price, int quantity,
                                          List<ShoppingDetailsEntity.ProductsInfo.GiftProductsInfo> giftProducts,
                                          String productSkuSpecValue, String image, List<OrderItemsInfo.CouponInfo> couponInfo) {
                this.productSkuId = productSkuId;
                this.productSkuName = productSkuName;
                this.price = price;
                this.quantity = quantity;
                this.giftProducts = giftProducts;
                this.productSkuSpecValue = productSkuSpecValue;
                this.image = image;
                this.coupons = couponInfo;
                return this;
            }

            /**
             * A coupon attached to an order item; orderCouponId is set only through its own
             * setter, never by setDate.
             */
            public static class CouponInfo implements Serializable {
                private String orderCouponId;
                private String userCouponId;
                private String couponType;
                private String couponName;
                private String couponAmount;
                private List<String> userCouponIds;

                public String getOrderCouponId() {
                    return orderCouponId;
                }

                public void setOrderCouponId(String orderCouponId) {
                    this.orderCouponId = orderCouponId;
                }

                public String getUserCouponId() {
                    return userCouponId;
                }

                public void setUserCouponId(String userCouponId) {
                    this.userCouponId = userCouponId;
                }

                public String getCouponType() {
                    return couponType;
                }

                public void setCouponType(String couponType) {
                    this.couponType = couponType;
                }

                public String getCouponName() {
                    return couponName;
                }

                public void setCouponName(String couponName) {
                    this.couponName = couponName;
                }

                public String getCouponAmount() {
                    // Returns the formatted amount rather than the raw couponAmount text.
                    return PayUtils.formatAmount(couponAmount);
                }

                public void setCouponAmount(String couponAmount) {
                    this.couponAmount = couponAmount;
                }

                public List<String> getUserCouponIds() {
                    return userCouponIds;
                }

                public void setUserCouponIds(List<String> userCouponIds) {
                    this.userCouponIds = userCouponIds;
                }

                /**
                 * Stores the numeric coupon id as text in userCouponId, so 42 becomes "42";
                 * orderCouponId is left untouched. Returns this for chaining.
                 */
                public CouponInfo setDate(int couponId, String couponType, String couponName, String couponAmount, List<String> userCouponIds) {
                    this.userCouponId = "" + couponId;
                    this.couponType = couponType;
                    this.couponName = couponName;
                    this.couponAmount = couponAmount;
                    this.userCouponIds = userCouponIds;
                    return this;
                }
            }
        }

        public static class ReceiverInfo implements Serializable {
            private String receiverId;
            private String name;
            private String phone;
            private String province;
            private String city;
            private String area;
            private String address;

            public String getReceiverId() {
                return receiverId;
            }

            public void setReceiverId(String receiverId) {
                this.receiverId = receiverId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            /**
             * Copies all seven fields at once and returns this, so a caller can create and fill a
             * receiver in one expression.
             */
            public ReceiverInfo setDate(String receiverId, String name, String phone, String province,
                                        String city, String area, String address) {
                this.receiverId = receiverId;
                this.name = name;
                this.phone = phone;
                this.province = province;
                this.city = city;
                this.area = area;
                this.address = address;
                return this;
            }
        }
    }
}
