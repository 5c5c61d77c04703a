/*
 * A settings dialog that shows the current display options from UserSession and PrefStore, then
 * stores or forwards each change the user makes. The constructor keeps the host activity, an
 * optional source tag, the rotate flag and the language list. onCreate inflates and binds the
 * layout, runs initSwitches, initTextViews and initLanguage in that order, and then restores the
 * stored size count and the open switch. After that, clicks reach onClick, which writes PrefStore
 * keys, posts EventBus events, calls the select helpers and notifies whichever listener fields the
 * host has set. Most actions also send a "translate" analytics event through EventTracker.
 */
package com.renralio.voicebook.app.feature.capchat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.view.FarActivity;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import analytics.EventTracker;

import event.EventMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * rotateListener and fullscreenListener are called without a null check when their switches
 * change, so a host has to set both before the dialog is shown.
 */
public class TalkSettingDialog extends Dialog {

    @BindView(R.id.tv_word_size_count)
    public TextView tvWordSizeCount;
    @BindView(R.id.switch_rotate)
    public Switch switchRotate;
    @BindView(R.id.switch_fullscreen)
    public Switch switchFullscreen;
    @BindView(R.id.switch_vibrate)
    public Switch switchVibrate;
    @BindView(R.id.switch_openOne)
    public Switch switchOpenOne;
    @BindView(R.id.switch_silence_window)
    public Switch switchSilenceWindow;
    @BindView(R.id.tv_fontsize_one)
    public TextView tvFontSizeOne;
    @BindView(R.id.tv_fontsize_two)
    public TextView tvFontSizeTwo;
    @BindView(R.id.tv_fontsize_three)
    public TextView tvFontSizeThree;
    @BindView(R.id.tv_fontsize_four)
    public TextView tvFontSizeFour;
    @BindView(R.id.tv_fontsize_five)
    public TextView tvFontSizeFive;
    @BindView(R.id.tv_linespace_onetime)
    public TextView tvLineSpaceOneTime;
    @BindView(R.id.tv_linespace_double)
    public TextView tvLineSpaceDouble;
    @BindView(R.id.tv_linespace_triple)
    public TextView tvLineSpaceTriple;
    @BindView(R.id.tv_emotion_title)
    public TextView tvEmotionTitle;
    @BindView(R.id.tv_toEmotion)
    public TextView tvToEmotion;


    @BindView(R.id.tv_word_size_reduce)
    public TextView tvWordSizeReduce;

    @BindView(R.id.tv_word_size_add)
    public TextView tvWordSizeAdd;

    /**
     * The nine background swatches map, in order, to stored background positions 1 to 9 in
     * onClick.
     */
    @BindView(R.id.tv_b_01)
    public TextView tvB01;
    @BindView(R.id.tv_b_02)
    public TextView tvB02;
    @BindView(R.id.tv_b_03)
    public TextView tvB03;
    @BindView(R.id.tv_b_04)
    public TextView tvB04;
    @BindView(R.id.tv_b_05)
    public TextView tvB05;
    @BindView(R.id.tv_b_06)
    public TextView tvB06;
    @BindView(R.id.tv_b_07)
    public TextView tvB07;
    @BindView(R.id.tv_b_08)
    public TextView tvB08;
    @BindView(R.id.tv_b_09)
    public TextView tvB09;


    /**
     * The nine text colour swatches map, in order, to stored text colour positions 1 to 9 in
     * onClick.
     */
    @BindView(R.id.tv_c_01)
    public TextView tvC01;
    @BindView(R.id.tv_c_02)
    public TextView tvC02;
    @BindView(R.id.tv_c_03)
    public TextView tvC03;
    @BindView(R.id.tv_c_04)
    public TextView tvC04;
    @BindView(R.id.tv_c_05)
    public TextView tvC05;
    @BindView(R.id.tv_c_06)
    public TextView tvC06;
    @BindView(R.id.tv_c_07)
    public TextView tvC07;
    @BindView(R.id.tv_c_08)
    public TextView tvC08;
    @BindView(R.id.tv_c_09)
    public TextView tvC09;


    /**
     * Built in initTextViews with ten entries, each preset view appearing twice. selectFontSize
     * walks this array, so initTextViews must run before any font size click.
     */
    public TextView[] fontSizeViews;
    /**
     * Index 0 to 2 is the stored line-space position, in the same order as lineSpaceLabelIds.
     */
    public TextView[] lineSpaceViews;

    public Activity activity;
    /**
     * Read once, in initSwitches, as the starting state of the rotate switch.
     */
    public boolean rotateEnabled;
    /**
     * Selects which PrefStore key the open switch writes, either "FarActivityOpen" or
     * "CloseActivityOpen". It stays null when the three-argument constructor is used.
     */
    public String source;

    public FontSizeListener fontSizeListener;
    public LineSpaceListener lineSpaceListener;
    public RotateListener rotateListener;
    public FullscreenListener fullscreenListener;
    public LanguageListener languageListener;

    /**
     * Parallel to lineSpaceViews: index i gives the label used in the line-space tracking event
     * for view i.
     */
    public int[] lineSpaceLabelIds = {R.string.one_time, R.string.double_str, R.string.triple};

    /**
     * Indexed by mSelectedLanguage in initLanguage and in the language callback, so it must hold
     * an entry at every index that can be stored or picked.
     */
    public List<ConfigAdapter.ConfigItemEntity> mLanguageItems;
    /**
     * The current index into mLanguageItems. It is set in initLanguage and replaced by each pick
     * in the language dialog.
     */
    public int mSelectedLanguage = 0;
    /**
     * 语言
     */
    @BindView(R.id.tv_language)
    public TextView tvLanguage;

    /**
     * Stores the values only; no view work can happen here because the layout is bound later, in
     * onCreate.
     */
    public TalkSettingDialog(@NonNull Activity activity, String source, boolean rotateEnabled, List<ConfigAdapter.ConfigItemEntity> mLanguageItems) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        this.rotateEnabled = rotateEnabled;
        this.mLanguageItems = mLanguageItems;
        this.source = source;
    }

    /**
     * source is left null, so every attempt to turn on switchOpenOne resets it to off and shows
     * the "not available" toast.
     */
    public TalkSettingDialog(@NonNull Activity activity, boolean rotateEnabled, List<ConfigAdapter.ConfigItemEntity> mLanguageItems) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        this.rotateEnabled = rotateEnabled;
        this.mLanguageItems = mLanguageItems;
    }

    /**
     * Each switch gets its stored state before any listener is attached, so setting the starting
     * values sends no tracking event and writes nothing.
     */
    public final void initSwitches() {
        //倒置
        switchRotate.setChecked(rotateEnabled);

        switchFullscreen.setChecked(UserSession.isFullscreen());

        switchVibrate.setChecked(UserSession.isVibrate());

        switchSilenceWindow.setChecked(PrefStore.getAppBooleanDefault("isOpenSilenceWindow", false));

        // Sends the new rotate state straight to the host and records "设置.倒置." with 开 or 关 as the
        // tracking label.
        switchRotate.setOnCheckedChangeListener((compoundButton, b) -> {
            String actionTag = b ? "开" : "关";
            rotateListener.onRotateChanged(b);

            EventTracker.track("translate", "设置.倒置." + actionTag, 0L, null);
        });

        switchFullscreen.setOnCheckedChangeListener(((compoundButton, b) -> {
            String actionTag = b ? "开" : "关";
            EventTracker.track("translate", "设置.全屏." + actionTag, 0L, null);

            fullscreenListener.onFullscreenChanged(b);
        }));

        // Vibrate is the only switch here that saves its own state, through
        // UserSession.setVibrate, with no host listener involved.
        switchVibrate.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            String actionTag = isChecked ? "开" : "关";
            EventTracker.track("translate", "设置.震动." + actionTag, 0L, null);
            UserSession.setVibrate(isChecked);
        }));

        // Writes "1" or "0" under a key chosen by source. For example, with source "FarActivity",
        // checking the switch stores FarActivityOpen = "1". Any other non-empty source turns the
        // switch back off and shows a toast.
        switchOpenOne.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // A null or empty source is handled like an unsupported one: the switch goes back to
            // unchecked and the user sees a toast.
            if (null == source || source != null && source.length() <= 0) {
                switchOpenOne.setChecked(false);
                ToastUtils.showLongToast("此功能暂时未开放~");
                return;
            }
            if (source.equals("FarActivity")) {
                if (isChecked) {
                    PrefStore.putConfigString("FarActivityOpen", "1");
                } else {
                    PrefStore.putConfigString("FarActivityOpen", "0");
                }
            } else if (source.equals("CloseActivity")) {
                if (isChecked) {
                    PrefStore.putConfigString("CloseActivityOpen", "1");
                } else {
                    PrefStore.putConfigString("CloseActivityOpen", "0");
                }
            } else {
                switchOpenOne.setChecked(false);
                ToastUtils.showLongToast("此功能暂时未开放~");
            }
        });

        // The silence-window state is saved as an app boolean, the same key that initSwitches
        // reads with false as its default.
        switchSilenceWindow.setOnCheckedChangeListener((button, ischeck) -> saveSilenceWindow(button, ischeck));
    }

    /**
     * Stores the checked state under "isOpenSilenceWindow". The button argument is not read.
     */
    public static void saveSilenceWindow(CompoundButton button, boolean ischeck) {
        PrefStore.putAppBoolean("isOpenSilenceWindow", ischeck);
    }

    /**
     * Fills the two view arrays that the select helpers depend on, then highlights the stored
     * options.
     */
    public final void initTextViews() {
        // indices 5-9 repeat the five font size views
        fontSizeViews = new TextView[]{tvFontSizeOne, tvFontSizeTwo, tvFontSizeThree, tvFontSizeFour, tvFontSizeFive,
                tvFontSizeOne, tvFontSizeTwo, tvFontSizeThree, tvFontSizeFour, tvFontSizeFive};

        lineSpaceViews = new TextView[]{tvLineSpaceOneTime, tvLineSpaceDouble, tvLineSpaceTriple};

        // Text size indexes 0 to 4 match the preset buttons, but only an index above 4 is
        // highlighted at start, on the fifth button. For example, stored size 7 highlights
        // tvFontSizeFive, while stored size 2 highlights nothing.
        int textSizeIndex = UserSession.getTextSizeIndex();
        if (textSizeIndex > 4) {
            fontSizeViews[4].setTextColor(activity.getResources().getColor(R.color.white));
            fontSizeViews[4].setBackgroundResource(R.drawable.bg_car_match_setting);
        }

        // The stored line space is used directly as an array index, so it must be 0, 1 or 2.
        int lineSpace = UserSession.getLineSpace();
        lineSpaceViews[lineSpace].setTextColor(activity.getResources().getColor(R.color.white));
        lineSpaceViews[lineSpace].setBackgroundResource(R.drawable.bg_car_match_setting);
    }

    public final void initLanguage() {
        // In a FarActivity host, a stored language index above 1 falls back to 0. For example,
        // stored 3 gives 0, while stored 1 stays 1. Any other host uses the stored index
        // unchanged.
        mSelectedLanguage = activity instanceof FarActivity && UserSession.getLanguageIndex() > 1 ? 0 : UserSession.getLanguageIndex();

        // Both views are hidden here, so the tv_toEmotion case in onClick only runs if something
        // makes them visible again.
        tvEmotionTitle.setVisibility(View.GONE);
        tvToEmotion.setVisibility(View.GONE);

        // Fails if mSelectedLanguage is outside mLanguageItems, so the list must cover the stored
        // index.
        tvLanguage.setText(mLanguageItems.get(mSelectedLanguage).text);

    }

    /**
     * Only the ids listed here ever reach onClick. A case added to the switch also needs its id
     * added to this list. R.id.tv_language is the same id that tvLanguage is bound to.
     */
    @OnClick({R.id.tv_word_size_reduce, R.id.tv_word_size_add, R.id.tv_fontsize_one, R.id.tv_fontsize_five, R.id.tv_fontsize_four, R.id.tv_fontsize_three, R.id.tv_fontsize_two, R.id.tv_linespace_onetime,
            R.id.tv_linespace_double, R.id.tv_linespace_triple, R.id.tv_language, R.id.iv_close_2, R.id.tv_toEmotion,

            R.id.tv_c_01, R.id.tv_c_02, R.id.tv_c_03, R.id.tv_c_04, R.id.tv_c_05, R.id.tv_c_06, R.id.tv_c_07, R.id.tv_c_08, R.id.tv_c_09,
            R.id.tv_b_01, R.id.tv_b_02, R.id.tv_b_03, R.id.tv_b_04, R.id.tv_b_05, R.id.tv_b_06, R.id.tv_b_07, R.id.tv_b_08, R.id.tv_b_09,
    })
    public void onClick(View view) {
        // Each colour case follows the same order. It stores the colour value and its 1-based
        // position, posts an EventBus event so subscribers can re-read the stored colour, and then
        // calls the selection helper with that position.
        switch (view.getId()) {
            // Red is stored as background position 1. The other eight background cases differ only
            // in the colour value and the position, 2 to 9.
            case R.id.tv_b_01:
                PrefStore.putConfigInt("bg_color", Color.RED);
                PrefStore.putConfigInt("bg_color_int", 1);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.BG_COLOR));
                selectBgColor(1);
                break;

            case R.id.tv_b_02:
                PrefStore.putConfigInt("bg_color", Color.parseColor("#FFA500"));
                PrefStore.putConfigInt("bg_color_int", 2);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.BG_COLOR));
                selectBgColor(2);
                break;

            case R.id.tv_b_03:
                PrefStore.putConfigInt("bg_color", Color.YELLOW);
                PrefStore.putConfigInt("bg_color_int", 3);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.BG_COLOR));
                selectBgColor(3);
                break;

            case R.id.tv_b_04:
                PrefStore.putConfigInt("bg_color", Color.GREEN);
                PrefStore.putConfigInt("bg_color_int", 4);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.BG_COLOR));
                selectBgColor(4);
                break;

            case R.id.tv_b_05:
                PrefStore.putConfigInt("bg_color", Color.parseColor("#E0FFFF"));
                PrefStore.putConfigInt("bg_color_int", 5);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.BG_COLOR));
                selectBgColor(5);
                break;

            case R.id.tv_b_06:
                PrefStore.putConfigInt("bg_color", Color.BLUE);
                PrefStore.putConfigInt("bg_color_int", 6);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.BG_COLOR));
                selectBgColor(6);
                break;

            case R.id.tv_b_07:
                PrefStore.putConfigInt("bg_color", Color.parseColor("#DB7093"));
                PrefStore.putConfigInt("bg_color_int", 7);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.BG_COLOR));
                selectBgColor(7);
                break;

            case R.id.tv_b_08:
                PrefStore.putConfigInt("bg_color", Color.parseColor("#333333"));
                PrefStore.putConfigInt("bg_color_int", 8);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.BG_COLOR));
                selectBgColor(8);
                break;

            case R.id.tv_b_09:
                PrefStore.putConfigInt("bg_color", Color.parseColor("#FFFFFF"));
                PrefStore.putConfigInt("bg_color_int", 9);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.BG_COLOR));
                selectBgColor(9);
                break;

            // The text colour cases repeat the background pattern, using the "txt_color" keys and
            // a TXT_COLOR event instead.
            case R.id.tv_c_01:
                PrefStore.putConfigInt("txt_color", Color.RED);
                PrefStore.putConfigInt("txt_color_int", 1);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.TXT_COLOR));
                selectTextColor(1);
                break;

            case R.id.tv_c_02:
                PrefStore.putConfigInt("txt_color", Color.parseColor("#FFA500"));
                PrefStore.putConfigInt("txt_color_int", 2);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.TXT_COLOR));
                selectTextColor(2);
                break;

            case R.id.tv_c_03:
                PrefStore.putConfigInt("txt_color", Color.YELLOW);
                PrefStore.putConfigInt("txt_color_int", 3);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.TXT_COLOR));
                selectTextColor(3);
                break;

            case R.id.tv_c_04:
                PrefStore.putConfigInt("txt_color", Color.GREEN);
                PrefStore.putConfigInt("txt_color_int", 4);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.TXT_COLOR));
                selectTextColor(4);
                break;

            case R.id.tv_c_05:
                PrefStore.putConfigInt("txt_color", Color.parseColor("#E0FFFF"));
                PrefStore.putConfigInt("txt_color_int", 5);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.TXT_COLOR));
                selectTextColor(5);
                break;

            case R.id.tv_c_06:
                PrefStore.putConfigInt("txt_color", Color.BLUE);
                PrefStore.putConfigInt("txt_color_int", 6);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.TXT_COLOR));
                selectTextColor(6);
                break;

            case R.id.tv_c_07:
                PrefStore.putConfigInt("txt_color", Color.parseColor("#DB7093"));
                PrefStore.putConfigInt("txt_color_int", 7);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.TXT_COLOR));
                selectTextColor(7);
                break;

            case R.id.tv_c_08:
                PrefStore.putConfigInt("txt_color", Color.parseColor("#333333"));
                PrefStore.putConfigInt("txt_color_int", 8);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.TXT_COLOR));
                selectTextColor(8);
                break;

            case R.id.tv_c_09:
                PrefStore.putConfigInt("txt_color", Color.parseColor("#FFFFFF"));
                PrefStore.putConfigInt("txt_color_int", 9);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.TXT_COLOR));
                selectTextColor(9);
                break;

            // Decreases the size by one, but stops at 0. For example, at size 0 the click returns
            // at once and the count label is not refreshed.
            case R.id.tv_word_size_reduce:
                int currSize = UserSession.getTextSizeIndex();
                if (currSize <= 0) {
                    return;
                }
                selectFontSize(currSize - 1);
                // The count is read back from UserSession after selectFontSize rather than
                // computed from currSize, so the label shows whatever value is now stored.
                tvWordSizeCount.setText(UserSession.getTextSizeIndex() + "");
                break;


            case R.id.tv_word_size_add:
                int currSizeAdd = UserSession.getTextSizeIndex();
                // 14 is the upper bound, so the add and reduce buttons keep the size within 0 to
                // 14. At 14 nothing is selected, but the label is still refreshed.
                if (currSizeAdd < 14) {
                    selectFontSize(currSizeAdd + 1);
                }
                tvWordSizeCount.setText(UserSession.getTextSizeIndex() + "");
                break;

            // The five preset buttons select sizes 0 to 4. After selectFontSize clears the
            // highlights, none of them stays highlighted.
            case R.id.tv_fontsize_one:
                selectFontSize(0);
                break;
            case R.id.tv_fontsize_two:
                selectFontSize(1);
                break;
            case R.id.tv_fontsize_three:
                selectFontSize(2);
                break;
            case R.id.tv_fontsize_four:
                selectFontSize(3);
                break;
            case R.id.tv_fontsize_five:
                selectFontSize(4);
                break;
            // The three line-space buttons pass positions 0, 1 and 2, matching the order of
            // lineSpaceViews and lineSpaceLabelIds.
            case R.id.tv_linespace_onetime:
                selectLineSpace(0);
                break;
            case R.id.tv_linespace_double:
                selectLineSpace(1);
                break;
            case R.id.tv_linespace_triple:
                selectLineSpace(2);
                break;

            case R.id.tv_language:
                // A new picker is created on each click and opened with the current selection, so
                // it starts on the language shown in tvLanguage.
                LanguageSelectDialog dialog = new LanguageSelectDialog(activity, mLanguageItems, mSelectedLanguage);
                dialog.setListener(new LanguageSelectDialog.LanguageSelectListener() {
                    @Override
                    public void onLanguageSelected(int index) {
                        // The index is updated before the listener runs, so a second picker opened
                        // later starts on this choice.
                        mSelectedLanguage = index;
                        String language = mLanguageItems.get(index).text;
                        tvLanguage.setText(language);
                        // Unlike the rotate and fullscreen callbacks, this listener is optional
                        // and is skipped when it is not set.
                        if (languageListener != null) languageListener.onLanguageSelected(index);

                        EventTracker.track("translate", "设置.语言." + language, 0L, null);
                    }
                });
                dialog.show();
                break;

            case R.id.tv_toEmotion:
                // Opens a separate dialog on the same activity while this one stays open.
                new MultiRecognizeDialog(activity).show();
                break;

            case R.id.iv_close_2:
                // The close icon is bound only through @OnClick and has no field of its own.
                dismiss();
                break;

            default:
                break;
        }
    }

    public final void selectTextColor(int i) {

    }

    public interface FontSizeListener {
        void onFontSizeSelected(int index);
    }

    public interface LineSpaceListener {
        void onLineSpaceSelected(int index);
    }

    public interface RotateListener {
        void onRotateChanged(boolean flag);
    }

    public interface FullscreenListener {
        void onFullscreenChanged(boolean isFullscreen);
    }

    public interface LanguageListener {
        void onLanguageSelected(int index);
    }

    public void setFontSizeListener(FontSizeListener fontSizeListener) {
        this.fontSizeListener = fontSizeListener;
    }

    public void setLineSpaceListener(LineSpaceListener lineSpaceListener) {
        this.lineSpaceListener = lineSpaceListener;
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public void setFullscreenListener(FullscreenListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    public void setLanguageListener(LanguageListener languageListener) {
        this.languageListener = languageListener;
    }

    /**
     * 设置字号
     */
    public final void selectFontSize(int index) {
        // Because fontSizeViews lists each preset twice, every button is reset twice. Clearing all
        // of them first means at most one highlight remains.
        for (TextView tv : fontSizeViews) {
            tv.setBackground(null);
            tv.setTextColor(activity.getResources().getColor(R.color.color_paint_2));
        }

        // only sizes beyond the five presets keep a highlighted button
        if (index > 4) {
            fontSizeViews[4].setTextColor(activity.getResources().getColor(R.color.white));
            fontSizeViews[4].setBackgroundResource(R.drawable.bg_car_match_setting);
        }

        // The host receives the raw index, so a listener is expected to keep it in the 0 to 14
        // range that the add and reduce buttons enforce.
        if (fontSizeListener != null) fontSizeListener.onFontSizeSelected(index);

        // The size label carries no index, so every font size change is recorded under the same
        // event name.
        EventTracker.track("translate", "设置.字号.", 0L, null);
    }

    /**
     * 设置背景
     */
    public final void selectBgColor(int index) {

    }

    /**
     * 设置行距间隔
     */
    public final void selectLineSpace(int index) {
        // Resets all three buttons before highlighting one, so exactly one line-space option is
        // highlighted afterwards.
        for (TextView tv : lineSpaceViews) {
            tv.setBackground(null);
            tv.setTextColor(activity.getResources().getColor(R.color.color_paint_2));
        }
        // index must be 0 to 2, because it indexes both lineSpaceViews and lineSpaceLabelIds.
        lineSpaceViews[index].setTextColor(activity.getResources().getColor(R.color.white));
        lineSpaceViews[index].setBackgroundResource(R.drawable.bg_car_match_setting);

        if (lineSpaceListener != null) lineSpaceListener.onLineSpaceSelected(index);

        // The event name ends with the localized label of the chosen spacing, read from resources
        // at click time.
        EventTracker.track("translate", "设置.行距." + activity.getResources().getString(lineSpaceLabelIds[index]), 0L, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up views in the
        // content that is already inflated.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_talk_setting);
        // Binding has to happen before the init methods below, since every one of them
        // dereferences the bound fields.
        ButterKnife.bind(this);

        setCanceledOnTouchOutside(true);

        // initTextViews must run before any select helper or click, because it creates the arrays
        // they walk.
        initSwitches();
        initTextViews();

        initLanguage();

        // The stored background and text colour positions are replayed through selectBgColor and
        // selectTextColor when the dialog is created.
        selectBgColor(PrefStore.getConfigInt("bg_color_int"));
        selectTextColor(PrefStore.getConfigInt("txt_color_int"));

        // The starting count comes from the same UserSession value that the size buttons read and
        // refresh.
        int textSizeIndex = UserSession.getTextSizeIndex();
        tvWordSizeCount.setText(textSizeIndex + "");

        // Restoring the open switch here runs after its listener is attached. Checking it on
        // therefore fires the listener, which writes the same "1" back to the same key.
        if (null != source && source.length() > 0) {
            if (source.equals("FarActivity")) {
                String open = PrefStore.getConfigString("FarActivityOpen");
                // A missing or empty value and any value other than "1" all leave the switch off.
                // Only "1" turns it on.
                if (null == open || open.equals("")) {
                    switchOpenOne.setChecked(false);
                } else {
                    if (open.equals("1")) {
                        switchOpenOne.setChecked(true);
                    } else {
                        switchOpenOne.setChecked(false);
                    }
                }
            } else if (source.equals("CloseActivity")) {
                String open = PrefStore.getConfigString("CloseActivityOpen");
                if (null == open || open.equals("")) {
                    switchOpenOne.setChecked(false);
                } else {
                    if (open.equals("1")) {
                        switchOpenOne.setChecked(true);
                    } else {
                        switchOpenOne.setChecked(false);
                    }
                }
            }
        }

    }

    @Override
    public void show() {
        // The window settings are applied after super.show, so they take effect on the window that
        // has just been shown.
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialogAnimation);

        // The dialog is made as wide as the screen and only as tall as its content, and it sits at
        // the bottom because of the gravity set above.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Each call to show records one "设置" event, even when the same dialog is shown again.
        EventTracker.track("translate", "设置", 0L, null);
    }
}
