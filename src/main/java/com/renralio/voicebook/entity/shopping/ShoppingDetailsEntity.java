/*
 * Holds the data for one product's detail view as a tree of plain beans. The outer object wraps a
 * single ProductsInfo, which carries the SKU's text fields, image lists, coupons, gift items,
 * attribute pairs and one ProductSpecsInfo with its list of SpecsInfo entries. Setters store
 * values as given, and most getters return them unchanged. The exceptions are the price getters,
 * which pass the stored string through PayUtils.formatPrice, the coupon id getter, which parses to
 * int, and two getters that choose between fields. A field must be set before its getter gives a
 * stored value; until then it holds null, false or, for num, 1.
 */
package com.renralio.voicebook.entity.shopping;

import java.io.Serializable;
import java.util.List;

import util.PayUtils;

/**
 * 功能描述：商品详情
 */
public class ShoppingDetailsEntity implements Serializable {

    /**
     * The single product this detail wraps; it stays null until setProduct is called, and
     * getProduct then returns null.
     */
    private ProductsInfo product;

    public ProductsInfo getProduct() {
        return product;
    }

    public void setProduct(ProductsInfo product) {
        this.product = product;
    }

    /**
     * One SKU's detail record. Each list is stored by the setter as the very object passed in,
     * with no copy, so a caller that keeps and edits its list also changes what the getter
     * returns.
     */
    public static class ProductsInfo implements Serializable {

        private String create_time;
        private String product_presale;
        private String product_presale_end_time;
        private String product_presale_send_day;
        private String product_sku_abbr;
        private String product_sku_desc;
        private String product_sku_id;
        private String product_sku_name;
        private String product_sku_sell_point;
        private String product_sku_video_url;
        private String update_time;
        /**
         * Coupons offered on this SKU; each coupon may carry its own gift list, separate from the
         * giftProducts field below.
         */
        private List<AvailableCouponsInfo> availableCoupons;
        private List<String> detailImages;
        /**
         * Gift items tied to the SKU itself; the same GiftProductsInfo type also appears inside
         * each coupon.
         */
        private List<GiftProductsInfo> giftProducts;
        private List<String> masterImages;
        /**
         * Attribute id/name/value entries for this SKU; GiftProductsInfo reuses ProductProsInfo
         * for its own list.
         */
        private List<ProductProsInfo> productPros;
        /**
         * A single spec group rather than a list: one spec id and name, with its entries held in
         * ProductSpecsInfo.specs.
         */
        private ProductSpecsInfo productSpecs;

        public List<AvailableCouponsInfo> getAvailableCoupons() {
            return availableCoupons;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<String> getDetailImages() {
            return detailImages;
        }

        public List<GiftProductsInfo> getGiftProducts() {
            return giftProducts;
        }

        public List<String> getMasterImages() {
            return masterImages;
        }

        public List<ProductProsInfo> getProductPros() {
            return productPros;
        }

        public ProductSpecsInfo getProductSpecs() {
            return productSpecs;
        }

        public String getProduct_presale() {
            return product_presale;
        }

        public String getProduct_presale_end_time() {
            return product_presale_end_time;
        }

        public String getProduct_presale_send_day() {
            return product_presale_send_day;
        }

        public String getProduct_sku_abbr() {
            return product_sku_abbr;
        }

        public String getProduct_sku_desc() {
            return product_sku_desc;
        }

        public String getProduct_sku_id() {
            return product_sku_id;
        }

        public String getProduct_sku_name() {
            return product_sku_name;
        }

        public String getProduct_sku_sell_point() {
            return product_sku_sell_point;
        }

        public String getProduct_sku_video_url() {
            return product_sku_video_url;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setAvailableCoupons(List<AvailableCouponsInfo> availableCoupons) {
            this.availableCoupons = availableCoupons;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDetailImages(List<String> detailImages) {
            this.detailImages = detailImages;
        }

        public void setGiftProducts(List<GiftProductsInfo> giftProducts) {
            this.giftProducts = giftProducts;
        }

        public void setMasterImages(List<String> masterImages) {
            this.masterImages = masterImages;
        }

        public void setProductPros(List<ProductProsInfo> productPros) {
            this.productPros = productPros;
        }

        public void setProductSpecs(ProductSpecsInfo productSpecs) {
            this.productSpecs = productSpecs;
        }

        public void setProduct_presale(String product_presale) {
            this.product_presale = product_presale;
        }

        public void setProduct_presale_end_time(String product_presale_end_time) {
            this.product_presale_end_time = product_presale_end_time;
        }

        public void setProduct_presale_send_day(String product_presale_send_day) {
            this.product_presale_send_day = product_presale_send_day;
        }

        public void setProduct_sku_abbr(String product_sku_abbr) {
            this.product_sku_abbr = product_sku_abbr;
        }

        public void setProduct_sku_desc(String product_sku_desc) {
            this.product_sku_desc = product_sku_desc;
        }

        public void setProduct_sku_id(String product_sku_id) {
            this.product_sku_id = product_sku_id;
        }

        public void setProduct_sku_name(String product_sku_name) {
            this.product_sku_name = product_sku_name;
        }

        public void setProduct_sku_sell_point(String product_sku_sell_point) {
            this.product_sku_sell_point = product_sku_sell_point;
        }

        public void setProduct_sku_video_url(String product_sku_video_url) {
            this.product_sku_video_url = product_sku_video_url;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        /**
         * One coupon on the detail page. Compared with the list-page coupon class, couponId is
         * read back as an int and limitAmount is returned unformatted. It also carries claim and
         * ownership data: canReceive, isOwned, counts and user coupon ids.
         */
        public static class AvailableCouponsInfo implements Serializable {

            private String availableAmount;
            private String couponAmount;
            private String couponId;
            private String couponName;
            private String couponShowName;
            private String couponType;
            private String description;
            private String endDate;
            private String limitAmount;
            private String receivedCount;
            private String startDate;
            private String unusedCount;
            /**
             * Exposed through isCanReceive/setCanReceive, so bean introspection sees the property
             * as canReceive.
             */
            private boolean canReceive;
            private List<GiftProductsInfo> giftProducts;
            /**
             * The accessors are isOwned and setOwned, so bean introspection names this property
             * owned even though the field is isOwned.
             */
            private boolean isOwned;
            private List<String> userCouponIds;

            /**
             * Returns PayUtils.formatPrice of the stored amount, not the raw string passed to
             * setAvailableAmount; getCouponAmount below works the same way.
             */
            public String getAvailableAmount() {
                return PayUtils.formatPrice(availableAmount);
            }

            public String getCouponAmount() {
                return PayUtils.formatPrice(couponAmount);
            }

            /**
             * Stored as a String but read as an int: null gives 0 and "42" gives 42. Text that
             * Integer.parseInt rejects, such as letters, a decimal point or a value beyond int
             * range, throws NumberFormatException when read, not when set.
             */
            public int getCouponId() {
                return couponId == null ? 0 : Integer.parseInt(couponId);
            }

            // 秒杀券显示 couponShowName
            public String getCouponName() {
                // The match is exact and case-sensitive: couponType "SECKILL" returns
                // couponShowName, even if that is null, while null, "seckill" or any other type
                // returns couponName. The null test comes first so equals is never called on a
                // null type.
                return couponType != null && couponType.equals("SECKILL") ? couponShowName : couponName;
            }

            /**
             * Returns the raw show name whatever the type; getCouponName is the getter that
             * applies the type rule.
             */
            public String getCouponShowName() {
                return couponShowName;
            }

            public String getCouponType() {
                return couponType;
            }

            public String getDescription() {
                return description;
            }

            public String getEndDate() {
                return endDate;
            }

            public List<GiftProductsInfo> getGiftProducts() {
                return giftProducts;
            }

            /**
             * Unlike the amount getters above, the limit comes back exactly as stored, with no
             * PayUtils.formatPrice step.
             */
            public String getLimitAmount() {
                return limitAmount;
            }

            /**
             * Counts are kept as strings and returned unparsed; any arithmetic on them needs a
             * conversion first.
             */
            public String getReceivedCount() {
                return receivedCount;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getUnusedCount() {
                return unusedCount;
            }

            public List<String> getUserCouponIds() {
                return userCouponIds;
            }

            public boolean isCanReceive() {
                return canReceive;
            }

            public boolean isOwned() {
                return isOwned;
            }

            public void setAvailableAmount(String availableAmount) {
                this.availableAmount = availableAmount;
            }

            public void setCanReceive(boolean canReceive) {
                this.canReceive = canReceive;
            }

            public void setCouponAmount(String couponAmount) {
                this.couponAmount = couponAmount;
            }

            public void setCouponId(String couponId) {
                this.couponId = couponId;
            }

            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public void setCouponShowName(String couponShowName) {
                this.couponShowName = couponShowName;
            }

            public void setCouponType(String couponType) {
                this.couponType = couponType;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public void setGiftProducts(List<GiftProductsInfo> giftProducts) {
                this.giftProducts = giftProducts;
            }

            public void setLimitAmount(String limitAmount) {
                this.limitAmount = limitAmount;
            }

            /**
             * Writes the isOwned field that isOwned() reads; the parameter name follows the bean
             * property owned.
             */
            public void setOwned(boolean owned) {
                isOwned = owned;
            }

            public void setReceivedCount(String receivedCount) {
                this.receivedCount = receivedCount;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public void setUnusedCount(String unusedCount) {
                this.unusedCount = unusedCount;
            }

            public void setUserCouponIds(List<String> userCouponIds) {
                this.userCouponIds = userCouponIds;
            }
        }

        /**
         * A spec group: specId and specName identify the group, and specs holds its entries, each
         * with its own SKU id, prices and stock.
         */
        public static class ProductSpecsInfo implements Serializable {

            private String specId;
            private String specName;
            private List<SpecsInfo> specs;

            public String getSpecId() {
                return specId;
            }

            public String getSpecName() {
                return specName;
            }

            public List<SpecsInfo> getSpecs() {
                return specs;
            }

            public void setSpecId(String specId) {
                this.specId = specId;
            }

            public void setSpecName(String specName) {
                this.specName = specName;
            }

            public void setSpecs(List<SpecsInfo> specs) {
                this.specs = specs;
            }

            /**
             * One entry in a spec group, with its own SKU id, three prices, stock, sales count and
             * a mutable count num.
             */
            public static class SpecsInfo implements Serializable {

                private String originPrice;
                private String price;
                private String productSkuId;
                private String product_discount_price;
                private String product_total_sales_count;
                private String specValue;
                private String stock;
                /**
                 * Starts at 1 rather than Java's default 0, so a new entry returns 1 from getNum
                 * until setNum replaces it. setNum does no range check, so 0 or a negative value
                 * is stored as given.
                 */
                private int num = 1;

                public int getNum() {
                    return num;
                }

                /**
                 * All three price getters here (origin, price, discount) return
                 * PayUtils.formatPrice of the stored string, while stock and sales count are
                 * returned raw.
                 */
                public String getOriginPrice() {
                    return PayUtils.formatPrice(originPrice);
                }

                public String getPrice() {
                    return PayUtils.formatPrice(price);
                }

                public String getProductSkuId() {
                    return productSkuId;
                }

                public String getProduct_discount_price() {
                    return PayUtils.formatPrice(product_discount_price);
                }

                public String getProduct_total_sales_count() {
                    return product_total_sales_count;
                }

                public String getSpecValue() {
                    return specValue;
                }

                public String getStock() {
                    return stock;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public void setOriginPrice(String originPrice) {
                    this.originPrice = originPrice;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setProductSkuId(String productSkuId) {
                    this.productSkuId = productSkuId;
                }

                public void setProduct_discount_price(String product_discount_price) {
                    this.product_discount_price = product_discount_price;
                }

                public void setProduct_total_sales_count(String product_total_sales_count) {
                    this.product_total_sales_count = product_total_sales_count;
                }

                public void setSpecValue(String specValue) {
                    this.specValue = specValue;
                }

                public void setStock(String stock) {
                    this.stock = stock;
                }
            }
        }

        /**
         * An attribute with id, name and value, all stored and returned unchanged; used both by
         * the SKU and by its gift items.
         */
        public static class ProductProsInfo implements Serializable {

            private String proId;
            private String proName;
            private String proValue;

            public String getProId() {
                return proId;
            }

            public String getProName() {
                return proName;
            }

            public String getProValue() {
                return proValue;
            }

            public void setProId(String proId) {
                this.proId = proId;
            }

            public void setProName(String proName) {
                this.proName = proName;
            }

            public void setProValue(String proValue) {
                this.proValue = proValue;
            }
        }

        /**
         * A gift item attached to a SKU or to a coupon. It has two origin-price fields,
         * originPrice and product_sku_origin_price, which are combined only in
         * getProduct_sku_origin_price.
         */
        public static class GiftProductsInfo implements Serializable {

            private String product_sku_abbr;
            private String product_sku_desc;
            private String product_sku_id;
            private String product_sku_name;
            private String product_sku_price;
            private String product_sku_origin_price;
            private String product_sku_stock;
            private String product_sku_sell_point;
            private String product_sku_video_url;
            private boolean isGift;
            private String originPrice;
            private String productImage;
            private List<ProductProsInfo> productPros;
            private List<String> masterImages;

            public List<String> getMasterImages() {
                return masterImages;
            }

            /**
             * Returns originPrice raw; the formatted value with its fallback comes from
             * getProduct_sku_origin_price.
             */
            public String getOriginPrice() {
                return originPrice;
            }

            public String getProductImage() {
                return productImage;
            }

            public List<ProductProsInfo> getProductPros() {
                return productPros;
            }

            public String getProduct_sku_abbr() {
                return product_sku_abbr;
            }

            public String getProduct_sku_desc() {
                return product_sku_desc;
            }

            public String getProduct_sku_id() {
                return product_sku_id;
            }

            public String getProduct_sku_name() {
                return product_sku_name;
            }

            // originPrice 有值时优先使用
            public String getProduct_sku_origin_price() {
                // The test is for null only, so any non-null originPrice wins, whatever it holds.
                // For example, originPrice null with product_sku_origin_price "1990" gives
                // formatPrice("1990"), while originPrice "1500" gives formatPrice("1500") whatever
                // the other field holds. Both branches format the value.
                return originPrice != null ? PayUtils.formatPrice(originPrice) : PayUtils.formatPrice(product_sku_origin_price);
            }

            public String getProduct_sku_sell_point() {
                return product_sku_sell_point;
            }

            public String getProduct_sku_video_url() {
                return product_sku_video_url;
            }

            /**
             * isGift/setGift make the bean property gift while the field is isGift.
             */
            public boolean isGift() {
                return isGift;
            }

            public void setGift(boolean gift) {
                isGift = gift;
            }

            public void setMasterImages(List<String> masterImages) {
                this.masterImages = masterImages;
            }

            public void setOriginPrice(String originPrice) {
                this.originPrice = originPrice;
            }

            public void setProductImage(String productImage) {
                this.productImage = productImage;
            }

            public void setProductPros(List<ProductProsInfo> productPros) {
                this.productPros = productPros;
            }

            public void setProduct_sku_abbr(String product_sku_abbr) {
                this.product_sku_abbr = product_sku_abbr;
            }

            public void setProduct_sku_desc(String product_sku_desc) {
                this.product_sku_desc = product_sku_desc;
            }

            public void setProduct_sku_id(String product_sku_id) {
                this.product_sku_id = product_sku_id;
            }

            public void setProduct_sku_name(String product_sku_name) {
                this.product_sku_name = product_sku_name;
            }

            public void setProduct_sku_origin_price(String product_sku_origin_price) {
                this.product_sku_origin_price = product_sku_origin_price;
            }

            public void setProduct_sku_sell_point(String product_sku_sell_point) {
                this.product_sku_sell_point = product_sku_sell_point;
            }

            public void setProduct_sku_video_url(String product_sku_video_url) {
                this.product_sku_video_url = product_sku_video_url;
            }
        }
    }
}
