/*
 * Lets the user pick the speech rate and the voice used in practice mode. Each choice is stored
 * both in PrefStore and in AppConstants static fields, so running code sees it at once. start
 * passes a source code as an extra; initView reads it and shows an extra tip only for source 4.
 * initWidgets makes the window full screen, inflates and binds the layout, labels the four rate
 * buttons and checks the one matching the current rate, and only then attaches the change
 * listener. The voice row opens a list dialog whose choice updates the label, the stored index and
 * the SpeechManager voice.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.util.PrefStore;

import java.util.List;

import analytics.SpeechManager;

import config.AppConstants;

import data.ConfigOptions;

/**
 * 练习模块设置界面
 */
public class GalriNexSettingActivity extends BaseActivity {
    public static final String FROM = "from";
    @BindView(R.id.fl_voicer)
    public FrameLayout flVoicer;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_cur_voicer)
    public TextView tvCurVoicer;
    @BindView(R.id.rg_speed)
    public RadioGroup rgSpeed;
    @BindView(R.id.rb_speed_1)
    public RadioButton rbSpeed1;
    @BindView(R.id.rb_speed_2)
    public RadioButton rbSpeed2;
    @BindView(R.id.rb_speed_3)
    public RadioButton rbSpeed3;
    @BindView(R.id.rb_speed_4)
    public RadioButton rbSpeed4;
    @BindView(R.id.ll_tip_in_article)
    public LinearLayout llTipInArticle;
    public int fromSource;
    /**
     * Rate values in button order: rb_speed_1 to rb_speed_4 map to indexes 0 to 3, so checking
     * rb_speed_3 saves 37.
     */
    public final int[] speedValues = new int[]{12, 25, 37, 50};

    /**
     * The int is read back in initView as fromSource; only the value 4 changes what the screen
     * shows.
     */
    public static void start(Context context, int from) {
        Intent starter = new Intent(context, GalriNexSettingActivity.class);
        starter.putExtra(FROM, from);
        context.startActivity(starter);
    }

    @OnClick({R.id.ll_back, R.id.fl_voicer})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.fl_voicer://发音人选择
                showVoicerDialog();
                break;
            case R.id.ll_back://返回
                finishActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        fromSource = getIntent().getIntExtra(FROM, 0);
        // The extra defaults to 0 when absent, which hides the tip; llTipInArticle must already be
        // bound by initWidgets.
        if (fromSource == 4) {
            llTipInArticle.setVisibility(View.VISIBLE);
        } else {
            llTipInArticle.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
    }

    public int getFrom() {
        return fromSource;
    }

    /**
     * Sets FLAG_FULLSCREEN, which hides the status bar; initWidgets calls it ahead of
     * setContentView.
     */
    public final void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initWidgets() {
        setFullScreen();
        setContentView(R.layout.activity_train_setting);
        ButterKnife.bind(this);
        setSpeedLabels();
        // Runs before the listener below is attached, so checking the initial button does not save
        // the rate again.
        selectSpeedButton();

        rgSpeed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int value = 0;
                switch (checkedId) {
                    case R.id.rb_speed_1:
                        value = speedValues[0];
                        break;
                    case R.id.rb_speed_2:
                        value = speedValues[1];
                        break;
                    case R.id.rb_speed_3:
                        value = speedValues[2];
                        break;
                    case R.id.rb_speed_4:
                        value = speedValues[3];
                        break;
                    // An unknown id returns without saving, so the placeholder 0 is never stored.
                    default:
                        return;
                }
                saveSpeed(value);
            }
        });

        // trainVoicer must be a valid index into ConfigOptions.voicers, or this throws.
        tvCurVoicer.setText(ConfigOptions.voicers.get(AppConstants.trainVoicer).text);
    }

    /**
     * Checks the button whose value equals the current rate; a rate outside the four values, such
     * as 30, leaves every button unchecked.
     */
    public final void selectSpeedButton() {
        int checkSpeed = AppConstants.trainSpeed;
        RadioButton rb = null;
        if (checkSpeed == speedValues[0]) {
            rb = rbSpeed1;
        } else if (checkSpeed == speedValues[1]) {
            rb = rbSpeed2;
        } else if (checkSpeed == speedValues[2]) {
            rb = rbSpeed3;
        } else if (checkSpeed == speedValues[3]) {
            rb = rbSpeed4;
        } else return;
        rb.setChecked(true);
    }

    /**
     * Writes the preference and the in-memory value together so the two stay equal.
     */
    public final void saveSpeed(int value) {
        PrefStore.putConfigInt("train_speed", value);
        AppConstants.trainSpeed = value;
    }

    public final void setSpeedLabels() {
        rbSpeed1.setText("慢");
        rbSpeed2.setText("较慢");
        rbSpeed3.setText("标准");
        rbSpeed4.setText("较快");
    }

    // 显示发音人选择框
    public final void showVoicerDialog() {
        List<ConfigAdapter.ConfigItemEntity> configItems = getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);

        ConfigAdapter adapter = new ConfigAdapter(this, configItems);
        // Highlights the current voicer, using the same index that the click handler saves from
        // which.
        adapter.setSelectedPosition(AppConstants.trainVoicer);
        showListDialog(getString(R.string.voicer), adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes configItems, and the same index is stored as trainVoicer for
                // ConfigOptions.voicers, so both lists must share order.
                String voicer = configItems.get(which).value.toString();
                String text = configItems.get(which).text;
                AppConstants.trainVoicer = which;
                // Stored as the index, not the voice name; the name goes only to SpeechManager
                // below.
                PrefStore.putConfigInt("train_voicer", which);

                //正在朗读，先暂停
                boolean isReading = SpeechManager.getInstance().isSpeaking();
                if (isReading) {
                    SpeechManager.getInstance().pauseSpeaking();
                }

                tvCurVoicer.setText(text);
                SpeechManager.getInstance().setVoiceName(voicer);

                //继续朗读
                if (isReading) {
                    SpeechManager.getInstance().resumeSpeaking();
                }
            }
        });
    }
}
