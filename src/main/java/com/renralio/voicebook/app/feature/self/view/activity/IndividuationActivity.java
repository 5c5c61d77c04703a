package com.renralio.voicebook.app.feature.self.view.activity;

import androidx.appcompat.widget.SwitchCompat;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.util.PrefStore;

/**
 * 个性化设置：个性化广告推荐开关，保存在本机并交给 RenraLioApplication.applyAdConsent。
 */
public class IndividuationActivity extends BaseActivity {
    public static final String KEY_INDIVIDUATION = "individuation_enabled";

    public SwitchCompat switchIndividuation;

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_individuation);
        switchIndividuation = findViewById(R.id.switch_individuation);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    public void initView() {
        switchIndividuation.setChecked(PrefStore.getAppBooleanDefault(KEY_INDIVIDUATION, true));
        switchIndividuation.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PrefStore.putAppBoolean(KEY_INDIVIDUATION, isChecked);
            RenraLioApplication.applyAdConsent(isChecked);
        });
    }

    @Override
    public void initData() {
    }
}
