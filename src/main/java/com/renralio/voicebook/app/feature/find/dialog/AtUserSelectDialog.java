/*
 * A full-screen bottom dialog lets the user search for a person and pick one. After onCreate
 * inflates the layout and binds the views, setupViews does three things: it gives the adapter the
 * shared users list, starts a search on each text change and loads the initial list. Each response
 * is applied on the UI thread only when its keyword still matches the search box, so an older,
 * slower reply cannot overwrite a newer one. Picking a row passes that entry to the
 * OnUserSelectedListener, if one is set, and then closes the dialog.
 */
package com.renralio.voicebook.app.feature.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.adapter.AtUserAdapter;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;

import callback.ResponseCallback;

import org.json.JSONObject;

/**
 * @内容：@用户选择对话框
 */

public class AtUserSelectDialog extends Dialog {

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.et_search)
    public EditText etSearch;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;

    public OnUserSelectedListener listener;
    /**
     * Passed to the adapter at construction and refilled in place by loadUsers, followed by
     * notifyDataSetChanged. Click positions from the adapter index into this same list.
     */
    public List<SocialUserEntity> users = new ArrayList<>();
    public AtUserAdapter adapter;

    public Context context;


    public AtUserSelectDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
    }

    /**
     * Refills the list from the search response, on the UI thread, if the input still matches
     * keyword. An empty keyword asks for the initial list.
     */
    public final void loadUsers(String keyword) {
        FindApi.searchAtUsers(keyword, new ResponseCallback() {
            @Override
            public void call(int code, String response, JSONObject data) {
                // The parsed list may be null, and the UI step below treats that the same as an
                // empty result. View changes are posted through recyclerView so they run on the UI
                // thread.
                List<SocialUserEntity> userEntities = JSON.parseArray(data.optString("list"), SocialUserEntity.class);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops stale replies. If the user types "ab" and then "abc", a late reply
                        // for "ab" no longer equals the box text "abc" and is ignored.
                        if (!keyword.equals(etSearch.getText().toString())) {
                            return;
                        }
                        // Cleared before refilling, so a query with no hits leaves the list empty
                        // and shows tvEmpty instead of keeping the previous results.
                        users.clear();
                        if (userEntities != null && userEntities.size() > 0) {
                            users.addAll(userEntities);
                        }
                        if (users.size() > 0) {
                            tvEmpty.setVisibility(View.GONE);
                        } else {
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public final void setupViews() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit fires a new request, including deletions. Emptying the box sends ""
                // and reloads the initial list.
                loadUsers(etSearch.getText().toString());
            }
        });

        adapter = new AtUserAdapter(context, users);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    // The position indexes the same users list the adapter shows, so it refers to
                    // the row as currently displayed.
                    listener.onUserSelected(users.get(position));
                }
                // The dialog closes after a pick whether or not a listener is set.
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Must run after the adapter is attached, because the reply handler calls
        // adapter.notifyDataSetChanged. The box is empty here, so the reply for "" passes the
        // keyword check.
        loadUsers("");
    }

    public void setOnUserSelectedListener(OnUserSelectedListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.iv_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_at_user_select);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        // setupViews uses the fields that ButterKnife.bind has just assigned, so it must come
        // after the bind.
        setupViews();
    }

    @Override
    public void show() {
        // The first super.show runs onCreate, and with it setupViews. After that the window is
        // anchored at the bottom, given the slide animation and stretched to fill the screen.
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialogAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Receives the entity of the tapped row before the dialog dismisses.
     */
    public interface OnUserSelectedListener {
        void onUserSelected(SocialUserEntity user);
    }
}
