/*
 * Handles the server reply to a notice delete. Code 0 shows the success toast and, if the row's
 * delete button exists, removes the row through RemoveItemRunnable; any other code shows the
 * server message as a toast.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import android.widget.ImageView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.ToastUtils;

import callback.ResponseCallback;

import org.json.JSONObject;

public class DeleteCallback implements ResponseCallback{

    public final DeleteClickListener clickListener;

    public DeleteCallback(DeleteClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void call(int code, String message, JSONObject entity) {
        if (code == 0) {
            ToastUtils.postShortToast(clickListener.adapter.activity.getResources().getString(R.string.delete_notify_success));
            ImageView deleteButton = clickListener.holder.deleteButton;
            if (deleteButton == null)
                return;
            // View.post runs the removal on the UI thread, where the adapter's list and its
            // notifications are changed.
            deleteButton.post(new RemoveItemRunnable(this));
        }else
            ToastUtils.postShortToast(message);
    }
}
