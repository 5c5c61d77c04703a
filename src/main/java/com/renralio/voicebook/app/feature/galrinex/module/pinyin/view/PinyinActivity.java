/*
 * Shows one circular progress bar per pinyin sound, each filled from the count score of the entity
 * whose keyword matches the bar's text. Tapping a bar opens PinyinDetailActivity with that entity,
 * and the entity sent back replaces the stored one so the bars redraw. initWidgets must run before
 * initView, because initView reads the bars and image views that initWidgets finds. initView also
 * builds the two maps that share keys, then fires an account request that sets and persists the
 * membership flag, plus a video request that reports failures through FailedCallback. Every toggle
 * view is hidden again on each resume.
 */
package com.renralio.voicebook.app.feature.galrinex.module.pinyin.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.main.data.BaseAccountBean;
import com.renralio.voicebook.entity.galrinex.PinyinEntity;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.view.RenraLioCircleProgressBar;

import data.ConfigOptions;

import holder.SpanHolder;

import logging.Logger;

import com.renralio.voicebook.util.PrefStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PinyinActivity extends BaseActivity implements View.OnClickListener {

    /**
     * loadVideos calls this on the UI thread, once per failed request, with a message ready to
     * show.
     */
    public interface FailedCallback {
        void onFailed(String message);
    }
    private Unbinder unbinder ;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    private RenraLioCircleProgressBar[] progressBars ;
    /**
     * Keyed by the text each bar displays. That text has to equal an entity keyword for the bar to
     * be filled or clicked.
     */
    private Map<String, RenraLioCircleProgressBar> progressBarMap ;
    /**
     * Keyed by entity keyword. onActivityResult replaces an entry when the detail screen returns
     * an updated entity.
     */
    private volatile Map<String,PinyinEntity> entityMap ;
    /**
     * Fixes the order of progressBars. Every id must resolve to a RenraLioCircleProgressBar in
     * activity_galrinex_pinyin, or initView fails on a null element.
     */
    private static int[] barIds = new int[]{R.id.pb_b, R.id.pb_p, R.id.pb_m, R.id.pb_f, R.id.pb_d, R.id.pb_t, R.id.pb_n,
            R.id.pb_l, R.id.pb_g, R.id.pb_k, R.id.pb_h, R.id.pb_j, R.id.pb_q, R.id.pb_x, R.id.pb_zh, R.id.pb_ch,
            R.id.pb_sh, R.id.pb_r, R.id.pb_z, R.id.pb_c, R.id.pb_s, R.id.pb_y, R.id.pb_w, R.id.pb_a, R.id.pb_o,
            R.id.pb_e, R.id.pb_i, R.id.pb_u, R.id.pb_v, R.id.pb_ai, R.id.pb_ei, R.id.pb_ui, R.id.pb_ao, R.id.pb_ou,
            R.id.pb_iu, R.id.pb_ve, R.id.pb_ie, R.id.pb_er, R.id.pb_an, R.id.pb_en, R.id.pb_in, R.id.pb_un, R.id.pb_vn,
            R.id.pb_ang, R.id.pb_eng, R.id.pb_ing, R.id.pb_ong};

    /**
     * These views are shown or hidden together by setViewsVisible.
     */
    private static int[] toggleViewIds = new int[]{R.id.iv_lock_12, R.id.iv_lock_07, R.id.iv_lock_30, R.id.iv_lock_23, R.id.iv_lock_22, R.id.iv_lock_13, R.id.iv_lock_21,
            R.id.iv_lock_14, R.id.iv_lock_20, R.id.iv_lock_26, R.id.iv_lock_38, R.id.iv_lock_41, R.id.iv_lock_06, R.id.iv_lock_29, R.id.iv_lock_27, R.id.iv_lock_40,
            R.id.iv_lock_05, R.id.iv_lock_28, R.id.iv_lock_39, R.id.iv_lock_37, R.id.iv_lock_15, R.id.iv_lock_31, R.id.iv_lock_34, R.id.iv_lock_01, R.id.iv_lock_08,
            R.id.iv_lock_32, R.id.iv_lock_04, R.id.iv_lock_25, R.id.iv_lock_19, R.id.iv_lock_35, R.id.iv_lock_16, R.id.iv_lock_11, R.id.iv_lock_02, R.id.iv_lock_09,
            R.id.iv_lock_17, R.id.iv_lock_33, R.id.iv_lock_36, R.id.iv_lock_03, R.id.iv_lock_10, R.id.iv_lock_18, R.id.iv_lock_24};
    private ImageView topImage;
    private ImageView middleImage;
    private ImageView bottomImage;
    private boolean vipChecked ;
    private boolean canShowVip = false;
    private String jumpUrl = "";
    private final String KEY_CAN_SHOW_VIP = "can_show_key";

    /**
     * 构造方法，读取偏好设置中的会员显示标记
     */
    public PinyinActivity() {
        // Field initializers run before this body, so the stored preference replaces the false
        // default. The cached value stays in use until the account request answers.
        canShowVip = PrefStore.getAppBoolean(KEY_CAN_SHOW_VIP);
    }
    

    /**
     * 初始化视图，设置切图图标
     */
    @Override
    public void initView() {
        Glide.with(this).load(R.drawable.train_long_logo).into(this.topImage);
        Glide.with(this).load(R.drawable.train_left_logo).into(this.middleImage);
        Glide.with(this).load(R.drawable.train_right_logo).into(this.bottomImage);
        this.progressBarMap = new HashMap() ;
        
        for(int i = 0; i < this.progressBars.length; ++i) {
            // Bars with the same text collide, and the later one in barIds takes the key.
            this.progressBarMap.put(this.progressBars[i].getText(), this.progressBars[i]);
        }

        this.entityMap = new HashMap() ;
        
        // Copies the shared config list into an array, so entityMap holds the entities as they
        // stood at this moment. Duplicate keywords keep the last entity.
        PinyinEntity[] entities = ConfigOptions.pinyinEntities.toArray(new PinyinEntity[0]);
        
        PinyinEntity[] source = entities;
        int length = entities.length;
        
        for(int i = 0; i < length; ++i) {
            PinyinEntity entity = source[i];
            this.entityMap.put(entity.getKeyword(), entity);
        }

        // Every keyword in entityMap needs a bar with the same text, because refreshProgress looks
        // each one up in progressBarMap.
        this.refreshProgress();


        // 获取用户信息验证是否为VIP
        loadAccountInfo();
        // Sent right after the account request without waiting for it, so the two responses can
        // come back in either order.
        loadVideos(message -> {
            // 处理失败
            Logger.error("PinyinActivity", "获取拼音视频列表失败: " + message);
            // 显示提示
            showToast2("获取拼音视频失败: " + message);
        });
    }

    /**
     * 为进度条设置点击监听
     */
    @Override
    public void initData() {
        // The activity itself handles the clicks, and onClick passes only progress bars on to
        // openDetailForBar.
        for (int i = 0; i < this.progressBars.length; i++) {
            this.progressBars[i].setOnClickListener(this);
        }
    }

    /**
     * 刷新进度的方法：根据数据刷新进度条
     */
    private void refreshProgress() {
        // Reads entityMap when the runnable runs, not when it is posted, so an entry put in just
        // before is already seen. The score is truncated to an int, so 72.9 shows as 72.
        this.runOnUiThread(new Runnable() {
            public void run() {
                // 遍历实体映射中的所有键
                Iterator keys = PinyinActivity.this.entityMap.keySet().iterator();

                while(keys.hasNext()) {
                    // 获取键
                    String key = (String)keys.next();
                    // 获取实体对象
                    PinyinEntity entity = PinyinActivity.this.entityMap.get(key);
                    // 获取对应的进度条
                    RenraLioCircleProgressBar progressBar = PinyinActivity.this.progressBarMap.get(key);
                    // 设置进度条的进度
                    progressBar.setProgress(entity.getCountScore().intValue());
                }

            }
        });
    }

    /**
     * 处理Activity的返回结果
     * 
     * @param requestCode 请求码，识别不同的请求
     * @param resultCode 返回结果码，表示操作是否成功
     * @param data 返回的数据，包含实体信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 调用父类的onActivityResult方法，进行默认处理
        super.onActivityResult(requestCode, resultCode, data);
        
        // 检查请求码是否为1，且返回结果码为成功
        if (1 == requestCode && RESULT_OK == resultCode) {
            // 从返回的数据中获取PinyinEntity实体对象
            PinyinEntity entity = (PinyinEntity) data.getSerializableExtra("0x001");
            
            // 将实体关键词和实体对象存入映射表
            this.entityMap.put(entity.getKeyword(), entity);
            
            // 刷新进度条的显示
            this.refreshProgress();
        }
    }

    @Override
    public void onClick(View v) {
        // Other views wired to this listener are ignored.
        if (v instanceof RenraLioCircleProgressBar) {
            this.openDetailForBar((RenraLioCircleProgressBar)v);
        }

    }

    private void openDetailForBar(RenraLioCircleProgressBar bar) {
        // A bar with no matching keyword only shows a warning toast, and no detail screen opens.
        if (this.entityMap == null || !this.entityMap.containsKey(bar.getText())) {
            this.showToast2(this.getString(R.string.galrinex_warning_invalid_click));
            return;
        }

        this.openDetail(bar.getText());
    }

    private void openDetail(String key) {
        PinyinEntity entity = this.entityMap.get(key);
        Intent intent = new Intent(this, PinyinDetailActivity.class);
        // The extra key "0x001" and request code 1 must match what onActivityResult checks, or the
        // returned entity is never stored.
        intent.putExtra("0x001", entity);
        // Sends the membership flag and jumpUrl as they are at tap time. A later account response
        // does not reach a detail screen that is already open.
        intent.putExtra("can_show_vip", canShowVip);
        intent.putExtra("jump_url", jumpUrl);        
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivityForResult(intent, 1);
    }

    /**
     * 初始化小部件
     */
    @Override
    public void initWidgets() {
        // 设置布局文件
        this.setContentView(R.layout.activity_galrinex_pinyin);
        // 绑定视图
        this.unbinder = ButterKnife.bind(this);
        // ButterKnife.bind must run before this line, because it is what assigns tvTitle through
        // PinyinActivity_ViewBinding.
        this.tvTitle.setText(this.getString(R.string.pinyin_app_name));
        // 初始化进度条数组
        this.progressBars = new RenraLioCircleProgressBar[barIds.length];
        
        // 遍历进度条ID数组，查找对应的视图组件
        int i = 0;
        while (i < this.progressBars.length) {
            // Keeps the order of barIds. initView then uses each bar's text as its map key.
            this.progressBars[i] = (RenraLioCircleProgressBar)this.findViewById(barIds[i]);
            i++;
        }

        // 初始化各个图片视图
        this.topImage = this.findViewById(R.id.img_top);
        this.middleImage = this.findViewById(R.id.img_middle);
        this.bottomImage = this.findViewById(R.id.img_bottom);
    }

    /**
     * 加载账户信息
     * 通过发送POST请求获取账户详细信息
     */
    private void loadAccountInfo() {
        // 创建JSON对象来存储请求数据
        JSONObject rootJson = new JSONObject();
        // If the token cannot be added, the JSONException is rethrown unchecked and stops
        // initView.
        try {
            // 将用户token添加到JSON对象中
            rootJson.put("token", UserSession.getToken());
        } catch (JSONException e) {
            // 将JSON异常包装为RuntimeException后抛出
            throw new RuntimeException(e);
        }

        // 发送POST请求到指定的URL
        HttpUtils.postJson("https://pro.speechapp.example/speechapp/mobile/v11/getAccount", rootJson, new HttpUtils.HttpServiceCallback() {
            @Override
            public void onResponse(org.json.JSONObject data, int code) {
                // The status code is not checked. A missing "data" field, bad JSON or a
                // non-numeric product number is thrown here and only logged below, which leaves
                // canShowVip as it was.
                try {
                    // 获取响应数据中的"data"字段
                    String stringData = data.getString("data");
                    // 记录返回的账户数据
                    Logger.info("返回图片数据是getAccount()：", stringData);
                    // 使用Gson解析返回的JSON数据为BaseAccountBean对象
                    BaseAccountBean account = new Gson().fromJson(stringData, BaseAccountBean.class);
                    
                    // 检查账户信息是否存在且会员卡信息存在
                    if (account != null && account.getAccount() != null && account.getAccount().getSpeechTrainingCardMember() != null) {
                        // 获取产品编号和会员是否过期的信息
                        int productNumber = Integer.parseInt(account.getAccount().getSpeechTrainingCardMember().getProductNumber());
                        // The flag is true only for the three listed product numbers with an
                        // unexpired card. Any other number, or an expired card, sets it to false
                        // and stores false. If the account or its card is missing, neither the
                        // flag nor the preference changes.
                        boolean isExpire = account.getAccount().getSpeechTrainingCardMember().isExpire();
                        // 根据产品编号和会员是否过期的信息设置相应的标志
                        if ((productNumber == 1201 || productNumber == 1202 || productNumber == 1203) && !isExpire) {
                            canShowVip = true;
                        } else {
                            canShowVip = false;
                        }
                        // 将会员显示标记存储到偏好设置中
                        PrefStore.putAppBoolean(KEY_CAN_SHOW_VIP, canShowVip);
                        // 更新vipChecked标志
                        vipChecked = canShowVip;
                    }
                } catch (Exception e) {
                    // Failures are only logged, and the user sees nothing.
                    Logger.info("返回图片数据是getAccount()", e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载视频信息
     * @param callback 失败回调，在加载视频信息失败时调用
     */
    private void loadVideos(FailedCallback callback) {
        // 定义接口地址
        String url = "https://pro.speechapp.example/speechapp/openapi/pinyinVideos";

        // 使用 HttpUtils 发起 GET 请求
        HttpUtils.get(url, new HttpUtils.HttpServiceCallback() {
            // 解析失败时的处理逻辑
            private void parseFailed(FailedCallback callback) {
                callback.onFailed("解析数据失败");
            }

            // 数据格式错误时的处理逻辑
            private void formatFailed(FailedCallback callback) {
                callback.onFailed("数据格式错误");
            }

            // 处理响应异常时的逻辑
            private void responseFailed(FailedCallback callback) {
                callback.onFailed("处理响应异常");
            }

            // API调用失败时的处理逻辑
            private void apiFailed(FailedCallback callback, String message) {
                callback.onFailed(message);
            }

            @Override
            public void onResponse(JSONObject data, int code) {
                // Only code 0 takes the parsing path. Any other code sends the server's errMsg to
                // the callback, or a default text if errMsg is absent.
                if (code == 0) {
                    // 成功时解析数据
                    try {
                        // 获取原始JSON数据
                        String rawData = data.getString("data");
                        Logger.info("PinyinActivity", "getPinyinVideos response data: " + rawData);

                        // 使用Gson解析为SpanHolder对象
                        Gson gson = new Gson();
                        // Parses the whole response object, not the rawData string that was just
                        // logged.
                        SpanHolder spanHolder = gson.fromJson(data.toString(), SpanHolder.class);

                        // 提取视频列表
                        if (spanHolder != null) {
                            spanHolder.getSpan();
                        }

                        runOnUiThread(() -> {
                            parseFailed(callback);
                        });
                    } catch (JSONException e) {
                        // A missing "data" field lands here and is reported as a format error.
                        Logger.error("PinyinActivity", "解析JSON异常: " + e.getMessage());
                        runOnUiThread(() -> formatFailed(callback));
                    } catch (Exception e) {
                        Logger.error("PinyinActivity", "处理响应异常: " + e.getMessage());
                        runOnUiThread(() -> responseFailed(callback));
                    }
                } else {
                    // API返回错误
                    String errorMsg = data.optString("errMsg", "未知错误");
                    Logger.error("PinyinActivity", "接口返回错误: " + errorMsg + ", Code: " + code);
                    runOnUiThread(() -> apiFailed(callback, errorMsg));
                }
            }
        });
    }

    // 根据参数显示或隐藏切换视图
    public void setViewsVisible(boolean visible) {
        // GONE removes the views from layout as well as hiding them, so nearby views can move into
        // their space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        
        for (int id : toggleViewIds) {
            // Every id in toggleViewIds must exist in the current layout, or findViewById returns
            // null here.
            findViewById(id).setVisibility(visibility);
        }
        

    }

    @OnClick({R.id.fl_nav_back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.fl_nav_back) {
            this.onBackPressed();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.unbinder != null) {
            // The unbinder exists only after initWidgets has bound the views, so this check covers
            // a destroy that happens before binding.
            this.unbinder.unbind();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the detail screen, so the toggle views
        // are hidden again each time.
        this.setViewsVisible(false);
    }
}
