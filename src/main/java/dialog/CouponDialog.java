package dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * 领取优惠券：显示券名，"立即领取" 交给 OnConfirmListener（which 为 BUTTON_POSITIVE）。
 */
public class CouponDialog extends AlertDialog {

    public interface OnConfirmListener {
        void onConfirm(int which, CouponDialog couponDialog);
    }

    public CouponDialog(Activity activity, String couponName, OnConfirmListener listener) {
        super(activity);
        setTitle("新人专享优惠券");
        setMessage(couponName);
        setButton(DialogInterface.BUTTON_POSITIVE, "立即领取", (dialog, which) -> {
            if (listener != null) {
                listener.onConfirm(which, this);
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, "以后再说", (dialog, which) -> dialog.dismiss());
    }

    public static class Builder {
        private Activity activity;
        private String couponName;
        private OnConfirmListener listener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setCouponName(String couponName) {
            this.couponName = couponName;
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public CouponDialog build() {
            return new CouponDialog(activity, couponName, listener);
        }
    }
}
