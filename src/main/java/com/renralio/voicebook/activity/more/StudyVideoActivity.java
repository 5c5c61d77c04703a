/*
 * Lists study videos from a fixed remote channel in a two-column grid and opens a tapped video in
 * an external viewer. initLayout binds the views and sets up the grid, and initData attaches a
 * CourseAdapter that starts with the null videos list. onPostCreated checks permission code 6 and
 * then loads through onPermissionGranted or asks for the permission. loadVideos fetches through
 * the VideoListLoader singleton, and its callbacks post their UI work with runOnUiThread. Tapping
 * the ll_text row reloads with forceLoad set to true, and the back row leaves the screen.
 */
package com.renralio.voicebook.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.adapter.CourseAdapter;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.manager.VideoListLoader;
import com.renralio.voicebook.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class StudyVideoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_video_tag)
    TextView tvVideoTag;
    /**
     * This list is null until the first successful load. The adapter is built with that null value
     * and later gets the loaded list through setVideos.
     */
    private List<CourseAdapter.VideoItem> videos = null;
    private RecyclerView courseList;
    private CourseAdapter adapter;
    private Unbinder unbinder;


    /**
     * The clicked item's tag must hold the address to open, because its string form is parsed
     * directly as the intent data.
     */
    private void openVideo(View view) {
        //判断该活动是否存在
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(view.getTag().toString()));
        // The viewer starts only when canResolveIntent accepts the intent; otherwise the user sees
        // show_video_error.
        if (canResolveIntent(intent)) {
            startActivity(intent);
        } else {
            showAlert(getString(R.string.show_video_error));
        }
    }

    private void loadVideos(boolean forceLoad) {
        // Both callbacks call showLoading(100) after this showLoading(0), so every fetch, whether
        // it fails or succeeds, ends with that call.
        showLoading(0);
        // forceLoad is passed through unchanged: the ll_text row sends true and the permission
        // path sends false.
        VideoListLoader.getInstance().fetchVideos("http://v.qq.com/vplus/STUDY_CHANNEL_ID/videos", new VideoListLoader.LoadCallback() {
            @Override
            public void onFailure(String error) {
                StudyVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(100);
                        showAlert(getString(R.string.get_video_error));
                    }
                });
            }

            @Override
            public void onSuccess(List<CourseAdapter.VideoItem> videoList) {
                // The field is set before posting, so the Runnable reads videos through the
                // activity and not through the callback parameter.
                videos = videoList;
                StudyVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(100);
                        adapter.setVideos(videos);
                    }
                });
            }
        }, forceLoad);
    }

    @Override
    protected void onPermissionGranted(int requestType, boolean isAllNeededGranted) {
        // This loads whatever isAllNeededGranted says, and it never forces a refresh.
        loadVideos(false);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.more_video_help_activity);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(R.string.shutter_silent);
        courseList = (RecyclerView) findViewById(R.id.video_course_list);
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager layout = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        courseList.setLayoutManager(layout);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Passing this activity as the listener routes item taps to onClick.
        adapter = new CourseAdapter(this, videos, this);
        courseList.setAdapter(adapter);
    }

    @Override
    protected void onPostCreated() {
        List<Integer> all = new ArrayList<>();
        // Only permission code 6 is checked, so the list holds either no entry or one.
        if (!PermissionUtil.hasPermission((Activity) this, 6)) {
            all.add(6);
        }
        if (all.size() < 1) {
            // requestType is an inherited field, reused for both the direct call and the
            // permission request.
            onPermissionGranted(requestType, true);
        } else {
            int[] requests = new int[all.size()];
            for (int i = 0; i < all.size(); i++) {
                // The code is copied into an int array because requestPermissions takes int[]
                // rather than a List.
                requests[i] = all.get(i);
            }
            PermissionUtil.requestPermissions(this, requests, requestType);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only views with id video_course_item open a video; any other id is ignored.
            case R.id.video_course_item:
                openVideo(view);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the binding made in initLayout, which clears tvTitle and tvVideoTag and
        // detaches the row listeners.
        unbinder.unbind();
    }

    /**
     * Both rows reach this through debounced listeners in the generated binding, and the method
     * tells them apart by view id.
     */
    @OnClick({R.id.ll_back, R.id.ll_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_text:
                loadVideos(true);
                break;
        }
    }
}
