/*
 * Shows the device contacts as a lettered, scrollable list. From there the user can search them,
 * open a contact's detail page, add a contact as a friend or look up a typed phone number.
 * onResume checks the contacts permission, loads contacts through FriendManager and fills
 * contactAdapter from the shared ConfigOptions.preFriendList; typing in autoTvFriend switches to
 * searchList, which filterContacts fills from that same list. The screen's mode is set in initView
 * as the field's hint text and read back by comparing that text in afterTextChanged. Server calls
 * go through SocketManager2 with listener classes that hold this activity and post their view work
 * to the UI thread.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import callback.ResultCallback;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.ContactDao;
import analytics.FriendManager;

import app.socket.SocketManager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.adapter.ContactAdapter;
import com.renralio.voicebook.app.view.RenraLioSideBar;
import com.renralio.voicebook.entity.contact.PreFriEntity;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ShareUtil;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;

import data.ConfigOptions;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

public class ContactActivity extends BaseActivity implements View.OnClickListener,
        View.OnLongClickListener, TextWatcher {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_dialog)
    public TextView tvDialog;
    @BindView(R.id.sidebar)
    public RenraLioSideBar sidebar;
    @BindView(R.id.auto_tv_friend)
    public AutoCompleteTextView autoTvFriend;
    @BindView(R.id.iv_cancel)
    public ImageView ivCancel;
    @BindView(R.id.tv_function)
    public TextView tvFunction;
    @BindView(R.id.ll_contact_data)
    public LinearLayout llContactData;
    @BindView(R.id.ll_without_contact)
    public LinearLayout llWithoutContact;
    @BindView(R.id.search_list)
    public RecyclerView searchList;
    @BindView(R.id.ll_no_permission)
    public LinearLayout llNoPermission;

    public ContactAdapter contactAdapter;
    public ContactAdapter searchAdapter;
    public String searchKeyword;
    public Unbinder unbinder;
    /**
     * Set in onResume and in onFirstUse; afterTextChanged filters only while it is true.
     */
    public boolean contactsPermitted = false;

    /**
     * Static, so it is shared by every instance and outlives any one of them; filterContacts
     * clears and refills it on each text change before handing it to searchAdapter.
     */
    public static volatile List<PreFriEntity> searchResults =
            Collections.synchronizedList(new LinkedList<PreFriEntity>());

    /**
     * These static helpers give the listener classes and anonymous callbacks a route to instance
     * members; setContactsPermitted returns the value it stored.
     */
    public static ContactAdapter getContactAdapter(ContactActivity activity) {
        return activity.contactAdapter;
    }

    public static void openDetailFromView(ContactActivity activity, View view) {
        activity.openDetail(view);
    }

    public static void openDetailByPhone(ContactActivity activity, String phoneNumber) {
        activity.openUserDetail(phoneNumber);
    }

    public static boolean setContactsPermitted(ContactActivity activity, boolean permitted) {
        activity.contactsPermitted = permitted;
        return permitted;
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_add_contact);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(R.string.fri_contacts);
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
    public void initView() {
        pageName = "通讯录";

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(this);
        searchLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchList.setLayoutManager(searchLayoutManager);

        // contactAdapter receives its entities in onResume and searchAdapter receives its entities
        // in filterContacts.
        contactAdapter = new ContactAdapter(this, null, this, this);
        searchAdapter = new ContactAdapter(this, null, this, this);
        if (getIntent() != null) {
            // An extra of 1 selects invite-by-number mode, where the function button shows and the
            // full list stays visible; any other value, including the default 0 when the extra is
            // absent, selects search mode. afterTextChanged later compares the hint set here to
            // tell the modes apart, so the strings must match exactly in both places.
            int intExtra = getIntent().getIntExtra("key_from_master_room_people_activiy", 0);
            if (intExtra == 1) {
                autoTvFriend.setHint("输入号码邀请联系人");
                tvFunction.setVisibility(View.VISIBLE);
                llWithoutContact.setVisibility(View.GONE);
                searchList.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                autoTvFriend.setHint("请输入手机号邀请字幕视频");
            }
        }
        mRecyclerView.setAdapter(contactAdapter);
        searchList.setAdapter(searchAdapter);

        resumeTime = TimeUtils.getServerTimeMillis();
    }

    @Override
    public void initData() {
        // From here on every edit runs afterTextChanged, including the setText("") done by the
        // clear button.
        autoTvFriend.addTextChangedListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Avatars stay hidden while the list moves (any state other than idle). They
                // are redrawn by a full notify once scrolling stops.
                ContactAdapter adapter = getContactAdapter(ContactActivity.this);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setHideAvatar(false);
                    contactAdapter.notifyDataSetChanged();
                } else {
                    adapter.setHideAvatar(true);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_function, R.id.ll_cancel, R.id.tv_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_invite:
                requestContactPermission();
                break;
            case R.id.ll_cancel:
                autoTvFriend.setText("");
                break;
            case R.id.tv_function:
                // The function button's handler needs the trimmed input to be non-empty and to
                // pass InputValidator.isValidMobile before a lookup is sent; for example, an empty
                // field only toasts the missing-number message and sends nothing.
                String inviteNumber = autoTvFriend.getText().toString().trim();
                if ("".equals(inviteNumber)) {
                    ToastUtils.postShortToastRes(R.string.please_input_phone_number);
                    return;
                } else if (!InputValidator.isValidMobile(inviteNumber)) {
                    ToastUtils.postShortToastRes(R.string.invalid_mobile_phone_number);
                    return;
                }
                // InviteSearchListener handles the reply by posting it to the UI thread, where
                // code 0 opens the detail page for this number and any other code opens the invite
                // dialog.
                SocketManager2.getInstance().findByPhone(inviteNumber, new InviteSearchListener(this, inviteNumber));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_root:
                // Each row view carries its PreFriEntity as its tag. A uid already in ContactDao
                // opens the detail page at once. Otherwise the contact is first added on the
                // server, and AddFriendListener, ContactInfoListener and ContactInfoRunnable then
                // chain through to the same detail page, ending the progress started here.
                String uid = ((PreFriEntity) view.getTag()).getUid();
                if (ContactDao.findByUid(uid) != null) {
                    openDetail(view);
                } else {
                    showProgress(0);
                    SocketManager2.getInstance().addContact(uid, new AddFriendListener(this, uid, view));
                }
                break;
            case R.id.socket_invite:
                ShareUtil.showInviteShareDialog(this);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sidebar listener is registered again on every resume; a letter with no matching
        // position (-1) leaves the list where it is.
        sidebar.setTextView(tvDialog);
        sidebar.setOnTouchingLetterChangedListener(new RenraLioSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                int position = getContactAdapter(ContactActivity.this).getPositionForLetter(s);
                if (position != -1) {
                    mRecyclerView.smoothScrollToPosition(position);
                }
            }
        });

        // The permission is checked again on every resume, so coming back from the system settings
        // after a grant reloads the list here.
        boolean permitted = PermissionManager.hasPermission(this, Manifest.permission.READ_CONTACTS);
        if (permitted) {
            contactsPermitted = true;
            llNoPermission.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.GONE);
            // This showProgress(0) is paired with the showProgress(100) in the callback below.
            showProgress(0);
            FriendManager.getInstance().loadContacts(this, new ResultCallback<Object>() {
                @Override
                public void onResult(final Object object) {
                    // Views are touched only on the UI thread, and not at all once the activity is
                    // finishing or destroyed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestroyed()) {
                                long renderStart = System.currentTimeMillis();
                                // 获取数据
                                getContactAdapter(ContactActivity.this).setEntities(ConfigOptions.preFriendList);
                                getContactAdapter(ContactActivity.this).notifyDataSetChanged();
                                // An empty result swaps the list area for the no-contacts view.
                                if (getContactAdapter(ContactActivity.this).getItemCount() > 0) {
                                    llContactData.setVisibility(View.VISIBLE);
                                    llWithoutContact.setVisibility(View.GONE);
                                } else {
                                    llContactData.setVisibility(View.GONE);
                                    llWithoutContact.setVisibility(View.VISIBLE);
                                }

                                Logger.log("渲染用时：" + (System.currentTimeMillis() - renderStart) + "毫秒");
                                showProgress(100);
                            }
                        }
                    });
                }
            });
        } else {
            // Without the permission only the no-permission view shows; every list and empty-state
            // view is hidden.
            contactsPermitted = false;
            llNoPermission.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            searchList.setVisibility(View.GONE);
            llContactData.setVisibility(View.GONE);
            llWithoutContact.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != autoTvFriend) {
            autoTvFriend.clearFocus();
        }

        // unbind clears the bound fields and detaches the click listeners; a second call throws,
        // so it must run only once.
        if (null != unbinder) {
            unbinder.unbind();
        }
        recordPageLeave();
    }

    public final void requestContactPermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_CONTACTS);
        // Only onFirstUse and onPermanentlyDenied act. The first marks contacts as permitted and
        // shows the list area based on contactAdapter's current count; the second offers a dialog
        // whose positive button opens the app settings.
        PermissionManager.getInstance().request(this, permissions, new PermissionCallback() {
            @Override
            public void onGranted(ArrayList<String> grantedPermissions) {
            }

            @Override
            public void onFirstUse() {
                // Setting the flag through the static helper lets afterTextChanged start
                // filtering.
                setContactsPermitted(ContactActivity.this, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        llNoPermission.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        searchList.setVisibility(View.GONE);
                        if (getContactAdapter(ContactActivity.this).getItemCount() > 0) {
                            llContactData.setVisibility(View.VISIBLE);
                            llWithoutContact.setVisibility(View.GONE);
                        } else {
                            llContactData.setVisibility(View.GONE);
                            llWithoutContact.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onDenied(ArrayList<String> deniedPermissions) {

            }

            @Override
            public void onPermanentlyDenied(ArrayList<String> permanentlyDeniedPermissions) {
                String message = PermissionMessages.buildMessage(permanentlyDeniedPermissions);
                createTwoButtonMessageDialog(
                        getString(R.string.please_allow_app_to_access),
                        message,
                        "取消",
                        "前往设置",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both buttons close the dialog; only the positive one then opens
                                // the settings screen.
                                dialog.cancel();
                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                    PermissionManager.getInstance().openSettings(ContactActivity.this);
                                }
                            }
                        }, false);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filtering runs only in search mode with the permission granted. An empty query still
        // filters, and since every string contains "", it lists every contact; in invite mode only
        // the clear icon reacts.
        if (autoTvFriend.getHint().equals("请输入手机号邀请字幕视频") && contactsPermitted) {
            if (autoTvFriend.getText().toString().trim().equals("")) {
                ivCancel.setVisibility(View.GONE);
                llWithoutContact.setVisibility(View.GONE);
            } else {
                ivCancel.setVisibility(View.VISIBLE);
                llWithoutContact.setVisibility(View.GONE);
                llContactData.setVisibility(View.VISIBLE);
            }
            searchList.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            filterContacts();
        } else if (autoTvFriend.getHint().equals("输入号码邀请联系人")) {
            if (autoTvFriend.getText().toString().trim().equals("")) {
                ivCancel.setVisibility(View.GONE);
            } else {
                ivCancel.setVisibility(View.VISIBLE);
            }
        }
    }


    public final void filterContacts() {
        // Matching is a case-sensitive substring test on name or phone; for example, keyword "138"
        // keeps any entry whose phone contains 138 anywhere, not only as a prefix.
        searchKeyword = autoTvFriend.getText().toString().trim();
        searchResults.clear();
        // Scans the whole shared list on every text change, so the cost grows with the number of
        // contacts.
        for (int i = 0; i < ConfigOptions.preFriendList.size(); i++) {
            PreFriEntity preFriEntity = ConfigOptions.preFriendList.get(i);
            if (preFriEntity.getName().contains(searchKeyword) || preFriEntity.getPhone().contains(searchKeyword)) {
                searchResults.add(preFriEntity);
            }
        }
        // No matches hides both lists and shows the empty view; the full list stays hidden either
        // way while searching.
        if (searchResults.size() == 0) {
            llContactData.setVisibility(View.GONE);
            llWithoutContact.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.GONE);
        } else {
            llContactData.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.VISIBLE);
        }
        mRecyclerView.setVisibility(View.GONE);
        searchAdapter.setEntities(searchResults);
        searchAdapter.notifyDataSetChanged();
    }

    public final void openDetail(View view) {
        // The tag must be a PreFriEntity; only its phone number is passed on.
        openUserDetail(((PreFriEntity) view.getTag()).getPhone());
    }

    /**
     * Shared end point for row taps, the add-contact chain and a successful number lookup.
     */
    public final void openUserDetail(String phoneNumber) {
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("detail_phonenumber_key", phoneNumber);
        startActivity(intent);
    }

}
