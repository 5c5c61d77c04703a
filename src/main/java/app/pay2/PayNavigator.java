/*
 * Static helpers that take the user into the payment screens. The open* methods build an Intent or
 * call a screen's own start method at once. The go* methods first call showProgress(0) on the
 * activity, then ask MemberApi for order or pay info. On code 0 they parse the JSON reply with
 * fastjson into an entity and open the matching purchase screen with it. On any other code they
 * post a toast. Those callbacks use the passed activity after the request returns.
 */
package app.pay2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.CardActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.CardGuideActivity;
import com.renralio.voicebook.app.feature.payv2.entity.BuyCaptionCardEntity;
import com.renralio.voicebook.app.feature.payv2.entity.CouponEntity;
import com.renralio.voicebook.app.feature.payv2.entity.PreComboEntity;
import com.renralio.voicebook.app.feature.payv2.view.activity.BuyCaptionCardActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.BuyCouponActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.CouponActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.PreComboActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.RechargeActivity;
import com.renralio.voicebook.util.ToastUtils;

import callback.ResponseCallback;

import app.socket.MemberApi;

import org.json.JSONObject;

public class PayNavigator {

    /**
     * Forwards both the product type and the id to preselect to the coupon purchase screen.
     */
    public static void openBuyCouponWithId(Context context, int type, int selectedId) {
        BuyCouponActivity.startWithIndex(context, type, selectedId);
    }

    public static void openBuyCoupon(Context context, int product) {
        BuyCouponActivity.start(context, product);
    }

    /**
     * Opens the coupon purchase screen with product 0.
     */
    public static void openCoupons(Context context) {
        openBuyCoupon(context, 0);
    }

    /**
     * Returns early on a null context.
     */
    public static void openCouponList(Context context) {
        if (context == null)
            return;
        context.startActivity(new Intent(context, CouponActivity.class));
    }

    // 语训卡套餐
    public static void openMore(Context context) {
        Intent intent = new Intent(context, CardGuideActivity.class);
        intent.putExtra("which_card", 1);
        context.startActivity(intent);
    }

    // 升级语训卡：打开购买页的第 cardIndex 张卡
    public static void openUpgrade(Context context, int cardIndex) {
        Intent intent = new Intent(context, CardActivity.class);
        intent.putExtra("which_card", 1);
        // The key names only_show_update, show_type and show_card_index must match the extras
        // CardActivity reads, or the card choice is lost.
        intent.putExtra("only_show_update", true);
        intent.putExtra("show_type", 0);
        intent.putExtra("show_card_index", cardIndex);
        context.startActivity(intent);
    }

    // 跳转充值界面
    public static void openRecharge(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, RechargeActivity.class));
    }
    /**
     * On success, starts PreComboActivity for a result with requestCode, so the outcome comes back
     * to activity's result handling under that code.
     */
    public static void goPreCombo(BaseActivity activity, int requestCode) {
        activity.showProgress(0);
        MemberApi.getMemberPreOrder(new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                // Reports 1000 to showProgress as soon as any reply arrives, before the code is
                // checked.
                activity.showProgress(1000);

                if (code == 0) {
                    //预下单拿到数据
                    PreComboEntity entity = JSON.parseObject(data.toString(), new TypeReference<PreComboEntity>() {
                    });
                    PreComboActivity.startForResult(activity,requestCode, entity);
                } else {

                    // TextUtils.isEmpty treats null and "" alike, so a missing server message
                    // falls back to the string resource rather than showing a blank toast.
                    String message = TextUtils.isEmpty(msg) ? activity.getString(R.string.voice_recognition_not_available) : msg;
                    // This path uses a centered long toast, while the other go* methods use
                    // postLongToast.
                    ToastUtils.postCenteredLongToast(message);
                }
            }
        });
        activity.startActivity(new Intent(activity, PreComboActivity.class));
    }

    /**
     * Fetches member pay info and opens the purchase screen through start, with no card tag.
     */
    public static void goBuyCaption(BaseActivity activity) {
        activity.showProgress(0);
        MemberApi.getMemberPayInfo(new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                LogUtils.i("PayUtils", "goto buy caption", data.toString());

                activity.showProgress(100);
                if (code == 0) {
                    //预下单拿到数据
                    BuyCaptionCardEntity message = JSON.parseObject(data.toString(), new TypeReference<BuyCaptionCardEntity>() {
                    });

                    BuyCaptionCardActivity.start(activity, message);
                } else {

                    String message = TextUtils.isEmpty(msg) ? activity.getString(R.string.voice_recognition_not_available) : msg;
                    ToastUtils.postLongToast(message);
                }
            }
        });
    }

    /**
     * Same flow as goBuyCaption, but it queries speech-training pay info and opens the screen
     * through startWithCard with the tag "chatbotMember".
     */
    public static void goBuyCaptionTrain(BaseActivity activity) {
        activity.showProgress(0);
        MemberApi.getSpeechTrainingPayInfo(new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                activity.showProgress(100);
                LogUtils.i("PayUtils1", "goBuyCadTrain", data.toString());

                LogUtils.i("这里的数据是---", data.toString());
                if (code == 0) {
                    //预下单拿到数据
                    BuyCaptionCardEntity message = JSON.parseObject(data.toString(), new TypeReference<BuyCaptionCardEntity>() {
                    });

                    BuyCaptionCardActivity.startWithCard(activity, message, "chatbotMember");
                } else {
                    String message = TextUtils.isEmpty(msg) ? activity.getString(R.string.voice_recognition_not_available) : msg;
                    ToastUtils.postLongToast(message);
                }
            }
        });
    }

    /**
     * Differs from goBuyCaptionTrain only in querying chatbot pay info. Both pass the same card
     * tag.
     */
    public static void goBuyCaptionCard(BaseActivity activity) {
        activity.showProgress(0);
        MemberApi.getChatbotPayInfo(new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                activity.showProgress(100);
                LogUtils.i("PayUtils", "goBuyCadAnswer", data.toString());

                LogUtils.i("这里的数据是---", data.toString());
                if (code == 0) {
                    //预下单拿到数据
                    BuyCaptionCardEntity message = JSON.parseObject(data.toString(), new TypeReference<BuyCaptionCardEntity>() {
                    });

                    BuyCaptionCardActivity.startWithCard(activity, message, "chatbotMember");
                } else {
                    String message = TextUtils.isEmpty(msg) ? activity.getString(R.string.voice_recognition_not_available) : msg;
                    ToastUtils.postLongToast(message);
                }
            }
        });
    }

    /**
     * Loads member pay info and, before opening the purchase screen, preselects entries. It marks
     * the first product whose number is in the coupon's match list. Within every matching product,
     * it marks the coupon entry with the same cid. Example: match list [3, 5], members in order 5
     * then 3, each holding cid 7. Product 5 gets clicked, product 3 does not, and cid 7 is clicked
     * in both.
     */
    public static void goBuyWithCoupon(BaseActivity activity, @NonNull CouponEntity.ListBean couponData) {
        activity.showProgress(0);
        MemberApi.getMemberPayInfo(new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                activity.showProgress(100);
                // Only code 0 with non-null data is parsed. Anything else falls through to the
                // toast.
                if (code == 0 && data != null) {
                    //预下单拿到数据
                    BuyCaptionCardEntity entity = JSON.parseObject(data.toString(), new TypeReference<BuyCaptionCardEntity>() {
                    });

                    // Shared across all members, so at most one product gets its click flag: the
                    // first match in member-list order.
                    boolean isfindFirstProduct = false;

                    for (BuyCaptionCardEntity.MemberBean memberBean : entity.getMember()) {
                        // Reset for each member, so at most one coupon per product is marked. This
                        // holds even if several entries share the cid or the product number
                        // appears twice in the match list.
                        boolean hasSelectInProduct = false;

                        // A coupon with no match list, or a product with no coupons, skips the
                        // product entirely, so it can be neither preselected nor have a coupon
                        // marked.
                        if (couponData.getMatchProductList() != null && !couponData.getMatchProductList().isEmpty()) {
                            if (memberBean.getCouponList() != null && !memberBean.getCouponList().isEmpty()) {

                                for (Integer integer : couponData.getMatchProductList()) {
                                    // The null check keeps a null entry in the match list out of
                                    // the comparison.
                                    if (integer != null && memberBean.getProductNumber() == integer) {
                                        if (!isfindFirstProduct) {
                                            memberBean.setClick(true); //选择第一个与优惠券匹配的商品
                                            isfindFirstProduct = true;
                                        }

                                        for (BuyCaptionCardEntity.MemberBean.CouponListBean couponListBean : memberBean.getCouponList()) {
                                            if (couponListBean.getCid() == couponData.getCid() && !hasSelectInProduct) { //保证选择一个优惠券
                                                couponListBean.setClick(true);
                                                hasSelectInProduct = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Runs whether or not anything matched. With no match, the screen opens with
                    // nothing preselected.
                    BuyCaptionCardActivity.start(activity, entity);
                } else {

                    String message = TextUtils.isEmpty(msg) ? activity.getString(R.string.voice_recognition_not_available) : msg;
                    ToastUtils.postLongToast(message);
                }
            }
        });
    }


}
