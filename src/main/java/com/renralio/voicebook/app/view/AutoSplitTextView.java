/*
 * A text view that rewraps its own text character by character to fit its content width, inserting
 * explicit line breaks. setText marks a split as pending, and the next onMeasure with a nonzero
 * size runs computeSplitText and sets the result. Turning autoSplitEnabled off stops further
 * rewrapping but leaves breaks already inserted in the text.
 */
package com.renralio.voicebook.app.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoSplitTextView extends AppCompatTextView {

    public boolean autoSplitEnabled = true;
    public boolean pendingSplit = false;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final String computeSplitText() {
        String originalText = getText().toString();
        Paint tvPaint = getPaint();
        float tvWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        // Carriage returns are dropped and the text is cut at newlines; a paragraph that fits the
        // width is kept whole, and any other is wrapped.
        String[] paragraphs = originalText.replaceAll("\r", "").split("\n");
        StringBuilder newText = new StringBuilder();
        for (String eachParagraph : paragraphs) {
            float textLineWidth = tvPaint.measureText(eachParagraph);
            if (textLineWidth <= tvWidth) {
                newText.append(eachParagraph);
            } else {
                float lineWidth = 0;
                for (int index = 0; index != eachParagraph.length(); ++index) {
                    char singleCharacter = eachParagraph.charAt(index);

                    float charWidth = tvPaint.measureText(String.valueOf(singleCharacter));
                    lineWidth += charWidth;
                    // A character wider than the whole line still goes on its own line.
                    if (lineWidth <= tvWidth || lineWidth == charWidth) {
                        newText.append(singleCharacter);
                    } else {
                        // 换行后重新处理当前字符
                        newText.append("\n");
                        // Stepping the index back makes the loop read the overflowing character
                        // again, now at the start of a fresh line. With width 100 and characters
                        // 40 wide, characters one and two fit (80), the third makes 120, so a
                        // break is added and the third starts the next line at 40.
                        index -= 1;
                        lineWidth = 0;
                    }
                }
            }
            newText.append("\n");
        }

        // Each paragraph got a trailing newline; the last one is removed unless the original text
        // ended with a newline.
        if (!originalText.endsWith("\n")) {
            newText.deleteCharAt(newText.length() - 1);
        }

        return newText.toString();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int tvWidth = getWidth(), tvHeight = getHeight();
        // Before layout gives the view a size the content width is unknown, so the split waits for
        // a later measure.
        if (tvWidth <= 0 || tvHeight <= 0) return;
        if (autoSplitEnabled && pendingSplit) {
            String newText = computeSplitText();
            if (!TextUtils.isEmpty(newText)) {
                setText(newText);
            }

            // This is cleared after setText, because setText has just set it back to true; without
            // it the view would split again on every measure.
            pendingSplit = false;
        }
    }

    @Override
    public void setText(final CharSequence text, final TextView.BufferType type) {
        super.setText(text, type);
        pendingSplit = true;
    }

    public void setAutoSplitEnabled(boolean autoSplitEnabled) {
        this.autoSplitEnabled = autoSplitEnabled;
    }
}
