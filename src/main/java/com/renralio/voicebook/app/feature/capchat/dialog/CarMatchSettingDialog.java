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

/**
 * Bottom sheet with five font-size and three line-spacing options. In each group the chosen option
 * is drawn white on a highlight background and reported through the listeners.
 */
public class CarMatchSettingDialog extends Dialog {

    @BindView(2131365602)
    public TextView tvFontSizeOne;
    @BindView(2131365604)
    public TextView tvFontSizeTwo;
    @BindView(2131365603)
    public TextView tvFontSizeThree;
    @BindView(2131365601)
    public TextView tvFontSizeFour;
    @BindView(2131365600)
    public TextView tvFontSizeFive;


    @BindView(2131365699)
    public TextView tvLineSpaceOneTime;
    @BindView(2131365698)
    public TextView tvLineSpaceDouble;
    @BindView(2131365700)
    public TextView tvLineSpaceTriple;

    /**
     * The position in these arrays is the level used everywhere: font sizes One..Five are 0..4 and
     * line spacing is 0..2, matching UserSession and the listeners.
     */
    public TextView[] fontSizeViews;
    public TextView[] lineSpaceViews;

    public TalkSettingDialog.FontSizeListener fontSizeListener;
    public TalkSettingDialog.LineSpaceListener lineSpaceListener;
    public Activity activity;

    public CarMatchSettingDialog(@NonNull Activity activity) {
        super(activity, 2131951922);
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

    /**
     * Each option id maps to a 0-based level; the remaining id only dismisses.
     */
    @OnClick({2131362876, 2131365602,
            2131365604, 2131365603, 2131365601
            , 2131365600, 2131365699, 2131365698
            , 2131365700})
    public void onClick(View view) {
        int id = view.getId();

        if (id == 2131362876) {
            this.dismiss();
        } else if (id == 2131365602) { // 字号1
            selectFontSize(0);
        } else if (id == 2131365604) { // 字号2
            selectFontSize(1);
        } else if (id == 2131365603) { // 字号3
            selectFontSize(2);
        } else if (id == 2131365601) { // 字号4
            selectFontSize(3);
        } else if (id == 2131365600) { // 字号5
            selectFontSize(4);
        } else if (id == 2131365699) { // 1倍行间距
            selectLineSpace(0);
        } else if (id == 2131365698) { // 2倍行间距
            selectLineSpace(1);
        } else if (id == 2131365700) { // 3倍行间距
            selectLineSpace(2);
        }
    }

    // 字体大小选择
    public final void selectFontSize(int sizeLevel) {
        // 重置所有本版为普通状态
        for (TextView textView : fontSizeViews) {
            // Needs onCreate to have run, since the arrays are built in setupViews, and sizeLevel
            // in 0..4; otherwise this throws. All options are cleared first so exactly one stays
            // highlighted.
            textView.setBackground(null);
            textView.setTextColor(activity.getResources().getColor(2131099936));
        }

        // 选中当前级别
        fontSizeViews[sizeLevel].setTextColor(activity.getResources().getColor(R.color.white));
        fontSizeViews[sizeLevel].setBackgroundResource(2131231082);

        // 通知字体回调
        if (fontSizeListener != null) {
            // The listener is optional. Without it, a choice only moves the highlight, because
            // this dialog stores nothing itself.
            fontSizeListener.onFontSizeSelected(sizeLevel);
        }
    }

    // 行间距选择
    public final void selectLineSpace(int spaceLevel) {
        // 重置所有本版为普通状态
        for (TextView textView : lineSpaceViews) {
            // Needs spaceLevel in 0..2 and the arrays built by setupViews. All options are reset
            // first so only one stays highlighted.
            textView.setBackground(null);
            textView.setTextColor(activity.getResources().getColor(2131099936));
        }

        // 选中当前级别
        lineSpaceViews[spaceLevel].setTextColor(activity.getResources().getColor(R.color.white));
        lineSpaceViews[spaceLevel].setBackgroundResource(2131231082);
        // Optional listener; with none set, only the highlight changes.
        if (lineSpaceListener != null) {
            lineSpaceListener.onLineSpaceSelected(spaceLevel);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558744);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        // setupViews must follow bind, because the arrays are filled from the bound TextViews and
        // would otherwise hold nulls.
        setupViews();
    }

    public final void setupViews() {

        fontSizeViews = new TextView[]{tvFontSizeOne, tvFontSizeTwo, tvFontSizeThree, tvFontSizeFour, tvFontSizeFive};
        lineSpaceViews = new TextView[]{tvLineSpaceOneTime, tvLineSpaceDouble, tvLineSpaceTriple};

        // 读取字体设置
        final int fontSizeLevel = UserSession.getTextSizeIndex();
        // The stored index is used directly, so getTextSizeIndex must return 0..4 or onCreate
        // throws. Only the highlight is restored here; listeners are not called.
        fontSizeViews[fontSizeLevel].setTextColor(activity.getResources().getColor(R.color.white));
        fontSizeViews[fontSizeLevel].setBackgroundResource(2131231082);

        // 读取行间距设置
        final int lineSpaceLevel = UserSession.getLineSpace();
        // getLineSpace must return 0..2, for the same reason.
        lineSpaceViews[lineSpaceLevel].setTextColor(activity.getResources().getColor(R.color.white));
        lineSpaceViews[lineSpaceLevel].setBackgroundResource(2131231082);
    }

    @Override
    public void show() {
        // Applied on every show: full width, height wrapping content, anchored to the bottom.
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(2131951847);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
    }
}
