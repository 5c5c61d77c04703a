package com.renralio.voicebook.app.feature.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.main.voice_train.VoiceTrainFragment;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.PhoneListenService;
import com.renralio.voicebook.mfr.MfrMessageActivity;
import com.renralio.voicebook.util.PageRouter;

/**
 * 主页: hosts the four tabs (home, find, voice training, mine).
 */
public class MainActivity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager vpMain;

    /**
     * Reopens the main screen with the float mode a float service picked (1 far, 2 near, 3 offline).
     */
    public static void startActivityWithFloatType(Context context, int floatType) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("floatType", floatType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initWidgets() {
        setContentView(R.layout.main_activity);
        tabLayout = findViewById(R.id.tab_layout);
        vpMain = findViewById(R.id.vp_main);
        // Find and voice training refresh their bound views on every resume: they load at once.
        final Fragment[] tabs = {
                HomeFragment.newInstance(true, getIntent().getIntExtra("floatType", 0), getIntent().getStringExtra("twoType")),
                FindSocialFragment.newInstance(false),
                VoiceTrainFragment.newInstance(false),
                SelfFragment.newInstance(true)
        };
        final int[] titles = {R.string.main_tab_home, R.string.main_tab_find, R.string.main_tab_train, R.string.main_tab_self};
        vpMain.setOffscreenPageLimit(tabs.length);
        vpMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        tabLayout.setupWithViewPager(vpMain);
    }

    @Override
    protected void initData() {
        selectTab(getIntent().getIntExtra("tabPosition", 0));
        // Listens for ringing calls while signed in: a call brings up the floating captions.
        PhoneListenService.startService(this);
        // A push click (MfrMessageActivity) leaves its target page here, to open over the main screen.
        if (!TextUtils.isEmpty(MfrMessageActivity.pendingExtra)) {
            JSONObject extra = JSON.parseObject(MfrMessageActivity.pendingExtra);
            MfrMessageActivity.pendingExtra = "";
            PageRouter.navigate(this, extra.getIntValue("where"), extra.getString("webTitle"), extra.getString("webUrl"), extra.getString("whereData"));
        }
    }

    public void selectTab(int tab) {
        vpMain.setCurrentItem(tab, false);
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);
        // A page over the main screen asks for the find tab and closes (PageRouter, where 64).
        if (event.getEventType() == BaseEvent.EventType.MAIN_INDEX) runOnUiThread(() -> selectTab(1));
    }
}
