/*
 * Lets the room owner manage the guests of their own room. The title shows the size of
 * ContactCache.selfGuests, and the adapter receives that shared list in onResume. Event-bus
 * messages redraw the title and rows when guests change, or update the lock icon when the room's
 * lock state changes. Tapping the menu toggles the room lock with a one-second animation behind a
 * blocking loading dialog. Tapping a row opens the user's detail page, and the kick button asks
 * for confirmation before asking UserManager to remove the guest.
 */
package com.renralio.voicebook.activity.caption;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renralio.voicebook.R;
import com.renralio.voicebook.activity.self.FriendActivity;
import com.renralio.voicebook.activity.self.UserDetailActivityLike;
import com.renralio.voicebook.adapter.MasterPeopleAdapter;
import com.renralio.voicebook.cache.ContactCache;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.entity.Contact;
import com.renralio.voicebook.event.VideoEvent;
import com.renralio.voicebook.manager.ChatMessageManager;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.view.CustomRecyclerView;
import com.renralio.voicebook.view.LoadingDialog;
import com.telteria.client.DataSnapshot;
import com.telteria.client.SyncError;
import com.telteria.client.SyncReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MasterRoomPeopleActivity extends BaseActivity implements View.OnClickListener {
    Unbinder unbinder;
    @BindView(R.id.recycle_view_master_room_people)
    CustomRecyclerView recycleViewMasterRoomPeople;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String titleText;
    private MasterPeopleAdapter masterAdapter;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    private AnimationDrawable lockAnimation;
    /**
     * One handler is shared by every instance. It handles no messages and serves only to post the
     * delayed lock-change tasks.
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private void initCustomDialog() {
        // One format argument, the guest count: with 2 contacts in selfGuests the title shows 2.
        titleText = String.format(getString(R.string.people_list_title_master), ContactCache.selfGuests.size());
        tvTitle.setText(titleText);
    }

    private void initLoadingDialog() {
        recycleViewMasterRoomPeople.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.master_room_people_activity);
        unbinder = ButterKnife.bind(this);
        initLoadingDialog();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Starts with a null list, and onResume supplies the data. The activity also receives row
        // and kick-button clicks through onClick.
        masterAdapter = new MasterPeopleAdapter(this, null, this);
        recycleViewMasterRoomPeople.setAdapter(masterAdapter);
    }

    @OnClick({R.id.ll_back, R.id.ll_menu, R.id.rl_invite_contacts})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_menu:

                // The direction of the toggle comes from the room's state at tap time. A locked
                // room plays the opening animation and is then unlocked; an unlocked room plays
                // the closing one and is then locked.
                if (UserSession.getCurrentRoom().isLocked()) {
                    ivIcon.setImageResource(R.drawable.lock_open);
                    // The drawable set just above must be an AnimationDrawable, or this cast
                    // fails.
                    lockAnimation = (AnimationDrawable) ivIcon.getDrawable();
                    lockAnimation.start();
                    // Neither back nor an outside tap can dismiss this dialog, so the screen stays
                    // blocked until the delayed task closes it.
                    final LoadingDialog loadingDialog = new LoadingDialog.Builder(this)
                            .setCancelable(false)
                            .setCancelOutside(false)
                            .create();
                    loadingDialog.show();
                    // After 1000 ms the new state is written through UserManager, the animation
                    // stops and the dialog closes. The task reads lockAnimation from the field at
                    // the moment it runs.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UserManager.getInstance().setRoomLocked(false);
                            lockAnimation.stop();
                            loadingDialog.dismiss();
                            // Tells the user the room is now unlocked.
                            ToastUtils.show("当前房间已解锁");
                        }
                    }, 1000);
                } else {
                    ivIcon.setImageResource(R.drawable.lock_close);
                    lockAnimation = (AnimationDrawable) ivIcon.getDrawable();
                    lockAnimation.start();
                    final LoadingDialog loadingDialog = new LoadingDialog.Builder(this)
                            .setCancelable(false)
                            .setCancelOutside(false)
                            .create();
                    loadingDialog.show();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UserManager.getInstance().setRoomLocked(true);
                            lockAnimation.stop();
                            loadingDialog.dismiss();
                            // Tells the user the room is now locked.
                            ToastUtils.show("当前房间已锁定");
                        }
                    }, 1000);

                }
                break;

            case R.id.rl_invite_contacts: {
                Intent intent = new Intent(this, FriendActivity.class);
                // The value 1 under this key is the only extra passed to FriendActivity.
                intent.putExtra("key_from_master_room_people_activiy", 1);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        initCustomDialog();
        // The icon is set only when a current room exists. Without one, the icon keeps whatever
        // image it already had.
        if (UserSession.getCurrentRoom() != null) {
            if (UserSession.getCurrentRoom().isLocked()) {
                // Shows the icon matching the stored lock state each time the screen resumes.
                ivIcon.setImageResource(R.drawable.lock_close_six);
            } else {
                ivIcon.setImageResource(R.drawable.lock_open_one);
            }
        }
        masterAdapter.setData(ContactCache.selfGuests);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.click_area: {
                // The click area's tag holds the user's uid.
                String uid = view.getTag().toString();
                Intent intent = new Intent(this, UserDetailActivityLike.class);
                intent.putExtra("friend_detail_uid_key", uid);
                startActivityForResult(intent, 9);
                break;
            }
            case R.id.tv_self_room_kick: {
                // The kick button's tag holds the Contact to remove. Its nickname fills the prompt
                // and its uid goes to kickGuest.
                final Contact contact = (Contact) view.getTag();
                final MaterialDialog dialog = new MaterialDialog.Builder(this)
                        .customView(R.layout.dialog_kick_people, false)
                        .show();
                View view_dialog = dialog.getCustomView();
                // If the dialog has no custom view, none of the prompt or button wiring below
                // takes place.
                if (view_dialog != null) {
                    ((TextView) view_dialog.findViewById(R.id.tv_tip)).setText(String.format("是否将%s移出房间?", contact.getNickname()));
                    ((TextView) view_dialog.findViewById(R.id.tv_no)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    ((TextView) view_dialog.findViewById(R.id.tv_yes)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog closes before the request completes, and the outcome is
                            // reported only through a toast.
                            dialog.dismiss();
                            // The room id is read from UserSession when Yes is tapped, not when
                            // the dialog opened.
                            UserManager.getInstance().kickGuest(UserSession.getCurrentRoom().getId(), contact.getUid(), new SyncReference.CompletionListener() {
                                @Override
                                public void onComplete(SyncError syncError, SyncReference syncReference) {
                                    // Any non-null SyncError counts as failure and shows the
                                    // failure toast with the guest's nickname. Otherwise the
                                    // success toast is shown.
                                    if (syncError != null) {
                                        ToastUtils.show(String.format("未能将%s移出你的房间", contact.getNickname()));
                                        return;
                                    }
                                    ToastUtils.show(String.format("成功将%s移出你的房间", contact.getNickname()));
                                }
                            });
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * POSTING mode runs this handler on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    @Override
    public void onEventBusMessage(BaseEvent event) {
        if (event instanceof VideoEvent) {

            VideoEvent videoEvent = (VideoEvent) event;
            BaseEvent.EventType type = videoEvent.getEventType();
            switch (type) {
                case SELF_GUESTS_CHANGED:
                    initCustomDialog();
                    masterAdapter.notifyDataSetChanged();
                    break;
                case MESSAGES_CHANGED:
                    // The snapshot of chat messages is handed to ChatMessageManager, with this
                    // activity as the context.
                    ChatMessageManager.getInstance().handleMessages(this, null, (DataSnapshot) videoEvent.getData());
                    break;
                case IS_CHAT_ROOM_LOCK:

                    // The event data must be a non-null Boolean. True shows the locked icon, and
                    // false shows the unlocked one.
                    boolean isChecked = (Boolean) videoEvent.getData();
                    if (isChecked)
                        ivIcon.setImageResource(R.drawable.lock_close_six);
                    else
                        ivIcon.setImageResource(R.drawable.lock_open_one);

                    break;
                default:
                    break;
            }
        }
        // Every event, handled here or not, also reaches the base handler exactly once.
        super.onEventBusMessage(event);
    }

}
