/*
 * Hosts the voice-training screen by inflating activity_voice_train in onCreate. The three
 * BaseActivity init hooks are overridden with empty bodies, so no setup happens beyond inflation.
 */
package com.renralio.voicebook.app.feature.main.voice_train;

import android.os.Bundle;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;

/**
 * description：练习界面
 */
public class VoiceTrainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_train);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {

    }
}
