/*
 * Runs the same call-starting flow as VideoListActivity, on a screen with a search field, a
 * lettered side bar and a contact list. Typing toggles a confirm label and a clear icon.
 * Confirming hides the keyboard and sends the number through local checks and a UserManager
 * lookup, which ends in either the call-type dialog or an InviteManager invite. Tapping a contact
 * row opens the dialog with the row's tag as the phone. Each resume re-attaches the side bar
 * handler and reloads the sorted shared contact list.
 */
package com.renralio.voicebook.activity.caption;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.renralio.voicebook.manager.VideoCallManager;
import com.renralio.voicebook.manager.InviteManager;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.listener.CaptionTypeDialog;
import com.renralio.voicebook.util.PhoneUtils;
import com.renralio.voicebook.util.DataListeners;
import com.renralio.voicebook.cache.ContactCache;
import com.renralio.voicebook.view.RenraLioSideBar;
import com.telteria.client.DataSnapshot;

import java.util.Collections;

public class VideoListActivityLike extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnLongClickListener {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.auto_tv_friend)
    AutoCompleteTextView autoTvFriend;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.ll_cancel)
    LinearLayout llCancel;
    @BindView(R.id.tv_function)
    TextView tvFunction;
    @BindView(R.id.recycler_view_friend_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycler_view_search_list)
    RecyclerView searchList;
    @BindView(R.id.sidebar)
    RenraLioSideBar sidebar;
    @BindView(R.id.tv_dialog)
    TextView tvDialog;
    @BindView(R.id.ll_contact_data)
    LinearLayout llContactData;
    @BindView(R.id.ll_without_contact)
    LinearLayout llWithoutContact;
    Unbinder unbinder;


    private FriendAdapter adapter;


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Visibility follows the trimmed text, so "  " hides both views while " 1" shows them.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (autoTvFriend.getText().toString().trim().equals("")) {
            tvFunction.setVisibility(View.GONE);

            ivCancel.setVisibility(View.GONE);

        } else {

            tvFunction.setVisibility(View.VISIBLE);

            ivCancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.friend_activity);
        unbinder = ButterKnife.bind(this);
        // The confirm label starts hidden; only afterTextChanged shows it, once the field holds
        // non-blank text.
        tvTitle.setText(R.string.caption_video_conversation);
        tvFunction.setText("确定");
        tvFunction.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        autoTvFriend.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no list; setFriends in onResume fills it.
        adapter = new FriendAdapter(this, null, this,this);
        adapter.setIconEnabled(true);
        autoTvFriend.setHint("请输入手机号码");

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tag is turned into the phone number with toString, so the tag must hold the
            // number or a value whose text is the number.
            case R.id.rl_friend_item:
                handleUserChange(v.getTag().toString());
                break;
        }

    }

    /**
     * Only the ll_caption_video_conversation and ll_caption_voice_conversation ids start a call,
     * with true for video and false for voice; any other id falls through the switch and does
     * nothing.
     */
    private void handleUserChange(final String phone) {
        CaptionTypeDialog captionTypeDialog = new CaptionTypeDialog(this, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ll_caption_video_conversation:
                        VideoCallManager.getInstance().startCall(VideoListActivityLike.this, phone, true, getString(R.string.no_gold_for_caption_video));
                        break;

                    case R.id.ll_caption_voice_conversation:
                        VideoCallManager.getInstance().startCall(VideoListActivityLike.this, phone, false, getString(R.string.no_gold_for_caption_audio));
                        break;

                }
            }
        });
        captionTypeDialog.show();
    }

    @OnClick({R.id.ll_back, R.id.ll_cancel, R.id.tv_function})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_cancel:
                // Clearing the text also fires afterTextChanged through the watcher added in
                // initView, which hides the confirm label and clear icon again.
                autoTvFriend.setText("");
                break;
            case R.id.tv_function:
                hideSoftKeyboard();
                // The text is trimmed here too, so leading or trailing spaces never reach
                // PhoneUtils.
                joinChatRoom(autoTvFriend.getText().toString().trim());
                break;
        }
    }


    /**
     * Checks run in order: empty text, then a number PhoneUtils rejects, each with its own
     * message, and only then the asynchronous lookup.
     */
    private void joinChatRoom(final String phone) {
        if ("".equals(phone)) {
            showToastMessage(getString(R.string.phone_number_can_not_be_empty));
        } else {
            if (!PhoneUtils.isValidPhone(phone)) {
                showToastMessage(getString(R.string.search_error_phone));
            } else {
                UserManager.getInstance().checkUserExists(phone, new DataListeners.SnapshotCallback() {
                    @Override
                    public void onSnapshot(DataSnapshot dataSnapshot) {
                        // A lookup that returns after the screen was left shows nothing.
                        if (isFinishing()) {
                            return;
                        }
                        // A null snapshot counts as an unknown user and leads to an invite.
                        if (dataSnapshot != null && dataSnapshot.exists()) {
                            handleUserChange(phone);
                        } else {
                            InviteManager.getInstance().sendInvite(VideoListActivityLike.this, phone);
                        }
                    }
                });
            }
        }
    }


    /**
     * The keyboard is closed through the window token of whichever view has focus, with
     * HIDE_NOT_ALWAYS, which leaves it open if it was shown with SHOW_FORCED.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();



        // The side bar is wired again on every resume, which replaces the previous listener; a
        // touched letter maps to an adapter position, and -1 means no match, so the list stays
        // where it is.
        sidebar.setTextView(tvDialog);
        sidebar.setOnTouchingLetterChangedListener(new RenraLioSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = FriendAdapter.findPositionByLetter(adapter.getFriends(), s);
                if (position != -1) {
                    mRecyclerView.smoothScrollToPosition(position);
                }
            }
        });


        // The shared static contact list is sorted in place by its natural order before it is
        // handed to the adapter, so other readers see the sorted order as well; runOnUiThread runs
        // at once because onResume is already on the main thread.
        Collections.sort(ContactCache.contacts);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setFriends(ContactCache.contacts);
            }
        });
    }

    /**
     * Returning false reports the long press as not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
    return false;
    }
}
