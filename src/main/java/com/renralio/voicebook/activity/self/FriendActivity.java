/*
 * Shows the cached contacts in a letter-indexed list and supports two modes chosen by an intent
 * flag. In search mode, each edit of the text box filters ContactCache.contacts by name or phone
 * into a second list. In invite mode, the typed number is checked and sent as a friend invite. The
 * mode is remembered only as the text box hint, which afterTextChanged compares against the two
 * literal hint strings. Taps on list rows come back through onClick with the row's tag, either
 * opening a detail page or sending an invite. The contact list is re-sorted and reloaded on each
 * resume and whenever a FRIEND_LIST_CHANGED event arrives.
 */
package com.renralio.voicebook.activity.self;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.adapter.FriendAdapter;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.cache.ContactCache;
import com.renralio.voicebook.entity.Contact;
import com.renralio.voicebook.event.VideoEvent;
import com.renralio.voicebook.manager.ApiClient;
import com.renralio.voicebook.util.PhoneUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.view.RenraLioSideBar;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FriendActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnLongClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view_friend_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_dialog)
    TextView tvDialog;
    @BindView(R.id.sidebar)
    RenraLioSideBar sidebar;
    @BindView(R.id.auto_tv_friend)
    AutoCompleteTextView autoTvFriend;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_function)
    TextView tvFunction;
    @BindView(R.id.ll_contact_data)
    LinearLayout llContactData;
    @BindView(R.id.ll_without_contact)
    LinearLayout llWithoutContact;
    @BindView(R.id.recycler_view_search_list)
    RecyclerView searchList;
    private Unbinder unbinder;
    private FriendAdapter contactAdapter;
    private FriendAdapter searchAdapter;

    /**
     * Shared static result list, rebuilt from scratch by every filterContacts call and handed to
     * the search adapter.
     */
    public static volatile List<Contact> searchResults = Collections
            .synchronizedList(new LinkedList<Contact>());
    /**
     * The last trimmed search text used for filtering.
     */
    String keyword;

    /**
     * The row's tag holds the friend uid, which is passed to the detail page under
     * "friend_detail_uid_key".
     */
    private void openFriendDetail(View view) {
        String uid = view.getTag().toString();
        Intent intent = new Intent(this, UserDetailActivityLike.class);
        intent.putExtra("friend_detail_uid_key", uid);
        startActivity(intent);
    }

    /**
     * A successful invite shows a confirmation toast; a failed one shows the error message.
     */
    private void handleUserChange(String target) {
        // Sends the invite from the signed-in uid to target, which is either a row tag or a typed
        // phone number.
        ApiClient.getInstance(null).inviteFriend(UserSession.getUid(), target,
                new ApiClient.ApiCallback<String>() {
                    @Override
                    public void onError(final String err_msg, int err_code) {
                        showToastMessage(err_msg);
                    }

                    @Override
                    public void onSuccess(String success_resp_content) {
                        showToastMessage(getString(R.string.self_room_invite_send_success));
                    }
                });

    }

    private void filterContacts() {
        keyword = autoTvFriend.getText().toString().trim();
        searchResults.clear();
        // Plain substring match on name or phone. An empty keyword matches every contact, since
        // contains("") is true. For example, "138" keeps a contact whose phone is 13812345678.
        for (int i = 0; i < ContactCache.contacts.size(); i++) {
            Contact item = ContactCache.contacts.get(i);
            if (item.getName().contains(keyword) || item.getPhone().contains(keyword)) {
                searchResults.add(item);
            }
        }
        // No match hides both lists and the contact area and shows the empty-result panel; any
        // match shows the search list in place of the full list.
        if (searchResults.size() == 0) {
            llContactData.setVisibility(View.GONE);
            llWithoutContact.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            llContactData.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        // The adapter gets the shared static list itself and is then told to redraw.
        searchAdapter.setFriends(searchResults);
        searchAdapter.notifyDataSetChanged();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The hint set in initData identifies the mode, so these literals must exactly match the
        // ones set there.
        if (autoTvFriend.getHint().equals("查找联系人")) {
            // Blank text hides the clear icon. The filter below still runs and, with an empty
            // keyword, lists every contact.
            if (autoTvFriend.getText().toString().trim().equals("")) {
                ivCancel.setVisibility(View.GONE);
                llWithoutContact.setVisibility(View.GONE);
                searchList.setVisibility(RecyclerView.VISIBLE);
                mRecyclerView.setVisibility(RecyclerView.GONE);
            } else {
                ivCancel.setVisibility(View.VISIBLE);
                llWithoutContact.setVisibility(View.GONE);
                llContactData.setVisibility(View.VISIBLE);
                searchList.setVisibility(RecyclerView.VISIBLE);
                mRecyclerView.setVisibility(RecyclerView.GONE);

            }
            filterContacts();
        } else if (autoTvFriend.getHint().equals("输入号码邀请联系人")) {
            // Invite mode only toggles the clear icon; nothing is filtered.
            if (autoTvFriend.getText().toString().trim().equals("")) {
                ivCancel.setVisibility(View.GONE);
            } else {
                ivCancel.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.friend_activity);
        // Binding must come before any bound field is used, as tvTitle is on the next line.
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(R.string.contact);
    }

    @Override
    protected void initView() {
        autoTvFriend.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        LinearLayoutManager managers = new LinearLayoutManager(this);
        managers.setOrientation(LinearLayoutManager.VERTICAL);
        searchList.setLayoutManager(managers);
        // Two adapters report to the same click handlers: contactAdapter for the full list and
        // searchAdapter for the filter results.
        contactAdapter = new FriendAdapter(this, null, this, this);
        searchAdapter = new FriendAdapter(this, null, this, this);

        if (getIntent() != null) {
            // A value of 1 selects invite mode; a missing extra defaults to 0 and so to search
            // mode.
            int flag = getIntent().getIntExtra("key_from_master_room_people_activiy", 0);
            if (flag == 1) {//主持人面板进入此页面
                contactAdapter.setInviteEnabled(true);
                autoTvFriend.setHint("输入号码邀请联系人");
                tvFunction.setVisibility(View.VISIBLE);
                llWithoutContact.setVisibility(View.GONE);
                searchList.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                autoTvFriend.setHint("查找联系人");
            }
        }
        mRecyclerView.setAdapter(contactAdapter);
        searchList.setAdapter(searchAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_friend_item: {
                openFriendDetail(view);
                break;
            }
            case R.id.tv_invite:
                // The invite button's tag carries the target that is passed on to
                // handleUserChange.
                Object obj = view.getTag();
                handleUserChange(obj.toString());
                break;
        }


    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onEventBusMessage(BaseEvent baseEvent) {
        if (baseEvent instanceof VideoEvent) {
            switch (((VideoEvent) baseEvent).getEventType()) {
                case FRIEND_LIST_CHANGED:
                    // Sorts the shared cache in place by Contact's natural order, then hands it to
                    // the adapter on the UI thread.
                    Collections.sort(ContactCache.contacts);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            contactAdapter.setFriends(ContactCache.contacts);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        // Every event, handled or not, is passed on to the base class.
        super.onEventBusMessage(baseEvent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 建立首字母和列表位置的关系
        sidebar.setTextView(tvDialog);
        sidebar.setOnTouchingLetterChangedListener(new RenraLioSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter is looked up in the adapter's current friends; -1 means no
                // position was found, so the list does not scroll.
                int index = FriendAdapter.findPositionByLetter(contactAdapter.getFriends(), s);
                if (index != -1) {
                    mRecyclerView.smoothScrollToPosition(index);
                }
            }
        });
        // The cache is re-sorted and reloaded on every resume, and the full list is shown again in
        // place of any search results.
        Collections.sort(ContactCache.contacts);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contactAdapter.setFriends(ContactCache.contacts);
            }
        });

        mRecyclerView.setVisibility(View.VISIBLE);
        searchList.setVisibility(View.GONE);
        llWithoutContact.setVisibility(View.GONE);
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @OnClick({R.id.ll_back, R.id.ll_cancel, R.id.tv_function})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_cancel:
                autoTvFriend.setText("");
                break;
            case R.id.tv_function:
                String phone = autoTvFriend.getText().toString().trim();
                // Empty input and invalid numbers are rejected with a toast before anything is
                // sent.
                if ("".equals(phone)) {
                    ToastUtils.postShortToastRes(R.string.phone_number_can_not_be_empty);
                    return;
                }
                if (!PhoneUtils.isValidPhone(phone)) {
                    ToastUtils.postShortToastRes(R.string.search_error_phone);
                    return;
                }
                // The invite is sent only while the button text is exactly "邀请"; otherwise the
                // click does nothing more.
                if(tvFunction.getText().equals("邀请"))
                    handleUserChange(phone);
                break;
        }
    }
}
