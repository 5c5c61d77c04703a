/*
 * Shows the name and price of one chatbot membership product. initWidgets inflates the layout,
 * binds the five view fields and sends a getPayInfoV11 request over SocketManager2. When a reply
 * with code 0 arrives, it is parsed and the item with product number 1102 fills the name, tip and
 * price views. initView only logs and initData does nothing, so all setup happens in initWidgets.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.payv2.entity.BuyCaptionCardEntity;

import app.socket.SocketManager2;

import callback.ResponseCallback;

import json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayAnswerCardActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in initWidgets and do not exist before that
     * call.
     */
    @BindView(R.id.ll_answer)
    public LinearLayout llAnswer;
    @BindView(R.id.iv_checkbok)
    public ImageView ivCheckbok;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.tv_price)
    public TextView tvPrice;

    @Override
    public void initView() {
        LogUtils.i("PayACA");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.pay_answercard_activity);
        // Binding must come after setContentView, because the lookups search the inflated layout.
        ButterKnife.bind(this);

        JSONObject requestJsonData = new JSONObject();
        try {
            // Only the "chatbotMember" module is requested, and the reply is read as a
            // BuyCaptionCardEntity with a chatbotMember list.
            requestJsonData.put("module", "chatbotMember");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The three text views keep their layout text when the code is nonzero or when the reply
        // has no chatbotMember items.
        SocketManager2.getInstance().emitWithCallback("getPayInfoV11", requestJsonData, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject object) {
                Log.d("支付信息是多少", object.toString());
                if (code == 0) {
                    BuyCaptionCardEntity answerPayBean = JsonUtils.fromJson(object.toString(), BuyCaptionCardEntity.class);
                    if (answerPayBean == null || answerPayBean.getChatbotMember() == null
                            || answerPayBean.getChatbotMember().size() <= 0) {
                        return;
                    }
                    // 找到永久卡（编号 1102）并显示其名称和价格
                    for (int i = 0; i < answerPayBean.getChatbotMember().size(); i++) {
                        // The loop checks every item and does not break, so if two items carry
                        // number 1102, the later one's name and price are the ones shown. If no
                        // item matches, nothing changes.
                        if (answerPayBean.getChatbotMember().get(i).getProductNumber() == 1102) {
                            // Concatenating with an empty string turns a null name into the text
                            // "null" rather than throwing.
                            tvName.setText("" + answerPayBean.getChatbotMember().get(i).getName());
                            tvTip.setText("有效时长：永久");
                            // The price is shown after the yuan sign exactly as getPrice returns
                            // it, with no formatting.
                            tvPrice.setText("￥" + answerPayBean.getChatbotMember().get(i).getPrice());
                        }
                    }

                }
            }
        });
    }


}
