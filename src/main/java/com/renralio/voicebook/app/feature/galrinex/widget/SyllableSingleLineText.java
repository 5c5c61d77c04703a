/*
 * Lays out up to twelve syllables on one line, spread evenly across the width between the
 * paddings, and draws each one in gray or green according to its isGray flag. setSyllableList
 * works out the gap between syllables from the measured text width, and onSizeChanged runs it
 * again once the width is known. advance then turns the next syllable green, one per call,
 * changing the entities in the list that was passed in.
 */
package com.renralio.voicebook.app.feature.galrinex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.renralio.voicebook.app.RenraLioApplication;

import java.util.List;

public class SyllableSingleLineText extends View {
    /**
     * One syllable, and whether it is still drawn with the gray paint; advance clears the flag.
     */
    public static class SyllableEntity {
        public String syllable;
        public boolean isGray;

        public SyllableEntity() {
        }

        public SyllableEntity(String syllable, boolean isGray) {
            this.syllable = syllable;
            this.isGray = isGray;
        }
    }

    public Paint grayPaint;
    public Paint highlightPaint;
    public int viewWidth, viewHeight;
    public List<SyllableEntity> syllables;
    public int availableWidth;
    public int syllableGap;
    /**
     * These field initializers use the application's display metrics, not the view's own context.
     */
    public int paddingStart = dpToPx(10f);
    public int paddingEnd = dpToPx(10f);
    public static final int GRAY_COLOR = Color.parseColor("#EDEDED");
    public static final int HIGHLIGHT_COLOR = Color.parseColor("#80D423");
    public int textSizePx = spToPx(20);

    /**
     * Starts before the first syllable, so the first advance call highlights index 0.
     */
    public int highlightIndex = -1;

    public SyllableSingleLineText(Context context) {
        this(context, null);
    }

    public SyllableSingleLineText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SyllableSingleLineText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        grayPaint = new Paint();
        grayPaint.setAntiAlias(true);
        grayPaint.setColor(GRAY_COLOR);
        grayPaint.setTextSize(textSizePx);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(HIGHLIGHT_COLOR);
        highlightPaint.setTextSize(textSizePx);
    }

    public final int dpToPx(float dp) {
        float scale = RenraLioApplication.getAppContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 so the cast rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    public final int spToPx(int sp) {
        // scaledDensity includes the user's font scale, so the text size follows that setting.
        float scale = RenraLioApplication.getAppContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    public void advance() {
        // Once past the last syllable, further calls only keep raising the index and draw nothing
        // new.
        if (++highlightIndex >= syllables.size()) {
            return;
        }
        syllables.get(highlightIndex).isGray = false;
        invalidate();
    }

    public void setSyllableList(@Size(max = 12) List<SyllableEntity> syllables) {
        this.syllables = syllables;
        StringBuilder builder = new StringBuilder();
        for (SyllableEntity entity : syllables) {
            builder.append(entity.syllable);
        }
        String syllableString = builder.toString();
        // Measured with the gray paint for every syllable; both paints share one text size, so the
        // widths match.
        float stringWidth = grayPaint.measureText(syllableString);
        // Spreads the leftover width over the syllables, e.g. 600px available and 480px of text
        // over 12 syllables gives a 10px gap. availableWidth is set in onSizeChanged, which runs
        // this again so the gap follows the laid-out width.
        syllableGap = (int) ((availableWidth - stringWidth) / syllables.size());
        requestLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // syllableGap stays 0 until setSyllableList has run, so nothing is drawn before a list is
        // set.
        if (syllableGap == 0) {
            return;
        }

        // Places the baseline so that descenders end at the bottom edge of the view.
        int baseLine = (int) (viewHeight - grayPaint.getFontMetrics().descent);
        int startPos = paddingStart;
        for (SyllableEntity entity : syllables) {
            if (entity.isGray) {
                canvas.drawText(entity.syllable, startPos, baseLine, grayPaint);
                // Each syllable is followed by one gap, so the last one also leaves a trailing
                // gap.
                startPos += syllableGap + (int) grayPaint.measureText(entity.syllable);
            } else {
                canvas.drawText(entity.syllable, startPos, baseLine, highlightPaint);
                startPos += syllableGap + (int) highlightPaint.measureText(entity.syllable);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // The width left for text between the 10dp paddings on each side.
        availableWidth = w - paddingStart - paddingEnd;
        if (syllables != null) {
            setSyllableList(syllables);
        }
    }
}
