/*
 * Hosts one fragment container: the first layout adds SlVideoFragment unless the fragment manager
 * already restored one there, and showSearchPage stacks SlvSearchFragment on top of it. Both
 * fragments go onto the back stack. Back navigation therefore pops while more than one entry
 * exists and finishes the activity otherwise, so the container is never left empty.
 */
package com.renralio.voicebook.app.feature.slvideo;

import android.os.Bundle;

import com.renralio.voicebook.R;

import com.renralio.voicebook.app.base.BaseActivity;

@Deprecated
public class SlVideoActivity extends BaseActivity {

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_sl_video);
        // After recreation the fragment manager restores the fragment into the container itself,
        // and adding another would stack a duplicate over it.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SlVideoFragment.newInstance(this))
                    .addToBackStack("SlVideoFragment")
                    .commit();
        }
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    @Override
    public void onBackPressed() {
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // The base SlVideoFragment is also a back-stack entry, so a count of 1 means only it is
        // shown. Popping it would leave a blank container, so the activity finishes instead; with
        // the search page open the count is 2 and only the search page is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public void showSearchPage() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, SlvSearchFragment.newInstance(this))
                .addToBackStack("SlvSearchFragment")
                .commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
