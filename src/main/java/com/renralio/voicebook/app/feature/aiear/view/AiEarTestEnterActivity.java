package com.renralio.voicebook.app.feature.aiear.view;

import com.renralio.voicebook.app.base.BaseActivity;

public class AiEarTestEnterActivity extends BaseActivity {

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        // Set before the transaction, because the fragment's container is part of this layout.
        setContentView(2131558436);
        if (getSupportFragmentManager().findFragmentById(2131362634) == null) {
            AiEarEnvTestFragment fragment = AiEarEnvTestFragment.newInstance();
            // add stacks a new fragment on each call, and commit runs later, not right away.
            getSupportFragmentManager().beginTransaction().add(2131362634, fragment).commit();
        }
    }
}
