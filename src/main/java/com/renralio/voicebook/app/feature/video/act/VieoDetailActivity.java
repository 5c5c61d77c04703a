/*
 * Shows one welfare item passed in as a JSON string: an image for type 0, or a playing video for
 * any other type, along with the item's title. initData parses the extra into welfareItem. The
 * more-link listener set up in initWidgets later reads welfareItem to decide where a tap goes: a
 * web view for one particular url, PageRouter for a nonzero where, or a toast otherwise.
 */
package com.renralio.voicebook.app.feature.video.act;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.main.data.WelfareLifeBean;
import com.renralio.voicebook.app.feature.other.WebViewWechatActivity;
import com.renralio.voicebook.util.PageRouter;
import com.renralio.voicebook.util.ToastUtils;

import json.JsonUtils;

public class VieoDetailActivity extends BaseActivity {
    @BindView(R.id.imgContent)
    public ImageView imgContent;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.videoView)
    public VideoView videoView;
    @BindView(R.id.tvMore)
    public TextView tvMore;
    public String dataJson;
    /**
     * Parsed item. It stays null when no data extra was given, which the more-link click checks
     * for.
     */
    public WelfareLifeBean.WelfareLiftListBean welfareItem;

    /**
     * The item travels as JSON under the data key and is parsed back in initData.
     */
    public static void launch(Context context, String welfareItem) {
        Intent intent = new Intent(context, VieoDetailActivity.class);
        intent.putExtra("data", welfareItem);
        context.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_video_detail);
        ButterKnife.bind(this);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = "";
                if (null == welfareItem) {
                    msg = "数据有误";
                } else {
                    String url = welfareItem.getWebUrl();
                    int where = welfareItem.getWhere();
                    String title = welfareItem.getWebTitle();
                    // whereData is serialized back to JSON so that PageRouter receives it as a
                    // string.
                    String data = JsonUtils.toJson(welfareItem.getWhereData());
                    Log.d("这里的数据是", url + "," + title + "," + where + "," + data);
                    // This url is checked before where, so it opens the web view even when where
                    // is 0.
                    if ("uiuin".equals(url)) {
                        Intent intent = new Intent(VieoDetailActivity.this, WebViewWechatActivity.class);
                        intent.putExtra("0x00000001", url);
                        intent.putExtra("0x00000002", "");
                        startActivity(intent);
                        return;
                    }
                    // A nonzero where is handed to PageRouter. 0 means the item is not
                    // clickable and a toast is shown.
                    if (where != 0) {
                        PageRouter.navigate(VieoDetailActivity.this, where, title, url, data);
                        return;
                    } else {
                        msg = "无法点击";
                    }
                }
                ToastUtils.showLongToast(msg);
            }
        });
    }

    @Override
    public void initData() {
        dataJson = getIntent().getStringExtra("data");
        Log.d("传过来的数据是：", dataJson);
        if (null == dataJson) {
            return;
        }
        welfareItem = JsonUtils.fromJson(dataJson, WelfareLifeBean.WelfareLiftListBean.class);
        // In both branches, getUrl() is appended to the same fixed host prefix before the image or
        // video is loaded.
        if (welfareItem.getType() == 0) {
            videoView.setVisibility(View.GONE);
            imgContent.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://service.example" + welfareItem.getUrl()).into(imgContent);
        } else {
            // Only one of the two views is visible at a time. The video starts playing right away
            // with standard playback controls attached.
            videoView.setVisibility(View.VISIBLE);
            imgContent.setVisibility(View.GONE);
            Log.d("这里的数据是", "https://service.example" + welfareItem.getUrl());
            videoView.setVideoURI(Uri.parse("https://service.example" + welfareItem.getUrl()));
            MediaController mediaController = new MediaController(this);
            videoView.setMediaController(mediaController);
            //开始播放
            videoView.start();
        }

        tvTitle.setText(welfareItem.getTitle());
    }

    @Override
    public void initView() {

    }
}
