/*
 * Shows cached contacts as a list for adding friends, with a text box whose trimmed contents
 * InviteManager searches, and tappable items that open a user's details or send an invite. The
 * list is filled from ContactCache.contacts. onResume sorts and shows it when UserSession reports
 * contacts ready and otherwise asks InviteManager to load them, and a SOCIAL_LIST_CHANGED
 * VideoEvent sorts and shows it again. initLayout binds views and sets up the list, initView and
 * initData rely on those bound views, and onStop hands the cache to ContactSyncManager.
 */
package com.renralio.voicebook.activity.self;

import android.content.Intent;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.adapter.SocialListAdapter;
import com.renralio.voicebook.cache.ContactCache;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.event.VideoEvent;
import com.renralio.voicebook.manager.ContactSyncManager;
import com.renralio.voicebook.manager.InviteManager;
import com.renralio.voicebook.entity.PreFriEntity;
import com.renralio.voicebook.util.UserSession;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 添加好友
 */
public class SocialActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnLongClickListener {
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycle_view_social_list)
    RecyclerView recyclerView;
    @BindView(R.id.auto_tv_social)
    AutoCompleteTextView autoTvOfSocial;
    private Unbinder unbinder;
    private SocialListAdapter listAdapter;
    /**
     * Static, so it is shared by every instance and outlives the activity. The synchronized
     * wrapper guards single calls, but iterating it still needs a lock on the list.
     */
    public static volatile List<PreFriEntity> preFriends = Collections.synchronizedList(new LinkedList<>());

    /**
     * Clicks routed here carry their data in the view tag: a uid for tv_social_add and
     * rl_user_detail, and a phone String for tv_social_invite.
     */
    @Override
    public void onClick(View p0) {
        switch (p0.getId()) {
            case R.id.tv_social_add:
                String uid = p0.getTag().toString();
                Intent intent = new Intent(SocialActivity.this, UserDetailActivityLike.class);
                intent.putExtra("friend_detail_uid_key", uid);
                startActivity(intent);
                break;
            case R.id.rl_user_detail:
                openUserDetail(p0);
                break;
            case R.id.tv_social_invite:
                final String phone = (String) p0.getTag();
                InviteManager.getInstance().invite(this, phone);
                break;
        }
    }

    /**
     * Returns false for every view, so long presses are never consumed.
     */
    @Override
    public boolean onLongClick(View p0) {
        switch (p0.getId()) {

            default:
                return false;
        }
    }


    /**
     * Does nothing when the tag is null or its text is empty. Otherwise it opens
     * UserDetailActivityLike with that uid, as the add button does.
     */
    private void openUserDetail(View v) {
        if (v.getTag() != null) {
            String uid = v.getTag().toString();
            if (uid != null && !uid.equals("")) {
                Intent intent = new Intent(SocialActivity.this, UserDetailActivityLike.class);
                intent.putExtra("friend_detail_uid_key", uid);
                startActivity(intent);
            }
        }
    }

    /**
     * Sets the title; no dialog is created.
     */
    private void initCustomDialog() {

        tvTitle.setText(R.string.add_contact);
    }


    /**
     * Each call adds another divider decoration, so this must run only once; initLayout is its
     * only caller.
     */
    private void initLoadingDialog() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.social_activity);
        // Removes the window background, leaving the layout to draw its own.
        getWindow().setBackgroundDrawable(null);
        unbinder = ButterKnife.bind(this);
        autoTvOfSocial.setHint(R.string.input_phone_add_new_friend);
        initCustomDialog();
        initLoadingDialog();
    }

    @Override
    protected void initView() {
        // Needs autoTvOfSocial already bound by initLayout.
        autoTvOfSocial.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        // Starts with null data and passes this activity as both click and long-click listener.
        // The list stays empty until onResume or an event calls setData.
        listAdapter = new SocialListAdapter(this, null, this, this);
        recyclerView.setAdapter(listAdapter);
        showLoading(0);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Whitespace-only input counts as empty, so the cancel icon stays hidden for it.
        String text = autoTvOfSocial.getText().toString().trim();
        if (!text.equals("")) {
            ivCancel.setVisibility(View.VISIBLE);
        } else {
            ivCancel.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ll_back, R.id.ll_cancel,R.id.tv_social_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_cancel:
                // Clearing the text fires afterTextChanged, which hides ivCancel.
                autoTvOfSocial.setText("");
                break;
            case R.id.tv_social_search:
                // The trimmed text is passed even when it is empty.
                InviteManager.getInstance().search(this,autoTvOfSocial.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onEventBusMessage(BaseEvent message) {
        // Only VideoEvents are handled; any other message is dropped without reaching the base
        // class, and VideoEvents of other types go to super. The sort runs on the delivering
        // thread, while showLoading and setData are moved to the UI thread.
        if (message instanceof VideoEvent) {
            BaseEvent.EventType eventType = ((VideoEvent) message).getEventType();
            switch (eventType) {
                case SOCIAL_LIST_CHANGED:
                    Collections.sort(ContactCache.contacts);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoading(100);
                            listAdapter.setData(ContactCache.contacts);
                        }
                    });
                    break;
                default:
                    super.onEventBusMessage(message);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Contacts that are already loaded are sorted and shown at once. Otherwise loading is
        // started, and the list stays as it is until an event or a later resume fills it.
        if (UserSession.isContactsReady()) {
            Collections.sort(ContactCache.contacts);
            showLoading(100);
            listAdapter.setData(ContactCache.contacts);
        } else {
            InviteManager.getInstance().loadContacts(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs every time the screen stops, passing the whole cache with the flag false.
        ContactSyncManager.getInstance().syncContacts(ContactCache.contacts, false);
    }
}
