/*
 * Shows a swipeable intro carousel that leads to MainActivity. initWidgets inflates the layout and
 * looks up the pager, indicator and button. initView builds one ImageSwitchFragment per image,
 * using either a list from the Intent extras or a single default drawable, and marks the guide as
 * shown. initData wires up the button and the page listener. The enter button shows only on the
 * last page, and back must be pressed twice within two seconds to exit.
 */
package com.renralio.voicebook.app.feature.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.self.adapter.ImageSwitchPageAdapter;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.UserSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends BaseActivity implements View.OnClickListener {

    public ViewPager viewPager;
    public CirclePageIndicator pageIndicator;
    public Button nextButton;
    /**
     * Holds drawable ids (Integer) or paths (String), the two kinds ImageSwitchFragment can load.
     */
    public List<Serializable> images;//图片
    /**
     * Starting at zero makes the first back press always take the toast branch.
     */
    public long lastBackTime = 0;

    @Override
    public boolean finishActivity() {
        long currentTime = System.currentTimeMillis();
        // For example, presses at 10000 ms and 11500 ms exit the app; presses at 10000 ms and
        // 13000 ms only restart the window. Both branches return true, so the press is always
        // consumed.
        if (currentTime - lastBackTime < 2000) {
            finish();
            // killProcess ends the whole app process after finish, not only this screen.
            Process.killProcess(Process.myPid());
            return true;
        } else {
            lastBackTime = currentTime;
            showToast2(getString(R.string.exit_confirm));
            return true;
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 区别全屏
        setFullscreenFlag(false);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // A missing bundle or key falls back to one built-in image, so the pager always has at
        // least one page.
        if (bundle == null || !bundle.containsKey("0x00000001")) {
            images = new ArrayList<>();
            images.add(R.drawable.ic_night_bg);
        } else {
            images = (List<Serializable>) bundle.getSerializable("0x00000001");
        }
        //加入ViewPager中
        List<ImageSwitchFragment> fragments = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            ImageSwitchFragment f = new ImageSwitchFragment();
            Bundle fb = new Bundle();
            // This is the same key that ImageSwitchFragment reads in createView.
            fb.putSerializable("0x00000002", images.get(i));
            f.setArguments(fb);
            fragments.add(f);
        }
        //设置ViewPager的适配器
        ImageSwitchPageAdapter adapter = new ImageSwitchPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The indicator becomes the pager's page listener, which is why initData registers the
        // page listener on the indicator.
        pageIndicator.setViewPager(viewPager);

        // The guide is marked as shown when the carousel is built, before the user reaches the
        // last page.
        UserSession.setHasShownGuide(true);
    }

    @Override
    public void initData() {
        nextButton.setOnClickListener(this);
        // onPageSelected fires only when the page changes, so the button starts with the
        // visibility set in the layout. With a single image, it never fires.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                updateNextButton(index);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {

    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_introduce);

        // 设置窗口为全屏显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // Together with the flag above, this lets the window extend under the system bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // 抓取UI对象
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        nextButton = (Button) findViewById(R.id.nextButton);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextButton:
                goToMain();
                break;
        }
    }

    // 跳转到Main活动
    public final void goToMain() {
        // This screen finishes after starting MainActivity, so pressing back there does not return
        // to the intro.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // 销毁自己
        finish();
    }

    // 更新进入按钮
    public final void updateNextButton(int posi) {
        // For example, with 3 images, index 2 gives 2 + 1 == 3 and the button is visible. Indexes
        // 0 and 1 make it invisible while keeping its space.
        nextButton.setVisibility((posi + 1 == images.size()) ? View.VISIBLE : View.INVISIBLE);
    }
}
