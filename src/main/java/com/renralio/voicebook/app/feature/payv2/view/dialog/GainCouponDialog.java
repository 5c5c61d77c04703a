/*
 * Shows a coupon image loaded by Glide from a URL, sized from the width and height passed to
 * newInstance, together with a close icon. Tapping the image routes through PageRouter.navigate
 * using the where value and then dismisses. The close icon only dismisses. onWindowReady applies
 * WindowStyler to the dialog window after the base class has prepared it.
 */
package com.renralio.voicebook.app.feature.payv2.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseDialogFragment;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.PageRouter;

import ui.WindowStyler;

/**
 * 领劵
 */
public class GainCouponDialog extends BaseDialogFragment {
    /**
     * width and height describe the image against a design width of 750. where selects the route
     * opened on a tap, and -1 means no route.
     */
    public static GainCouponDialog newInstance(String imgUrl, int width, int height, int where) {
        Bundle args = new Bundle();
        args.putString("imgUrl", imgUrl);
        args.putInt("width", width);
        args.putInt("height", height);
        args.putInt("where", where);
        GainCouponDialog fragment = new GainCouponDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getContentView() {
        return R.layout.dialog_gain_coupon;
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void loadData() {
        if (getArguments() == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        String imgUrl = getArguments().getString("imgUrl");
        // The passed width is measured against this design width of 750.
        int realSourceWidth = 750;
        int sourceWidth = getArguments().getInt("width");
        int sourceHeight = getArguments().getInt("height");
        // The image width is 90% of the screen width times sourceWidth/750, using integer math.
        // For example, a 1080 px screen with sourceWidth 600 gives (int)972.0 = 972, and
        // 972*600/750 = 777.
        int targetWidth = (int) ((getResources().getDisplayMetrics().widthPixels) * 0.9) * sourceWidth / realSourceWidth;
        // The height keeps the aspect ratio, so sourceHeight 400 gives 400*777/600 = 518. A zero
        // width yields 0 to avoid dividing by zero.
        int targetHeight = sourceWidth == 0 ? 0 : sourceHeight * targetWidth / sourceWidth;
        where = getArguments().getInt("where");
        // A blank URL loads nothing and keeps the layout's own size.
        if (!InputValidator.isBlank(imgUrl)) {
            // With a zero width, the layout's size is kept and only the image is loaded.
            if (sourceWidth != 0) {
                ViewGroup.LayoutParams layoutParams = ivIcon.getLayoutParams();
                layoutParams.height = targetHeight;
                layoutParams.width = targetWidth;
                ivIcon.setLayoutParams(layoutParams);
            }
            Glide.with(getActivity()).load(toAbsoluteUrl(imgUrl)).into(ivIcon);
        }

    }

    public final String toAbsoluteUrl(String url) {
        // A URL that already contains an http or https scheme is used as is. Any other value is
        // treated as a path on the media host and gets that host as a prefix.
        if (!url.contains("http://") && !url.contains("https://")) {
            return "https://media.example" + url;
        }
        return url;
    }

    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    public int where = -1;

    @Override
    public void setupListeners() {

    }

    @Override
    public void onWindowReady(Window mWindow) {
        super.onWindowReady(mWindow);
        WindowStyler.apply(mWindow);
    }

    @SuppressWarnings("all")
    @OnClick({R.id.iv_icon, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_icon:
                // When where is -1 the tap does not navigate and only reaches the dismiss below.
                if (where != -1) {
                    PageRouter.navigate(getActivity(), where, null, null, "");
                }
                // falls through to dismiss
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public int getWidth() {
        // The dialog spans the full width, while the image inside it is sized in loadData().
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }


    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public float getDimAmount() {
        return 0.4f;
    }
}
