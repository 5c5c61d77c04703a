/*
 * Describes one cart line: the SKU, display fields, quantity, selection state, and the coupons and
 * gift products attached to it. The three price fields store the raw strings given to their
 * setters, and each getter passes its field through PayUtils.formatPrice at read time. Coupon and
 * gift entries reuse the nested types of ShoppingDetailsEntity.ProductsInfo instead of defining
 * their own.
 */
package com.renralio.voicebook.entity.shopping;

import java.io.Serializable;
import java.util.List;

import util.PayUtils;

/**
 * Marked Serializable, and no field is transient, so both lists and their elements are included
 * when an instance is serialized.
 */
public class CartListEntity implements Serializable {

    private String cartId;
    private String productSkuId;
    private String productName;
    private String productImage;
    private String price;
    private String originPrice;           //原价
    private String product_discount_price;   //商品折扣价格
    /**
     * quantity is an int while stock stays a string, so comparing the two needs a conversion by
     * the caller.
     */
    private int quantity;
    private String stock;
    private String createTime;
    private String updateTime;
    private boolean selected;

    /**
     * Both lists are returned exactly as stored, with no null-to-empty substitution, unlike the
     * product-list getters in CouponListEntity.
     */
    private List<ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo> availableCoupons;        //可用优惠券
    private List<ShoppingDetailsEntity.ProductsInfo.GiftProductsInfo>  giftProducts;                               //赠品商品(赠送的商品）
    private String sellPoint;           //卖点

    public List<ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo> getAvailableCoupons() {
        return availableCoupons;
    }

    public String getCartId() {
        return cartId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<ShoppingDetailsEntity.ProductsInfo.GiftProductsInfo> getGiftProducts() {
        return giftProducts;
    }

    /**
     * Formatting is applied on every read and never written back, so setOriginPrice followed by
     * getOriginPrice need not return the same text.
     */
    public String getOriginPrice() {
        return PayUtils.formatPrice(originPrice);
    }

    public String getPrice() {
        return PayUtils.formatPrice(price);
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSkuId() {
        return productSkuId;
    }

    /**
     * The discount price gets the same read-time formatting as price and originPrice, and both of
     * its accessors keep the field's underscored name.
     */
    public String getProduct_discount_price() {
        return PayUtils.formatPrice(product_discount_price);
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSellPoint() {
        return sellPoint;
    }

    public String getStock() {
        return stock;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAvailableCoupons(List<ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo> availableCoupons) {
        this.availableCoupons = availableCoupons;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGiftProducts(List<ShoppingDetailsEntity.ProductsInfo.GiftProductsInfo> giftProducts) {
        this.giftProducts = giftProducts;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductSkuId(String productSkuId) {
        this.productSkuId = productSkuId;
    }

    public void setProduct_discount_price(String product_discount_price) {
        this.product_discount_price = product_discount_price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSellPoint(String sellPoint) {
        this.sellPoint = sellPoint;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
