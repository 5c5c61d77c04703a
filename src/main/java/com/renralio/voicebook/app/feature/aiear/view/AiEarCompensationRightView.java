/*
 * Draws the same kind of eight-column chart of 0..120 compensation values, with a different fill
 * colour and the value scale on the left. The clipped, horizontally scrolling viewport therefore
 * starts at rightOffset, after the label column. initPaints measures the widest label to fix
 * rightOffset and labelCenterX, and onDraw, onMeasure and onTouchEvent all shift their x
 * coordinates by rightOffset. Touch handling uses the same two modes: ACTION_DOWN picks a thumb
 * drag or a horizontal scroll, and ACTION_MOVE updates compensationValues or scrollProgress, then
 * invalidates. Callbacks use the listener interface declared in AiEarCompensationLeftView.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.DensityUtils;

public class AiEarCompensationRightView extends View {
    public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public TextPaint textPaint;//画字的画笔
    public float textAscent;//画字时的基线距离顶部的偏移量
    public Paint paint;//画图用的画笔

    public int gridColor = Color.parseColor("#FFEEEEEE");//网格线的颜色
    public int lineWidth = DensityUtils.dp2px(getContext(), 1f);//网格线的宽度
    public int rowSpacing = DensityUtils.dp2px(getContext(), 20f);//网格行之间的间距
    public int startPadding = DensityUtils.dp2px(getContext(), 20f);//第一列距离内容左侧padding
    public int columnSpacing = DensityUtils.dp2px(getContext(), 48f);//各柱状图之间的间距
    /**
     * In dp, 2×20 + 7×48 = 376, so 158 dp lies beyond the 218 dp viewport; this matches
     * scrollRange, so a scroll drag moves the content with the finger.
     */
    public int contentWidth = startPadding * 2 + columnSpacing * 7;//实际内容的宽度

    public int trackColor = Color.parseColor("#FFEEEEEE");//柱状图轨道的颜色
    public int fillColor = Color.parseColor("#FFEE594B");//柱状图以及滑动条滑块的颜色
    public int barWidth = DensityUtils.dp2px(getContext(), 4f);//柱状图的宽度
    /**
     * 6×20 + 1 = 121 dp, so the track spans the seven grid lines.
     */
    public int barHeight = rowSpacing * 6 + DensityUtils.dp2px(getContext(), 1f);//柱状图的总高度
    public Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_shape_circle);//滑块图片
    /**
     * The travel of the thumb centre along the track is barHeight − thumbHeight, 106 dp.
     */
    public int thumbHeight = DensityUtils.dp2px(getContext(), 15f);//滑块的尺寸
    public int topPadding = DensityUtils.dp2px(getContext(), 6f);//距离顶部的padding
    public int viewportWidth = DensityUtils.dp2px(getContext(), 218f);//可视布局的最大宽度
    public int labelColor = Color.parseColor("#FF787878");//刻度值的颜色
    public int labelTextSize = DensityUtils.sp2px(10f);//刻度值的字号
    public int labelGap = DensityUtils.dp2px(getContext(), 6f);//柱状图和频率标签之间的距离
    public int bottomPadding = DensityUtils.dp2px(getContext(), 23f);//柱状图和滑动条之间的间距
    public int scrollbarMargin = DensityUtils.dp2px(getContext(), 2f);//滑动条的高度
    public int scrollbarThumbWidth = DensityUtils.dp2px(getContext(), 30f);//滑动条的宽度
    public float scrollProgress = 0;//水平滚动条滚动的进度
    public int[] compensationValues = new int[]{120, 23, 61, 73, 12, 32, 43, 51};//各个频率的补偿值
    public String[] leftLabels = new String[]{"120", "100", "80", "60", "40", "20", "0"};//左侧刻度值
    public String[] frequencyLabels = new String[]{"125", "250", "500", "1000", "2000", "4000", "6000", "8000"};//各个频率值

    public RectF barRect = new RectF();//用来作为画图时的临时变量的矩形尺寸

    public int touchMode = 0;//是否处于拖动状态，1：水平方向滚动条被拖动，2：竖直方向的柱状图被拖动
    public float touchDownX = 0, touchDownProgress = 0;//水平方向拖动开始时的x坐标和刚开始拖动时的滚动条进度
    public int selectedIndex = 0;//选中要修改值的柱状图的索引
    public int scrollRange = DensityUtils.dp2px(getContext(), 158f);//水平滚动条可滚动动的距离范围
    public float rightOffset;//左侧刻度区域的宽度，即可视布局的左端位置
    public float labelCenterX;//左侧刻度值水平居中的x坐标

    public AiEarCompensationRightView(Context context) {
        super(context);
        initPaints();
    }

    public AiEarCompensationRightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AiEarCompensationRightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        textPaint = new TextPaint();
        textPaint.setTextSize(labelTextSize);
        textPaint.setColor(labelColor);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Turns the negative font ascent into the offset from the text top to the baseline.
        textAscent = -textPaint.getFontMetrics().ascent;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        //初始化常数
        rightOffset = textPaint.measureText(leftLabels[0]) + DensityUtils.dp2px(getContext(), 8f);
        // With centre alignment, half the label's width puts the widest label flush against x 0.
        labelCenterX = textPaint.measureText(leftLabels[0])/2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        // Anti-aliasing and bitmap filtering for all the drawing below.
        canvas.setDrawFilter(drawFilter);
        canvas.drawColor(Color.TRANSPARENT);//清空画布

        //绘制网格线
        canvas.save();
        barRect.left = rightOffset;
        barRect.right = rightOffset + viewportWidth;
        barRect.top = 0;
        barRect.bottom = getHeight();
        canvas.clipRect(barRect);//设置可视布局
        // Moves content x 0 to the viewport's left edge, then scrolls it left by up to 158 dp as
        // scrollProgress goes from 0 to 1.
        canvas.translate(rightOffset - (contentWidth - viewportWidth) * scrollProgress, 0);
        paint.setStrokeWidth(DensityUtils.dp2px(getContext(), 1f));
        paint.setColor(gridColor);
        for (int row = 0; row < 7; ++row) {
            // One line per scale label, from 120 at the top down to 0.
            float y = topPadding + row * rowSpacing + lineWidth / 2f;
            canvas.drawLine(0, y, contentWidth, y, paint);
        }

        //绘制柱状图
        for (int i = 0; i < 8; ++i) {
            float xPos = startPadding + i * columnSpacing;
            // The fill fraction; 120 fills the whole travel, 0 leaves only the bottom half-thumb
            // filled.
            float progress = compensationValues[i] / 120f;//当前i索引处柱状图填充部分的进度

            //1、绘制轨道颜色
            barRect.top = topPadding;
            barRect.bottom = barRect.top + barHeight;
            barRect.left = xPos - barWidth / 2f;
            barRect.right = barRect.left + barWidth;
            paint.setColor(trackColor);
            canvas.drawRect(barRect, paint);

            //2、绘制柱状图填充部分的颜色
            barRect.top = barRect.bottom - (barHeight - thumbHeight) * progress - thumbHeight / 2f;//填充部分的顶端即滑块中心，滑块可移动的范围为轨道高度减去滑块尺寸
            paint.setColor(fillColor);
            // Example in dp: the value 30 gives 0.25, so the fill top is 106 × 0.25 + 7.5 = 34
            // above the track bottom, and the thumb is centred there.
            canvas.drawRect(barRect, paint);

            //3、绘制滑块
            canvas.drawBitmap(thumbBitmap, xPos - thumbBitmap.getWidth() / 2f, barRect.top - thumbBitmap.getHeight() / 2f, paint);

            //放在循环内绘制
            //绘制底部的频率值
            canvas.drawText(frequencyLabels[i], xPos, barRect.bottom + labelGap + textAscent, textPaint);
        }
        // Drops the clip and translation so the scale labels sit at fixed positions.
        canvas.restore();

        //绘制左侧刻度值，放在画布恢复后绘制
        for (int i = 0; i < 7; ++i) {
            // The labels do not scroll; their baselines sit about half a text size below each grid
            // line so they look centred on it.
            canvas.drawText(leftLabels[i], labelCenterX, topPadding + i * rowSpacing + labelTextSize / 2f, textPaint);
        }

        //绘制水平滚动条
        barRect.top = getHeight() - scrollbarMargin;
        barRect.bottom = getHeight();
        // The 30 dp track is centred on the whole view, including the label column.
        barRect.left = centerX - scrollbarThumbWidth / 2f;
        barRect.right = centerX + scrollbarThumbWidth / 2f;
        paint.setColor(trackColor);
        canvas.drawRect(barRect, paint);
        // The half-width fill slides from the track's left edge at progress 0 to its centre at
        // progress 1.
        barRect.left = barRect.left + scrollbarThumbWidth / 2f * scrollProgress;
        barRect.right = barRect.left + scrollbarThumbWidth / 2f;
        paint.setColor(fillColor);
        canvas.drawRect(barRect, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the width is the label column plus the viewport, and the
        // height stacks the padding, the bars, the label area and the scroll bar.
        setMeasuredDimension((int) (viewportWidth + rightOffset), topPadding + barHeight + scrollbarMargin + bottomPadding);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownProgress = scrollProgress;

                // Thumb hit testing applies from the viewport's left edge onward, within the
                // track's height.
                if (event.getX() >= rightOffset && event.getX() <= (rightOffset + contentWidth)
                    && event.getY() >= topPadding && event.getY() <= topPadding + barHeight) {//触摸点位于柱状图区域内
                    // Example in dp: with rightOffset 30, progress 0.5 and a touch at x 100, the
                    // content x is 100 − 30 + 79 = 149.
                    float touchX = event.getX() - rightOffset + (contentWidth - viewportWidth) * scrollProgress;//触控点的x坐标是多少（也就是相较于紧贴内容左侧的距离是多少）
                    float relativeX = touchX - startPadding + thumbHeight / 2f;
                    // Adding half a thumb makes a remainder ≤ thumbHeight mean within 7.5 dp of a
                    // column centre. For content x 149: 149 − 20 + 7.5 = 136.5, and 136.5 % 48 =
                    // 40.5, so this falls to scrolling.
                    if (relativeX >= 0 && relativeX % columnSpacing <= thumbHeight) {
                        //判定需要滑动竖向的第几个柱形图
                        int selectIndex = (int) (relativeX / columnSpacing);
                        float y = 1 - compensationValues[selectIndex] / 120f;
                        // The top of the thumb as drawn, so the next check accepts presses within
                        // the thumb's height.
                        float selectedY = topPadding + (barHeight - thumbHeight) * y;//选中的柱形图滑块顶部y的绝对位置
                        float relativeY = event.getY() - selectedY;
                        if (relativeY >= 0 && relativeY <= thumbHeight) {//说明选中的是滑块
                            touchMode = 2;//进入竖向滑动柱状图模式
                            selectedIndex = selectIndex;//记录被选中的柱状图的索引
                            return true;
                        }
                    }
                }

                // Any press off a thumb scrolls the content.
                touchMode = 1;//否则，进入水平滚动模式
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {//处于水平滚动模式
                    // Negative dx (dragging left) increases the progress; the clamping below stops
                    // it at the content's ends.
                    scrollProgress = touchDownProgress - (event.getX() - touchDownX) / scrollRange;
                    //保证在0.0-1.0之间
                    if (scrollProgress > 1)
                        scrollProgress = 1;
                    else if (scrollProgress < 0)
                        scrollProgress = 0;
                } else {//处于竖直滑动模式
                    // The inverse of onDraw's mapping. Example: finger y = topPadding + 7.5 + 26.5
                    // gives 1 − 0.25 = 0.75, which is stored as 90.
                    float y = 1 - (event.getY() - topPadding - thumbHeight/2f) / (barHeight - thumbHeight);//滑动到顶部时float可能会为1.0X，滑动到底部时会为-0.0X
                    if (y > 1)
                        y = 1;
                    else if (y < 0)
                        y = 0;
                    // The cast truncates to a whole number from 0 to 120.
                    compensationValues[selectedIndex] = (int) (y * 120);
                    // Called on every move while dragging a thumb, whether or not the value
                    // changed.
                    if (compensationListener != null) {
                        compensationListener.onCompensationChanged(selectedIndex, compensationValues[selectedIndex]);
                    }
                }
                // Repaints after either kind of move.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Clears the mode; the next ACTION_DOWN decides again.
                touchMode = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setCompensations(int[] values) {
        // Copies element by element into the view's own array, so the caller must pass at least
        // eight values; no callback fires.
        for (int i = 0; i < compensationValues.length; ++i) {
            compensationValues[i] = values[i];
        }
        invalidate();
    }


    /**
     * Shares the callback type of the other chart view; while null, drags produce no callbacks.
     */
    public AiEarCompensationLeftView.OnCompensationChangeListener compensationListener;

    public void setOnCompensationChangeListener(AiEarCompensationLeftView.OnCompensationChangeListener listener) {
        compensationListener = listener;
    }
}
