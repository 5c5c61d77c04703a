/*
 * Holds one page of a product list: paging fields sit beside a list of ProductsInfo summaries, and
 * each summary has its own coupon list. All of these are plain holders filled by setters. Most
 * getters return stored values, but every price-like getter first passes the stored string through
 * PayUtils.formatPrice. Unlike the detail entity, none of these classes implements Serializable,
 * and the coupon type keeps couponId as a String.
 */
package com.renralio.voicebook.entity.shopping;

import java.util.List;

import util.PayUtils;

/**
 * 功能描述：商品首页
 */
public class ShoppingHomeEntity {

    /**
     * Primitive paging fields: before their setters run, hasMore is false and page, pageSize and
     * total are 0. None of them is checked against the size of products.
     */
    private boolean hasMore;
    private int page;
    private int pageSize;
    private int total;
    /**
     * Products on this page, stored as the very list passed to setProducts and null until it is
     * set.
     */
    private List<ProductsInfo> products;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<ProductsInfo> getProducts() {
        return products;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProducts(List<ProductsInfo> products) {
        this.products = products;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Summary of one SKU for the list. It holds one spec id and value as flat fields instead of
     * the nested spec group used on the detail page, and its stock and sales count stay unparsed
     * strings.
     */
    public static class ProductsInfo {

        private String create_time;
        private String product_discount_price;
        private String product_sku_abbr;
        private String product_sku_desc;
        private String product_sku_id;
        private String product_sku_name;
        private String product_sku_origin_price;
        private String product_sku_price;
        private String product_sku_sell_point;
        private String product_sku_spec_id;
        private String product_sku_spec_value;
        private String product_sku_stock;
        private String product_sku_video_url;
        private String product_total_sales_count;
        private String update_time;
        private List<AvailableCouponsInfo> availableCoupons;
        private List<String> masterImages;

        public List<AvailableCouponsInfo> getAvailableCoupons() {
            return availableCoupons;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<String> getMasterImages() {
            return masterImages;
        }

        /**
         * The three price getters (discount, origin, price) each return PayUtils.formatPrice of
         * the stored string, not the raw value from the setter.
         */
        public String getProduct_discount_price() {
            return PayUtils.formatPrice(product_discount_price);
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

        public String getProduct_sku_origin_price() {
            return PayUtils.formatPrice(product_sku_origin_price);
        }

        public String getProduct_sku_price() {
            return PayUtils.formatPrice(product_sku_price);
        }

        public String getProduct_sku_sell_point() {
            return product_sku_sell_point;
        }

        /**
         * One spec id and value per list item, both returned as stored with no lookup into a spec
         * group.
         */
        public String getProduct_sku_spec_id() {
            return product_sku_spec_id;
        }

        public String getProduct_sku_spec_value() {
            return product_sku_spec_value;
        }

        /**
         * Returned as stored; nothing here converts stock to a number.
         */
        public String getProduct_sku_stock() {
            return product_sku_stock;
        }

        public String getProduct_sku_video_url() {
            return product_sku_video_url;
        }

        public String getProduct_total_sales_count() {
            return product_total_sales_count;
        }

        public String getUpdate_time() {
            return update_time;
        }

        /**
         * Stores the caller's list itself, so later edits to that list show through
         * getAvailableCoupons.
         */
        public void setAvailableCoupons(List<AvailableCouponsInfo> availableCoupons) {
            this.availableCoupons = availableCoupons;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setMasterImages(List<String> masterImages) {
            this.masterImages = masterImages;
        }

        public void setProduct_discount_price(String product_discount_price) {
            this.product_discount_price = product_discount_price;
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

        public void setProduct_sku_price(String product_sku_price) {
            this.product_sku_price = product_sku_price;
        }

        public void setProduct_sku_sell_point(String product_sku_sell_point) {
            this.product_sku_sell_point = product_sku_sell_point;
        }

        public void setProduct_sku_spec_id(String product_sku_spec_id) {
            this.product_sku_spec_id = product_sku_spec_id;
        }

        public void setProduct_sku_spec_value(String product_sku_spec_value) {
            this.product_sku_spec_value = product_sku_spec_value;
        }

        public void setProduct_sku_stock(String product_sku_stock) {
            this.product_sku_stock = product_sku_stock;
        }

        public void setProduct_sku_video_url(String product_sku_video_url) {
            this.product_sku_video_url = product_sku_video_url;
        }

        public void setProduct_total_sales_count(String product_total_sales_count) {
            this.product_total_sales_count = product_total_sales_count;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        /**
         * Coupon summary for list items. Compared with the detail page's coupon class, couponId
         * stays a String, getCouponName returns couponName with no SECKILL rule, and limitAmount
         * is formatted like the other amounts.
         */
        public static class AvailableCouponsInfo {

            private String availableAmount;
            private String couponAmount;
            private String couponId;
            private String couponName;
            private String couponType;
            private String description;
            private String endDate;
            private String limitAmount;
            private String startDate;

            /**
             * This getter, getCouponAmount and getLimitAmount below all return
             * PayUtils.formatPrice of the stored value.
             */
            public String getAvailableAmount() {
                return PayUtils.formatPrice(availableAmount);
            }

            public String getCouponAmount() {
                return PayUtils.formatPrice(couponAmount);
            }

            /**
             * Returned as the raw String with no int parsing, so a non-numeric id never throws
             * here.
             */
            public String getCouponId() {
                return couponId;
            }

            public String getCouponName() {
                return couponName;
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

            /**
             * Formatted here, whereas the detail coupon class returns its limitAmount unformatted.
             */
            public String getLimitAmount() {
                return PayUtils.formatPrice(limitAmount);
            }

            public String getStartDate() {
                return startDate;
            }

            public void setAvailableAmount(String availableAmount) {
                this.availableAmount = availableAmount;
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

            public void setCouponType(String couponType) {
                this.couponType = couponType;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public void setLimitAmount(String limitAmount) {
                this.limitAmount = limitAmount;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }
        }
    }
}
