/*
 * Shows the activity_ai_xunfei layout when its widgets are set up; the view and data setup steps
 * do nothing.
 */
package com.renralio.voicebook.app.feature.main;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;

public class AiXunFeiActivity extends BaseActivity {


    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_ai_xunfei);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
