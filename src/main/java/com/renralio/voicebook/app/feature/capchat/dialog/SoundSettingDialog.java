/*
 * Shows a centred settings panel for text size, voice speed, speaking style and language, plus
 * rotate, fullscreen and vibrate switches. onCreate inflates and binds the layout, then
 * initSwitches and initSelections read the current values from UserSession and CloudTTSUtils and
 * highlight them without firing any callback. A tap on an option goes through onClick to one of
 * the apply methods. That method moves the highlight, notifies the matching listener if one is
 * set, updates the TTS singleton where relevant, and logs an analytics event named after the
 * option's label. The host sets the listeners, and initSelections must have built the view arrays
 * before any apply method runs.
 */
package com.renralio.voicebook.app.feature.capchat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import analytics.EventTracker;

import com.quavador.CloudTTSUtils;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.view.FarActivity;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.util.UserSession;

import java.util.List;

public class SoundSettingDialog extends Dialog {

    public interface FullscreenListener {
        void onFullscreenChanged(boolean open);
    }

    public interface RotateListener {
        void onRotateChanged(boolean rotate);
    }

    public interface TextSizeListener {
        void onTextSizeSelected(int index);    // 0表示最小0，1为小，2为中，3为大，4为特大
    }

    public interface VoiceSpeedListener {
        void onVoiceSpeedSelected(int index);
    }

    public interface LanguageListener {
        void onLanguageSelected(int index);
    }

    public interface LineSpacingListener {
        void onLineSpacingSelected(int index);
    }

    public interface DismissListener{
    }

    /**
     * Host activity. It supplies the colours and labels, decides in updateLanguageText whether the
     * emotion entry is shown, and is the parent of the nested dialogs.
     */
    public Activity activity;
    /**
     * Initial state of the rotate switch, applied in initSwitches before its listener is attached.
     */
    public boolean rotateChecked;
    /**
     * Language labels indexed by languageIndex; the same list is handed to LanguageSelectDialog so
     * both dialogs show identical entries.
     */
    public List<ConfigAdapter.ConfigItemEntity> configItems;

    public FullscreenListener fullscreenListener;
    public RotateListener rotateListener;
    public TextSizeListener textSizeListener;
    public VoiceSpeedListener voiceSpeedListener;
    public LanguageListener languageListener;
    public LineSpacingListener lineSpacingListener;

    /**
     * Filled in initSelections. The position in each array is the index passed to the apply
     * methods, so this order, the onClick mapping and the string id arrays must stay aligned.
     */
    public TextView[] textSizeViews;
    public TextView[] speedViews;
    public TextView[] lineSpacingViews;
    /**
     * Labels used only to build analytics event names, parallel to textSizeViews. For example,
     * index 2 picks R.string.mid, and its text is appended to the 设置.字号. prefix.
     */
    public int[] textSizeStringIds = new int[] {R.string.super_small, R.string.small, R.string.mid, R.string.big, R.string.super_big};
    public int[] speedStringIds= new int[] {R.string.half_speed, R.string.one_speed, R.string.two_speed};
    public int[] lineSpacingStringIds= new int[] {R.string.speaking_style_sad, R.string.speaking_style_default, R.string.speaking_style_happy};
    /**
     * Currently selected language. It is set from UserSession in updateLanguageText and replaced
     * by the LanguageSelectDialog callback.
     */
    public int languageIndex = 0;

    @BindView(R.id.tv_t2_v_super_small) public TextView tvT2VSuperSmall;
    @BindView(R.id.tv_t2_v_small) public TextView tvT2VSmall;
    @BindView(R.id.tv_t2_v_mid) public TextView tvT2VMid;
    @BindView(R.id.tv_t2_v_large) public TextView tvT2VLarge;
    @BindView(R.id.tv_t2_v_super_large) public TextView tvT2VSuperLarge;

    @BindView(R.id.tv_language) public TextView tvLanguage;

    @BindView(R.id.tv_t2_v_white) public TextView tvT2VWhite;
    @BindView(R.id.tv_t2_v_yellow) public TextView tvT2VYellow;
    @BindView(R.id.tv_t2_v_green) public TextView tvT2VGreen;
    @BindView(R.id.tv_t2_v_black) public TextView tvT2VBlack;
    @BindView(R.id.tv_t2_v_red) public TextView tvT2VRed;

    @BindView(R.id.switch_rotate) public Switch switchRotate;
    @BindView(R.id.switch_fullscreen) public Switch switchFullscreen;
    @BindView(R.id.switch_vibrate) public Switch switchVibrate;

    @BindView(R.id.tv_font_size_one) public TextView tvFontSizeOne;
    @BindView(R.id.tv_font_size_two) public TextView tvFontSizeTwo;
    @BindView(R.id.tv_font_size_five) public TextView tvFontSizeFive;
    @BindView(R.id.tv_font_size_four) public TextView tvFontSizeFour;
    @BindView(R.id.tv_half_speed) public TextView tvHalfSpeed;

    @BindView(R.id.tv_line_space_one_time) public TextView tvLineSpaceOneTime;
    @BindView(R.id.tv_line_space_double) public TextView tvLineSpaceDouble;
    @BindView(R.id.tv_line_space_triple) public TextView tvLineSpaceTriple;

    @BindView(R.id.tv_emotion_title) public TextView tvEmotionTitle;
    @BindView(R.id.tv_to_emotion) public TextView tvToEmotion;

    /**
     * Only stores the arguments. Views are bound later in onCreate, so no view field may be
     * touched before the dialog is first shown.
     */
    public SoundSettingDialog(@NonNull Activity activity, boolean rotateChecked, List<ConfigAdapter.ConfigItemEntity> configItems) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        this.rotateChecked = rotateChecked;
        this.configItems = configItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sound_setting);
        // Binding must come before the init calls below, all of which read the @BindView fields.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);

        initSwitches();
        // Builds the view arrays. Until this runs, textSizeViews, speedViews and lineSpacingViews
        // are null and any apply call would throw NullPointerException.
        initSelections();
        updateLanguageText();
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are set after super.show(), which on the first call runs onCreate and
        // installs the content. The panel then spans the full width and wraps its height, and
        // every show logs an event.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        EventTracker.trackEvent("translate", "设置", 0L, null);
    }

    /**
     * Resets every text size option to the unselected colour with no background, then highlights
     * the one at index. The index must be 0 to 4, or the array access throws. For example, index 4
     * highlights tvT2VSuperLarge, notifies the listener and logs the R.string.super_big label.
     */
    public final void applyTextSize(int index) {
        // 清除所有选中状态，设置目标选中
        for (TextView view : textSizeViews) {
            view.setBackground(null);
            view.setTextColor(activity.getResources().getColor(R.color.color_paint_2));
        }
        textSizeViews[index].setTextColor(activity.getResources().getColor(R.color.white));
        textSizeViews[index].setBackgroundResource(R.drawable.bg_car_match_setting);

        if (textSizeListener != null) {
            textSizeListener.onTextSizeSelected(index);
        }
        String text = activity.getResources().getString(textSizeStringIds[index]);
        EventTracker.trackEvent("translate", "设置.字号." + text, 0L, null);
    }

    public void setTextSizeListener(TextSizeListener listener) {
        this.textSizeListener = listener;
    }

    public void setLanguageListener(LanguageListener listener) {
        this.languageListener = listener;
    }

    public void setVoiceSpeedListener(VoiceSpeedListener listener) {
        this.voiceSpeedListener = listener;
    }

    public void setLineSpacingListener(LineSpacingListener listener) {
        this.lineSpacingListener = listener;
    }

    /**
     * Uses the same highlight pattern as applyTextSize over the three speed views. It also writes
     * SoundSpeedArray[index] into the CloudTTSUtils singleton so later speech uses the new speed;
     * index 0 maps to tvHalfSpeed and R.string.half_speed.
     */
    public final void applyVoiceSpeed(int index) {
        // 清除所有选中状态，设置目标选中
        for (TextView view : speedViews) {
            view.setBackground(null);
            view.setTextColor(activity.getResources().getColor(R.color.color_paint_2));
        }
        speedViews[index].setTextColor(activity.getResources().getColor(R.color.white));
        speedViews[index].setBackgroundResource(R.drawable.bg_car_match_setting);

        if (voiceSpeedListener != null) {
            voiceSpeedListener.onVoiceSpeedSelected(index);
        }
        CloudTTSUtils.getInstance().setVoiceSpeed(CloudTTSUtils.SoundSpeedArray[index]);
        String text = activity.getResources().getString(speedStringIds[index]);
        EventTracker.trackEvent("translate", "设置.语速." + text, 0L, null);
    }

    /**
     * Uses the same pattern over the three lineSpacing views. The value written to CloudTTSUtils
     * is SpeakingStyleArray[index], through setSpeakingStyle, and the logged labels are the
     * speaking style strings.
     */
    public final void applyLineSpacing(int index) {
        // 清除所有选中状态，设置目标选中
        for (TextView view : lineSpacingViews) {
            view.setBackground(null);
            view.setTextColor(activity.getResources().getColor(R.color.color_paint_2));
        }
        lineSpacingViews[index].setTextColor(activity.getResources().getColor(R.color.white));
        lineSpacingViews[index].setBackgroundResource(R.drawable.bg_car_match_setting);

        if (lineSpacingListener != null) {
            lineSpacingListener.onLineSpacingSelected(index);
        }
        CloudTTSUtils.getInstance().setSpeakingStyle(CloudTTSUtils.SpeakingStyleArray[index]);
        String text = activity.getResources().getString(lineSpacingStringIds[index]);
        EventTracker.trackEvent("translate", "设置.行距." + text, 0L, null);
    }

    public final void updateLanguageText() {
        // Inside FarActivity, a stored index above 1 falls back to 0, so 3 becomes 0 while 1 stays
        // 1. Elsewhere the stored index is used as it is, and the emotion title and entry are
        // hidden.
        if (this.activity instanceof FarActivity) {
            languageIndex = UserSession.getLanguageIndex() > 1 ? 0 : UserSession.getLanguageIndex();
        } else {
            languageIndex = UserSession.getLanguageIndex();
            tvEmotionTitle.setVisibility(View.GONE);
            tvToEmotion.setVisibility(View.GONE);
        }

        // An index past the end of configItems leaves the layout's own text in place instead of
        // throwing.
        if (languageIndex < configItems.size()) {
            tvLanguage.setText(configItems.get(languageIndex).text);
        }

    }

    public final void initSwitches() {
        // States are set before the listeners are attached, so these initial values neither log
        // events nor reach the host callbacks.
        switchRotate.setChecked(rotateChecked);
        switchFullscreen.setChecked(UserSession.isFullscreen());
        switchVibrate.setChecked(UserSession.isVibrate());

        switchRotate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String open = isChecked ? "开" : "关";
                // Called with no null check, so setRotateListener must run before the user can
                // toggle this switch.
                rotateListener.onRotateChanged(isChecked);
                EventTracker.trackEvent("translate", "设置.倒置." + open, 0L, null);
            }
        });

        switchFullscreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String open = isChecked ? "开" : "关";
                EventTracker.trackEvent("translate", "设置.全屏." + open, 0L, null);
                // As with rotation, setFullscreenListener must be called first; here the event is
                // logged before the callback runs.
                fullscreenListener.onFullscreenChanged(isChecked);
            }
        });

        switchVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String open = isChecked ? "开" : "关";
                EventTracker.trackEvent("translate", "设置.震动." + open, 0L, null);
                // Vibrate has no host callback; the choice is written straight to UserSession.
                UserSession.setVibrate(isChecked);
            }
        });
    }

    public final void initSelections() {
        textSizeViews = new TextView[5];
        textSizeViews[0] = tvT2VSuperSmall;
        textSizeViews[1] = tvT2VSmall;
        textSizeViews[2] = tvT2VMid;
        textSizeViews[3] = tvT2VLarge;
        textSizeViews[4] = tvT2VSuperLarge;
        // Stored text size index, expected to be 0 to 4 because it indexes the five views
        // directly.
        int index = UserSession.getTextSizeIndex();
        // Initial highlights are applied directly rather than through the apply methods, so
        // opening the dialog fires no listener, TTS update or analytics event.
        textSizeViews[index].setTextColor( activity.getResources().getColor(R.color.white));
        textSizeViews[index].setBackgroundResource(R.drawable.bg_car_match_setting);

        speedViews = new TextView[3];
        // These three views take indices 0, 1 and 2, matching the SoundSpeedArray positions and
        // the onClick cases.
        speedViews[0] = tvHalfSpeed;
        speedViews[1] = tvFontSizeFour;
        speedViews[2] = tvFontSizeFive;
        lineSpacingViews = new TextView[3];
        lineSpacingViews[0] = tvLineSpaceOneTime;
        lineSpacingViews[1] = tvLineSpaceDouble;
        lineSpacingViews[2] = tvLineSpaceTriple;

        // 默认选择标准
        index = 1;
        String speed = CloudTTSUtils.getInstance().getVoiceSpeed();
        for (int i = 0; i < CloudTTSUtils.SoundSpeedArray.length; i++) {
            if (CloudTTSUtils.SoundSpeedArray[i] == speed) {
                index = i;
            }
        }
        speedViews[index].setTextColor( activity.getResources().getColor(R.color.white));
        speedViews[index].setBackgroundResource(R.drawable.bg_car_match_setting);

        // 默认选择标准
        index = 1;
        String lineSpacing = CloudTTSUtils.getInstance().getSpeakingStyle();
        for (int i = 0; i < CloudTTSUtils.SpeakingStyleArray.length; i++) {
            if (CloudTTSUtils.SpeakingStyleArray[i] == lineSpacing) {
                index = i;
            }
        }
        lineSpacingViews[index].setTextColor( activity.getResources().getColor(R.color.white));
        lineSpacingViews[index].setBackgroundResource(R.drawable.bg_car_match_setting);
    }

    @OnClick({
            R.id.tv_font_size_one, R.id.tv_font_size_two, R.id.tv_half_speed, R.id.tv_font_size_four, R.id.tv_font_size_five,
            R.id.tv_line_space_one_time, R.id.tv_line_space_double, R.id.tv_line_space_triple,
            R.id.tv_language,
            R.id.tv_t2_v_super_small, R.id.tv_t2_v_small, R.id.tv_t2_v_mid, R.id.tv_t2_v_large, R.id.tv_t2_v_super_large,
            R.id.tv_t2_v_black, R.id.tv_t2_v_red, R.id.tv_t2_v_yellow, R.id.tv_t2_v_green, R.id.tv_t2_v_white,
            R.id.iv_close_2, R.id.tv_to_emotion
    })
    public void onClick(View view) {
        // Each option id maps to a fixed index, and that index must match the order in which
        // initSelections filled the view arrays.
        switch (view.getId()) {
            case R.id.tv_half_speed:
                applyVoiceSpeed(0);
                break;
            case R.id.tv_font_size_four:
                applyVoiceSpeed(1);
                break;
            case R.id.tv_font_size_five:
                applyVoiceSpeed(2);
                break;
            case R.id.tv_line_space_one_time:
                applyLineSpacing(0);
                break;
            case R.id.tv_line_space_double:
                applyLineSpacing(1);
                break;
            case R.id.tv_line_space_triple:
                applyLineSpacing(2);
                break;
            case R.id.tv_t2_v_super_small:
                applyTextSize(0);
                break;
            case R.id.tv_t2_v_small:
                applyTextSize(1);
                break;
            case R.id.tv_t2_v_mid:
                applyTextSize(2);
                break;
            case R.id.tv_t2_v_large:
                applyTextSize(3);
                break;
            case R.id.tv_t2_v_super_large:
                applyTextSize(4);
                break;
            case R.id.tv_t2_v_white:
                break;
            case R.id.tv_t2_v_yellow:
                break;
            case R.id.tv_t2_v_green:
                break;
            case R.id.tv_t2_v_black:
                break;
            case R.id.tv_t2_v_red:
                break;
            case R.id.iv_close_2:
                // Tapping outside also cancels the dialog, because onCreate called
                // setCanceledOnTouchOutside(true).
                this.dismiss();
                break;
            case R.id.tv_to_emotion:
                // Opens a separate dialog on the same activity; this one is not dismissed.
                MultiRecognizeDialog emotionDialog = new MultiRecognizeDialog(activity);
                emotionDialog.show();
                break;
            case R.id.tv_language:
                // The picker starts on the current languageIndex. Its callback updates the index
                // and label, notifies the host if a listener is set, then logs the chosen label.
                // configItems.get(index) throws if the picker returns an index outside the list.
                LanguageSelectDialog languageSelectDialog = new LanguageSelectDialog(activity, configItems, languageIndex);
                languageSelectDialog.setListener(new LanguageSelectDialog.LanguageSelectListener() {
                    @Override
                    public void onLanguageSelected(int index) {
                        languageIndex = index;
                        String text = configItems.get(index).text;
                        tvLanguage.setText(text);
                        if (languageListener != null) {
                            languageListener.onLanguageSelected(index);
                        }
                        EventTracker.trackEvent("translate", "设置.语言." + text, 0L, null);
                    }
                });
                languageSelectDialog.show();
                break;
        }
    }

    /**
     * Must be set before the rotate switch can be toggled, because initSwitches calls the listener
     * unchecked.
     */
    public void setRotateListener(RotateListener listener) {
        this.rotateListener = listener;
    }

    /**
     * Must be set before the fullscreen switch can be toggled, for the same reason as the rotate
     * listener.
     */
    public void setFullscreenListener(FullscreenListener listener) {
        this.fullscreenListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
    }
}
