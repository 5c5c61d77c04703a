/*
 * Lets the user pick a contact or type a phone number, then start a captioned video or voice call
 * with that person. A typed number is checked locally and then looked up through UserManager. A
 * known user gets the call-type dialog, and an unknown one is sent an invite through
 * InviteManager. Tapping a contact row skips the lookup and opens the dialog directly.
 */
package com.renralio.voicebook.activity.caption;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.adapter.CapVideoListAdapter;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.manager.VideoCallManager;
import com.renralio.voicebook.manager.InviteManager;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.entity.Contact;
import com.renralio.voicebook.listener.CaptionTypeDialog;
import com.renralio.voicebook.util.PhoneUtils;
import com.renralio.voicebook.util.DataListeners;
import com.renralio.voicebook.cache.ContactCache;
import com.telteria.client.DataSnapshot;

import java.util.Collections;

public class VideoListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_enter_id)
    EditText etEnterId;
    @BindView(R.id.btn_enter_ok)
    Button btnEnterOk;
    @BindView(R.id.recycle_view_video_list)
    RecyclerView videoList;
    private Unbinder unbinder;
    private CapVideoListAdapter adapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.caption_video_list_activity);
        // ButterKnife.bind builds the matching VideoListActivity_ViewBinding from the window's
        // views; it must run before any bound field is read, and the returned Unbinder is kept for
        // onDestroy.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoList.setLayoutManager(layoutManager);
        // The adapter starts with no list; rows arrive only when onResume calls setData.
        adapter = new CapVideoListAdapter(this, this, null);
        videoList.setAdapter(adapter);
    }

    @OnClick({R.id.btn_enter_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_enter_ok:
                // Input made only of spaces trims to an empty string and so gets the empty-number
                // message.
                String number = etEnterId.getText().toString().trim();
                joinChatRoom(number);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: an empty string shows one message, a string PhoneUtils rejects shows
     * another, and only a valid number starts the asynchronous user lookup.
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
                        // A null snapshot is treated like a missing user and leads to an invite
                        // rather than a call.
                        if (dataSnapshot != null && dataSnapshot.exists()) {
                            handleUserChange(phone);
                        } else {
                            InviteManager.getInstance().sendInvite(VideoListActivity.this, phone);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The row's tag is expected to be the Contact it shows; its phone goes straight to the
            // call-type dialog without the existence check that joinChatRoom makes.
            case R.id.rl_video_list_item:
                Contact contact = (Contact) v.getTag();
                handleUserChange(contact.getPhone());
                break;
            default:
                break;
        }
    }

    /**
     * The dialog reports the tapped option by view id; video calls startCall with true and voice
     * with false, each passing its own string resource, and any other id does nothing.
     */
    private void handleUserChange(final String phone) {
        CaptionTypeDialog captionTypeDialog = new CaptionTypeDialog(this, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_caption_video_conversation:
                        VideoCallManager.getInstance().startCall(VideoListActivity.this, phone, true,getString(R.string.no_gold_for_caption_video));
                        break;
                    case R.id.tv_caption_voice_conversation:
                        VideoCallManager.getInstance().startCall(VideoListActivity.this, phone, false,getString(R.string.no_gold_for_caption_audio));
                        break;
                    default:
                        break;
                }
            }
        });
        captionTypeDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sorting happens in place on the shared static list by Contact's natural order, so every
        // other reader of ContactCache.contacts also sees the new order.
        Collections.sort(ContactCache.contacts);

        // onResume already runs on the main thread, so runOnUiThread executes this Runnable at
        // once instead of queuing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setData(ContactCache.contacts);
            }
        });
    }
}
