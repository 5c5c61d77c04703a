/*
 * Shows the user's speech training card. initWidgets sets the layout, binds four views and wires
 * the back and buy buttons, and every onResume calls loadAccountInfo, which posts the session
 * token to the account endpoint. The reply is parsed on the main thread into a BaseAccountBean.
 * The card member's expire flag and product number then choose the card label, the due-time text
 * and whether the buy row shows. The buy row opens the purchase screen through PayNavigator;
 * because each resume fetches again, returning from there shows fresh data.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.main.data.BaseAccountBean;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.UserSession;

import app.pay2.PayNavigator;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerCardDetailActivity extends BaseActivity {


    @BindView(R.id.tv_become_due_time)
    public TextView tvBecomeDueTime;
    @BindView(R.id.tvType)
    public TextView tvType;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.ll_buy)
    public LinearLayout llBuy;

    /**
     * Sends the request on every resume, not once, so each return to this screen costs a network
     * call.
     */
    @Override
    public void onResume() {
        super.onResume();

        //请求会员数掘
        loadAccountInfo();

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * 加载个人中心
     */
    public final void loadAccountInfo() {
        String url = "https://api.service.example/app/mobile/v11/getAccount";
        JSONObject params = new JSONObject();
        try {
            params.put("token", UserSession.getToken());
        } catch (JSONException e) {
            // A failure to build the request body crashes instead of being reported, and no
            // request is sent.
            throw new RuntimeException(e);
        }
        HttpUtils.postJson(url, params, new HttpUtils.HttpServiceCallback() {
            @Override
            public void onResponse(JSONObject response, int code) {
                // Views may only be touched on the main thread; runOnUiThread posts the update
                // there whatever thread HttpUtils calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Throws if the reply has no data field. The catch below then logs it
                            // and leaves every view as it was, including the description.
                            String data = response.getString("data");
                            BaseAccountBean baseAccountBean = new Gson().fromJson(data, BaseAccountBean.class);
                            // A null bean or account falls to the log-only branch, so no card text
                            // changes, but the description is still set.
                            if (baseAccountBean != null && baseAccountBean.getAccount() != null) {
                                // A missing member, or a null or empty product number, is treated
                                // as a card never claimed.
                                if (baseAccountBean.getAccount().getSpeechTrainingCardMember() != null
                                        && baseAccountBean.getAccount().getSpeechTrainingCardMember().getProductNumber() != null
                                        && baseAccountBean.getAccount().getSpeechTrainingCardMember().getProductNumber().length() > 0) {
                                    Log.d("个人信息数据()：", "3");
                                    String productNumber = baseAccountBean.getAccount().getSpeechTrainingCardMember().getProductNumber();
                                    boolean expire = baseAccountBean.getAccount().getSpeechTrainingCardMember().isExpire();
                                    long expireTime = baseAccountBean.getAccount().getSpeechTrainingCardMember().getExpire();
                                    baseAccountBean.getAccount().getSpeechTrainingCardMember().getIsExperience();
                                    String name = baseAccountBean.getAccount().getSpeechTrainingCardMember().getName();
                                    // Expiry is checked before the product number, so an expired
                                    // card shows its name and the buy row whatever its product is.
                                    if (expire) {
                                        tvType.setText(name);
                                        tvBecomeDueTime.setText("到期时间:已过期");
                                        llBuy.setVisibility(View.VISIBLE);
                                    } else if (!"1203".equals(productNumber)) {
                                        if ("1200".equals(productNumber)) {
                                            tvType.setText("未开通");
                                            new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                            new Date(expireTime);
                                            // No branch sets tvType visible again, so once hidden
                                            // it stays hidden for this activity's life.
                                            tvType.setVisibility(View.GONE);
                                            llBuy.setVisibility(View.VISIBLE);
                                            tvBecomeDueTime.setText("到期时间: 未开通");
                                            Log.d("详情数据", "1");
                                        } else if ("1202".equals(productNumber)) {
                                            tvType.setText("季卡");
                                            // The expire value is read as milliseconds since the
                                            // epoch and printed in the device's time zone; for
                                            // example, 0 prints as 1970-01-01 08:00 on a device at
                                            // UTC+8.
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                            Date date = new Date(expireTime);
                                            tvBecomeDueTime.setText("到期时间：" + format.format(date));
                                            Log.d("详情数据", "2");
                                            llBuy.setVisibility(View.VISIBLE);
                                            Log.d("详情数据", "1");
                                        } else if ("1201".equals(productNumber)) {
                                            tvType.setText("月卡");
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                            Date date = new Date(expireTime);
                                            tvBecomeDueTime.setText("到期时间：" + format.format(date));
                                            Log.d("详情数据", "2");
                                            llBuy.setVisibility(View.VISIBLE);
                                            Log.d("详情数据", "1");
                                        }
                                    } else {
                                        // 1203：永久有效，不再显示购买入口
                                        tvBecomeDueTime.setText("到期时间：永久");
                                        llBuy.setVisibility(View.GONE);
                                        tvType.setText("年卡");
                                    }
                                } else {
                                    tvType.setText("未开通");

                                    tvType.setVisibility(View.GONE);
                                    llBuy.setVisibility(View.VISIBLE);
                                    tvBecomeDueTime.setText("到期时间: 未开通");

                                    // This second setText replaces the one just above, so the
                                    // due-time view ends up showing 未领取.
                                    tvBecomeDueTime.setText("未领取");
                                }
                            } else {
                                Log.d("个人信息数据()：", "12");

                            }
                            // Set after either branch, so it appears whenever parsing got past the
                            // data field.
                            tvDesc.setText("语训卡可以提供更多维度的口语发音分析和训练教学，让你了解你口语的准确度、流畅度、完整度、单词中每个字的声母、韵母和声调是否准确，同时语训卡服务会持续升级，比如下一版本将提供拼音声母和韵母的真人发音教学视频。");
                        } catch (Exception e) {
                            // Any exception here, including a Gson parse error, is only logged,
                            // and the screen keeps its earlier state.
                            Log.d("个人信息数据()", "13" + e.toString());
                            e.printStackTrace();
                        }
                    }
                });

            }
        });

    }

    @Override
    public void initWidgets() {
        // Must run before ButterKnife.bind, which looks the views up in the layout just set.
        setContentView(R.layout.activity_answer_card_detail );
        ButterKnife.bind(this);
        // ivBack is looked up directly rather than bound, and it only closes this screen.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayNavigator.goBuyCaptionTrain(AnswerCardDetailActivity.this);
            }
        });
    }
}
