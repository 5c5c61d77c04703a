/*
 * Requests the user's rights over a socket and shows them in a dialog. loadRights shows the
 * dialog, logs the request through CrashReporter and asks SocketManager2 for the rights. The
 * reply's data.contents array goes through updateContents to bindRights, which posts the view
 * updates onto the UI thread of the hosting BaseActivity. Because loadRights calls show() before
 * sending the request, onCreate has already bound the view fields by the time a reply is applied.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.util.CrashReporter;

import logging.Logger;

import app.socket.SocketManager2;

import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's rights fetched over the socket. Only the long-distance and galrinex rows are
 * filled from the reply.
 */
public class UserRightsDialog extends Dialog {

    /**
     * Must be a BaseActivity, because bindRights casts it to post work to the UI thread.
     */
    public Context context;
    @BindView(R.id.tv_galrinex_introduce)
    public TextView tvGalrinexIntroduce;
    @BindView(R.id.tv_galrinex_remainder)
    public TextView tvGalrinexRemainder;
    @BindView(R.id.tv_video_introduce)
    public TextView tvVideoIntroduce;
    @BindView(R.id.tv_video_remainder)
    public TextView tvVideoRemainder;
    @BindView(R.id.tv_long_distance_introduce)
    public TextView tvLongDistanceIntroduce;
    @BindView(R.id.tv_long_distance_remainder)
    public TextView tvLongDistanceRemainder;
    @BindView(R.id.tv_quick_remember_introduce)
    public TextView tvQuickRememberIntroduce;
    @BindView(R.id.tv_quick_remember_remainder)
    public TextView tvQuickRememberRemainder;

    public UserRightsDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    /**
     * Static entry point used by the socket listener; it only delegates to bindRights.
     */
    public static void updateContents(final UserRightsDialog dialog, final JSONArray contents) {
        dialog.bindRights(contents);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_rights);
        ButterKnife.bind(this);
        // An outside touch closes the dialog, and so does the confirm button.
        setCanceledOnTouchOutside(true);

    }

    public void loadRights() {
        show();
        CrashReporter.getInstance().onLogSent("用户权益");

        // Views are not touched inside this listener; bindRights moves the update onto the UI
        // thread.
        SocketManager2.getInstance().fetchUserRight(new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    Logger.log(args[0].toString());
                    // Expects the reply as a JSONObject in args[0].
                    JSONObject object = (JSONObject) args[0];
                    // A reply without data leaves the dialog unchanged, and data without a
                    // contents array throws JSONException, which is printed and ignored.
                    if (object.has("data")) {
                        JSONArray contents = object.getJSONObject("data").getJSONArray("contents");
                        updateContents(UserRightsDialog.this, contents);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void bindRights(final JSONArray contents) {
        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Entry 0 fills the long-distance row and entry 1 fills the galrinex row. With
                    // fewer than two entries a JSONException ends the update, and whatever was
                    // already set stays.
                    JSONObject object = contents.getJSONObject(0);
                    // org.json's get throws for a missing key instead of returning null, so a
                    // missing introduce ends the update through the catch. A JSON null value reads
                    // back as the text "null", so it hides the row, and so does the literal string
                    // "null".
                    if (object.get("introduce") == null || "null".equals(object.getString("introduce"))) {
                        tvLongDistanceIntroduce.setVisibility(View.GONE);
                    } else {
                        // Visibility is set on both branches so that a row hidden by one reply
                        // shows again when a later reply fills the same dialog.
                        tvLongDistanceIntroduce.setVisibility(View.VISIBLE);
                        tvLongDistanceIntroduce.setText(object.getString("introduce"));
                    }
                    if (object.get("remainder") == null || "null".equals(object.getString("remainder"))) {
                        tvLongDistanceRemainder.setVisibility(View.GONE);
                    } else {
                        tvLongDistanceRemainder.setVisibility(View.VISIBLE);
                        tvLongDistanceRemainder.setText(object.getString("remainder"));
                    }

                    object = contents.getJSONObject(1);
                    if (object.get("introduce") == null || "null".equals(object.getString("introduce"))) {
                        tvGalrinexIntroduce.setVisibility(View.GONE);
                    } else {
                        tvGalrinexIntroduce.setVisibility(View.VISIBLE);
                        tvGalrinexIntroduce.setText(object.getString("introduce"));
                    }
                    if (object.get("remainder") == null || "null".equals(object.getString("remainder"))) {
                        tvGalrinexRemainder.setVisibility(View.GONE);
                    } else {
                        tvGalrinexRemainder.setVisibility(View.VISIBLE);
                        tvGalrinexRemainder.setText(object.getString("remainder"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Adds nothing to Dialog.dismiss.
        super.dismiss();
    }

    @OnClick(R.id.btn_confirm)
    public void onButtonClick(View view) {
        // The confirm button only closes the dialog.
        dismiss();
    }

}
