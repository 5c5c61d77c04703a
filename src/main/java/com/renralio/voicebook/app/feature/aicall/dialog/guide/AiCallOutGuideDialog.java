/*
 * Dims the screen with a GuideMaskView that is pierced around an anchor view, then places a hint
 * image (ivAicall) beside the anchor and a highlight image (ivWang) over it. The anchor is given
 * through setAnchorView, which must be called before setupViews runs for anything to be placed.
 * setupViews posts to the mask so the work runs after layout. It reads the anchor's window
 * position and size, passes them to the mask, and posts again to each image so their own measured
 * sizes are known. Tapping the root layout dismisses the dialog.
 */
package com.renralio.voicebook.app.feature.aicall.dialog.guide;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseDialogFragment;
import com.renralio.voicebook.app.view.GuideMaskView;
import com.renralio.voicebook.util.DensityUtils;

import ui.WindowStyler;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class AiCallOutGuideDialog extends BaseDialogFragment {

    @BindView(R.id.aicall)
    public ImageView ivAicall;
    @BindView(R.id.guideMask)
    public GuideMaskView guideMask;
    @BindView(R.id.iv_wang)
    public ImageView ivWang;
    /**
     * A weak reference, so the dialog does not keep the anchor alive. It stays null until
     * setAnchorView is called.
     */
    public WeakReference<View> anchorRef;

    @BindView(com.renralio.voicebook.R.id.layout)
    public ConstraintLayout layout;

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Reports cancel-on-touch-outside as true for the base dialog to use.
        return true;
    }

    /**
     * Returns the field as it is, which may be null or already cleared.
     */
    public static WeakReference<View> getAnchorRef(AiCallOutGuideDialog dialog) {
        return dialog.anchorRef;
    }

    public static AiCallOutGuideDialog newInstance() {

        Bundle args = new Bundle();

        AiCallOutGuideDialog fragment = new AiCallOutGuideDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupViews() {

        // Set before the post, so the first mask draw already uses the software layer.
        guideMask.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        if (guideMask != null) {
            // The post delays the measuring until after layout, when the anchor's location and
            // size are no longer zero.
            guideMask.post(new Runnable() {
                @Override
                public void run() {
                    // If no anchor was set, or it has been collected, the mask stays unpierced and
                    // neither image is moved.
                    if (anchorRef != null && anchorRef.get() != null) {
                        View anchor = anchorRef.get();

                        int[] location = new int[2];
                        // location receives the anchor's x and y in its window, and the mask and
                        // both images are placed using these same numbers.
                        anchor.getLocationInWindow(location);
                        int left = location[0];
                        int top = location[1];
                        int width = anchor.getWidth();
                        int height = anchor.getHeight();

                        guideMask.setPiercedInfoRect(left, top, width, height);
                        guideMask.invalidate();

                        // Centre the hint on the anchor's right edge, narrowing it if it would overflow the layout
                        ivAicall.post(new Runnable() {
                            @Override
                            public void run() {
                                // The hint's bottom edge lands on the anchor's vertical centre.
                                // For example, top 400, height 60 and hint height 100 give y =
                                // 330, whose bottom edge at 430 is the centre.
                                int y = top - ivAicall.getHeight() + height / 2;
                                int x = left + width - ivAicall.getWidth() / 2;
                                // Only the right edge is checked, against the root layout's
                                // measured width.
                                if (x + ivAicall.getWidth() > layout.getMeasuredWidth()){
                                    // Example: layout 300 wide, anchor right edge 220, hint 200
                                    // wide. 120 + 200 overflows 300, so newWidth is 160 and x
                                    // becomes 220 - 80 = 140. The new params replace any
                                    // constraints set in the layout file.
                                    int newWidth = (layout.getMeasuredWidth() - left - width) * 2;
                                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(newWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                                    ivAicall.setLayoutParams(params);
                                    x = left + width - newWidth / 2;
                                }
                                ivAicall.setX(x);
                                ivAicall.setY(y);
                            }
                        });

                        // Lay the highlight over the anchor, a few dp larger than it
                        ivWang.post(new Runnable() {
                            @Override
                            public void run() {
                                // The highlight shares the anchor's top-left corner, so the extra
                                // 5dp of width and 4dp of height extend it to the right and down.
                                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width + DensityUtils.dp2px(anchorRef.get().getContext(), 5f),
                                        height + DensityUtils.dp2px(anchorRef.get().getContext(), 4f));
                                ivWang.setLayoutParams(params);
                                ivWang.setX(left);
                                ivWang.setY(top);
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Returns this so the call can be chained before show.
     */
    public AiCallOutGuideDialog setAnchorView(View anchor) {
        anchorRef = new WeakReference<>(anchor, new ReferenceQueue<>());
        return this;
    }

    @Override
    public Object getContentView() {
        return R.layout.dialog_ai_call_out_guide;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onWindowReady(Window window) {
        super.onWindowReady(window);
        WindowStyler.apply(window);
    }

    @Override
    public void setupListeners() {

    }

    @OnClick(com.renralio.voicebook.R.id.layout)
    public void onViewClicked() {
        dismissAllowingStateLoss();
    }

}
