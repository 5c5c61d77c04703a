/*
 * Builds a list of videos by fetching one web page, keeping only the HTML lines that carry a video
 * link or its preview image, parsing them into VideoInfo entries and then downloading each preview
 * image. The page request starts in onPostCreate. Its OkHttp callback runs off the UI thread, so
 * list building happens there and every view or dialog change is posted with runOnUiThread.
 * videoList, videoListAdapter and loadingDialog are fields shared between these callbacks, and
 * tapping an entry opens its link with an ACTION_VIEW intent.
 */
package com.renralio.voicebook.setting.video;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.NavUtils;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.renralio.voicebook.MainActivity;
import com.renralio.voicebook.R;
import com.renralio.voicebook.setting.video.model.VideoInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSettingActivity extends AppCompatActivity {
    private Toolbar toolbar;//工具条
    private RecyclerView recyclerView;
    /**
     * Created in setupRecyclerView; each image callback refreshes its own row through it.
     */
    VideoListAdapter videoListAdapter;
    /**
     * Replaced in full once the page is parsed; a row's position is also its index here.
     */
    private List<VideoInfo> videoList;
    /**
     * Shown while the page loads. It is cancelled on a failed request, on a non-200 page, after
     * the list is set up, when the last position's image arrives, or when any image request
     * returns a non-200 code.
     */
    private ProgressDialog loadingDialog;

    //加载视频列表画面
    private void loadVideoList() {
        // Starts as an empty list so the field is set before the request returns.
        videoList = new ArrayList<VideoInfo>();
        loadingDialog = ProgressDialog.show(this,
                "视频提示", "获取数据中，请稍后…");
        // enqueue runs the request asynchronously and calls back on an OkHttp worker thread, so
        // every view change below is posted back to the UI thread.
        HttpHelper.getInstance().newCall("http://v.qq.com/vplus/2eabc753bef68ddbd04b9ab5d52a45d8")
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VideoSettingActivity.this,
                                        "获取视频信息时连接超时！请检查网络连接后重试！",
                                        Toast.LENGTH_SHORT).show();
                                loadingDialog.cancel();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // Only status 200 is parsed; any other status closes the reply, closes the
                        // dialog and shows a message.
                        if (response.code() == 200) {

                            InputStream is = response.body().byteStream();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                            String sLine;   //读取行
                            StringBuffer result = new StringBuffer(); //存贮抓取到的HTML行
                            Log.d("MainActivity", new StringBuffer().append("\n").length() + " ");
                            int lineNum = 0;
                            // Set by the first kept link line and never cleared, so image lines
                            // before any link are dropped and every later image line is kept.
                            boolean titleLine = false; //抓到模块标题行
                            try {   //从HTTP得到的HTML中相关行存入result中
                                // A link line is kept unless it contains <strong class; an image
                                // line is kept once a link line has been seen. Each kept line ends
                                // with a newline, which parseVideoList needs to split the buffer.
                                while ((sLine = reader.readLine()) != null) {
                                    lineNum++;
                                    //抓取HTML中相关的信息，其余行跳过
                                    if ((sLine.contains("href=\"http://v.qq.com/page")) && (!sLine.contains("<strong class"))) {
                                        result.append(sLine + "\n");
                                        titleLine = true;
                                    } else if ((titleLine) && (sLine.contains("src=\"http://vpic.video.qq.com"))) {
                                        result.append(sLine + "\n");
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // The body stream is closed whether or not reading threw.
                                is.close();
                            }
                            Log.d("MainActivity", lineNum + "n");
                            Log.d("MainActivity", result.toString());

                            // Parsing and the image requests run here on the worker thread; only
                            // adapter setup and dialog closing are posted.
                            videoList = parseVideoList(result);
                            loadVideoImages();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setupRecyclerView();
                                    setItemClickListener();
                                    loadingDialog.cancel();
                                }
                            });
                        } else {
                            // The status is copied into a final local so the posted Runnable can
                            // show it after the response is closed.
                            final int code = response.code();
                            response.close();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.cancel();
                                    Toast.makeText(VideoSettingActivity.this,
                                            "获取视频信息失败  code=" + code,
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    //设置RecyclerView
    private void setupRecyclerView() {
        // Called on the UI thread once the list is parsed, so the adapter receives the finished
        // list.
        recyclerView = (RecyclerView) findViewById(R.id.Container);
        videoListAdapter = new VideoListAdapter(this, videoList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(videoListAdapter);
    }

    //监听点击事件
    private void setItemClickListener() {
        videoListAdapter.setOnVideoClickListener(new VideoListAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(View clickView) {
                // The clicked view's id is used as the index into videoList.
                Log.d("MainActivity", "url =         " +
                        videoList.get(clickView.getId()).getUrl());

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoList.get(clickView.getId()).getUrl()));
                startActivity(intent);
            }
        });
    }

    //解析视频列表的HTML文本
    public List<VideoInfo> parseVideoList(StringBuffer result) {

        // This local list shadows the field; the caller assigns the result to the field.
        List<VideoInfo> videoList = new ArrayList<VideoInfo>();
        VideoInfo currVideo = null;
        int commaPos; //属性值的起始位置

        // Each pass reads up to the first newline, then deletes that line with its newline, so the
        // loop ends when the buffer is empty; every line in the input must end with a newline.
        while (result.length() > 0) {
            String line = result.substring(0, result.indexOf("\n"));
            Log.d("MainActivity", "line:" + line);

            if (line.contains("href=\"http://v.qq.com/page")) {
                currVideo = new VideoInfo();
                commaPos = line.indexOf("href=") + 6;  //跳过 href=" 的长度
                currVideo.setUrl(line.substring(commaPos, line.indexOf("\"", commaPos)));
                // title= and its quote are 7 characters, so the title is the text between that
                // quote and the next one.
                commaPos = line.indexOf("title=") + 7; //跳过 title=" 的长度
                currVideo.setTitle(line.substring(commaPos, line.indexOf("\"", commaPos)));
            } else if (line.contains("src=\"http://vpic.video.qq.com")) {
                // src= and its quote are 5 characters. The image line completes the current entry,
                // and only then is the entry added, so a link line with no image line after it
                // yields no entry.
                commaPos = line.indexOf("src=") + 5;  //跳过 src=" 的长度
                currVideo.setImageUrl(line.substring(commaPos, line.indexOf("\"", commaPos)));
                videoList.add(currVideo);
            }
            // Drops the processed line and its newline from the front of the buffer.
            result.delete(0, result.indexOf("\n") + 1);
        } //while
        return videoList;
    }

    /**
     * Starts one asynchronous download per entry; each callback writes the decoded bitmap into its
     * own entry and refreshes that row. An empty list starts no requests.
     */
    public void loadVideoImages(){
        if (videoList.size() > 0)
            try {
                for (int i = 0; i < videoList.size(); i++) {
                    JSONObject jsonParam = new JSONObject();
                    jsonParam.put("title", videoList.get(i).getTitle());
                    // Copied into a final local so each callback updates the entry it was started
                    // for.
                    final int index = i;
                    HttpHelper.getInstance().newCall(videoList.get(index).getImageUrl())
                            .enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(VideoSettingActivity.this,
                                                    "获取视频信息图片时连接超时！请检查网络连接后重试！",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    final int code = response.code();
                                    if (code == 200) { // 访问成功
                                        InputStream is = response.body().byteStream();
                                        // The decoded image is stored on the entry before the row
                                        // is refreshed on the UI thread.
                                        videoList.get(index).setBitmap(BitmapFactory.decodeStream(is));
                                        is.close();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                videoListAdapter.notifyItemChanged(index);
                                                // Only the callback for the last position cancels
                                                // the dialog; callbacks can finish in any order, so
                                                // other images may still be loading at that point.
                                                if (index == (videoList.size() - 1))
                                                    loadingDialog.cancel();
                                            }
                                        });
                                    } else {
                                        // A non-200 reply is closed without reading its body.
                                        response.close();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingDialog.cancel();
                                                Toast.makeText(VideoSettingActivity.this,
                                                        "图片获取失败  code=" + code,
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }


    /*****************************************************************************************
     * 基础事件处理方法
     ****************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creation only sets up the layout and toolbar; loading waits for onPostCreate.
        setContentView(R.layout.activity_video_set);

        //工具条
        toolbar = (Toolbar) findViewById(R.id.toolbar_set); // Attaching the layout to the toolbar object
        setSupportActionBar(toolbar); // Setting toolbar as the ActionBar
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); // Enabling Up / Back navigation
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The page load starts here, after onCreate has set the layout and toolbar.
        super.onPostCreate(savedInstanceState);
        loadVideoList();
    }

    /*****************************************************************************************
     * 事件处理方法
     ****************************************************************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up always returns to MainActivity, whatever screen opened this one.
                NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
