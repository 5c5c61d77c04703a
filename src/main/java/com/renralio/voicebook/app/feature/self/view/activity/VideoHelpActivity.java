/*
 * Shows video tutorials in one of two ways: as a course list built from JSON passed in by
 * openVideoHelp, or as a tabbed pager whose tab titles come from a label request. openVideoHelp
 * fetches the tutorials of a type and starts this activity only when the list holds two or more
 * entries, passing the whole response as the "data" extra. initWidgets inflates and binds the
 * views, and initView reads that extra. onPostCreateHook asks for storage permissions, and
 * loadVideoList runs from the onFirstUse callback of that request. Page timing calls follow the
 * lifecycle: the resume time is recorded on foreground, and the page leave on background and on
 * destroy.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.other.VideoCourseAdapter;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.app.feature.self.adapter.VideoHelpViewPagerAdapter;
import com.renralio.voicebook.app.feature.self.view.fragment.VideoHelpFragment;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

import app.socket.SocketManager2;

/**
 * @describe 视频帮助
 */
public class VideoHelpActivity extends BaseActivity {
    /**
     * Filled in by ButterKnife.bind in initWidgets and nulled again by unbind in onDestroy, so
     * these views can be used only between those two calls.
     */
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.vp_video)
    public ViewPager vpVideo;

    @BindView(R.id.list_indicator)
    public MagicIndicator listIndicator;

    @BindView(R.id.layout)
    public LinearLayout layout;

    /**
     * Kept from bind so that onDestroy can release the bindings; it stays null if initWidgets
     * never ran.
     */
    private Unbinder unbinder;
    /**
     * Rebuilt each time the label request succeeds; it supplies one pager page per label title.
     */
    private VideoHelpViewPagerAdapter adapter;
    // 视频教程数据(json数据)
    private String dataJson;

    /**
     * Chooses by list size. An empty list only shows a failure toast, and a single entry opens its
     * url directly in WebActivity. Two or more entries, for example three, open this activity with
     * the response's JSON text as the "data" extra, which loadVideoList turns into the course
     * list.
     */
    public static void openVideoHelp(final Context context, String type) {
        SocketManager2.getInstance().fetchAppTutorialByType(type, (code, msg, result) -> {
            try {
                // A missing "list" key, or a single entry without "url", throws JSONException. The
                // exception is only printed, so nothing opens and no toast appears.
                JSONArray userLikes = result.getJSONArray("list");
                if (userLikes.length() < 1) {
                    ToastUtils.show("获取教学视频失败");
                } else if (userLikes.length() == 1) {
                    JSONObject obj = userLikes.getJSONObject(0);
                    WebActivity.start(context, "视频教程", obj.getString("url"));
                } else {
                    Intent intent = new Intent(context, VideoHelpActivity.class);
                    intent.putExtra("data", result.toString());
                    context.startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Works as a pair with recordPageLeave in onBackgroundChanged and onDestroy.
     */
    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }

    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unbinder is null when binding never happened; after unbind, the bound view fields
        // are null.
        if (unbinder != null) {
            unbinder.unbind();
        }
        recordPageLeave();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked(View v) {
        // Only the back view is wired to this method, so every other id falls through without
        // effect.
        switch (v.getId()) {
            case R.id.ll_back:
                finishActivity();
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        // The layout must be set before binding, because bind looks up the views in the activity's
        // content and throws on any required id it cannot find.
        setContentView(R.layout.activity_video_help);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.title_self_video_help));
        // Both views start out visible; showVideoCourses hides them when passed-in course data is
        // shown instead.
        vpVideo.setVisibility(View.VISIBLE);
        listIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // With no "data" extra, dataJson stays null, and loadVideoList then relies on the label
        // request alone.
        if (intent != null) {
            // 视频教程数据(json数据)
            dataJson = intent.getStringExtra("data");
        }
        // Sets the inherited page name, and a start time taken from server time, for the page
        // timing calls.
        pageName = getString(R.string.title_self_video_help);
        resumeTime = TimeUtils.getServerTimeMillis();
    }

    @Override
    public void onPostCreateHook() {
        // Both storage permissions are requested together, and the callbacks below receive the
        // affected permissions as lists.
        String[] permArray = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        PermissionManager.getInstance().request(this, Arrays.asList(permArray), new PermissionCallback() {
            @Override
            public void onFirstUse() {
                // The list loads from this callback.
                loadVideoList();
            }

            @Override
            public void onGranted(ArrayList<String> grantedPermissions) {
            }

            @Override
            public void onDenied(ArrayList<String> deniedPermissions) {
                // The names of the denied permissions are shown in a toast, and nothing is loaded.
                ToastUtils.show(PermissionMessages.buildMessage(deniedPermissions));
            }

            @Override
            public void onPermanentlyDenied(ArrayList<String> permanentDeniedPermissions) {
                // Permanently denied permissions get both a two-button dialog and a toast with the
                // same message.
                String msg = PermissionMessages.buildMessage(permanentDeniedPermissions);
                createTwoButtonMessageDialog(getString(R.string.permission_missing), msg, "取消", "前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Either button cancels the dialog first; settings open only when which is
                        // -1, the positive button.
                        dialog.cancel();
                        //当点击的是“前往设置”的话，前往系统权限设置页面
                        if (-1 == which) {
                            PermissionManager.getInstance().openSettings(VideoHelpActivity.this);
                        }
                    }
                }, false);
                ToastUtils.show(msg);
            }
        });
    }

    private void loadVideoList() {
        // Passed-in JSON is shown at once as a course list; otherwise progress is shown at 0 until
        // the label request answers. The label request is sent in both cases.
        if (!InputValidator.isBlank(dataJson)) {
            try {
                showVideoCourses(new JSONObject(dataJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showProgress(0);
        }
        // Code 0 means success. Any other code sets progress to 100 and shows a retry toast, while
        // code 0 with a null result does nothing more.
        SocketManager2.getInstance().fetchAppTutorialLabel(new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject result) {
                if (code == 0) {
                    if (null != result) {
                        // The pager and indicator are views: set up on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Progress reaches 100 before parsing, so a malformed "labels"
                                // array still ends the progress display; the JSONException is only
                                // printed.
                                showProgress(100);
                                try {
                                    List<String> titles = JSON.parseArray(result.getJSONArray("labels").toString(), String.class);
                                    // The indicator is built from the same title list, so tab
                                    // positions match page positions.
                                    adapter = new VideoHelpViewPagerAdapter(getSupportFragmentManager(), titles);
                                    vpVideo.setAdapter(adapter);
                                    setupIndicator(titles);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    showProgress(100);
                    ToastUtils.show("获取教程视频失败，请尝试重新打开");
                }
            }
        });
    }

    /**
     * Turns each "list" entry into a course item and shows them all in one VideoHelpFragment
     * placed in the layout container. The bean is marked as the end of the data, since all entries
     * arrive in one response.
     */
    private void showVideoCourses(JSONObject data) {
        try {
            JSONArray userLikes = data.getJSONArray("list");
            VideoCourseAdapter.VideoCourseItemBean bean = new VideoCourseAdapter.VideoCourseItemBean();
            List<VideoCourseAdapter.VideoCourseItemListEntity> tempVideoList = new ArrayList<>();
            for (int i = 0; i < userLikes.length(); i++) {
                JSONObject obj = userLikes.getJSONObject(i);
                VideoCourseAdapter.VideoCourseItemListEntity entity = new VideoCourseAdapter.VideoCourseItemListEntity();
                // All four keys are required. getString throws JSONException on a missing key,
                // which aborts the whole list, finishes the activity and shows a failure toast.
                entity.setCover(obj.getString("cover"));
                entity.setPlayTime(obj.getString("playTime"));
                entity.setUrl(obj.getString("url"));
                entity.setTitle(obj.getString("title"));
                tempVideoList.add(entity);
            }
            bean.setIsEnd(true);
            bean.setList(tempVideoList);

            // Hiding the pager here also keeps the indicator hidden later, because setupIndicator
            // checks the pager's visibility.
            vpVideo.setVisibility(View.GONE);
            listIndicator.setVisibility(View.GONE);
            VideoHelpFragment fragment = VideoHelpFragment.newInstance(bean);
            // commitAllowingStateLoss lets the replacement commit even after the activity state
            // has been saved, at the cost that the change may be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.layout, fragment).commitAllowingStateLoss();
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            ToastUtils.show("获取教程视频失败，请重试");
        }
    }

    private void setupIndicator(List<String> titles) {
        // The indicator shows only when there are two or more titles and the pager is visible. For
        // example, titles ["A","B"] with no passed-in data show it, and a single title hides it.
        // Any number of titles hides it once showVideoCourses has hidden the pager.
        listIndicator.setVisibility(titles.size() <= 1 || vpVideo.getVisibility() != View.VISIBLE ? View.GONE : View.VISIBLE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                // MODE_EXACTLY draws the line at the fixed 30 dp width set below; the line is 2 dp
                // tall and offset by 2 dp.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(ContextCompat.getColor(context, R.color.color_theme_main));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                title.setText(titles.get(position));
                title.setTextSize(16);
                title.setNormalColor(ContextCompat.getColor(context, R.color.color_gray_9));
                title.setSelectedColor(ContextCompat.getColor(context, R.color.color_text_normal));
                // Tapping a tab selects its page; the other direction, from pager to tab, comes
                // from ViewPagerHelper.bind below.
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vpVideo.setCurrentItem(position);
                    }
                });
                return title;
            }
        });
        listIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the line and title
        // colours follow swipes.
        ViewPagerHelper.bind(listIndicator, vpVideo);
    }
}
