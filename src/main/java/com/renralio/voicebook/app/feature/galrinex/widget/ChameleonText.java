/*
 * Draws a row of pinyin syllables, each green when it equals the expected syllable at the same
 * index and red otherwise. setPinyin compares the two arrays, stores per-index results in
 * correctFlags next to the input syllables, recomputes the content width, then requests redraw and
 * relayout. onMeasure reports that width, and the text size as height, on sides the parent leaves
 * AT_MOST. onDraw lays syllables out left to right with a fixed gap. Text size and gap come from
 * styled attributes, defaulting to 9 sp and 8 dp.
 */
package com.renralio.voicebook.app.feature.galrinex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;

public class ChameleonText extends View {
    public int textSize;
    public Paint correctPaint;
    public Paint wrongPaint;

    public static final int CORRECT_COLOR = Color.parseColor("#3bce72");
    public static final int WRONG_COLOR = Color.parseColor("#ff5e62");
    public int spacing = 0;//拼音间距
    public int totalWidth;
    public int textHeight;
    /**
     * Empty arrays let onDraw run before setPinyin without drawing anything; setPinyin replaces
     * both together with equal lengths.
     */
    public boolean[] correctFlags = new boolean[0];
    public String[] inputPinyin = new String[0];


    public ChameleonText(Context context) {
        this(context, null);
    }

    public ChameleonText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChameleonText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into the ChameleonText styleable: index 0 is the text size,
        // index 1 the spacing.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChameleonText);
        textSize = (int) a.getDimension(0, spToPx(9));
        spacing = (int) a.getDimension(1, dpToPx(8));
        a.recycle();
        textHeight = textSize;
        // Initial width before any text is set: five times the text size, e.g. 45 px at a 9 px
        // size.
        totalWidth = 5 * textSize;

        initPaints();

    }

    public final int dpToPx(float dp) {
        final float scale = RenraLioApplication.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public final void initPaints() {
        correctPaint = new Paint();
        correctPaint.setStyle(Paint.Style.FILL);
        correctPaint.setColor((CORRECT_COLOR));
        correctPaint.setAntiAlias(true);
        correctPaint.setTextSize(textSize);

        wrongPaint = new Paint();
        wrongPaint.setStyle(Paint.Style.FILL);
        wrongPaint.setColor((WRONG_COLOR));
        wrongPaint.setAntiAlias(true);
        wrongPaint.setTextSize(textSize);
    }

    public final int spToPx(int sp) {
        final float scale = RenraLioApplication.getAppContext().getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncation rounds to the nearest pixel: 9 sp at scale 1.75 is 15.75,
        // plus 0.5 is 16.25, giving 16.
        return (int) (sp * scale + 0.5f);
    }

    public void setPinyin(String[] basePinyin, String[] inputPinyin) {
        // Mismatched lengths would leave syllables without a comparison, so the call is rejected
        // before any state changes.
        if (basePinyin.length != inputPinyin.length) {
            throw new IllegalArgumentException("basePinyin[]的长度！=inputPinyin[]的长度");
        }

        StringBuilder baseText = new StringBuilder();
        // Only the input syllables are measured, since those are what onDraw renders.
        for (String pinyin : inputPinyin) {
            baseText.append(pinyin);
        }

        String text = baseText.toString();
        this.inputPinyin = inputPinyin;

        // Measured text plus one gap between each pair of neighbors: three syllables measuring 60
        // px with an 8 px gap give 60 + 2*8 = 76.
        totalWidth = (int) (correctPaint.measureText(text) + spacing * (inputPinyin.length - 1));
        textHeight = textSize;

        correctFlags = new boolean[basePinyin.length];
        for (int i = 0; i < basePinyin.length; i++) {
            // Comparison is exact and case-sensitive; a null expected syllable throws
            // NullPointerException here.
            if (basePinyin[i].equals(inputPinyin[i])) {
                correctFlags[i] = true;
            } else {
                correctFlags[i] = false;
            }
        }

        invalidate();
        // Needed because totalWidth changed and onMeasure reads it.
        requestLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Places the baseline so descenders end at the bottom of a box one text size tall.
        int baseline = (int) (textHeight - correctPaint.getFontMetrics().descent);
        int startX = 0;
        String charString;
        for (int i = 0; i < correctFlags.length; i++) {
            if (correctFlags[i]) {
                // A null input syllable draws as empty text but still advances by the gap.
                charString = inputPinyin[i] == null ? "" : inputPinyin[i];
                canvas.drawText(charString, startX, baseline, correctPaint);
                startX += correctPaint.measureText(charString);

            } else {
                charString = inputPinyin[i] == null ? "" : inputPinyin[i];
                canvas.drawText(charString, startX, baseline, wrongPaint);
                startX += wrongPaint.measureText(charString);

            }

            startX += spacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // When neither side is AT_MOST, the dimensions already set by super.onMeasure stand.
        if (wMode == MeasureSpec.AT_MOST && hMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(totalWidth, textHeight);
        } else if (wMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(totalWidth, hSize);
        } else if (hMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wSize, textHeight);
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setSpacing(int dp) {
        // The new gap applies at the next draw, but totalWidth is recomputed only by the next
        // setPinyin.
        this.spacing = dpToPx(dp);
    }

    public void setTextSize(int sp) {
        // Both paints get the new size; textHeight and totalWidth are updated only by setPinyin.
        textSize = spToPx(sp);
        correctPaint.setTextSize(textSize);
        wrongPaint.setTextSize(textSize);
    }


}
