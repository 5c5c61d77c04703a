package com.renralio.voicebook.mfr;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UmengNotifyClickActivity;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened when a vendor-channel notification is tapped; onMessage receives the pushed body and
 * decides whether MainActivity is opened.
 */
public class MfrMessageActivity extends UmengNotifyClickActivity {


    /**
     * 用于储存推送消息额外数据（json格式）
     */
    public static String pendingExtra = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfr_message_flower);
    }

    @Override
    public void  onMessage(final Intent intent) {
        super.onMessage(intent);
        //此方法中可以获得消息，解析等处理
        String msg = intent.getStringExtra("body");
        try {
            // A body that is not a JSON object throws JSONException, which is caught below, so
            // nothing is opened and this activity stays up.
            JSONObject jb = new JSONObject(msg);
            JSONObject extra = jb.optJSONObject("extra");
            // With no "extra" object, nothing is stored and MainActivity still opens.
            // Only a positive "where" stores the extra object, as JSON text, in pendingExtra.
            // Otherwise the earlier value is left untouched and MainActivity still opens.
            if (extra != null && extra.optInt("where", 0) > 0) {
                MfrMessageActivity.pendingExtra = jb.optString("extra");
            }
            // 直接打开
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(MfrMessageActivity.this, MainActivity.class));
                    MfrMessageActivity.this.finish();
                }
            });
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
