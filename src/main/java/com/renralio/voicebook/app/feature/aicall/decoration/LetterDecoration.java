/*
 * Draws section headers and dividers for an alphabetical contact list. getItemOffsets reserves a
 * header-sized gap above each row whose contact has getIndex() == 0 and a divider-sized gap above
 * every other row. drawVertical then paints into exactly those gaps: a grey band, a divider and
 * the section letter for header rows, and only a divider for the rest. Both read the contacts list
 * by position, so it must line up with the adapter data. initialize builds the paints, the divider
 * and all pixel sizes from the context's display metrics before anything is drawn.
 */
package com.renralio.voicebook.app.feature.aicall.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.app.feature.aicall.entity.LocalContactEntity;
import com.renralio.voicebook.util.DensityUtils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LetterDecoration extends RecyclerView.ItemDecoration {
    public Paint headerPaint, textPaint;
    public Drawable divider;
    //小标签的高度
    public int headerHeight;
    //分割线的高度
    public int dividerHeight;
    /**
     * A copy of the list passed in, read by position in both offset and draw passes; later changes
     * to the caller's list are not reflected here.
     */
    public List<LocalContactEntity> contacts;
    /**
     * Pixel sizes set in initialize: the letter's x position, the divider insets from the left and
     * right, and the height of the grey band above each header.
     */
    public int textStartX, dividerStartX, dividerEndX, headerBackgroundHeight;
    /**
     * textHeight is the font metrics' bottom minus top, and textBaseline is the metrics' bottom;
     * both are used to centre the letter vertically.
     */
    public float textBaseline, textHeight;
    /**
     * Gates all header handling; while false, every row gets only a divider gap and a divider.
     */
    public boolean initialized;

    public LetterDecoration(Context context, List<LocalContactEntity> contacts) {
        this.contacts = new ArrayList<>(contacts);
        // get() runs while the parameter still strongly holds the context, so con is that same
        // context.
        Context con = new WeakReference<>(context, new ReferenceQueue<Context>()).get();
        initialize(con);
    }

    public LetterDecoration(Context context) {
        contacts = new ArrayList<>();
        Context con = new WeakReference<>(context, new ReferenceQueue<Context>()).get();
        initialize(con);
        // Overrides the true set by initialize, so an instance built this way draws no headers
        // until initialized and contacts are set.
        initialized = false;
    }

    public final void initialize(Context context) {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        float textSize = 14f;
        // 14sp is converted to pixels with the display metrics, so the letter follows the user's
        // font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));
        textPaint.setARGB(0xff, 0x66, 0x66, 0x66);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = fontMetrics.bottom - fontMetrics.top;
        textBaseline = fontMetrics.bottom;

        headerPaint = new Paint();
        headerPaint.setAntiAlias(true);
        headerPaint.setARGB(0xff, 0xf2, 0xf2, 0xf2);

        divider = new ColorDrawable(Color.rgb(0xf2, 0xf2, 0xf2));
        dividerHeight = DensityUtils.dp2px(context, 1f);
        headerBackgroundHeight = DensityUtils.dp2px(context, 8f);
        headerHeight = DensityUtils.dp2px(context, 20f);
        textStartX = DensityUtils.dp2px(context,25f);
        dividerStartX = DensityUtils.dp2px(context,16f);
        dividerEndX = DensityUtils.dp2px(context,16f);

        initialized = true;
    }

    public LetterDecoration setTextColor(@ColorInt int color) {
        if (textPaint != null) {
            textPaint.setColor(color);
        }
        return this;
    }

    public final void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (null != contacts && !contacts.isEmpty() && contacts.get(params.getViewLayoutPosition()).getIndex() == 0 && initialized) {
                // The header gap above the child is headerBackgroundHeight plus headerHeight. The
                // grey band fills its upper part, ending headerHeight above the child's top.
                int bottom = child.getTop() - params.topMargin - headerHeight;
                int top = bottom - headerBackgroundHeight;
                c.drawRect(left, top, right, top + headerBackgroundHeight, headerPaint);

                // The divider sits in the last dividerHeight pixels above the child, inset by
                // dividerStartX and dividerEndX.
                int top2 = child.getTop() - params.topMargin - dividerHeight;
                int bottom2 = top2 + dividerHeight;
                divider.setBounds(left + dividerStartX, top2, right - dividerEndX, bottom2);
                divider.draw(c);

                float x = textStartX;
                // Centres the letter in the headerHeight strip above the child. For example, with
                // headerHeight 20, textHeight 16 and textBaseline 4, y = childTop - 2 - 4 =
                // childTop - 6.
                float y = bottom2 - (headerHeight - textHeight) / 2 - textBaseline;
                c.drawText(contacts.get(params.getViewLayoutPosition()).getLetter(), x, y, textPaint);
            } else {
                int top = child.getTop() - params.topMargin - dividerHeight;
                int bottom = top + dividerHeight;
                divider.setBounds(left + dividerStartX, top, right - dividerEndX, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view without an adapter position gets the plain divider gap instead of a header.
        int currentPosition = parent.getChildViewHolder(view).getAdapterPosition();
        int offset;
        if (initialized && null != contacts && !contacts.isEmpty() && currentPosition != RecyclerView.NO_POSITION && contacts.get(currentPosition).getIndex() == 0) {
            offset = headerHeight + headerBackgroundHeight;
        } else {
            offset = dividerHeight;
        }
        // The gap is placed above the row, which is where drawVertical paints the header or
        // divider.
        outRect.set(0, offset, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawVertical(c, parent);
    }
}
