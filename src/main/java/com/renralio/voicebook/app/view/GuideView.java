/*
 * Overlay that steps through a sequence of guide pages, each with a mask hole and an optional
 * image, advancing one step per touch. startGuide makes the view visible and prepares step 0. Each
 * step decodes its image, then on a later UI message calls the callback's prepare and show hooks,
 * and after one more post the shown hook, so the callback can place the hole and the image. A
 * touch on the last step hides the view and notifies showOutListener.
 */
package com.renralio.voicebook.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;

/**
 * 蒙层提示页面
 */
public class GuideView extends FrameLayout {

    @BindView(R.id.gmv_main)
    public GuideMaskView gmvMain;
    @BindView(R.id.iv_guide)
    public ImageView ivGuide;
    @BindView(R.id.tv_got_it)
    public TextView tvGotIt;

    public GuideView(Context context) {
        super(context);
        initViews();
    }

    public GuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * currentIndex is the step on screen and guideCount bounds it. setGuideImages makes guideCount
     * equal the number of images, but setGuideCount can raise it so that later steps have no
     * image.
     */
    public int currentIndex;
    public int guideCount;
    public int[] guideImages = new int[0];

    public GuideSetCallback guideSetCallback;

    public ShowOutListener showOutListener;

    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_guide, this, true);
        ButterKnife.bind(this);
    }

    public interface GuideSetCallback {
        void onGuidePrepare(int step, Bitmap bitmap, GuideMaskView guideMaskView, ImageView ivGuide, TextView tvGotIt);

        void onGuideShow(int step, Bitmap bitmap, GuideMaskView guideMaskView, ImageView ivGuide, TextView tvGotIt);

        void onGuideShown(int step, Bitmap bitmap, GuideMaskView guideMaskView, ImageView ivGuide, TextView tvGotIt);
    }

    public interface ShowOutListener {
        void onShowOut();
    }
    
    public void startGuide() {
        currentIndex = 0;

        setVisibility(VISIBLE);

        prepareGuideStep(currentIndex);
    }

    /**
     * A step at or past guideCount, or a missing callback, does nothing. An image is decoded only
     * when the step has one; otherwise the hooks receive null.
     */
    public final void prepareGuideStep(final int step) {

        if(guideCount <= step) {
            return;
        }

        if(guideSetCallback == null) {
            return;
        }

        Bitmap guideBmp = null;
        if(step < guideImages.length) {
            guideBmp = BitmapFactory.decodeResource(getResources(), guideImages[step]);
        }

        final Bitmap appliedGuideBmp = guideBmp;

        if(guideSetCallback != null) {
            // The hooks are posted to the view's queue so they run on a later UI message rather
            // than inside the current call.
            post(() -> showGuideStep(step, appliedGuideBmp));
        }
    }

    /**
     * onGuidePrepare runs before the mask redraws, so the hole it sets gets drawn. onGuideShow
     * runs before the image is applied. onGuideShown is posted to run after that.
     */
    private void showGuideStep(int step, Bitmap bitmap) {
        guideSetCallback.onGuidePrepare(step, bitmap, gmvMain, ivGuide, tvGotIt);

        gmvMain.invalidate();

        guideSetCallback.onGuideShow(step, bitmap, gmvMain, ivGuide, tvGotIt);

        ivGuide.setImageBitmap(bitmap);

        ivGuide.post(() -> notifyGuideShown(step, bitmap));

    }

    private void notifyGuideShown(int step, Bitmap bitmap) {
        guideSetCallback.onGuideShown(step, bitmap, gmvMain, ivGuide, tvGotIt);
    }

    public GuideMaskView getGmvMain() {
        return gmvMain;
    }

    public ImageView getIvGuide() {
        return ivGuide;
    }

    public TextView getTvGotIt() {
        return tvGotIt;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every ACTION_DOWN is consumed, so touches never reach the views underneath. With
        // guideCount 3, touches at index 0 and 1 advance to 1 and 2, and a touch at index 2 hides
        // the view.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(currentIndex < guideCount - 1) {
                currentIndex++;

                prepareGuideStep(currentIndex);
            } else {
                setVisibility(GONE);

                if(showOutListener != null) {
                    showOutListener.onShowOut();
                }
            }

            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setGuideCount(int count) {
        this.guideCount = count;
    }

    /**
     * Resets guideCount to the array length, so setGuideCount must be called afterwards if more
     * steps than images are wanted.
     */
    public void setGuideImages(int[] resImages) {
        this.guideImages = resImages;
        this.guideCount = this.guideImages.length;
    }

    public void setOnGuideSetCallback(GuideSetCallback callback) {
        this.guideSetCallback = callback;
    }

    public void setOnShowOutListener(ShowOutListener listener) {
        this.showOutListener = listener;
    }
}
