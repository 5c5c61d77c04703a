/*
 * Shows the contact list for adding friends. initWidgets inflates and binds the layout and
 * prepares the title and RecyclerView. initView creates an empty adapter, shows progress and asks
 * FriendManager to load contacts; the callback then sorts ConfigOptions.preFriendList and hands it
 * to the adapter on the UI thread. The search box toggles its clear icon, and its trimmed text is
 * passed to FriendManager.addFriend. Row clicks come back to onClick here, and page visit time is
 * tracked through base class hooks.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import callback.ResultCallback;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.adapter.SocialAdapter;
import com.renralio.voicebook.util.TimeUtils;

import analytics.FriendManager;

import data.ConfigOptions;

import java.util.Collections;

/**
 * 社交页面（通讯录）
 */
public class SocialActivity extends BaseActivity
        implements View.OnClickListener, View.OnLongClickListener, TextWatcher {

    /**
     * Set by ButterKnife.bind in initWidgets and released in onDestroy. It stays null if
     * initWidgets never ran.
     */
    public Unbinder unbinder;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.iv_cancel)
    public ImageView ivCancel;

    @BindView(R.id.auto_tv_of_social)
    public AutoCompleteTextView autoTvOfSocial;

    public SocialAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_social);

        // 设置窗口背景为null
        getWindow().setBackgroundDrawable(null);
        // Binding must follow setContentView because the lookups search the inflated layout. Every
        // field used below depends on it.
        unbinder = ButterKnife.bind(this);

        autoTvOfSocial.setHint(R.string.search_contact);

        initTitle();
        initRecyclerView();
    }


    /**
     * init title
     */
    public final void initTitle() {
        tvTitle.setText(R.string.add_contact_text);
    }

    @Override
    public void initView() {
        pageName = "添加联系人";
        // The adapter starts with no friend list; the list arrives later in the loadContacts
        // callback. The activity is passed three times, and since it implements OnClickListener
        // and OnLongClickListener, row events can be routed back to onClick and onLongClick.
        adapter = new SocialAdapter(SocialActivity.this, null, SocialActivity.this, SocialActivity.this);
        recyclerView.setAdapter(adapter);

        showProgress(0);
        FriendManager.getInstance().loadContacts(SocialActivity.this, new ResultCallback<Object>() {
            @Override
            public void onResult(Object result) {
                // The callback may run off the main thread, so the sort and adapter update are
                // posted to the UI thread. runOnUiThread runs the task at once if the callback is
                // already on that thread.
                SocialActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Sorts the shared ConfigOptions.preFriendList in place, so every other
                        // reader of that list sees the new order too.
                        Collections.sort(ConfigOptions.preFriendList);
                        showProgress(100);
                        adapter.setFriends(ConfigOptions.preFriendList);
                    }
                });
            }
        });

        // Stamped with server time, not device time. It is set right after the load request
        // starts, without waiting for the result.
        resumeTime = TimeUtils.getServerTimeMillis();
    }

    /**
     * init data
     */
    @Override
    public void initData() {
        autoTvOfSocial.addTextChangedListener(this);
    }

    /**
     * 初始化RecyclerView
     */
    public final void initRecyclerView() {
        //设置recyclerView布局样式
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //添加分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both contact ids lead to the same detail screen.
            case R.id.social_contacts:
            case R.id.ll_contacts:
                onContactClicked(v);
                break;
            case R.id.iv_add:
                FriendManager.getInstance().showAddFriendDialog(SocialActivity.this);
                break;
        }
    }

    @OnClick({R.id.back, R.id.cancel, R.id.send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.cancel:
                autoTvOfSocial.setText("");
                break;
            case R.id.send:
                // Leading and trailing spaces are removed first, so an all-space entry is passed
                // on as an empty string.
                FriendManager.getInstance().addFriend(SocialActivity.this, autoTvOfSocial.getText().toString().trim());
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.social_contacts:
                break;
        }

        // Returning false leaves the long click unconsumed, so no long-press action happens here.
        return false;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * 点击联系人条目
     */
    public final void onContactClicked(View view) {

        // The view tag is expected to hold the phone number. A null tag or an empty string opens
        // nothing.
        Object tag = view.getTag();
        if (null != tag) {
            String phoneNumber = tag.toString();
            if (null != phoneNumber && !phoneNumber.equals("")) {
                Intent intent = new Intent(this, UserDetailActivity.class);
                intent.putExtra("detail_phonenumber_key", phoneNumber);
                startActivity(intent);
            }
        }
    }

    public static SocialAdapter getAdapter(SocialActivity activity) {
        return activity.adapter;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // unbinder is null if the activity is destroyed before initWidgets ran.
        if (null != unbinder)
            unbinder.unbind();

        // Leaving the page is recorded the same way on destroy and on going to the background.
        // Returning to the foreground records a new resume time.
        recordPageLeave();
    }

    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }

    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty: three spaces hide the clear icon, while " a "
        // shows it.
        if (!autoTvOfSocial.getText().toString().trim().equals(""))
            ivCancel.setVisibility(View.VISIBLE);
        else
            ivCancel.setVisibility(View.GONE);
    }

}
