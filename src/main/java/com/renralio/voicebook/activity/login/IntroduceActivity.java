/*
 * Shows a swipeable series of introduction images, then lets the user enter MainActivity. Images
 * come from the launching intent as a list of Serializable items, or else a single default
 * drawable, and each becomes an ImageSwitchFragment in a ViewPager with a circle indicator. The
 * enter button is visible only on the last page; it is updated on each page change and once after
 * the adapter is set. Back must be pressed twice within two seconds to leave, which also ends the
 * process.
 */
package com.renralio.voicebook.activity.login;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.viewpagerindicator.CirclePageIndicator;
import com.renralio.voicebook.R;
import com.renralio.voicebook.activity.MainActivity;
import com.renralio.voicebook.adapter.FragmentListAdapter;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.fragment.ImageSwitchFragment;
import com.renralio.voicebook.util.UserSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private Button enterButton;
    private List<Serializable> images;
    /**
     * Time of the previous back press in milliseconds, where zero means none yet.
     */
    private long lastBackPressTime = 0;

    /**
     * 更新按钮
     */
    private void updateEnterButton(int position) {
        // Position is zero-based, so with three images only position 2 shows the button, and with
        // the single default image it shows at once.
        if (position + 1 == images.size()) {
            enterButton.setVisibility(View.VISIBLE);
        } else {
            enterButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 进入主页
     */
    private void initCustomDialog() {
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.self_introduce_activity);
        // These flags let the window be laid out over the whole screen, including the system bar
        // areas.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        viewPager = findViewById(R.id.vp_image_switch_viewpager);
        pageIndicator = findViewById(R.id.circle_page_indicator_image_switch_indicator);
        enterButton = findViewById(R.id.btn_introduce_enter);
    }

    @Override
    protected void initView() {
        enterButton.setOnClickListener(this);
        // Page changes are observed through the indicator, which initData attaches to the pager.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                updateEnterButton(position);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null || !bundle.containsKey("0x00000001")) {
                //未传入图片时使用默认启动页
                this.images = new ArrayList<>();
                // The drawable resource id is boxed to Integer, which is Serializable, so both
                // image sources fit the same list type.
                images.add(R.drawable.start_page);
            } else {
                this.images = (List<Serializable>) bundle.getSerializable("0x00000001");
            }
            //viewPage数据
            List<ImageSwitchFragment> fragments = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                ImageSwitchFragment fragment = new ImageSwitchFragment();
                Bundle data = new Bundle();
                // Each fragment receives its single image item under 0x00000002 in its arguments.
                data.putSerializable("0x00000002", this.images.get(i));
                fragment.setArguments(data);
                fragments.add(fragment);
            }
            FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            pageIndicator.setViewPager(viewPager);
            // This call covers the initial page, since onPageSelected fires only on later page
            // changes.
            updateEnterButton(viewPager.getCurrentItem());
            UserSession.onIntroduceShown();
        }
    }

    @Override
    protected boolean onBackNavigate() {
        long currentTimeMillis = System.currentTimeMillis();

        // For example, a press at 0 ms shows the toast and another at 1500 ms exits, but one at
        // 2500 ms only shows the toast again and restarts the two-second window.
        if (currentTimeMillis - lastBackPressTime < 2000) {
            this.finish();
            // After finish, the process is killed, ending the whole app.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            lastBackPressTime = currentTimeMillis;
            showToastMessage(getString(R.string.press_again_exit_system));
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_introduce_enter:
                // Opens MainActivity and finishes this screen, so back from the main screen does
                // not return here.
                initCustomDialog();
                break;
        }
    }

    @Override
    public void onEventBusMessage(BaseEvent baseEvent) {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.setFullScreen(false);

    }
}
