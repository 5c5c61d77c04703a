/*
 * Shows a full-screen slider of help images with a page indicator, left and right arrows, and a
 * close button. initWidgets inflates the layout and finds the views. initView attaches the
 * listeners. initData builds one ImageSwitchFragment per image from the intent's list, or a single
 * start-page drawable when that extra is absent, and gives them to the pager. Page selections
 * toggle the arrows' visibility, arrow clicks step the pager back or forward one page, and the
 * close button finishes the activity.
 */
package com.renralio.voicebook.activity.self;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.viewpagerindicator.CirclePageIndicator;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.login.view.ImageSwitchFragment;
import com.renralio.voicebook.app.feature.self.adapter.ImageSwitchPageAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UseHelpActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private ImageView ivClose;
    private ImageView ivLeft;
    private ImageView ivRight;

    /**
     * Each item goes into one fragment's arguments, and its size gives the last page index used in
     * onPageChanged. It stays null when there is no intent.
     */
    private List<Serializable> imageList;

    /**
     * The first page hides the left arrow and shows the right one, and the last page does the
     * opposite. A page in between makes both visible.
     */
    private void onPageChanged(final int position) {

        // Index 0 is checked first, so a single-page list, which is both first and last, hides the
        // left arrow and shows the right one.
        if (0 == position) {
            ivLeft.post(new Runnable() {
                @Override
                public void run() {
                    ivLeft.setVisibility(View.INVISIBLE);
                    ivRight.setVisibility(View.VISIBLE);
                }
            });
        } else if (imageList.size() - 1 == position) {
            ivRight.post(new Runnable() {
                @Override
                public void run() {
                    ivRight.setVisibility(View.INVISIBLE);
                    ivLeft.setVisibility(View.VISIBLE);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivLeft.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    private void initCustomDialog() {
        // Reached from the close button; ends the help screen through the base class.
        super.finishActivity();
    }

    private void initLoadingDialog() {

        // Steps one page back with smooth scrolling. On page 0 this requests -1, which ViewPager
        // clamps to 0.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);

    }

    private void initToastDialog() {

        // Steps one page forward. With 3 pages, index 2 requests 3, which ViewPager clamps back to
        // 2.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);

    }

    @Override
    protected void initWidgets() {

        setContentView(R.layout.activity_use_help);
        // Lets the window lay out over the whole screen without being limited to the screen
        // bounds.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        viewPager = findViewById(R.id.vp_image_switch_viewpager);
        pageIndicator = findViewById(R.id.circle_page_indicator_image_switch_indicator);
        ivClose = findViewById(R.id.iv_switch_close);
        ivLeft = findViewById(R.id.iv_switch_left);
        ivRight = findViewById(R.id.iv_switch_right);

    }

    @Override
    protected void initView() {

        // The listener goes on the indicator, which passes page events on once setViewPager links
        // it to the pager in initData.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });

        ivClose.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);

    }

    @Override
    protected void initData() {

        Intent activityIntent = getIntent();

        if (null != activityIntent) {

            Bundle bundle = activityIntent.getExtras();

            // A missing bundle or list key falls back to a one-item list holding the start_page
            // drawable id, boxed as a Serializable Integer, so the pager has at least one page.
            if (null == bundle || !bundle.containsKey("0x00000001"))  {
                imageList = new ArrayList<>();
                imageList.add(R.drawable.start_page);
            } else {
                // The caller must store a List under this key, or this cast throws
                // ClassCastException.
                imageList = (List<Serializable>) bundle.getSerializable("0x00000001");
            }

            List<ImageSwitchFragment> fragmentList = new ArrayList<>();

            for (int i = 0; i < imageList.size(); i++) {
                ImageSwitchFragment fragment = new ImageSwitchFragment();
                Bundle imageBundle = new Bundle();
                // Each fragment gets exactly one image item as its argument.
                imageBundle.putSerializable("0x00000002", imageList.get(i));
                fragment.setArguments(imageBundle);
                fragmentList.add(fragment);
            }

            ImageSwitchPageAdapter fragmentListAdapter = new ImageSwitchPageAdapter(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(fragmentListAdapter);
            // setViewPager must follow setAdapter because the indicator draws one dot per adapter
            // page. onPageChanged is not called for the first page, so the arrows start with their
            // layout visibility.
            pageIndicator.setViewPager(viewPager);

        }

    }

    @Override
    protected void recordResumeTime() {
        super.recordResumeTime();
        // Sets the inherited pageName to the localized use-help title after the base step runs.
        pageName = getResources().getString(R.string.use_help);
    }

    @Override
    public void onClick(View view) {

        // The close id finishes the activity, and the left and right ids step the pager by one
        // page.
        switch (view.getId()) {
            case R.id.iv_switch_close  :
                initCustomDialog();
                break;
            case R.id.iv_switch_left  :
                initLoadingDialog();
                break;
            case R.id.iv_switch_right :
                initToastDialog();
                break;
        }

    }

}
