/*
 * Binds ButterKnife, then sets the caption audio chat layout, and releases the binding in
 * onDestroy; initView and initData do nothing.
 */
package com.renralio.voicebook.activity.caption;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;

public class CaptionAudioChatActivity extends BaseActivity {

    Unbinder unbinder;

    @Override
    protected void initLayout() {
        unbinder = ButterKnife.bind(this);
        setContentView(R.layout.caption_audio_chat_activity);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
