/*
 * Shows a layout that hosts an AiEarEnvTestFragment; view and data setup are left empty.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import com.renralio.voicebook.R;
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
        setContentView(R.layout.activity_ai_ear_test_enter);
        // Adds the fragment only when the container is empty, so a recreated activity keeps the
        // fragment the manager restored instead of adding a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.v_ai_ear_test_enter) == null) {
            AiEarEnvTestFragment fragment = AiEarEnvTestFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.v_ai_ear_test_enter, fragment).commit();
        }
    }
}
