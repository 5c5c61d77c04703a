/*
 * Shows a bottom sheet where the user picks one of five font-size levels and one of three
 * line-space levels. onCreate inflates and binds the layout, then setupViews packs the bound text
 * views into two arrays in level order and highlights the levels stored in UserSession. A click
 * maps the view id to a zero-based level, and selectFontSize or selectLineSpace clears that
 * group's highlight, highlights the chosen item and passes the level to the matching
 * TalkSettingDialog listener if one is set. show places the window at the bottom at full width.
 */
package com.renralio.voicebook.app.feature.capchat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.UserSession;

public class CarMatchSettingDialog extends Dialog {

    @BindView(R.id.tv_font_size_one)
    public TextView tvFontSizeOne;
    @BindView(R.id.tv_font_size_two)
    public TextView tvFontSizeTwo;
    @BindView(R.id.tv_font_size_three)
    public TextView tvFontSizeThree;
    @BindView(R.id.tv_font_size_four)
    public TextView tvFontSizeFour;
    @BindView(R.id.tv_font_size_five)
    public TextView tvFontSizeFive;


    @BindView(R.id.tv_line_space_one_time)
    public TextView tvLineSpaceOneTime;
    @BindView(R.id.tv_line_space_double)
    public TextView tvLineSpaceDouble;
    @BindView(R.id.tv_line_space_triple)
    public TextView tvLineSpaceTriple;

    /**
     * Built by setupViews in the order one to five, so index i is the level passed to
     * selectFontSize; stays null until onCreate has run.
     */
    public TextView[] fontSizeViews;
    /**
     * Built in the order one time, double, triple, so indices 0 to 2 match selectLineSpace levels.
     */
    public TextView[] lineSpaceViews;

    /**
     * Optional; while null, a selection only changes the highlighting.
     */
    public TalkSettingDialog.FontSizeListener fontSizeListener;
    public TalkSettingDialog.LineSpaceListener lineSpaceListener;
    /**
     * Used only to read colors from resources.
     */
    public Activity activity;

    public CarMatchSettingDialog(@NonNull Activity activity) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
    }

    // 设置字体大小回调
    public void setFontSizeListener(TalkSettingDialog.FontSizeListener listener) {
        this.fontSizeListener = listener;
    }

    // 设置行间距回调
    public void setLineSpaceListener(TalkSettingDialog.LineSpaceListener listener) {
        this.lineSpaceListener = listener;
    }

    @OnClick({R.id.iv_close_2, R.id.tv_font_size_one,
            R.id.tv_font_size_two, R.id.tv_font_size_three, R.id.tv_font_size_four
            , R.id.tv_font_size_five, R.id.tv_line_space_one_time, R.id.tv_line_space_double
            , R.id.tv_line_space_triple})
    public void onClick(View view) {
        // Each item maps to its zero-based position, e.g. tapping tv_font_size_three calls
        // selectFontSize(2) and tv_line_space_double calls selectLineSpace(1).
        int id = view.getId();

        if (id == R.id.iv_close_2) {
            // The close icon dismisses without notifying either listener.
            this.dismiss();
        } else if (id == R.id.tv_font_size_one) { // 字号1
            selectFontSize(0);
        } else if (id == R.id.tv_font_size_two) { // 字号2
            selectFontSize(1);
        } else if (id == R.id.tv_font_size_three) { // 字号3
            selectFontSize(2);
        } else if (id == R.id.tv_font_size_four) { // 字号4
            selectFontSize(3);
        } else if (id == R.id.tv_font_size_five) { // 字号5
            selectFontSize(4);
        } else if (id == R.id.tv_line_space_one_time) { // 1倍行间距
            selectLineSpace(0);
        } else if (id == R.id.tv_line_space_double) { // 2倍行间距
            selectLineSpace(1);
        } else if (id == R.id.tv_line_space_triple) { // 3倍行间距
            selectLineSpace(2);
        }
    }

    // 字体大小选择
    public final void selectFontSize(int sizeLevel) {
        // 重置所有本版为普通状态
        for (TextView textView : fontSizeViews) {
            // Every item is cleared before the chosen one is set, so afterwards exactly one item
            // in the group is highlighted; the method needs fontSizeViews built by onCreate and a
            // level from 0 to 4, since any other index throws only after the reset.
            textView.setBackground(null);
            textView.setTextColor(activity.getResources().getColor(R.color.color_text_view_1));
        }

        // 选中当前级别
        fontSizeViews[sizeLevel].setTextColor(activity.getResources().getColor(R.color.white));
        fontSizeViews[sizeLevel].setBackgroundResource(R.drawable.bg_car_match_setting);

        // 通知字体回调
        if (fontSizeListener != null) {
            // The listener gets the zero-based level, e.g. 0 for the first size, not a text size.
            fontSizeListener.onFontSizeSelected(sizeLevel);
        }
    }

    // 行间距选择
    public final void selectLineSpace(int spaceLevel) {
        // 重置所有本版为普通状态
        for (TextView textView : lineSpaceViews) {
            // Same reset-then-highlight rule as selectFontSize, with levels 0 to 2.
            textView.setBackground(null);
            textView.setTextColor(activity.getResources().getColor(R.color.color_text_view_1));
        }

        // 选中当前级别
        lineSpaceViews[spaceLevel].setTextColor(activity.getResources().getColor(R.color.white));
        lineSpaceViews[spaceLevel].setBackgroundResource(R.drawable.bg_car_match_setting);
        if (lineSpaceListener != null) {
            // Called only if a listener has been set.
            lineSpaceListener.onLineSpaceSelected(spaceLevel);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_match_setting);
        // Binding must precede setupViews, which copies the bound fields into the arrays.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        // Restores the stored selection; unlike the select methods it clears nothing and calls no
        // listener.
        setupViews();
    }

    public final void setupViews() {

        // Array order defines the level-to-view mapping used by the click handlers.
        fontSizeViews = new TextView[]{tvFontSizeOne, tvFontSizeTwo, tvFontSizeThree, tvFontSizeFour, tvFontSizeFive};
        lineSpaceViews = new TextView[]{tvLineSpaceOneTime, tvLineSpaceDouble, tvLineSpaceTriple};

        // 读取字体设置
        final int fontSizeLevel = UserSession.getTextSizeIndex();
        // The stored text-size index is used directly as an array index, so it must be 0 to 4;
        // e.g. a stored 1 highlights tvFontSizeTwo.
        fontSizeViews[fontSizeLevel].setTextColor(activity.getResources().getColor(R.color.white));
        fontSizeViews[fontSizeLevel].setBackgroundResource(R.drawable.bg_car_match_setting);

        // 读取行间距设置
        final int lineSpaceLevel = UserSession.getLineSpace();
        // The stored line space must likewise be 0 to 2, or indexing throws.
        lineSpaceViews[lineSpaceLevel].setTextColor(activity.getResources().getColor(R.color.white));
        lineSpaceViews[lineSpaceLevel].setBackgroundResource(R.drawable.bg_car_match_setting);
    }

    @Override
    public void show() {
        super.show();
        // The window attributes are set after super.show(): gravity at the bottom, slide animation
        // style, full screen width and height wrapping the content.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.BottomDialogAnimation);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
    }
}
