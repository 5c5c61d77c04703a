/*
 * Runs the job search screen: it is the RecruitView for a RecruitPresenterImpl, shows the page
 * through an embedded RecruitAreaFragment and runs a two-step first-time guide. initWidgets
 * inflates the layout, creates the presenter with this activity as its view, passes it to a new
 * fragment and adds that fragment to fl_main. The presenter calls back onUrlReady and
 * onLocationChanged, which forward to the fragment. The first URL also starts the guide unless the
 * "recruit_guide" preference is set. The guide reads its anchor views from the fragment and sets
 * that preference when the guide is shown out.
 */
package com.renralio.voicebook.app.feature.find.recruit.view;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.view.GuideMaskView;
import com.renralio.voicebook.app.view.GuideView;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.PrefStore;

import java.util.ArrayList;
import java.util.Arrays;

import recruit.RecruitPresenterImpl;
import recruit.RecruitView;

import permission.PermissionCallback;
import permission.PermissionManager;

/**
 * 查招工作 页面
 *
 */
public class WorkFindActivity extends BaseActivity implements RecruitView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.gv_main)
    public GuideView gvMain;
    /**
     * There are two images, and their indices 0 and 1 match the cases in the guide callbacks.
     */
    public int[] guideImages = {R.drawable.recruit_guide_1, R.drawable.recruit_guide_2};
    /**
     * Makes the preference check run at most once per activity instance, even if onUrlReady fires
     * repeatedly.
     */
    public boolean guideShown = false;
    public RecruitAreaFragment recruitFragment;
    public RecruitPresenterImpl presenter;
    /**
     * Only coarse location is requested, and every permission callback below is empty, so the
     * result is not acted on here.
     */
    public String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Static accessor the guide callbacks use to reach the fragment's anchor views.
     */
    public static RecruitAreaFragment getRecruitFragment(WorkFindActivity ac) {
        return ac.recruitFragment;
    }

    @Override
    public void initView() {
        pageName = "工作专区.工作查找";
    }

    @Override
    public void initData() {
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    @Override
    public void onPostCreateHook() {
        PermissionManager.getInstance().requestPermissions(this, Arrays.asList(locationPermissions), new PermissionCallback() {
            @Override
            public void onFirstUse() {
            }

            @Override
            public void onGranted(ArrayList<String> permissionsGranted) {
            }

            @Override
            public void onDenied(ArrayList<String> permissionsDenied) {
            }

            @Override
            public void onPermanentlyDenied(ArrayList<String> permissionsDenied) {
            }
        });
    }

    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }

    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_work_find);
        // Binding must follow setContentView, because it looks up views in the inflated layout.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.label_recruit);
        presenter = new RecruitPresenterImpl(this);
        // The presenter is handed in before the fragment is added, so the fragment's initView
        // finds it and can start loading.
        recruitFragment = RecruitAreaFragment.newInstance(presenter);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main, recruitFragment).commit();
        //设置向导图片
        gvMain.setGuideImages(guideImages);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recordPageLeave();
    }

    @Override
    public void onUrlReady(String url) {
        if (recruitFragment != null) {
            recruitFragment.loadUrlDelayed(url);
            // guideShown is set even when the preference says the guide was already seen, so the
            // preference is read only once.
            if (!guideShown) {
                boolean guideShowed = PrefStore.getAppBooleanDefault("recruit_guide", false);
                if (!guideShowed) {
                    showGuide();
                }
                guideShown = true;
            }
        }
    }

    @Override
    public void onLocationChanged(String city) {
        if (recruitFragment != null) {
            recruitFragment.setLocation(city);
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Only the back id is handled; other ids fall through with no action.
                finish();
                break;
        }
    }

    public final void showGuide() {
        gvMain.setOnGuideSetCallback(new GuideView.GuideSetCallback() {
            @Override
            public void onGuidePrepare(int curIndex, Bitmap curBitmap, GuideMaskView gmvMain, ImageView ivArrow, TextView tvTip) {
                switch (curIndex) {
                    case 0:
                        //切换
                        gmvMain.setPiercedInfoRectByView(getRecruitFragment(WorkFindActivity.this).getAnchorView(curIndex),
                                DensityUtils.dp2px(WorkFindActivity.this, 4.0F),
                                DensityUtils.dp2px(WorkFindActivity.this, 2.0F));
                        gmvMain.setPiercedCornerRadius(DensityUtils.dp2px(WorkFindActivity.this, 10.0F));
                        break;
                    case 1:
                        // Step 1 uses an all-zero rectangle, so nothing is cut out for it.
                        gmvMain.setPiercedInfoRect(0, 0, 0, 0);
                        break;
                    default:
                }
            }

            @Override
            public void onGuideShown(int curIndex, Bitmap curBitmap, GuideMaskView gmvMain, ImageView ivArrow, TextView tvTip) {
                // Margins are reset and CENTER_IN_PARENT is removed by passing 0, so each step
                // starts from the same arrow layout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivArrow.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                int[] location = new int[2];
                View view = getRecruitFragment(WorkFindActivity.this).getAnchorView(curIndex);
                if (view != null) {
                    view.getLocationInWindow(location);
                }

                switch (curIndex) {
                    case 0:
                        //切换
                        layoutParams.topMargin = location[1] + view.getHeight() + DensityUtils.dp2px(WorkFindActivity.this, 10.0F);
                        layoutParams.leftMargin = (int) (location[0] + view.getWidth() / 2f - curBitmap.getWidth());
                        break;
                    case 1:
                        // Step 1 has no anchor view and centres the arrow instead.
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        break;
                    default:
                }
                ivArrow.setLayoutParams(layoutParams);
            }

            @Override
            public void onGuideShow(int curIndex, Bitmap curBitmap, GuideMaskView gmvMain, ImageView ivArrow, TextView tvTip) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTip.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                int[] location = new int[2];
                // The tip is positioned from the arrow's current window location and sits below it
                // by the curBitmap height plus a per-step gap of 19dp or 44dp.
                ivArrow.getLocationInWindow(location);

                switch (curIndex) {
                    case 0:
                        layoutParams.topMargin = location[1] + curBitmap.getHeight() + DensityUtils.dp2px(WorkFindActivity.this, 19.0F);
                        break;
                    case 1:
                        layoutParams.topMargin = location[1] + curBitmap.getHeight() + DensityUtils.dp2px(WorkFindActivity.this, 44.0F);
                        break;
                    default:
                }
                tvTip.setLayoutParams(layoutParams);
            }
        });
        // Storing the flag when the guide closes makes later launches skip the guide.
        gvMain.setOnShowOutListener(() -> markGuideShown());
        gvMain.startGuide();
    }

    public static void markGuideShown() {
        PrefStore.putAppBoolean("recruit_guide", true);
    }
}
