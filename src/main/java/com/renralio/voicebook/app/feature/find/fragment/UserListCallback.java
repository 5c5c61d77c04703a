/*
 * Handles a user-search response for UsersListFragment, holding whether the request was a refresh
 * and, for load-more, the footer view. On success the parsed page replaces the fragment's stored
 * entity, whose cursor drives the next request, and its users are added to the shared list. On
 * error a toast shows the message. UI work goes to the activity's UI thread through
 * EmptyHintRunnable or UiUpdateRunnable, and is skipped when the fragment has no activity.
 */
package com.renralio.voicebook.app.feature.find.fragment;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.app.feature.find.entity.UserListEntity;
import com.renralio.voicebook.util.ToastUtils;

import callback.ResponseCallback;

import org.json.JSONObject;

public class UserListCallback implements ResponseCallback {

    public final UsersListFragment fragment;
    public final boolean isRefresh;
    public final View footView;

    public UserListCallback(UsersListFragment fragment, boolean isRefresh, View footView) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
        this.footView = footView;
    }

    @Override
    public void call(int errCode, String errMsg, JSONObject data) {
        // A load-more is treated as the end of results when there is no earlier page or its cursor
        // is empty. Its response is then ignored, even a successful one, and only the end hint is
        // shown.
        if (!isRefresh && ((UsersListFragment.getUserListEntity(fragment) == null) || UsersListFragment.getUserListEntity(fragment).getCursor().equals(""))) {
            Activity activity = fragment.getActivity();
            if (footView == null || activity == null) return;
            activity.runOnUiThread(new EmptyHintRunnable(this));
            return;
        }
        if (errCode == 0) {
            // The new entity must be stored before its list is read, because the next line reads
            // it back through the accessor.
            UsersListFragment.setUserListEntity(fragment, JSON.parseObject(data.toString(), UserListEntity.class));
            UsersListFragment.getSocialUsers(fragment).addAll(UsersListFragment.getUserListEntity(fragment).getList());
        } else {
            ToastUtils.postShortToast(errMsg);
        }
        Activity activity = fragment.getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new UiUpdateRunnable(this));
    }
}
