/*
 * Lets the user write characters by hand or type them onto a scrolling board, and shows each
 * character as a small bitmap in wrapping rows. When canTouch is set, touch events feed touchDown,
 * touchMove and touchUp, which build paths into currentPaths and drawShapes and track their
 * bounds. 500 ms after the last lift, with no finger down, commitPath shifts the batch to the
 * origin, renders it scaled to charWidth and appends it. savedPathGroups, charTexts and charBounds
 * hold one entry per character at the same index, and rebuildCharBitmaps re-renders charBitmaps
 * from them. Scrolling moves baseMatrix and offsetY, which onDraw uses to place the bitmaps; with
 * canTouch off, moves only drag-scroll and short taps click.
 */
package com.renralio.voicebook.app.feature.paint.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lht.paintview.PaintView;
import com.lht.paintview.SavedState;
import com.lht.paintview.pojo.DrawPath;
import com.lht.paintview.pojo.DrawPoint;
import com.lht.paintview.pojo.DrawShape;
import com.lht.paintview.pojo.DrawText;
import com.lht.paintview.pojo.SerializablePaint;
import com.lht.paintview.pojo.SerializablePath;
import com.renralio.voicebook.util.DensityUtils;

import imaging.BitmapScaler;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShareView extends View {
    public PaintView.OnDrawListener onDrawListener;
    // 长度和宽度
    public int layoutWidth;
    public int layoutHeight;

    /**
     * Stack of stroke paints for live drawing: setColor and setStrokeWidth push a modified copy of
     * the top, and getCurrentPaint reads the last entry.
     */
    public ArrayList<SerializablePaint> paintStack = new ArrayList<>();
    /**
     * Passed with drawShapes into SavedState by onSaveInstanceState; both start at -1.
     */
    public int savedGroup = -1;
    public int savedIndex = -1;
    /**
     * Same copy-and-push scheme for the paint that renders typed text; setTextColor and
     * setTextSize add entries, and getCurrentTextPaint reads the top.
     */
    public ArrayList<SerializablePaint> textPaints = new ArrayList<>();
    public ShareView.GestureState gestureState;
    public boolean gestureEnabled;
    // 手势基准矩阵
    public Matrix baseMatrix;
    // 手势基准矩阵的值
    public float[] matrixValues;
    // 绘图路径的矩阵
    public Matrix shapeMatrix;
    // 当前的 canvas 是否处于 drawing 状态
    public boolean drawing;
    // 强制不允许输入
    public boolean inputLocked;
    // 当前是否处于按下状态
    public boolean isTouchDown;
    // 路径的范围
    public RectF pathBounds;
    // 尚未处理完的 touchUp 数量
    public int pendingTouchUps;

    // 路径
    public List<SerializablePath> currentPaths;
    /**
     * One list of origin-shifted paths per character; a typed character's list holds a single
     * EVEN_ODD path instead. Kept index-aligned with charTexts and charBounds.
     */
    public List<List<SerializablePath>> savedPathGroups;
    /**
     * One rendered bitmap per character shown, in the order onDraw lays them out.
     */
    public List<Bitmap> charBitmaps;
    /**
     * Bounds of each character before shifting; rebuildCharBitmaps uses only their width and
     * height to rescale.
     */
    public List<RectF> charBounds;

    public Matrix tempMatrix;
    public SerializablePaint charPaint;
    /**
     * How far the content has been scrolled up, in pixels; dragScroll stops at 0.
     */
    public float offsetY;
    /**
     * Typed text per character, or an empty string for a handwritten one, so each index matches
     * savedPathGroups.
     */
    public List<String> charTexts;

    /**
     * Another ShareView that receives the same touchDown, touchMove and touchUp calls, so strokes
     * are mirrored onto it.
     */
    public ShareView copyView;

    /**
     * Longest side, in pixels, a character bitmap may have before stroke padding; larger shapes
     * are scaled down to it.
     */
    public int charWidth;
    public boolean zoomable;
    public float viewHeight;
    public float viewWidth;
    /**
     * Height scrolled past the view; the scroll code raises it to at least offsetY so getMaxHeight
     * covers the content.
     */
    public float extraHeight;
    public boolean autoScroll;
    /**
     * One-shot callback run at the end of the next onDraw and then dropped.
     */
    public OnNextDrawListener nextDrawCallback;
    // Y轴按比例设置
    public float yRatio;
    public boolean laidOut;
    public View.OnClickListener clickListener;
    // 画布背景色
    public int bgColor;

    public ValueAnimator scrollAnimator;

    // 原始底图
    public Bitmap baseBitmap;

    /**
     * Set true on every touchUp; ACTION_MOVE draws only while it is true.
     */
    public boolean canDrawPath;
    /**
     * Strokes and dots of the character being written, drawn live by onDraw with shapeMatrix;
     * cleared when the batch is committed.
     */
    public ArrayList<DrawShape> drawShapes;
    // 追加的底图
    public Bitmap overlayBitmap;
    // 当前正在绘制的路径
    public SerializablePath currentPath;
    // 当前路径是否已开始绘制
    public boolean isDrawingPath;
    // 额外的宽度
    public float extraWidth;
    /**
     * Set on a second finger down and cleared on the next ACTION_DOWN; while set, moves scroll
     * instead of drawing.
     */
    public boolean isZooming;
    // 自动缩放
    public boolean autoScale;

    /**
     * Gap between characters, between rows and before the first column, in pixels; 8 dp by
     * default.
     */
    public int charSpacing;
    /**
     * Row pitch, recomputed by updateLineHeight whenever charWidth or the char stroke width
     * changes.
     */
    public int lineHeight;

    /**
     * Previous touch point; touchUp sets both to 0, which touchMove reads as having no previous
     * point.
     */
    public float touchDownX;
    public float touchDownY;

    public float dragDx;
    public float dragDy;

    public Paint bitmapPaint;

    /**
     * Y of the last accepted scroll step; dragScroll measures each move from it.
     */
    public float lastTouchY;
    /**
     * Y at ACTION_DOWN in view-only mode, compared with the lift point to detect a tap.
     */
    public float downY;
    /**
     * Chooses the mode: true draws strokes, false only scrolls and reports taps.
     */
    public boolean canTouch;

    // 移动距离达到该值才视为绘制
    private static final int TOUCH_TOLERANCE = 3;

    /**
     * Milliseconds after each lift before onPendingTouchDone runs; a new stroke within this time
     * joins the same character.
     */
    private static final int PENDING_TOUCH_DELAY = 500;


    public ShareView(Context context) {
        super(context);
        init();
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        offsetY = 0;
        canTouch = false;
        yRatio = 0;
        laidOut = false;
        bgColor = 0xffffffff;
        paintStack = new ArrayList<>();
        savedGroup = -1;
        savedIndex = -1;
        textPaints = new ArrayList<>();
        baseBitmap = null;
        baseBitmapPadding = 0;
        canDrawPath = true;
        drawShapes = new ArrayList<>();
        isDrawingPath = false;
        gestureState = GestureState.NONE;
        gestureEnabled = true;
        baseMatrix = new Matrix();
        matrixValues = new float[9];
        shapeMatrix = new Matrix();
        drawing = false;
        inputLocked = false;
        isTouchDown = false;
        pathBounds = new RectF();
        pendingTouchUps = 0;

        // Created before initPaints, which configures it.
        tempMatrix = new Matrix();
        charPaint = new SerializablePaint();
        autoScroll = true;
        autoScale = true;
        canTouch = false;

        currentPaths = new ArrayList<>();
        savedPathGroups = new ArrayList<>();
        charBitmaps = new ArrayList<>();
        charBounds = new ArrayList<>();

        charTexts = new ArrayList<>();

        setDrawingCacheEnabled(true);
        initPaints();
        extraHeight = 0;
        extraWidth = 0;
        // Deferred with post because getWidth and getHeight are still 0 inside the constructor;
        // the wrapping and scroll math read viewWidth and viewHeight.
        post(this::updateSize);
        // Both are set before updateLineHeight, which derives lineHeight from them.
        charWidth = DensityUtils.dp2px(getContext(), 30.0F);
        charSpacing = DensityUtils.dp2px(getContext(), 8.0F);
        // 行高
        updateLineHeight();
    }

    /**
     * Seeds each paint stack with one entry so getCurrentPaint and getCurrentTextPaint have a top
     * to read.
     */
    public final void initPaints() {
        bitmapPaint = new Paint(); // canvas paint
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);

        // paint 用于绘制图形
        SerializablePaint paint = new SerializablePaint();
        paint.setAntiAlias(true);
        paint.setDither(true); // 防抖
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND); // 封口
        paintStack.add(paint);

        // textPaint 用于绘制文字
        SerializablePaint textPaint = new SerializablePaint(paint);
        textPaint.setStyle(Paint.Style.FILL);
        textPaints.add(textPaint);

        // textColorPaint 随文字颜色一起更新
        textColorPaint = new SerializablePaint(paint);

        // 写字用的画笔
        charPaint.setAntiAlias(true);
        charPaint.setStyle(Paint.Style.STROKE); // 描边
    }

    public SerializablePaint textColorPaint;

    public void setIsZoomable(boolean value) {

    }

    /**
     * Static accessors used by the anonymous animator listener in animateScrollBy.
     */
    public static float getOffsetY(ShareView shareView) {
        return shareView.offsetY;
    }

    public static float setOffsetY(ShareView shareView, float value) {
        return shareView.offsetY = value;
    }

    public static float subtractOffsetY(ShareView shareView, float dy) {
        return shareView.offsetY -= dy;
    }

    public static float addExtraHeight(ShareView shareView, float dy) {
        return shareView.extraHeight += dy;
    }

    public static Matrix getBaseMatrix(ShareView shareView) {
        return shareView.baseMatrix;
    }

    /**
     * 按 charWidth + charSpacing 逐行排列所有字，计算所需的总高度
     */
    private int getCharsHeight() {
        int widthCount = 0;
        int lineCount = 1;
        for (int a = 0; a < charBitmaps.size(); a++) {
            Bitmap bitmap = charBitmaps.get(a);
            // Example: viewWidth 300, spacing 24 and bitmaps 98 wide: the first two fill 244, the
            // third would reach 366, so it opens row 2; three bitmaps give 2 rows. With no bitmaps
            // the result is still one lineHeight.
            if ((widthCount + bitmap.getWidth()) + charSpacing > viewWidth) {
                lineCount++;
                widthCount = bitmap.getWidth();
                widthCount += charSpacing;
            } else {
                widthCount += bitmap.getWidth();
                widthCount += charSpacing;
            }
        }
        return lineCount * this.lineHeight;
    }

    private SerializablePaint getCurrentPaint() {
        return paintStack.get(paintStack.size() - 1);
    }

    private SerializablePaint getCurrentTextPaint() {
        return textPaints.get(textPaints.size() - 1);
    }

    private float getMaxHeight() {
        // Full scrollable height: the view plus the height scrolled beyond it.
        return viewHeight + extraHeight;
    }

    private float getMaxWidth() {
        return viewWidth + extraWidth;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // Kept in a field rather than passed to View; onTouchEvent calls it on finger down and on
        // taps.
        clickListener = l;
    }

    private void updateSize() {
        viewHeight = getHeight();
        viewWidth = getWidth();
    }

    public final void animateScrollBy(float by) {
        // zoomable 时从 0 开始按增量滚动，offsetY 不足时增加额外高度；
        // 否则直接把 offsetY 滚动到目标值
        if (zoomable) {
            scrollAnimator = ValueAnimator.ofFloat(0, by);
            scrollAnimator.setDuration(200);
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // Animated value of the previous frame, so each update applies only the step since
                // then.
                public float lastValue = 0;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    float offset = value - lastValue;
                    // Subtracts from offsetY while it stays non-negative; any remainder past 0
                    // goes to extraHeight instead. Example: offsetY 10 and a step of 30 leave
                    // offsetY 0, add 20 to extraHeight and translate by 20.
                    if (getOffsetY(ShareView.this) - offset >= 0) {
                        subtractOffsetY(ShareView.this, offset);
                    } else {
                        offset -= getOffsetY(ShareView.this);
                        setOffsetY(ShareView.this, 0);
                        addExtraHeight(ShareView.this, offset);
                    }
                    getBaseMatrix(ShareView.this).postTranslate(0, offset);
                    lastValue = value;
                    ShareView.this.invalidate();
                }
            });
        } else {
            // Animates offsetY itself from its current value to current plus by; onScrollAnimate
            // turns each frame into a matrix step.
            scrollAnimator = ValueAnimator.ofFloat(offsetY, offsetY + by);
            scrollAnimator.setDuration(200);
            scrollAnimator.addUpdateListener(this::onScrollAnimate);
        }
        scrollAnimator.start();
    }

    private void onScrollAnimate(ValueAnimator animation) {
        // Step since the previous frame, taken before offsetY is overwritten. Example: offsetY 100
        // animating to 344, a frame at 150 gives a step of 50 and moves the content up 50.
        float offset = (float) animation.getAnimatedValue() - offsetY;
        offsetY = (float) animation.getAnimatedValue();
        if (offsetY > extraHeight) {
            extraHeight = offsetY;
        }
        // Negative so a growing offsetY moves the content up.
        baseMatrix.postTranslate(0, -offset);
        invalidate();
    }

    /**
     * 将文字渲染为单个字的图片并加入列表
     */
    private void setTextToShow(String text) {
        Rect rect = measureText(text);
        RectF rectF = new RectF(rect);
        // getTextBounds returns bounds relative to the baseline, with top usually negative;
        // drawing at (-left, -top) puts the glyphs' top-left corner at the origin.
        DrawText label = new DrawText(-rectF.left, -rectF.top, getCurrentTextPaint());
        label.setText(text);
        ArrayList<DrawShape> textLabels = new ArrayList<>();
        textLabels.add(label);
        // Scaled so the longer side fits charWidth, like a handwritten character.
        charBitmaps.add(renderShapesInRect(textLabels, rectF));
        invalidate();
        if (autoScroll) {
            autoScrollToBottom();
        }
    }

    /**
     * 等待所有 touchUp 触发的延迟任务都执行后，再决定是否提交当前路径
     */
    private void onPendingTouchDone() {
        // Each touchUp posts one of these; only the last pending one, with no finger down, may
        // commit. Example: lift at 0 ms, touch at 300, lift at 400: the run at 500 leaves the
        // count at 1, the run at 900 commits both strokes as one character. Nothing commits here
        // while autoScale is false.
        pendingTouchUps--;
        if (pendingTouchUps <= 0 && !isTouchDown) {
            if (autoScale) {
                commitPath();
            }
        }
    }

    /**
     * Turns the strokes gathered since the last commit into one character: shifts them so the
     * corner of pathBounds is at (0,0), renders them, and records paths, an empty text and the
     * bounds. A batch under 1 px wide or high is only discarded.
     */
    public final void commitPath() {
        if (pathBounds.width() >= 1 && pathBounds.height() >= 1) { // 至少是1px的点！
            List<DrawShape> transformedPaths = new ArrayList<>();
            Matrix currentMatrix = new Matrix();
            currentMatrix.postTranslate(-pathBounds.left, -pathBounds.top); // 将这批字全部移至 (0,0) 点
            for (int a = 0; a < currentPaths.size(); a++) {
                currentPaths.get(a).transform(currentMatrix); // 让所有的 path 都处于一个平面内
                SerializablePath cloneOne = new SerializablePath();
                // The copy is drawn with charPaint, not the paint the stroke was drawn with live.
                cloneOne.addPath(currentPaths.get(a));
                transformedPaths.add(new DrawPath(cloneOne, charPaint));
            }
            // bitmap
            charBitmaps.add(renderShapes(transformedPaths));
            // The list itself is kept, which is why currentPaths is replaced below rather than
            // cleared.
            savedPathGroups.add(currentPaths);
            charTexts.add("");

            currentPaths = new ArrayList<>();
            // 保存这行字的坐标
            charBounds.add(pathBounds);
            pathBounds = new RectF();
        }
        // Runs for both outcomes: live strokes and any one-frame shift are dropped.
        shapeMatrix.reset();
        drawShapes.clear();
        if (currentPaths.size() > 0) {
            currentPaths.clear();
        }
        pathBounds.setEmpty();
        invalidate();
        if (autoScroll) {
            autoScrollToBottom();
        }
    }

    /**
     * 根据保存的路径重新生成所有字的 bitmap
     */
    public final void rebuildCharBitmaps() {
        charBitmaps.clear();
        for (int a = 0; a < savedPathGroups.size(); a++) {
            List<SerializablePath> all = savedPathGroups.get(a);
            // A first path with EVEN_ODD fill marks a typed character, which is rendered again
            // from its text with the current text paint; setTextToShow appends the bitmap.
            if (all.size() > 0 && all.get(0).getFillType() == Path.FillType.EVEN_ODD) {
                if (!TextUtils.isEmpty(charTexts.get(a))) {
                    setTextToShow(charTexts.get(a));
                }
            } else {
                List<DrawShape> scaledOnePaths = new ArrayList<>();
                for (int b = 0; b < all.size(); b++) {
                    SerializablePath path = new SerializablePath();
                    path.addPath(all.get(b));
                    scaledOnePaths.add(new DrawPath(path, charPaint));
                }
                // Paths are already at the origin; charBounds supplies only the width and height,
                // so a changed charWidth yields a new scale.
                charBitmaps.add(renderShapesInRect(scaledOnePaths, charBounds.get(a)));
            }
        }
        invalidate();
        // Scroll target: two rows above the end of the content once it fills more than half the
        // view, otherwise the top. Without zoomable, currentY is offsetY, so the animation ends
        // with offsetY at the target. Example: chars height 610, view height 800 and lineHeight
        // 122 give 366.
        float targetY = getCharsHeight() > viewHeight / 2 ? getCharsHeight() - lineHeight * 2 : 0;
        float currentY = zoomable ? getMaxHeight() - offsetY : offsetY;
        animateScrollBy(targetY - currentY);
    }

    public final void updateLineHeight() {
        // Example: charWidth 90, spacing 24 and stroke 4 give 90 + 24 + 8 = 122.
        this.lineHeight = (int) (charWidth + charSpacing + charPaint.getStrokeWidth() * 2);
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setScaleMin(float min) {

    }

    public void setScaleMax(float max) {

    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
    }

    public void setCharColor(int color) {
        charPaint.setColor(color);
    }

    public void setCharWidth(int width) {
        // 滚动动画进行中时不受理
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            return;
        }
        this.charWidth = width;
        updateLineHeight();
        // Rebuilding rescales every saved character to the new width and scrolls to the new end.
        if (savedPathGroups.size() > 0) {
            rebuildCharBitmaps();
        }
    }

    public void setCharStrokeWidth(int width) {
        // 滚动动画进行中时不受理
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            return;
        }
        // Only lineHeight and later renders change; existing bitmaps are not rebuilt here.
        charPaint.setStrokeWidth(width);
        updateLineHeight();
    }

    public void setScaledCharList(List<Bitmap> bitmaps) {
        Log.d("执行到了这里", "88888888888");
        // Keeps the caller's list itself, so later commits append to that list.
        this.charBitmaps = bitmaps;
        invalidate();
    }

    public List<Bitmap> getScaledCharList() {
        return charBitmaps;
    }

    public void setTextColor(int color) {
        // Pushes a copy so earlier text paints stay unchanged; textColorPaint is updated in place.
        SerializablePaint pTextPaint = new SerializablePaint(getCurrentTextPaint());
        pTextPaint.setColor(color);
        textPaints.add(pTextPaint);
        textColorPaint.setColor(color);
    }

    @Deprecated
    public Bitmap getBitmap() {
        return renderBitmap(false);
    }

    public void setTextColorFromRes(@ColorRes int id) {
        setTextColor(ContextCompat.getColor(getContext(), id));
    }

    public void setTextSize(int size) {
        SerializablePaint pTextPaint = new SerializablePaint(getCurrentTextPaint());
        pTextPaint.setTextSize(size);
        textPaints.add(pTextPaint);
    }

    public final Bitmap renderShapes(List<DrawShape> shapes) {
        return renderShapesInRect(shapes, null);
    }

    /**
     * Only the width and height of rectF are used; the shapes must already sit at the origin.
     * Example: a 200 x 100 rect with charWidth 90 and stroke 4 scales by 0.45 to 90 x 45, in a 98
     * x 53 bitmap. Shapes no larger than charWidth keep scale 1.
     */
    public final Bitmap renderShapesInRect(List<DrawShape> shapes, RectF rectF) {
        if (rectF == null) {
            rectF = pathBounds;
        }
        float scale = 1f;
        float maxSide = Math.max(rectF.height(), rectF.width());
        // 我要选择长边为缩放
        // 注意一点，当前的 maxSide 有可能小于 charWidth 字，也有可能大于
        if (maxSide > charWidth) {
            scale = charWidth / maxSide;
        }
        float finalWidth = rectF.width() * scale;
        float finalHeight = rectF.height() * scale;
        Matrix newMatrix = new Matrix();
        newMatrix.postScale(scale, scale);
        newMatrix.postTranslate(charPaint.getStrokeWidth(), charPaint.getStrokeWidth());// 描边的边缘
        // Two stroke widths are added so strokes reaching the bounds' edges fit after the shift
        // above.
        Bitmap pathLayer = Bitmap.createBitmap((int) (finalWidth + charPaint.getStrokeWidth() * 2), (int) (finalHeight + charPaint.getStrokeWidth() * 2),
                Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(pathLayer);
        for (int b = 0; b < shapes.size(); b++) {
            shapes.get(b).draw(layerCanvas, newMatrix);
        }
        return pathLayer;
    }

    /**
     * Records the start of a stroke; the path itself is only created once touchMove sees enough
     * movement.
     */
    public final void touchDown(float x, float y) {
        touchDownX = x;
        touchDownY = y;
        isTouchDown = true;
    }

    public final void touchMove(float x, float y) {
        // (0, 0) means no previous point since touchUp, so this move is taken as the start
        // instead.
        if (touchDownX == 0 && touchDownY == 0) {
            touchDown(x, y);
            return;
        }
        float preX = touchDownX;
        float preY = touchDownY;
        touchDownX = x;
        touchDownY = y;
        float dx = Math.abs(x - preX);
        float dy = Math.abs(y - preY);
        // Movement below TOUCH_TOLERANCE on both axes adds no segment, but the previous point has
        // still been advanced above.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // The first qualifying move opens a new path at the previous point and registers it
            // both for live drawing and for the character batch.
            if (!isDrawingPath) {
                currentPath = new SerializablePath();
                currentPath.moveTo(preX, preY);
                drawShapes.add(new DrawPath(currentPath, getCurrentPaint()));
                currentPaths.add(currentPath);
                isDrawingPath = true;
            }
            // Curves toward the midpoint of the last two points, with the previous point as
            // control, which smooths the stroke.
            currentPath.quadTo(preX, preY, (touchDownX + preX) / 2, (touchDownY + preY) / 2);
            // quadTo makes the back-and-forth better
        }
        // 当前路径的边界
        // 注意！这里是真实坐标而不是 Matrix 构建出来的假坐标
        if (pathBounds.bottom == 0 || y > pathBounds.bottom) {
            pathBounds.bottom = y;
        }
        if (pathBounds.top == 0 || y < pathBounds.top) {
            pathBounds.top = y;
        }
        if (pathBounds.right == 0 || x > pathBounds.right) {
            pathBounds.right = x;
        }
        if (pathBounds.left == 0 || x < pathBounds.left) {
            pathBounds.left = x;
        }
    }

    public final void touchUp(float x, float y) {
        Log.d("MainActivity", "touchUp");
        // 判断是不是点
        if (!isDrawingPath && x == touchDownX && y == touchDownY) {
            // A dot goes only into drawShapes, not currentPaths, and does not widen pathBounds.
            drawShapes.add(new DrawPoint(x, y, getCurrentPaint()));
        }
        // 停止绘制当前路径
        isDrawingPath = false;
        canDrawPath = true;
        // 触发回调函数
        if (onDrawListener != null) {
            onDrawListener.afterEachPaint(drawShapes);
        }
        // Zeroing marks that no stroke is in progress for the next touchMove.
        touchDownY = 0;
        touchDownX = 0;
        isTouchDown = false;
        // Counted so onPendingTouchDone can tell whether a later lift is still pending.
        pendingTouchUps += 1;
        postDelayed(this::onPendingTouchDone, PENDING_TOUCH_DELAY);
    }

    // 两指之间的距离
    public final float pointerDistance(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1; the event must hold at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public final void onSecondPointerDown(MotionEvent event) {
        float x1 = event.getX(0);
        float x2 = event.getX(1);
        float y1 = event.getY(0);
        float y2 = event.getY(1);
        pointerDistance(event);
    }

    public final void dragScroll(MotionEvent event) {
        // Positive dY is a finger moving down, which scrolls back toward the top.
        float dY = event.getY() - lastTouchY;
        // No scrolling above the top.
        if (dY > 0 && offsetY <= 0) {
            return;
        }
        float height = getCharsHeight();
        // No scrolling further up once the content below the offset is at most one and a half
        // rows. Example: lineHeight 122 gives a limit of 183; with content 610 high, offsetY 430
        // leaves 180 and blocks it.
        if (dY < 0 && (height - offsetY <= lineHeight + lineHeight / 2)) {
            return;
        }
        // Updated only after a move is accepted, so a refused move is measured again from the same
        // point next time.
        lastTouchY = event.getY();
        offsetY -= dY;
        if (offsetY > extraHeight) {
            extraHeight = offsetY;
        }
        // Content follows the finger by the same amount offsetY changed.
        baseMatrix.postTranslate(0, dY);
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        baseBitmap = bitmap;
    }

    public void setBitmap(Bitmap bitmap, int padding) {
        baseBitmap = bitmap;
        baseBitmapPadding = padding;
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    public void setBgColorFromRes(@ColorRes int id) {
        setBgColor(ContextCompat.getColor(getContext(), id));
    }

    public void setColor(int color) {
        SerializablePaint paint = new SerializablePaint(getCurrentPaint());
        paint.setColor(color);
        paintStack.add(paint);
    }

    public void setColorFromRes(@ColorRes int id) {
        setColor(ContextCompat.getColor(getContext(), id));
    }

    public void setStrokeWidth(int width) {
        SerializablePaint paint = new SerializablePaint(getCurrentPaint());
        paint.setStrokeWidth(width);
        paintStack.add(paint);
    }

    public void setOnDrawListener(PaintView.OnDrawListener listener) {
        onDrawListener = listener;
    }

    public void setOnMoveVerticalListener(OnMoveVerticalListener listener) {

    }

    public void setGestureEnable(boolean enabled) {
        gestureEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drawing mode: only while no frame is being drawn, input is not locked, no scroll
        // animation runs and canTouch is set.
        if (!drawing && !inputLocked
                && (scrollAnimator == null || !scrollAnimator.isRunning()) && canTouch) {
            float x = event.getX();
            float y = event.getY();
            gestureState = GestureState.NONE;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    isZooming = false;
                    touchDown(x, y);
                    // The click listener fires on every finger down in drawing mode, and the copy
                    // view's own listener fires too.
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                    if (copyView != null) {
                        copyView.touchDown(x, y);
                        if (copyView.clickListener != null) {
                            copyView.clickListener.onClick(copyView);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger switches this gesture to scrolling until the next
                    // ACTION_DOWN.
                    if (gestureEnabled) {
                        onSecondPointerDown(event);
                        isZooming = true;
                        lastTouchY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isZooming) {
                        dragScroll(event);
                    } else if (event.getPointerCount() == 1) {
                        if (canDrawPath) {
                            touchMove(x, y);
                            if (copyView != null) {
                                copyView.touchMove(x, y);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchUp(x, y);
                    // 同步到 copyView
                    if (copyView != null) {
                        copyView.touchUp(x, y);
                    }
                    break;
                default:
                    break;
            }
            switch (gestureState) {
                case DRAG:
                    baseMatrix.postTranslate(dragDx, dragDy);
                    shapeMatrix.postTranslate(dragDx, dragDy);
                    break;
                default:
                    break;
            }
            // 保存 baseMatrix 的值
            baseMatrix.getValues(matrixValues);
            invalidate();
        }
        // View-only mode: moves scroll the board and a short press counts as a click.
        if (!canTouch)
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    lastTouchY = event.getY();
                    downY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (charBitmaps != null && charBitmaps.size() > 0) {
                        dragScroll(event);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    float y = event.getY();
                    // A lift close enough to downY, as judged by DensityUtils.isClick, is a tap;
                    // the listener runs and false is returned.
                    if (DensityUtils.isClick(downY, y)) {
                        if (clickListener != null) {
                            clickListener.onClick(this);
                        }
                        return false;
                    }
                    break;
                }
            }
        // Every other case returns true so the view keeps receiving the gesture.
        return true;
    }

    public interface OnMoveVerticalListener {

    }

    /**
     * DRAG: 拖动
     * ZOOM: 缩放
     */
    public enum GestureState {
        NONE,
        DRAG,
        ZOOM
    }

    /**
     * 将追加的底图与当前路径绘制到一张 bitmap 上
     */
    @Deprecated
    public Bitmap renderBitmap(boolean blankBlackground) {
        Bitmap target = Bitmap.createBitmap((int) getMaxWidth(), (int) getMaxHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        // true paints the bitmap white first; otherwise it stays transparent.
        if (blankBlackground) {
            canvas.drawColor(Color.WHITE);
        }
        // Shifted by offsetX and offsetY only for this export and shifted back below; the
        // character bitmaps and base bitmap are not drawn here.
        shapeMatrix.postTranslate(offsetX, offsetY);
        baseMatrix.postTranslate(offsetX, offsetY);
        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, baseMatrix, getCurrentPaint());
        }
        for (DrawShape drawShape : drawShapes) {
            drawShape.draw(canvas, shapeMatrix);
        }
        shapeMatrix.postTranslate(-offsetX, -offsetY);
        baseMatrix.postTranslate(-offsetX, -offsetY);
        invalidate();
        return target;
    }

    /**
     * Inset kept on each side of the base bitmap by fitBaseBitmap.
     */
    public int baseBitmapPadding;

    public float offsetX;

    public void setCurrentYByRatio(float ratio) {
        // Moves by the share of extraHeight between the old and new ratio. Example: extraHeight
        // 1000, yRatio 0.2 and ratio 0.5 give a rise of 300: content moves up 300 and offsetY
        // grows by 300.
        float rise = extraHeight * (ratio - yRatio);
        shapeMatrix.postTranslate(0, -rise);
        baseMatrix.postTranslate(0, -rise);
        invalidate();
        Logger.log("from " + yRatio + "%"
                + "to " + ratio + "%" + "\n"
                + "from " + offsetY + "to "
                + (offsetY + rise));
        offsetY += rise;
        yRatio = ratio;
    }

    public void setExtraHeight(float height) {
        extraHeight = height;
    }

    /**
     * Puts a typed character on the board after the others. Its path group holds one empty
     * EVEN_ODD path, the mark by which rebuildCharBitmaps renders it again from charTexts. The
     * callback then lets the input field be emptied, so the next edit sends only new text.
     */
    public void addChar(String text, ClearCallback callback) {
        List<SerializablePath> group = new ArrayList<>();
        SerializablePath mark = new SerializablePath();
        mark.setFillType(Path.FillType.EVEN_ODD);
        group.add(mark);
        savedPathGroups.add(group);
        charTexts.add(text);
        // Bounds come from the current text paint at the moment of typing.
        charBounds.add(new RectF(measureText(text)));
        setTextToShow(text);
        if (callback != null) {
            callback.onClear();
        }
    }

    /**
     * Takes the last character, written or typed, off the board.
     */
    public void deleteLastChar() {
        if (savedPathGroups.isEmpty()) {
            return;
        }
        // The lists share indices, so removing the same last index keeps them matched.
        int last = savedPathGroups.size() - 1;
        savedPathGroups.remove(last);
        charTexts.remove(last);
        charBounds.remove(last);
        if (!charBitmaps.isEmpty()) {
            charBitmaps.remove(charBitmaps.size() - 1);
        }
        invalidate();
    }

    /**
     * Empties the board: characters, the stroke being drawn and the scroll position.
     */
    public void clear() {
        charBitmaps.clear();
        charTexts.clear();
        charBounds.clear();
        savedPathGroups.clear();
        currentPaths.clear();
        drawShapes.clear();
        pathBounds.setEmpty();
        shapeMatrix.reset();
        baseMatrix.reset();
        offsetY = 0;
        yRatio = 0;
        extraHeight = 0;
        invalidate();
    }

    public interface ClearCallback {
        void onClear();
    }

    public void setCopyView(ShareView view) {
        copyView = view;
    }

    /**
     * 底图超出布局时缩小，并放入布局中
     */
    public final void fitBaseBitmap() {
        if (baseBitmap == null) {
            return;
        }
        // Shrinks only when the bitmap exceeds the padded area in either direction. Example: a
        // 1080 x 1920 layout with padding 40 allows 1000 x 1840, so a 1200 x 800 bitmap is scaled.
        if (baseBitmap.getWidth() > layoutWidth - baseBitmapPadding * 2
                || baseBitmap.getHeight() > layoutHeight - baseBitmapPadding * 2) {
            baseBitmap = BitmapScaler.scaleToFit(baseBitmap,
                    layoutWidth - baseBitmapPadding * 2,
                    layoutHeight - baseBitmapPadding * 2);
        }
        // The placement goes into baseMatrix, the same matrix scrolling moves, so the base bitmap
        // scrolls with the characters.
        BitmapScaler.centerInMatrix(baseBitmap, layoutWidth, layoutHeight,
                baseMatrix);
    }

    public final void autoScrollToBottom() {
        if (zoomable) {
            // Height of content still below the current position; nothing scrolls until it passes
            // half the view plus half a row.
            float needScrollTo = getCharsHeight() - (getMaxHeight() - offsetY);
            if (needScrollTo <= viewHeight / 2 + lineHeight / 2) {
                return;
            }
            animateScrollBy(needScrollTo - lineHeight * 2);
        } else {
            // Example: charsHeight 610, offsetY 0, view 800 and lineHeight 122 exceed the
            // threshold 461, so it scrolls by 366, leaving the last two rows' height below the
            // offset.
            float needScrollTo = getCharsHeight() - offsetY;
            if (needScrollTo <= viewHeight / 2 + lineHeight / 2) {
                return;
            }
            animateScrollBy(needScrollTo - lineHeight * 2);
        }
    }

    // 测量文字的边界
    public Rect measureText(String text) {
        Rect bounds = new Rect();
        // Copies the current stroke paint and takes the text size from the current text paint.
        Paint p = new Paint(getCurrentPaint());
        p.setTextSize(getCurrentTextPaint().getActualTextSize());
        p.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    public interface OnNextDrawListener {
        void onNextDraw();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画布色
        canvas.drawColor(bgColor);
        // 画底图
        if (baseBitmap != null) {
            canvas.drawBitmap(baseBitmap, baseMatrix, bitmapPaint);
        }
        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, baseMatrix, getCurrentPaint());
        }
        // 画绘制路径
        for (DrawShape drawShape : drawShapes) {
            // 对每条路径按照 shapeMatrix 来 transform
            drawShape.draw(canvas, shapeMatrix);
        }
        // Reset after each draw, so a translation added to shapeMatrix applies to one frame only.
        shapeMatrix.reset();

        int lineCount = 0;
        int widthCount = 0;
        // 画所有的字
        Log.d("执行到了这里", "哈哈哈哈啊");
        for (int a = 0; a < charBitmaps.size(); a++) {
            Bitmap charBitmap = charBitmaps.get(a);
            // Bitmaps wrap into rows the same way getCharsHeight counts them, starting at
            // x = charSpacing, centered in a box of charWidth plus twice the stroke. Example:
            // lineHeight 122, spacing 24, charWidth 90, stroke 4 and bitmap height 50 put the
            // first row at y = 170.
            if (lineCount == 0 || (widthCount + charBitmap.getWidth()) + charSpacing > viewWidth) {
                lineCount++;
                widthCount = 0;
            }
            float y = (lineHeight * lineCount + charSpacing
                    + (charWidth + charPaint.getStrokeWidth() * 2 - charBitmap.getHeight()) / 2);
            // Each bitmap starts from baseMatrix, so scrolling shifts all characters together.
            tempMatrix.set(baseMatrix);
            tempMatrix.postTranslate(charSpacing + widthCount, y);
            widthCount += charBitmap.getWidth() + charSpacing;
            Log.d("执行到了这里", "哈哈哈哈啊1111111111");
            canvas.drawBitmap(charBitmap, tempMatrix, getCurrentPaint());
        }
        if (nextDrawCallback != null) {
            nextDrawCallback.onNextDraw();
            nextDrawCallback = null;
        }
        // Clears the flag that onTouchEvent checks before accepting drawing input.
        drawing = false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once: later layouts do not update layoutWidth or refit the base bitmap.
        if (!laidOut) {
            layoutWidth = right - left;
            layoutHeight = bottom - top;
            fitBaseBitmap();
            laidOut = true;
            if (onDrawListener != null) {
                onDrawListener.afterPaintInit(layoutWidth, layoutHeight);
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superParcelable = super.onSaveInstanceState();
        // Only drawShapes and the two saved indices go into the state; characters and scroll
        // position are not saved.
        SavedState state = new SavedState(superParcelable, drawShapes,
                savedGroup, savedIndex);
        return state;
    }
}
