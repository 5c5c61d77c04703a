/*
 * Shows one product's detail page and drives the buying flow from it. The product is fetched by
 * SKU id, and bindProduct fills the price, a SECKILL or presale countdown, a banner of video and
 * images, the HTML description, the gift and coupon list and the property summary. The parsed
 * product, chosen spec, receiver and address list stay in fields that later actions read. Buying
 * goes through the spec dialog, then claims any coupons still needed, then submits the order and
 * opens the confirm screen; adding to cart and choosing an address use the same stored state. A
 * nested timer counts down to the sale end, and onDestroy stops it along with the banner player
 * and the web view.
 */
package com.renralio.voicebook.app.feature.shopping;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.utils.OrderApi;
import com.renralio.voicebook.app.feature.shopping.adapter.BannerAdapter;
import com.renralio.voicebook.app.feature.shopping.adapter.ShoppingDetailsAdapter;
import com.renralio.voicebook.app.feature.shopping.adapter.ShoppingDetailsCertificateAdapter;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.shopping.AddressListEntity;
import com.renralio.voicebook.entity.shopping.CouponListEntity;
import com.renralio.voicebook.entity.shopping.OrderListEntity;
import com.renralio.voicebook.entity.shopping.ShoppingDetailsEntity;
import com.renralio.voicebook.util.PageRouter;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallback;

import dialog.CouponListDialog;
import dialog.ProsListDialog;
import dialog.ReceiverDialog;
import dialog.SpecsSelectDialog;

public class ShoppingDetailsActivity extends BaseActivity {

    /**
     * Read from the launching intent and used only to fetch the product; submitOrder sends the id
     * from productInfo instead.
     */
    public String productSkuId;
    /**
     * Set by every successful loadAddresses reply. showAddressDialog reads its receivers directly,
     * so the address click only opens the dialog once this is non-null.
     */
    public AddressListEntity addressList;
    /**
     * Starts as the first spec of the fetched product and is replaced by whatever the spec dialog
     * returns. Its num drives coupon counts and the order quantity.
     */
    public ShoppingDetailsEntity.ProductsInfo.ProductSpecsInfo.SpecsInfo selectedSpecs;
    public ShoppingDetailsEntity.ProductsInfo productInfo;
    /**
     * Either the default receiver, the first receiver, or the one picked in the dialog. It stays
     * null when the user has no addresses, and submitOrder then sends an empty receiver id.
     */
    public AddressListEntity.ReceiversInfo receiver;
    public ShoppingDetailsAdapter detailsAdapter;
    public ShoppingDetailsCertificateAdapter certificateAdapter;
    public BannerAdapter bannerAdapter;

    /**
     * These three lists are handed to their adapters by reference. Each is cleared and refilled in
     * place, then its adapter is notified, so the list objects must never be reassigned.
     */
    public List<String> detailImages = new ArrayList<>();
    public List<ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo> certificateList = new ArrayList<>();
    public ArrayList<String> bannerUrls = new ArrayList<>();

    /**
     * Built once and reused on each open. onActivityResult sets it back to null after the address
     * screen returns, so the next open builds it with the fresh list.
     */
    public ReceiverDialog addressDialog;

    @BindView(R.id.recyclerDetails)
    public RecyclerView recyclerDetails;
    @BindView(R.id.recyclerCertificate)
    public RecyclerView recyclerCertificate;

    @BindView(R.id.banner)
    public ViewPager banner;

    @BindView(R.id.tvAddress)
    public TextView tvAddress;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvMoney)
    public TextView tvMoney;
    @BindView(R.id.tvMoney2)
    public TextView tvMoney2;
    @BindView(R.id.tvSalesVolume)
    public TextView tvSalesVolume;

    @BindView(R.id.tvBannerNum)
    public TextView tvBannerNum;
    @BindView(R.id.tvBannerNum2)
    public TextView tvBannerNum2;

    @BindView(R.id.constraintDiscountMoney)
    public ConstraintLayout constraintDiscountMoney;
    @BindView(R.id.constraintMoney)
    public ConstraintLayout constraintMoney;
    @BindView(R.id.tvDiscountDescribe)
    public TextView tvDiscountDescribe;

    @BindView(R.id.tvDiscountMoney)
    public TextView tvDiscountMoney;
    @BindView(R.id.tvDiscountMoney2)
    public TextView tvDiscountMoney2;

    @BindView(R.id.tvDiscountDescribeDay)
    public TextView tvDiscountDescribeDay;

    @BindView(R.id.tvTimeDay)
    public TextView tvTimeDay;
    @BindView(R.id.tvTimeTime)
    public TextView tvTimeTime;
    @BindView(R.id.tvTimeDivide)
    public TextView tvTimeDivide;
    @BindView(R.id.tvTimeSecond)
    public TextView tvTimeSecond;
    @BindView(R.id.tvTimeDescription)
    public TextView tvTimeDescription;

    @BindView(R.id.tvSpecifications)
    public TextView tvSpecifications;
    @BindView(R.id.tvParameter)
    public TextView tvParameter;
    @BindView(R.id.constraintCertificate)
    public ConstraintLayout constraintCertificate;


    @BindView(R.id.webView)
    public WebView webView;

    @BindView(R.id.tvBuy)
    public TextView tvBuy;
    @BindView(R.id.tvToolbarTitle)
    public TextView tvToolbarTitle;

    /**
     * Holds at most one running timer; startCountDown cancels the previous one before replacing
     * it.
     */
    public ShoppingCountDownTimer countDownTimer;
    /**
     * Index order matters because updateViews writes by position: 0 seconds, 1 minutes, 2 hours, 3
     * days.
     */
    public TextView[] countDownViews = new TextView[4];
    public String serviceUrl = "";
    /**
     * Kept so a reload can remove the old counter listener before adding a new one. Without this,
     * each bindProduct would stack another listener on the pager.
     */
    private ViewPager.OnPageChangeListener bannerNumListener;

    @Override
    public void initData() {

        // The adapters must exist before any bindProduct call, because bindProduct notifies them.
        initViews();
        initWebView();

        productSkuId = getIntent().getStringExtra("productSkuId");
        if (productSkuId != null) {
            // Without a SKU id nothing is fetched, and the page keeps its empty layout.
            loadProduct();
        }

        // Mode 0 picks a receiver silently, with no progress indicator and no dialog.
        loadAddresses(0);


        // The timer keeps a reference to this same array, not a copy. Views stored here are
        // therefore seen by a countdown even if it was created before these assignments.
        countDownViews[0] = tvTimeSecond;
        countDownViews[1] = tvTimeDivide;
        countDownViews[2] = tvTimeTime;
        countDownViews[3] = tvTimeDay;
    }

    /**
     * Wires the two lists and the banner's video-stop listener once. The banner's adapter and page
     * counter are attached later in bindProduct, once the URLs are known.
     */
    public final void initViews() {

        detailsAdapter = new ShoppingDetailsAdapter(this, detailImages);
        recyclerDetails.setLayoutManager(new LinearLayoutManager(this));
        recyclerDetails.setAdapter(detailsAdapter);

        certificateAdapter = new ShoppingDetailsCertificateAdapter(this, 0, certificateList);
        recyclerCertificate.setLayoutManager(new LinearLayoutManager(this));
        recyclerCertificate.setAdapter(certificateAdapter);

        bannerAdapter = new BannerAdapter(this);
        banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stop the video on the first page once the user swipes away from it
                if (i != 0) {
                    // Only the first page can be a video, because bindProduct inserts the video
                    // URL at index 0. A ".mp4" check on that entry tells whether a player may be
                    // running.
                    if (bannerUrls.get(0).contains(".mp4")) {
                        if (bannerAdapter.getPlayer() != null) {
                            if (bannerAdapter.getPlayer().isPlaying()) {
                                bannerAdapter.getPlayer().stop();
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * A wide viewport together with overview mode makes the description page fit the view's width.
     * LOAD_NO_CACHE makes each load fetch fresh content.
     */
    public final void initWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting only exists from Lollipop on, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    public void onRelease() {

    }

    @Override
    public void initWidgets() {
        // The @BindView fields stay null until ButterKnife.bind runs here. Every method that
        // touches a view depends on this having run first.
        setContentView(R.layout.activity_shopping_details);
        ButterKnife.bind(this);
        tvToolbarTitle.setText("商品详情");
    }


    /**
     * Also called after an order is submitted and on a pay-success event, so coupon ownership and
     * prices are re-read from the server. The progress indicator opens at 0 and closes at 100 in
     * the callback.
     */
    public final void loadProduct() {

        showProgress(0);

        OrderApi.getProductDetails(productSkuId, new ResponseCallback() {
            @Override
            public void call(int retCode, String message, JSONObject ret) {

                showProgress(100);

                if (0 == retCode) {

                    // fastjson maps the reply onto the entity. A reply without a product leaves
                    // the screen as it is, apart from closing the progress indicator.
                    ShoppingDetailsEntity entity = JSON.parseObject(ret.toString(), ShoppingDetailsEntity.class);

                    if (entity != null && entity.getProduct() != null) {
                        bindProduct(entity.getProduct());
                    }

                } else {

                    ToastUtils.show(message);
                }
            }
        });
    }

    /**
     * Safe to call repeatedly. Visibility, banner, lists and countdown are all reset or replaced
     * here rather than appended.
     */
    public final void bindProduct(ShoppingDetailsEntity.ProductsInfo data) {

        productInfo = data;

        tvTitle.setText(data.getProduct_sku_name());

        if (data.getProductSpecs() != null) {

            if (!data.getProductSpecs().getSpecs().isEmpty()) {

                // Only the first spec is preselected; the user changes it through showSpecDialog.
                selectedSpecs = data.getProductSpecs().getSpecs().get(0);

                tvMoney.setText(selectedSpecs.getProduct_discount_price());
                tvMoney2.setText("￥" + selectedSpecs.getOriginPrice());
                // OR-ing the flag keeps the existing paint flags, and setting it again on a later
                // bind changes nothing.
                tvMoney2.setPaintFlags(tvMoney2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvSalesVolume.setText("已售" + selectedSpecs.getProduct_total_sales_count() + "件");

                tvDiscountMoney.setText(selectedSpecs.getProduct_discount_price());
                tvDiscountMoney2.setText("￥" + selectedSpecs.getOriginPrice());
                tvDiscountMoney2.setPaintFlags(tvDiscountMoney2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                tvSpecifications.setText(selectedSpecs.getSpecValue());
            }
        }

        // Resets to the plain-price layout first, so a SECKILL or presale state from an earlier
        // bind does not carry over when it no longer applies.
        constraintDiscountMoney.setVisibility(View.GONE);
        constraintMoney.setVisibility(View.VISIBLE);
        tvDiscountDescribeDay.setVisibility(View.GONE);

        if (!data.getAvailableCoupons().isEmpty()) {

            boolean isMaxCouponSeckill = false;
            // Every SECKILL coupon that has not yet ended restarts the countdown and overwrites
            // the label, so the last such coupon in list order wins. For example, with active
            // coupons A then B, the timer and text show B.
            for (int i = 0; i < data.getAvailableCoupons().size(); i++) {

                ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo couponsInfo = data.getAvailableCoupons().get(i);
                if (couponsInfo.getCouponType().contains("SECKILL")) {

                    // The end date is parsed here with format mode 2, while startCountDown parses
                    // the same string again with mode 0.
                    if (TimeUtils.parseDate(couponsInfo.getEndDate(), 2).getTime() > TimeUtils.getServerTimeMillis()) {

                        startCountDown(couponsInfo.getEndDate());

                        tvDiscountDescribe.setText(couponsInfo.getCouponName());
                        isMaxCouponSeckill = true;
                    }
                }
            }

            // When the product has coupons but none is an active SECKILL, the plain-price layout
            // stays and the buy button gets the coupon-claim label.
            constraintDiscountMoney.setVisibility(isMaxCouponSeckill ? View.VISIBLE : View.GONE);
            constraintMoney.setVisibility(isMaxCouponSeckill ? View.GONE : View.VISIBLE);
            tvBuy.setText(isMaxCouponSeckill ? "立即抢购" : "领券购买");
            tvTimeDescription.setText("距离结束还剩：");
        }


        // Presale is checked after coupons, so it overrides them. The discount layout is shown,
        // and the presale end replaces any SECKILL countdown.
        if (data.getProduct_presale().equals("ON")) {

            constraintDiscountMoney.setVisibility(View.VISIBLE);
            constraintMoney.setVisibility(View.GONE);

            startCountDown(data.getProduct_presale_end_time());

            tvDiscountDescribe.setText("预售");
            tvDiscountDescribeDay.setVisibility(View.VISIBLE);
            tvDiscountDescribeDay.setText("下单后" + data.getProduct_presale_send_day() + "天内发货");
            tvTimeDescription.setText("距离预售结束还剩：");
        }


        // The video, if any, goes first, then the master images. For example, one video and three
        // images give four pages, and the counter reads "1" and "/4".
        if (!data.getMasterImages().isEmpty() || !data.getProduct_sku_video_url().isEmpty()) {

            bannerUrls.clear();

            if (!data.getProduct_sku_video_url().isEmpty()) {

                bannerUrls.add(0, data.getProduct_sku_video_url());
            }

            if (!data.getMasterImages().isEmpty()) {

                bannerUrls.addAll(data.getMasterImages());
            }
            bannerAdapter.setImageUrls(bannerUrls);

            banner.setAdapter(bannerAdapter);
            // The offscreen limit equals the page count, so every page stays attached at once.
            banner.setOffscreenPageLimit(bannerUrls.size());
            if (bannerNumListener != null) {
                banner.removeOnPageChangeListener(bannerNumListener);
            }
            bannerNumListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The pager position is zero-based, so 1 is added for display.
                    tvBannerNum.setText((position + 1) + "");
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            banner.addOnPageChangeListener(bannerNumListener);
            tvBannerNum2.setText("/" + bannerUrls.size());
            tvBannerNum.setText(bannerUrls.isEmpty() ? "0" : "1");
        }


        // Cleared even when the new product has no detail images, so old images never remain on
        // screen.
        detailImages.clear();
        if(!data.getDetailImages().isEmpty()){
            detailImages.addAll(data.getDetailImages());
        }
        detailsAdapter.notifyDataSetChanged();
        recyclerDetails.setVisibility(detailImages.isEmpty()? View.GONE: View.VISIBLE);
        // The description view is hidden when the HTML is empty and shown otherwise.
        webView.setVisibility(data.getProduct_sku_desc().isEmpty()?View.GONE: View.VISIBLE);

        if (!data.getProduct_sku_desc().isEmpty()) {


            // The server's description is an HTML fragment. It is wrapped in a full document whose
            // viewport and CSS keep the text readable and shrink images to the view's width.
            String detailsHtml =
                    " <!doctype html> " +
                            "<html>" +
                            " <head> " +
                            "<meta name='viewport' content='width=device-width, initial-scale=1.0'>" +
                            "<style>" +
                            "body { " +
                                "font-family: -apple-system; " +
                                "font-size: 16px; " +
                                "margin: 0; " +
                                "padding: 0px; " +
                                "line-height:1.5;" +
                            "}"+
                            "strong { font-weight:700;}"+
                            "img { " +
                                "max-width: 100%; " +
                                "height: auto; " +
                                "display: block; " +
                                "margin: 0px 0; " +
                            "}" +
                            "</style>" +
                            "</head>" +
                            "<body>"
                            + data.getProduct_sku_desc()
                            + "</body>"
                            + "</html>";
            // The encoding is passed as UTF-8 so that non-ASCII text in the description
            // decodes correctly.
            webView.loadDataWithBaseURL(null, detailsHtml, "text/html", "UTF-8", null);


        }


        // A synthetic "FULL" entry for gifts comes first, then the real coupons. For example, two
        // gift products add one entry whose name carries the count 2, ahead of the coupon list.
        certificateList.clear();

        if (!data.getGiftProducts().isEmpty() && data.getGiftProducts().size() > 0) {

            ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo couponsInfo = new ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo();
            couponsInfo.setCouponType("FULL");
            couponsInfo.setCouponName("满1件,送" + data.getGiftProducts().size() + "种赠品");
            couponsInfo.setGiftProducts(data.getGiftProducts());
            certificateList.add(couponsInfo);
        }

        if (!data.getAvailableCoupons().isEmpty()) {

            certificateList.addAll(data.getAvailableCoupons());
        }
        constraintCertificate.setVisibility(certificateList.isEmpty() ? View.GONE : View.VISIBLE);
        certificateAdapter.notifyDataSetChanged();

        // The property names are joined with "·" and the trailing separator is dropped. For
        // example, names A and B build "A·B·", which is shown as "A·B".
        if (data.getProductPros() != null && !data.getProductPros().isEmpty()) {

            StringBuilder dot = new StringBuilder();
            for (int i = 0; i < data.getProductPros().size(); i++) {
                dot.append(data.getProductPros().get(i).getProName());
                dot.append("·");
            }
            String parameterString = dot.toString();
            tvParameter.setText(parameterString.substring(0, parameterString.length() - 1));
        }
    }

    /**
     * The duration is the end time minus the server clock, so the device clock does not affect it.
     * A CountDownTimer whose duration is zero or less finishes right away, which switches back to
     * the plain-price layout.
     */
    public final void startCountDown(String endDate) {

        long serverTime = TimeUtils.getServerTimeMillis();
        long endTime = TimeUtils.parseDate(endDate, 0).getTime();
        long countTime = endTime - serverTime;

        // Cancelling first ensures only one timer writes to the shared countdown views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;

        countDownTimer = new ShoppingCountDownTimer(countTime, 1000, countDownViews);
        countDownTimer.start();
    }

    /**
     * Mode 0 is the startup pass and picks a receiver for the address line. Mode 1 runs after the
     * address screen returns; it shows progress and reopens the dialog with the new list. Mode 0
     * still calls showProgress(100) on reply.
     */
    public final void loadAddresses(int type) {


        if (type == 1) {
            showProgress(0);
        }

        OrderApi.getReceivers(new ResponseCallback() {
            @Override
            public void call(int retCode, String message, JSONObject ret) {

                showProgress(100);
                if (0 == retCode) {

                    AddressListEntity data = JSON.parseObject(ret.toString(), AddressListEntity.class);
                    addressList = data;

                    if (type == 0) {

                        if (data != null && !data.getReceivers().isEmpty()) {

                            for (int i = 0; i < data.getReceivers().size(); i++) {

                                // The first receiver flagged "1" wins, and the return leaves the
                                // callback so the fallback below is skipped.
                                if (data.getReceivers().get(i).getIsDefault().equals("1")) {
                                    receiver = data.getReceivers().get(i);
                                    tvAddress.setText(receiver.getProvince() + receiver.getCity() + receiver.getArea() + receiver.getAddress());
                                    return;
                                }
                            }

                            // The first receiver is used as a fallback only when none was chosen
                            // before. A receiver kept from an earlier pick is not overwritten.
                            if (receiver == null) {

                                receiver = data.getReceivers().get(0);

                                tvAddress.setText(receiver.getProvince() + receiver.getCity() + receiver.getArea() + receiver.getAddress());
                            }

                        }
                    } else if (type == 1) {

                        showAddressDialog();
                    }


                } else {

                    ToastUtils.show(message);
                }
            }
        });
    }

    public void showAddressDialog() {

        // The builder captures the address list and receiver as they are now. Later changes reach
        // the dialog only after onActivityResult clears this field.
        if (addressDialog == null) {

            addressDialog = new ReceiverDialog.ReceiverDialogBuilder()
                    .setContext(this)
                    .setReceivers(addressList.getReceivers())
                    .setSelectedReceiver(receiver)
                    .setListener(new ReceiverDialog.ReceiverSelectListener() {
                        @Override
                        public void onReceiverSelected(AddressListEntity.ReceiversInfo receiversInfo, int i, ReceiverDialog dialog) {

                            dialog.dismiss();

                            // The dialog's index code picks the action: 0 selects the receiver, 1
                            // opens the address screen to edit the passed receiver, and any other
                            // value opens it empty. Both screens use request code 1000.
                            if (i == 0) {
                                receiver = receiversInfo;
                                tvAddress.setText(receiver.getProvince() + receiver.getCity() + receiver.getArea() + receiver.getAddress());
                            } else if (i == 1) {
                                Intent intent = new Intent(ShoppingDetailsActivity.this, ShoppingAddressActivity.class);
                                intent.putExtra("RECEIVERS_INFO", receiversInfo);
                                startActivityForResult(intent, 1000);
                            } else {

                                Intent intent = new Intent(ShoppingDetailsActivity.this, ShoppingAddressActivity.class);
                                startActivityForResult(intent, 1000);
                            }
                        }
                    })
                    .build();


        }
        addressDialog.show();
    }

    /**
     * The type picks what happens after a spec is chosen: 0 only updates the displayed selection,
     * 1 adds to cart, and 2 runs the claim-coupons-then-order flow.
     */
    public final void showSpecDialog(final int type) {

        // The dialog needs the product's spec data, so nothing opens until the product has loaded.
        if (productInfo == null) return;

        SpecsSelectDialog dialog = new SpecsSelectDialog.SpecsSelectDialogBuilder()
                .setContext(this)
                .setProduct(productInfo)
                .setSelectedSpecs(selectedSpecs)
                .setListener((specs, specsSelectDialog) -> {


                    // 关闭弹窗
                    specsSelectDialog.dismiss();

                    selectedSpecs = specs;

                    tvMoney.setText(selectedSpecs.getProduct_discount_price());
                    tvMoney2.setText("￥" + selectedSpecs.getOriginPrice());
                    tvSalesVolume.setText("已售" + selectedSpecs.getProduct_total_sales_count() + "件");

                    tvDiscountMoney.setText(selectedSpecs.getProduct_discount_price());
                    tvDiscountMoney2.setText("￥" + selectedSpecs.getOriginPrice());

                    tvSpecifications.setText(selectedSpecs.getSpecValue());


                    if (type == 1) {

                        // 加入购物车
                        addToCart(selectedSpecs.getProductSkuId(), selectedSpecs.getNum());
                    } else if (type == 2) {

                        // 立即领取优惠券
                        JSONArray couponJsonArray = new JSONArray();
                        // This computes how many of each coupon still have to be claimed to cover
                        // the chosen quantity. An unowned, claimable coupon requests num copies;
                        // an owned coupon with fewer ids than num requests the difference. For
                        // example, num 3 with one owned id requests 2.
                        for (int i = 0; i < productInfo.getAvailableCoupons().size(); i++) {

                            if (!productInfo.getAvailableCoupons().get(i).isOwned() && productInfo.getAvailableCoupons().get(i).isCanReceive()) {

                                JSONObject couponJsonObject = new JSONObject();
                                try {
                                    couponJsonObject.put("couponId", productInfo.getAvailableCoupons().get(i).getCouponId());
                                    couponJsonObject.put("count", specs.getNum());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                couponJsonArray.put(couponJsonObject);
                            } else if (productInfo.getAvailableCoupons().get(i).isOwned() && productInfo.getAvailableCoupons().get(i).getUserCouponIds().size() < specs.getNum()) {

                                JSONObject couponJsonObject = new JSONObject();
                                try {
                                    couponJsonObject.put("couponId", productInfo.getAvailableCoupons().get(i).getCouponId());
                                    couponJsonObject.put("count", specs.getNum() - productInfo.getAvailableCoupons().get(i).getUserCouponIds().size());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                couponJsonArray.put(couponJsonObject);
                            }
                        }

                        // When nothing needs claiming, the order is submitted directly. Otherwise
                        // submitOrder runs only after the claim call succeeds.
                        if (couponJsonArray.length() == 0) {

                            submitOrder();
                        } else {

                            receiveCoupons(couponJsonArray);
                        }
                    }
                }).build();

        dialog.show();
    }

    /**
     * On success, each returned userCouponId is added to the product coupon with the matching
     * couponId, and that coupon is marked owned. submitOrder can then pick them up. The order is
     * submitted even if the reply has no results.
     */
    public final void receiveCoupons(JSONArray couponJsonArray) {

        showProgress(0);
        OrderApi.receiveCoupons(couponJsonArray, new ResponseCallback() {

            @Override
            public void call(int retCode, String message, JSONObject ret) {

                showProgress(100);
                if (0 == retCode) {

                    CouponListEntity data = JSON.parseObject(ret.toString(), CouponListEntity.class);

                    if (data != null && data.getResults() != null) {

                        for (int i = 0; i < productInfo.getAvailableCoupons().size(); i++) {

                            for (int j = 0; j < data.getResults().size(); j++) {

                                if (productInfo.getAvailableCoupons().get(i).getCouponId() == data.getResults().get(j).getCouponId()) {

                                    // A coupon that had no ids gets a new list before the first id
                                    // is appended.
                                    if (productInfo.getAvailableCoupons().get(i).getUserCouponIds() == null) {

                                        productInfo.getAvailableCoupons().get(i).setUserCouponIds(new ArrayList<>());
                                    }
                                    productInfo.getAvailableCoupons().get(i).getUserCouponIds().add(data.getResults().get(j).getUserCouponId());
                                    productInfo.getAvailableCoupons().get(i).setOwned(true);
                                }
                            }
                        }
                    }
                    submitOrder();

                } else {

                    ToastUtils.show(message);
                }
            }
        });


    }

    /**
     * Requires productInfo and selectedSpecs, which every caller reaches only after a spec was
     * chosen. Up to num user coupon ids are sent for each owned coupon. For example, num 2 with
     * three owned ids sends the first two.
     */
    public final void submitOrder() {

        showProgress(0);

        JSONArray couponJsonArray = new JSONArray();
        for (int i = 0; i < productInfo.getAvailableCoupons().size(); i++) {

            if (productInfo.getAvailableCoupons().get(i).isOwned() && !productInfo.getAvailableCoupons().get(i).getUserCouponIds().isEmpty()) {

                ShoppingDetailsEntity.ProductsInfo.AvailableCouponsInfo couponInfo = productInfo.getAvailableCoupons().get(i);
                int size = Math.min(selectedSpecs.getNum(), couponInfo.getUserCouponIds().size());
                for (int j = 0; j < size; j++) {

                    couponJsonArray.put(couponInfo.getUserCouponIds().get(j));
                }
            }
        }

        String productSkuId = productInfo.getProduct_sku_id();
        int num = selectedSpecs.getNum();
        String receiverId = receiver==null?"": receiver.getReceiverId();
        // The red-packet option is always sent as an empty string from this screen.
        String useRedPacket = "";

        OrderApi.submitOrder(productSkuId, num, receiverId, couponJsonArray, useRedPacket, new ResponseCallback() {
            @Override
            public void call(int retCode, String message, JSONObject ret) {

                showProgress(100);
                if (0 == retCode) {

                    // The confirm screen receives the locally held product, spec and receiver,
                    // combined with the pay, total and discount amounts the server computed.
                    OrderListEntity.OrderListInfo data = JSON.parseObject(ret.toString(), OrderListEntity.OrderListInfo.class);

                    Intent intent = new Intent(ShoppingDetailsActivity.this, ShoppingConfirmOrderActivity.class);
                    OrderListEntity.OrderListInfo orderInfo = new OrderListEntity.OrderListInfo().setDetailsDate(productInfo, selectedSpecs, receiver);
                    orderInfo.setPayAmount(data.getPayAmount());
                    orderInfo.setTotalAmount(data.getTotalAmount());
                    orderInfo.setDiscountAmount(data.getDiscountAmount());
                    intent.putExtra("Confirm_Order_Data", orderInfo);
                    intent.putExtra("Confirm_Order_Type", 0);

                    startActivityForResult(intent, 1000);

                    // Reloading the product refreshes coupon ownership, since the coupons just
                    // used may no longer be available.
                    loadProduct();
                } else {

                    ToastUtils.show(message);
                }
            }
        });
    }

    /**
     * Only reports the outcome as a toast; no state on this screen changes.
     */
    public final void addToCart(String productSkuId, int num) {

        showProgress(0);

        OrderApi.addToCart(productSkuId, num, new ResponseCallback() {
            @Override
            public void call(int retCode, String message, JSONObject ret) {

                showProgress(100);
                if (0 == retCode) {
                    ToastUtils.show("添加成功");
                } else {

                    ToastUtils.show(message);
                }
            }
        });
    }

    /**
     * On success the URL is cached in serviceUrl, so later service clicks skip this request.
     * getString throws when the key is missing, which lands in the catch and shows a retry toast.
     */
    public final void fetchServiceUrl() {
        showProgress(0);

        OrderApi.getServiceUrl(new ResponseCallback() {
            @Override
            public void call(int retCode, String message, JSONObject ret) {

                showProgress(100);
                if (0 == retCode) {
                    try {
                        serviceUrl = ret.getString("service_url");
                        openServiceChat();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("获取客服链接失败，请重试！");
                    }

                } else {

                    ToastUtils.show(message);
                }
            }
        });
    }

    /**
     * The URL is passed to PageRouter as a JSON string under "url". A failure is only logged, with
     * nothing shown to the user.
     */
    public final void openServiceChat() {

        try {
            JSONObject params = new JSONObject();
            params.put("url", serviceUrl);

            PageRouter.navigate(this, 44, null, null, params.toString());

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the address screen and the confirm-order screen are started with request code 1000.
        // Only result 10000 reloads addresses in mode 1 and drops the cached dialog.
        if (requestCode == 1000 && resultCode == 10000) {

            loadAddresses(1);
            addressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops further ticks from writing to views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // The banner player is stopped if still playing, then released.
        if (bannerAdapter.getPlayer() != null) {

            if(bannerAdapter.getPlayer().isPlaying()){

                bannerAdapter.getPlayer().stop();
            }
            bannerAdapter.getPlayer().release();
        }

        if(banner != null){

            // Detaching the adapter before dropping the pager lets the pages be torn down.
            banner.setAdapter(null);
            banner = null;
        }

        if (null != webView) {

            // The web view is cleared and destroyed explicitly because it holds native resources
            // beyond the activity's lifetime.
            webView.clearHistory();
            webView.destroy();
            webView = null;

            System.gc();
        }
    }

    @OnClick({R.id.ivBack, R.id.ivCertificateMore, R.id.constraintSpecifications, R.id.constraintAddress, R.id.constraintParameter, R.id.ivFeedBack, R.id.ivService, R.id.ivShoppingCart, R.id.tvShoppingCart, R.id.tvBuy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivShoppingCart:
                startActivity(new Intent(this, ShoppingCartListActivity.class));
                break;
            case R.id.ivService:

                if (serviceUrl.equals("")) {
                    fetchServiceUrl();
                } else {
                    openServiceChat();
                }

                break;
            case R.id.ivFeedBack:

                // Returns result 10001 to the caller and closes this screen.
                setResult(10001);
                finish();
                break;
            case R.id.constraintAddress:

                // Returning here has the same effect as break, since nothing follows the switch.
                if (productInfo == null) return;

                if (addressList != null) {

                    showAddressDialog();
                }
                break;
            case R.id.constraintParameter:

                if (productInfo != null && productInfo.getProductPros() != null) {

                    new ProsListDialog.ProsListDialogBuilder()
                            .setContext(this)
                            .setPros(productInfo.getProductPros())
                            .build()
                            .show();
                }

                break;
            case R.id.ivCertificateMore:

                // The coupon dialog shows certificateList, which includes the synthetic gift
                // entry. A tap only closes the dialog.
                if (productInfo == null) return;

                new CouponListDialog.CouponListDialogBuilder()
                        .setContext(this)
                        .setCoupons(certificateList)
                        .setListener(new CouponListDialog.CouponListDialogListener() {
                            @Override
                            public void onItemClick(int pos, CouponListDialog couponListDialog) {

                                couponListDialog.dismiss();
                            }
                        })
                        .build()
                        .show();
                break;
            case R.id.constraintSpecifications:

                showSpecDialog(0);
                break;
            case R.id.tvShoppingCart:

                showSpecDialog(1);
                break;
            case R.id.tvBuy:

                showSpecDialog(2);
                break;
            default:
                break;
        }
    }


    /**
     * Non-static so that onFinish can reach the activity's price layouts. The view array is held
     * weakly, while the activity itself keeps it reachable through countDownViews.
     */
    public class ShoppingCountDownTimer extends CountDownTimer {

        public WeakReference<TextView[]> views;

        public ShoppingCountDownTimer(long millisInFuture, long countDownInterval, TextView[] views) {
            super(millisInFuture, countDownInterval);
            this.views = new WeakReference<>(views);
        }

        /**
         * Pads to at least two digits: 7 gives "07" and 12 gives "12". Values of 100 or more are
         * not cut.
         */
        public final String formatTwoDigits(int time) {
            return (time < 10 ? "0" : "") + time;
        }

        /**
         * Splits whole seconds into days, hours, minutes and seconds. For example, 90061 gives 1
         * day, a remainder of 3661 for 1 hour, a remainder of 61 for 1 minute, and 1 second. Each
         * view then reads "01", with the day view followed by the day suffix. The extra % 24 and %
         * 60 do not change these values.
         */
        public final void updateViews(long seconds) {
            int days = (int) (seconds / (24 * 3600));
            long remainder = seconds % (24 * 3600);
            int hours = (int) ((remainder / 3600) % 24);
            long remainder1 = remainder % 3600;
            int minutes = (int) ((remainder1 / 60) % 60);
            int secondsLeft = (int) (remainder1 % 60);


            views.get()[0].setText(formatTwoDigits(secondsLeft));
            views.get()[1].setText(formatTwoDigits(minutes));
            views.get()[2].setText(formatTwoDigits(hours));
            views.get()[3].setText(formatTwoDigits(days) + "天");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (views.get() != null) {
                // Integer division drops partial seconds, so 5999 ms shows as 5 seconds.
                updateViews(millisUntilFinished / 1000);
            }
        }

        @Override
        public void onFinish() {
            if (views.get() != null) {
                constraintDiscountMoney.setVisibility(View.GONE);
                constraintMoney.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onEventBusMessage(BaseEvent baseEvent) {
        super.onEventBusMessage(baseEvent);

        // A successful payment elsewhere changes coupon and stock state, so the product is fetched
        // again.
        if(baseEvent.getEventType()== BaseEvent.EventType.SHOPPING_PAY_SUCCESS){
            loadProduct();
        }
    }
}
