/*
 * Draws a fixed number of code cells itself on top of an ordinary EditText. onMeasure splits the
 * available width into figures equal cells separated by verCodeMargin. onDraw then paints, for
 * each cell, a background, a blinking bar in the cell at the next input position, the entered
 * character centred, and a bottom line coloured by whether that cell is filled. The view registers
 * itself as its own TextWatcher, so every edit refreshes textLength, schedules a redraw and
 * notifies the listener; afterTextChanged also trims extra input and reports completion. Setters
 * that change cell count or spacing call requestLayout because cellWidth is only recomputed during
 * measuring.
 */
package com.renralio.voicebook.app.view.verificationCode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorRes;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.renralio.voicebook.R;

import listener.OnVerificationCodeChangedListener;

/**
 * 手绘验证码输入控件
 **/
public class VerificationCodeEditText extends AppCompatEditText implements TextWatcher {
    public Paint selectedCellPaint;//选中时的画笔
    public Paint cellPaint;//未选中时的画笔
    public Paint selectedLinePaint;//画笔
    public Paint normalLinePaint;//画笔
    public int figures;//验证码位数
    public int verCodeMargin;//验证码间距
    public int selectedLineColor;//选中时线的颜色
    public int normalLineColor;//未选中时线的颜色
    public float bottomLineHeight;//底部线条高度
    public int selectedBackgroundColor;//选中时背景色
    public OnVerificationCodeChangedListener onVerificationCodeChangedListener;//验证码输入监听
    /**
     * Refreshed from getText().length() in each watcher callback and again at the start of onDraw;
     * a cell whose index equals this value is the highlighted one, and cells below it get the
     * selected bottom line.
     */
    public int textLength = 0;//输入文字的长度,用于判断光标位置
    /**
     * Stays 0 until onMeasure runs; for example a width of 1000, margin 20 and 4 figures give
     * (1000 - 60) / 4 = 235.
     */
    public int cellWidth = 0;//单个字体框的宽度
    /**
     * Flipped only inside onDraw, and only when more than blinkInterval milliseconds have passed
     * since lastBlinkTime; afterTextChanged forces it back to true so the bar shows right after
     * typing.
     */
    public boolean cursorShown = false;//光标是否显示
    public long lastBlinkTime = 0;//上次光标闪烁的时间
    public long blinkInterval = 200;//光标闪烁速度

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // readStyledAttributes must run before initPaints, because the paints copy their colours
        // and stroke width from the fields it fills.
        super(context, attrs, defStyleAttr);
        readStyledAttributes(attrs);//获取xml布局文件中的自定义属性
        // Clears the default EditText background so only the cells drawn in onDraw are visible.
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        initPaints();
        setFocusableInTouchMode(true);
        // The view listens to its own text, so the three TextWatcher methods below run on every
        // edit, including edits made by afterTextChanged itself.
        super.addTextChangedListener(this);
    }

    /**
     * Used by onMeasure as the width whenever the parent does not give an exact size.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 将dp值转换为px值
     *
     * @param dp
     * @return
     */
    public final int dpToPx(int dp) {
        // The result is truncated to whole pixels; 5dp at density 3 gives 15.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * TextWatcher的方法，监听文字变化
     *
     * @param editable
     */
    @Override
    public void afterTextChanged(Editable editable) {
        textLength = getText().length();
        postInvalidate();//重绘界面
        // Pasting 6 characters into a 4-figure field takes the second branch; the delete re-enters
        // this watcher with length 4, and that nested call reports completion.
        if (getText().length() == figures) {
            //输入完成
            if (onVerificationCodeChangedListener != null) {
                onVerificationCodeChangedListener.onInputCompleted(getText());
            }
        } else if (getText().length() > figures) {
            //控制输入文本的最大数量
            getText().delete(figures, getText().length());
        }
        // Resetting lastBlinkTime here keeps the bar visible for at least one blink interval after
        // each edit.
        cursorShown = true;
        lastBlinkTime = System.currentTimeMillis();
    }

    //适配不同版本的颜色获取
    public final int resolveColor(@ColorRes int color) {
        return ContextCompat.getColor(getContext(), color);
    }

    /**
     * TextWatcher的方法，监听文字变化
     *
     * @param s
     * @param start
     * @param count
     * @param after
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        textLength = getText().length();
        postInvalidate();//重绘界面
    }

    /**
     * 读取自定义属性
     *
     * @param attrs
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void readStyledAttributes(AttributeSet attrs) {
        @SuppressLint("CustomViewStyleable")
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VerCodeEditText);
        figures = typedArray.getInteger(R.styleable.VerCodeEditText_figures, 4);
        verCodeMargin = (int) typedArray.getDimension(R.styleable.VerCodeEditText_verCodeMargin, 0);
        selectedLineColor = typedArray.getColor(R.styleable.VerCodeEditText_selectedLineColor, getCurrentTextColor());
        normalLineColor = typedArray.getColor(R.styleable.VerCodeEditText_normalLineColor, resolveColor(android.R.color.darker_gray));
        bottomLineHeight = typedArray.getDimension(R.styleable.VerCodeEditText_bottomLineHeight, dpToPx(5));
        selectedBackgroundColor = typedArray.getColor(R.styleable.VerCodeEditText_selectedBackgroundColor, resolveColor(android.R.color.darker_gray));
        // All values are read into fields before the array is recycled, so nothing touches it
        // afterwards.
        typedArray.recycle();
        // 固定从左到右布局
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        //选中字体的背景画笔
        selectedCellPaint = new Paint();
        selectedCellPaint.setColor(selectedBackgroundColor);
        //未选中字体的背景画笔
        cellPaint = new Paint();
        // Unselected cells are drawn with a transparent paint, so only the active cell shows a
        // background.
        cellPaint.setColor(resolveColor(android.R.color.transparent));

        selectedLinePaint = new Paint();
        normalLinePaint = new Paint();

        selectedLinePaint.setColor(selectedLineColor);
        normalLinePaint.setColor(normalLineColor);
        // The same stroke width serves both the bottom lines and the cursor bar, which also uses
        // selectedLinePaint.
        selectedLinePaint.setStrokeWidth(bottomLineHeight);
        normalLinePaint.setStrokeWidth(bottomLineHeight);
    }

    public void showKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onDraw(Canvas canvas) {
        textLength = getText().length();
        // This local shadows the field and removes the horizontal padding from every cell; a 235px
        // cell with 10px padding each side becomes 215px, while cells are still laid out from x =
        // 0.
        int cellWidth = this.cellWidth - getPaddingLeft() - getPaddingRight();//每个单元字体框的实际宽度
        int cellHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();//每个单元字体框的实际高度
        // 绘制每个单元字体框
        for (int i = 0; i < figures; i++) {
            canvas.save();
            // For i = 2, a 215px cell and a 20px margin, the cell spans 470 to 685.
            int leftW = cellWidth * i + verCodeMargin * i;//左侧X坐标
            int rightW = leftW + cellWidth;//右侧X坐标
            //判断是否需要绘制选中时背景
            if (i == textLength) {
                canvas.drawRect(leftW, 0, rightW, cellHeight, selectedCellPaint);
            } else {
                canvas.drawRect(leftW, 0, rightW, cellHeight, cellPaint);
            }
            //绘制光标
            if (i == textLength) {
                long timeNow = System.currentTimeMillis();
                // lastBlinkTime is 0 only before the first edit, so the first draw always toggles
                // the bar on.
                if (lastBlinkTime == 0 || timeNow - lastBlinkTime > blinkInterval) {
                    lastBlinkTime = timeNow;
                    cursorShown = !cursorShown;
                }
                if (cursorShown) {
                    // The bar runs down the cell centre from a tenth of the height to seven
                    // eighths; for a height of 200 that is y = 20 to 175.
                    canvas.drawLine(leftW + cellWidth / 2, cellHeight / 10F, leftW + cellWidth / 2, cellHeight - cellHeight / 8F, selectedLinePaint);
                }
            }
            canvas.restore();
        }
        //绘制文字
        String verCodeStr = getText().toString();
        for (int i = 0; i < verCodeStr.length(); i++) {
            canvas.save();
            // Horizontal centre of cell i; cellWidth / 2 is integer division, so an odd width
            // drops half a pixel.
            float singleW = i * cellWidth + verCodeMargin * i + cellWidth / 2;
            TextPaint textPaint = getPaint();//获取画笔
            // getPaint returns the view's own TextPaint, so the alignment and colour set here stay
            // on it after drawing.
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(getCurrentTextColor());
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Centres the glyph box vertically; with top -40, bottom 10 and height 200 the
            // baseline is (200 - 10 - 40) / 2 + 40 = 115.
            float baseLine = (cellHeight - fontMetrics.bottom + fontMetrics.top) / 2F - fontMetrics.top;
            canvas.drawText(String.valueOf(verCodeStr.charAt(i)), singleW, baseLine, textPaint);
            canvas.restore();
        }
        for (int i = 0; i < figures; i++) {
            canvas.save();
            // Raising the line by half its stroke keeps it inside the cell; height 200 with a 15px
            // line gives y = 192.5.
            float startY = cellHeight - bottomLineHeight / 2;
            float startX = cellWidth * i + verCodeMargin * i;
            canvas.drawLine(startX, startY, startX + cellWidth, startY, i < textLength ? selectedLinePaint : normalLinePaint);
            canvas.restore();
        }
    }

    /**
     * 测量控件大小的回调
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = widthSize;
        // AT_MOST and UNSPECIFIED both fall back to the full screen width, regardless of any limit
        // the parent passes.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = getScreenWidth(getContext());
        }
        // figures must be at least 1 here, as it is the divisor; the integer remainder of the
        // width is left unused.
        cellWidth = (width - verCodeMargin * (figures - 1)) / figures;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Without an exact height, the view is as tall as one cell is wide, so cells come out
            // square before padding.
            height = cellWidth;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * TextWatcher的方法，监听文字变化
     *
     * @param text
     * @param start
     * @param lengthBefore
     * @param lengthAfter
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        textLength = getText().length();
        postInvalidate();//重绘界面
        // Forwards every change, including the trimming delete made in afterTextChanged.
        if (onVerificationCodeChangedListener != null) {
            onVerificationCodeChangedListener.onTextChanged(getText(), start, lengthBefore, lengthAfter);
        }
    }

    /**
     * 触摸效果
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the rest of that gesture is not delivered here, so
        // touches only focus the view, move the caret to the end and open the keyboard, never
        // select text.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            setSelection(getText().length());
            showKeyboard(getContext());
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }
    //*************************************对外提供的方法**************************************************

    /**
     * 设置底部线条高度
     *
     * @param height
     */
    public void setBottomLineHeight(int height) {
        // The height is in pixels and goes straight to both line paints.
        this.bottomLineHeight = height;
        selectedLinePaint.setStrokeWidth(bottomLineHeight);
        normalLinePaint.setStrokeWidth(bottomLineHeight);
        postInvalidate();
    }

    /**
     * 改变未选中时的底部线条颜色
     *
     * @param color
     */
    public void setBottomNormalColor(@ColorRes int color) {
        // Takes a colour resource id, not a colour value, and resolves it through resolveColor.
        this.normalLineColor = resolveColor(color);
        normalLinePaint.setColor(normalLineColor);
        postInvalidate();
    }

    /**
     * 改变已选中时的底部线条颜色
     *
     * @param color
     */
    public void setBottomSelectedColor(@ColorRes int color) {
        this.selectedLineColor = resolveColor(color);
        selectedLinePaint.setColor(selectedLineColor);
        postInvalidate();
    }

    @Override
    public final void setCursorVisible(boolean visible) {
        // Always passes false, so the platform caret never shows and the bar drawn in onDraw is
        // the only cursor.
        super.setCursorVisible(false);
    }

    /**
     * 设置验证码位数
     *
     * @param figures
     */
    public void setFigures(int figures) {
        // Text already longer than the new count is not trimmed until the next edit triggers
        // afterTextChanged.
        this.figures = figures;
        requestLayout();//cellWidth is computed in onMeasure
        postInvalidate();
    }

    /**
     * 设置验证码输入框变化监听
     *
     * @param onVerificationCodeChangedListener
     */
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener onVerificationCodeChangedListener) {
        // May be null; every callback site checks before calling it.
        this.onVerificationCodeChangedListener = onVerificationCodeChangedListener;
    }

    /**
     * 改变选中时背景颜色
     *
     * @param color
     */
    public void setSelectedBackgroundColor(@ColorRes int color) {
        this.selectedBackgroundColor = resolveColor(color);
        selectedCellPaint.setColor(selectedBackgroundColor);
        postInvalidate();
    }

    /**
     * 设置字体间距
     *
     * @param margin
     */
    public void setVerCodeMargin(int margin) {
        this.verCodeMargin = margin;
        requestLayout();//cellWidth is computed in onMeasure
        postInvalidate();
    }
}
