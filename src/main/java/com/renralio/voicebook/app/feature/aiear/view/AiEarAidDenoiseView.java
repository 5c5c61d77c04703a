/*
 * Draws three labelled, colored dots on a ring that the user turns by dragging or tapping to pick
 * one of three denoise levels, and reports the chosen level to a listener. Each frame rebuilds an
 * offscreen bitmap holding an icon and the dots placed along an oval path. A half-disc shape is
 * then punched out of that bitmap with SRC_OUT. While dragging, touch events move the shared
 * progress value directly. On release an animator carries progress a third of the ring forward or
 * back, or back to where the drag began, and touches are ignored until it ends. The optional guide
 * overlay dims the view and redraws the dot that sits exactly at the front, with a dashed oval
 * around it.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.DensityUtils;

public class AiEarAidDenoiseView extends View {

    /**
     * Receives the index of the front dot (0, 1 or 2 into labels and colors), not the internal
     * mode value; notifyModeChanged converts between the two.
     */
    public interface ModeChangeListener {
        void onModeChanged(int mode);
    }

    /**
     * Set on every canvas this view draws on, so anti-aliasing and bitmap filtering apply even to
     * paints that lack those flags.
     */
    public PaintFlagsDrawFilter   drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Bitmap                 iconBitmap;
    /**
     * Offscreen target for drawIndicators; onDraw recreates it together with bufferCanvas whenever
     * its size differs from the view's.
     */
    public Bitmap                 bufferBitmap;
    public Canvas                 bufferCanvas;
    public Paint                  paint;
    public TextPaint              textPaint;
    public RectF                  rect;
    public Rect                   srcRect;
    public Path                   arcPath;
    /**
     * SRC_OUT keeps the source only where the destination is transparent, so inside the black arc
     * the buffer vanishes and the arc itself is erased.
     */
    public Xfermode               xfermode     = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    public ValueAnimator          animator;
    /**
     * Measures the 250dp by 71dp oval the dots travel along; drawIndicators turns a fraction of
     * its length into an on-screen point.
     */
    public PathMeasure            pathMeasure;
    /**
     * 4dp dashes separated by 2dp gaps, used for the guide oval.
     */
    public DashPathEffect         dashEffect   = new DashPathEffect(new float[]{DensityUtils.dp2px(getContext(), 4), DensityUtils.dp2px(getContext(), 2)}, 0);
    public float[]                position     = new float[2];
    /**
     * Ring rotation as a fraction in [0, 1). A settled ring sits at progress equal to -mode/3 (mod
     * 1), so mode 1 settles at 2/3 and mode 2 at 1/3.
     */
    public float                  progress     = 0;
    /**
     * Internal step count: swipeToNext adds 1 and swipeToPrevious adds 2 (one step back), both
     * modulo 3. With mode 1 the front dot is index 2, so this is not the value sent to the
     * listener.
     */
    public int                    mode         = 0;
    /**
     * Starting fractions of dots 0, 1 and 2 along the oval, one third apart. Dot 0 starts at the
     * front (0.75), so it leads at progress 0.
     */
    public float[]                offsets      = new float[3];
    public String []              labels;
    public int []                 colors;
    public float                  touchDownX   = 0;
    public float                  touchDownY   = 0;
    /**
     * Captured on ACTION_DOWN. Both moves and the animator measure their offsets from this value.
     */
    public float                  progressAtDown = 0;
    /**
     * True from a release until the animator ends. While set, touches fall through to the default
     * View handling and the swipe and settle methods do nothing.
     */
    public boolean                animating    = false;
    public int                    guideColor   = Color.parseColor("#B2080808");
    public boolean                guideShowing = false;
    /**
     * Width of the guide oval; it is wider than the 250dp local of the same name that initPaths
     * uses for the motion path.
     */
    public int                    ovalWidth    = DensityUtils.dp2px(getContext(), 310);
    public ModeChangeListener     modeChangeListener;


    public AiEarAidDenoiseView(Context context) {
        super(context);
        init();
    }

    public AiEarAidDenoiseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AiEarAidDenoiseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from each constructor. labels and colors are parallel arrays indexed by dot, and the
     * animator's update listener turns each animated offset into progress.
     */
    public final void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.sp2px(18));
        labels = new String[3];
        labels[0] = getContext().getResources().getString(R.string.ai_ear_aid_denoise_moderate);
        labels[1] = getContext().getResources().getString(R.string.ai_ear_aid_denoise_strong);
        labels[2] = getContext().getResources().getString(R.string.ai_ear_aid_denoise_nil);
        colors = new int[3];
        colors[0] = Color.parseColor("#FF01FFFE");
        colors[1] = Color.parseColor("#FFFDB04D");
        colors[2] = Color.parseColor("#FF6CCE89");

        offsets[0] = 0.75f;
        offsets[1] = 0.41666666f;
        offsets[2] = 0.08333331f;
        mode = 0;
        rect = new RectF();
        srcRect = new Rect();
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon_bitmap);
        animator = new ValueAnimator();
        animator.setDuration(500);
        // The animated value is an offset from progressAtDown, not an absolute progress.
        animator.addUpdateListener(valueAnimator -> updateProgress(valueAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing this re-enables touch handling and the swipe and settle methods.
                animating = false;
            }
        });
    }

    /**
     * Depends on getWidth(), so it runs from onDraw once the view has a size. rect is shared
     * scratch: it holds the oval bounds first, then the arc bounds.
     */
    public final void initPaths() {
        float ovalWidth = DensityUtils.dp2px(getContext(), 250);
        float ovalHeight = DensityUtils.dp2px(getContext(), 71);
        rect.left = (getWidth() - ovalWidth) / 2;
        rect.right = rect.left + ovalWidth;
        rect.top = DensityUtils.dp2px(getContext(), 25);
        rect.bottom = rect.top + ovalHeight;

        Path ovalPath = new Path();
        ovalPath.addOval(rect, Path.Direction.CCW);
        pathMeasure = new PathMeasure(ovalPath, false);

        // A 95dp square centred horizontally. The arc from 180° sweeping 180° is its upper half,
        // and close() joins the ends into the half-disc mask.
        float r = DensityUtils.dp2px(getContext(), 95);
        rect.top = DensityUtils.dp2px(getContext(), 12.5f);
        rect.bottom = rect.top + r;
        rect.left = (getWidth() - r) / 2;
        rect.right = (getWidth() + r) / 2;

        arcPath = new Path();
        arcPath.addArc(rect, 180, 180);
        arcPath.close();
    }

    /**
     * Redraws the icon and all three dots from the current progress on every frame. It relies on
     * initPaths and the buffer already having been set up by onDraw.
     */
    public final void drawIndicators() {
        bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // draw icon
        srcRect.top = 0;
        srcRect.right = iconBitmap.getWidth();
        srcRect.left = 0;
        srcRect.bottom = iconBitmap.getHeight();
        rect.left = (getWidth() - iconBitmap.getWidth()) / 2f;
        rect.right = rect.left + iconBitmap.getWidth();
        rect.top = DensityUtils.dp2px(getContext(), 19);
        rect.bottom = rect.top + iconBitmap.getHeight();
        bufferCanvas.drawBitmap(iconBitmap, srcRect, rect, paint);
        // draw 3 indicators
        for (int i = 0; i < 3; ++i) {
            // Example: at progress 1/3, dot 1 sits at 0.41666666 + 0.33333334 = 0.75, the front,
            // and dot 0 sits at 1.0833 % 1 = 0.0833.
            float progress = ((this.progress + offsets[i]) % 1);
            // distance from the front position (0.75), wrapped around the oval
            float distance = Math.abs(progress - 0.75f);
            if (distance > 0.5f) {
                distance = 1f - distance;
            }
            // alpha runs from 1 at the front to 0 at the opposite side (distance 0.5). A dot at
            // 0.41666666 has distance 0.3333 and alpha 0.3333.
            float alpha = 1f - distance / 0.5f;
            pathMeasure.getPosTan(pathMeasure.getLength() * progress, position, null);
            // Halo opacity goes from 178 at the back to 255 at the front. The white halo grows
            // from 5dp to 6.5dp and the colored core from 3.5dp to 5dp.
            paint.setColor(Color.argb((int)(178.5f + alpha * 76.5f), 255, 255, 255));
            bufferCanvas.drawCircle((int)position[0], (int)position[1], DensityUtils.dp2px(getContext(), 5 + alpha * 1.5f), paint);

            paint.setColor(colors[i]);
            bufferCanvas.drawCircle((int)position[0], (int)position[1], DensityUtils.dp2px(getContext(), 3.5f + alpha * 1.5f), paint);

            // Labels grow from 14sp to 18sp and sit 14dp above the dot's centre.
            textPaint.setTextSize(DensityUtils.sp2px(14 + alpha * 4));
            textPaint.setColor(Color.argb((int)(178.5f + alpha * 76.5f), 255, 255, 255));
            bufferCanvas.drawText(labels[i], position[0], position[1] - DensityUtils.dp2px(getContext(), 14), textPaint);
        }

    }

    /**
     * AT_MOST specs fall back to 360dp by 140dp; any other mode takes the spec size as it is.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            w = DensityUtils.dp2px(getContext(), 360);
        }

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            h = DensityUtils.dp2px(getContext(), 140);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paths must be rebuilt before the buffer check below replaces the bitmap. If the
        // buffer were resized first, this size test would pass and the paths would keep the old
        // width.
        if (pathMeasure == null || bufferBitmap == null || bufferBitmap.getWidth() != getWidth() || bufferBitmap.getHeight() != getHeight()) {
            initPaths();
        }

        if (bufferBitmap == null || bufferBitmap.getWidth() != getWidth() || bufferBitmap.getHeight() != getHeight()) {
            bufferBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(bufferBitmap);
            bufferCanvas.setDrawFilter(drawFilter);
        }
        drawIndicators();

        canvas.setDrawFilter(drawFilter);
        canvas.drawColor(Color.TRANSPARENT);
        rect.left = 0;
        rect.right = getWidth();
        rect.top = 0;
        rect.bottom = getHeight();
        // Compositing happens in an offscreen layer, so SRC_OUT acts only against the arc and not
        // against whatever lies beneath this view.
        canvas.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG);

        paint.setColor(Color.BLACK);
        // The black half-disc is drawn first, then the buffer with SRC_OUT: the icon and dots show
        // everywhere except inside the half-disc, and the half-disc leaves nothing behind.
        canvas.drawPath(arcPath, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(bufferBitmap, 0, 0, paint);
        paint.setXfermode(null);

        if (guideShowing) {
            // The dim color covers the whole layer, including the dots already composited.
            canvas.drawColor(guideColor);
            // draw 3 indicators
            for (int i = 0; i < 3; ++i) {
                float progress = ((this.progress + offsets[i]) % 1);

                // Only a dot exactly at the front (0.75) is redrawn above the dim layer. Mid-drag
                // or mid-animation no dot may match, so none is highlighted.
                if (Math.abs(progress - offsets[0]) > 1e-6f) {
                    continue;
                }
                float distance = Math.abs(progress - 0.75f);
                if (distance > 0.5f) {
                    distance = 1f - distance;
                }
                float alpha = 1f - distance / 0.5f;
                pathMeasure.getPosTan(pathMeasure.getLength() * progress, position, null);
                paint.setColor(Color.argb((int)(178.5f + alpha * 76.5f), 255, 255, 255));
                canvas.drawCircle((int)position[0], (int)position[1], DensityUtils.dp2px(getContext(), 5 + alpha * 1.5f), paint);

                paint.setColor(colors[i]);
                canvas.drawCircle((int)position[0], (int)position[1], DensityUtils.dp2px(getContext(), 3.5f + alpha * 1.5f), paint);

                textPaint.setTextSize(DensityUtils.sp2px(14 + alpha * 4));
                textPaint.setColor(Color.argb((int)(178.5f + alpha * 76.5f), 255, 255, 255));
                canvas.drawText(labels[i], position[0], position[1] - DensityUtils.dp2px(getContext(), 14), textPaint);
            }
            // draw oval
            rect.left = (getWidth() - ovalWidth) / 2f;
            rect.right = rect.left + ovalWidth;
            rect.top = DensityUtils.dp2px(getContext(), 0.5f);
            rect.bottom = getHeight() - DensityUtils.dp2px(getContext(), 30);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DensityUtils.dp2px(getContext(), 1));
            paint.setPathEffect(dashEffect);
            paint.setColor(0xFFFFFFFF);
            canvas.drawOval(rect, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to default handling during the animation, so a new drag cannot start until
        // the end listener clears animating.
        if (animating) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
            progressAtDown = progress;
            // Returning true on DOWN makes the view receive the MOVE and UP events that follow.
            return true;
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float moveX = event.getX();
            // A drag of one full view width turns the ring a quarter. Example: a view 1080px wide
            // dragged 270px to the right gives +0.0625.
            progress = (progressAtDown + ((moveX - touchDownX) / getWidth() / 4f));
            // Adding 1 before % 1 wraps a small negative value such as -0.1 to 0.9, because Java's
            // % keeps the sign of a negative left operand.
            progress = (progress + 1) % 1;
            invalidate();
            return true;
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            float upX = event.getX();
            float upY = event.getY();
            // Same drag fraction as in MOVE; it becomes the animator's starting offset, so the
            // ring continues from where the finger left it.
            float offset = ((upX - touchDownX) / getWidth() / 4f);
            // click
            if (Math.sqrt((Math.pow(upX - touchDownX, 2) + Math.pow(upY - touchDownY, 2))) < DensityUtils.dp2px(getContext(), 5)) {
                // A release within 5dp of the press counts as a tap: the right half steps to the
                // next dot, the left half to the previous one.
                if (upX > getWidth() / 2f) {
                    swipeToNext(offset);
                }
                else {
                    swipeToPrevious(offset);
                }
                // Set only after the call, because swipeToNext and swipeToPrevious return without
                // starting the animator when animating is already true.
                animating = true;
                return true;
            }
            // swipe
            if (offset > 0.05) {
                // swipe right
                swipeToPrevious(offset);
            }
            else if (offset < -0.05) {
                // A drag beyond 0.05 of the ring (a fifth of the view width) commits a step: a
                // rightward drag goes to the previous dot and a leftward drag to the next.
                swipeToNext(offset);
            }
            else {
                // A shorter drag springs back: the animator runs the offset to 0, which restores
                // progressAtDown.
                settleAtCenter(offset);
            }
            animating = true;
            return true;
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Settle back to where the drag started, taking the shorter way around the ring.
            float offset = progress - progressAtDown;
            // Example: a drag that began at 0.95 and now sits at 0.05 gives -0.9, shifted to 0.1,
            // so the ring turns back 0.1 instead of 0.9.
            if (offset > 0.5f) {
                offset -= 1f;
            }
            else if (offset < -0.5f) {
                offset += 1f;
            }
            settleAtCenter(offset);
            animating = true;
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The +1 before % 1 lets a negative sum such as -0.2 wrap to 0.8.
     */
    private void updateProgress(ValueAnimator valueAnimator) {
        float offset = (float)valueAnimator.getAnimatedValue();
        float progress = (progressAtDown + offset + 1) % 1f;
        this.progress = progress;
        invalidate();
    }

    /**
     * Returns the ring to progressAtDown; mode stays unchanged.
     */
    public final void settleAtCenter(float startOffset) {
        if (animating) {
            return;
        }
        else {
            animator.setFloatValues(startOffset, 0f);
            animator.start();
        }
    }

    /**
     * Targets one third back from where the drag began and advances mode. The listener is told at
     * once, before the animation finishes.
     */
    public final void swipeToNext(float startOffset) {
        if (animating) {
            return;
        }
        else {
            animator.setFloatValues(startOffset, -1f / 3f);
            mode = (mode + 1) % 3;
            animator.start();
            notifyModeChanged();
        }
    }

    /**
     * Mirror of swipeToNext: the target is +1/3 and mode moves one step back modulo 3.
     */
    public final void swipeToPrevious(float startOffset) {
        if (animating) {
            return;
        }
        else {
            animator.setFloatValues(startOffset, 1f / 3f);
            mode = (mode + 2) % 3;
            animator.start();
            notifyModeChanged();
        }
    }

    /**
     * Internal modes 1 and 2 put dots 2 and 1 in front (progress 2/3 and 1/3), so those two values
     * are swapped when reported. Any other mode reports nothing.
     */
    public final void notifyModeChanged() {
        if (this.modeChangeListener != null) {
            switch (this.mode) {
                case 0:
                    modeChangeListener.onModeChanged(0);
                    break;
                case 1:
                    modeChangeListener.onModeChanged(2);
                    break;
                case 2:
                    modeChangeListener.onModeChanged(1);
                    break;
            }
        }
    }

    /**
     * Inverse of notifyModeChanged: takes a dot index and stores the matching internal mode and
     * settled progress. An out-of-range value is kept as mode with progress unchanged. Neither the
     * listener nor invalidate is called here.
     */
    public void setMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                this.mode = 0;
                this.progress = 0;
                break;
            case 1:
                this.mode = 2;
                this.progress = 1f / 3;
                break;
            case 2:
                this.mode = 1;
                this.progress = 2f / 3;
                break;
        }
    }

    public void setOnModeChangeListener(ModeChangeListener listener) {
        this.modeChangeListener = listener;
    }

    public void setGuideShowing(boolean showing) {
        this.guideShowing = showing;
    }
}
