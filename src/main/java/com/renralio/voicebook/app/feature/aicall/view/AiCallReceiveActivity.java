package com.renralio.voicebook.app.feature.aicall.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;

import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.util.ToastUtils;

import org.json.JSONObject;

import app.contacts.TelephoneAssistant;
import app.socket.AiCallClient;
import callback.ResponseCallback;

/**
 * The assistant's ringing screen. "call_out": a call placed through the assistant
 * (CallCheckCallback) is dialled out here (AiCallClient.dialPhone) and, once the server gives its
 * call id, goes on to the live call AiCallProcessActivity; hanging up before that cancels it.
 * "call_in": a call the server forwards to the assistant (ServerPushManager "ringing") is offered
 * here: "代接" lets the assistant take it in AiCallProcessActivity, "挂断" refuses it.
 */
public class AiCallReceiveActivity extends BaseActivity {

    public static final String EXTRA_PHONE = "phone_key";
    public static final String EXTRA_MSG_ID = "msg_id_key";
    public static final String EXTRA_TYPE = "type_key";
    public static final String TYPE_CALL_OUT = "call_out";
    public static final String TYPE_CALL_IN = "call_in";

    public TextView mTvAicallPhone;
    public TextView mTvAicallTip;
    public Layer mLayerAicallReject;
    public Layer mLayerAicallIntervene;
    public TextView mTvAicallInterveneTitle;
    public TextView mTvAicallRejectTitle;

    public String phone;
    public String type;
    /** The call's id: the pushed uuid of an incoming call, or the id the server gives a dialled one. */
    public String callId;
    public boolean finished;

    public static void start(Context context, String phone, String type) {
        Intent intent = new Intent(context, AiCallReceiveActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithType(Activity from, String phone, String msgId, String type) {
        Intent intent = new Intent(from, AiCallReceiveActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_MSG_ID, msgId);
        intent.putExtra(EXTRA_TYPE, type);
        from.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_aicall_receive);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        phone = intent.getStringExtra(EXTRA_PHONE);
        type = intent.getStringExtra(EXTRA_TYPE);
        callId = intent.getStringExtra(EXTRA_MSG_ID);
        mTvAicallPhone.setText(phone);
        boolean callIn = TYPE_CALL_IN.equals(type);
        mTvAicallTip.setText(callIn ? R.string.ai_call_receive_call_in : R.string.ai_call_receive_call_out);
        mLayerAicallIntervene.setVisibility(callIn ? View.VISIBLE : View.GONE);
        mTvAicallInterveneTitle.setVisibility(callIn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        if (TextUtils.isEmpty(phone)) {
            finish();
            return;
        }
        if (TYPE_CALL_OUT.equals(type)) {
            dialOut();
        }
    }

    public void dialOut() {
        final AiCallClient client = AiCallClient.getInstance();
        client.dialPhone(client.getUserId(), client.getAppType(), phone, new ResponseCallback() {
            @Override
            public void call(final int code, final String message, final JSONObject data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String id = data == null ? "" : data.optString("call_id");
                        if (code == 0 && !TextUtils.isEmpty(id)) {
                            callId = id;
                            client.setLastCallId(id);
                            if (!finished) {
                                client.reportCallOutSuccess();
                                TelephoneAssistant.openProcessActivity(AiCallReceiveActivity.this, id, phone, 2);
                            } else {
                                reject();
                            }
                        } else {
                            failed(message);
                        }
                    }
                });
            }
        });
    }

    /** Lets the assistant take the incoming call: the call socket connects, then the live call opens. */
    public void intervene() {
        AiCallClient.getInstance().connectSocket(new ResponseCallback() {
            @Override
            public void call(final int code, final String message, JSONObject data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            TelephoneAssistant.openProcessActivity(AiCallReceiveActivity.this, callId, phone, 1);
                        } else {
                            failed(message);
                        }
                    }
                });
            }
        });
    }

    public void reject() {
        finished = true;
        final AiCallClient client = AiCallClient.getInstance();
        if (TextUtils.isEmpty(callId)) {
            client.disconnect();
            finish();
            return;
        }
        client.setLastCallId(callId);
        if (TYPE_CALL_IN.equals(type)) {
            client.connectSocket(new ResponseCallback() {
                @Override
                public void call(int code, String message, JSONObject data) {
                    client.refuseCall(callId, new ResponseCallback() {
                        @Override
                        public void call(int err, String msg, JSONObject json) {
                            client.disconnect();
                        }
                    });
                }
            });
        } else {
            client.cancelCall(callId, new ResponseCallback() {
                @Override
                public void call(int code, String message, JSONObject data) {
                    client.disconnect();
                }
            });
        }
        finish();
    }

    public void failed(String message) {
        ToastUtils.postShortToast(TextUtils.isEmpty(message) ? getString(R.string.ai_call_receive_failed) : message);
        AiCallClient.getInstance().disconnect();
        finish();
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layer_aicall_reject || id == R.id.tv_aicall_reject_title) {
            reject();
        } else if (id == R.id.layer_aicall_intervene || id == R.id.tv_aicall_intervene_title) {
            intervene();
        }
    }

    @Override
    public void onDestroy() {
        finished = true;
        super.onDestroy();
    }
}
