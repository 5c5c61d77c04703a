/*
 * Exposes which adapter row was long-pressed to the context-menu machinery.
 * showContextMenuForChild records the child's adapter position and item id in contextMenuInfo,
 * then delegates. getContextMenuInfo hands that stored object back when the menu is built, so a
 * menu handler can tell which row was pressed.
 */
package com.renralio.voicebook.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RenraLioRecyclerView extends RecyclerView {

    /**
     * 长按子项时记录的上下文菜单信息
     */
    public AdapterView.AdapterContextMenuInfo contextMenuInfo;

    public RenraLioRecyclerView(Context context) {
        super(context);
    }

    public RenraLioRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RenraLioRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public AdapterView.AdapterContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }

    /**
     * The info is stored before calling super, so it is already set when the framework asks for
     * it. getChildItemId gives NO_ID unless the adapter has stable ids.
     */
    @Override
    public boolean showContextMenuForChild(View originalView) {
        final int longPressPosition = getChildAdapterPosition(originalView);
        final long longPressId = getChildItemId(originalView);
        contextMenuInfo = new AdapterView.AdapterContextMenuInfo(originalView,
                longPressPosition, longPressId);
        return super.showContextMenuForChild(originalView);
    }

}
