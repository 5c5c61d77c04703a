/*
 * Hosts the sign-language training screen. It places the training list fragment in the container
 * and lets that fragment open a search fragment on top. Back presses pop the top fragment, or
 * close the activity when only the root fragment is left.
 */
package com.renralio.voicebook.app.feature.sltrain;

import android.os.Bundle;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;

public class SlTrainActivity extends BaseActivity {


    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_sl_train);
        // Adding is skipped when the container already holds a fragment, such as one restored
        // after recreation, so the list is not stacked twice.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, SlTrainFragment.newInstance(this))
                    .addToBackStack("SlVideoFragment")
                    .commit();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        popFragmentOrFinish();
    }

    public void showSearchFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, SltSearchFragment.newInstance(this))
                .addToBackStack("SlvSearchFragment")
                .commit();
    }

    public void popFragmentOrFinish() {
        // With only the root entry left, popping would empty the container, so the activity
        // finishes instead; with search open there are two entries, and back returns to the list.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
