package com.renralio.voicebook.app.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renralio.voicebook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal tabs, each an icon over a title with a red count badge. The selected tab shows its
 * selected icon and the primary colour. While tab clicks are closed (setOpenClick(false)) a tap
 * selects nothing and reaches no listener.
 */
public class BottomNavigationLayout extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(int index, View view);
    }

    private static final class Tab {
        final int icon;
        final int iconSelected;
        final View view;
        final ImageView iconView;
        final TextView titleView;
        final TextView badgeView;

        Tab(int icon, int iconSelected, View view, ImageView iconView, TextView titleView, TextView badgeView) {
            this.icon = icon;
            this.iconSelected = iconSelected;
            this.view = view;
            this.iconView = iconView;
            this.titleView = titleView;
            this.badgeView = badgeView;
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private OnTabClickListener listener;
    private boolean openClick = true;
    private int selected = -1;
    private int savedSelected = -1;

    public BottomNavigationLayout(Context context) {
        this(context, null);
    }

    public BottomNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationLayout addTab(int icon, int iconSelected, String title) {
        final int index = tabs.size();
        FrameLayout tabView = new FrameLayout(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView iconView = new ImageView(getContext());
        iconView.setImageResource(icon);
        content.addView(iconView, new LinearLayout.LayoutParams(dp(24), dp(24)));
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_normal));
        content.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tabView.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView badgeView = new TextView(getContext());
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setTextColor(0xFFFFFFFF);
        badgeView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.text_color_red));
        badgeView.setVisibility(GONE);
        tabView.addView(badgeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        tabView.setPadding(0, dp(6), 0, dp(6));
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!openClick) return;
                selectTab(index);
                if (listener != null) {
                    listener.onTabClick(index, v);
                }
            }
        });
        addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tabs.add(new Tab(icon, iconSelected, tabView, iconView, titleView, badgeView));
        return this;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void selectTab(int index) {
        if (index < 0 || index >= tabs.size()) return;
        selected = index;
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            boolean on = i == index;
            tab.iconView.setImageResource(on ? tab.iconSelected : tab.icon);
            tab.titleView.setTextColor(ContextCompat.getColor(getContext(), on ? R.color.colorPrimary : R.color.text_color_normal));
            tab.view.setSelected(on);
        }
    }

    public int getSelectedIndex() {
        return selected;
    }

    /**
     * Shows count on the tab's badge; 0 or less hides it.
     */
    public void setBadgeCount(int index, int count) {
        if (index < 0 || index >= tabs.size()) return;
        TextView badge = tabs.get(index).badgeView;
        if (count <= 0) {
            badge.setVisibility(GONE);
        } else {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(VISIBLE);
        }
    }

    public void setOpenClick(boolean openClick) {
        this.openClick = openClick;
    }

    /** Shows every tab unselected; restoreTabState brings the selection back. */
    public void resetTabState() {
        if (selected != -1) {
            savedSelected = selected;
        }
        for (Tab tab : tabs) {
            tab.iconView.setImageResource(tab.icon);
            tab.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_normal));
            tab.view.setSelected(false);
        }
        selected = -1;
    }

    public void restoreTabState() {
        if (selected == -1 && savedSelected != -1) {
            selectTab(savedSelected);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
