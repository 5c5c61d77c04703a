/*
 * Shows the people in the user's own room as a list and lets the owner lock or unlock the room,
 * open a guest's details, remove a guest or add contacts. initWidgets sets the layout and binds
 * the views, and initView needs that bound recycler view to attach the adapter. The title count,
 * lock icon and sorted guest list are refreshed from the shared MasterRoom.guests list and the
 * current user's lock flag, both on resume and when room events arrive over the event bus. Lock
 * changes and guest removal are sent through SocketManager2.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import widget.TipDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.adapter.MasterListAdapter;
import com.renralio.voicebook.app.feature.self.view.activity.ContactActivity;
import com.renralio.voicebook.app.feature.self.view.activity.UserDetailActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.contact.ContactEntity;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import app.speech.MasterRoom;

import event.ChatEvent;

import java.util.Collections;

import app.socket.SocketManager2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.recycile_view_master_room_people)
    public MasterRecyclerView recycleViewMasterRoomPeople;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    public String title;
    public MasterListAdapter adapter;
    public Unbinder unbinder;
    public AnimationDrawable animationDrawable;
    /**
     * Its messages are ignored; the handler only serves to run the delayed lock and unlock steps
     * posted from onViewClicked.
     */
    @SuppressLint("HandlerLeak")
    public static Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    /**
     * 生命周期
     */
    @Override
    public void initView() {
        // The adapter starts with null contacts and receives the guest list in onResume; this
        // activity is also handed over as a View.OnClickListener.
        adapter = new MasterListAdapter(this, null, this);
        recycleViewMasterRoomPeople.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_master_room_people);
        // Binding has to follow setContentView so that the @BindView ids exist in the inflated
        // layout.
        unbinder=ButterKnife.bind(this);
        setupLayoutManager();
    }

    public final void setupLayoutManager() {
        recycleViewMasterRoomPeople.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar view's tag must hold the phone number, which is passed to
            // UserDetailActivity as a string; a null tag would throw on toString.
            case R.id.iv_head_img://点击头像
                //进入用户详情

                String phone = v.getTag().toString();
                Intent intent=new Intent(this, UserDetailActivity.class);
                intent.putExtra("detail_phonenumber_key",phone);
                startActivity(intent);
                break;
            case R.id.btn_remove: {//移出房间
                // The remove button's tag must hold the ContactEntity of its row.
                final ContactEntity contact = (ContactEntity) v.getTag();
                MaterialDialog materialDialog = new MaterialDialog.Builder(this).customView(R.layout.remove_contact, false).show();
                View customView = materialDialog.getCustomView();
                // Without a custom view there are no buttons to wire, so the case ends here.
                if (customView == null) break;
                TextView tvTip = (TextView) customView.findViewById(R.id.tv_tip);
                tvTip.setText(String.format("是否将%s移出房间?", contact.getSetName()));
                TextView btnCancel = (TextView)customView.findViewById(R.id.btn_cancel);
                btnCancel.setOnClickListener(v1 -> materialDialog.dismiss());
                TextView btnConfirm = (TextView)customView.findViewById(R.id.btn_confirm);
                // Confirming closes the dialog, asks SocketManager2 to kick the contact's uid from
                // the current user's room, and posts the success toast right after that call
                // rather than on any reply.
                btnConfirm.setOnClickListener(v12 -> {
                    materialDialog.dismiss();
                    SocketManager2.getInstance().kickUser(contact.getUid(), UserSession.getUid());
                    ToastUtils.postShortToast(String.format("成功将%s移出你的房间", contact.getSetName()));
                });
                break;
            }
        }
    }

    @OnClick({R.id.back,R.id.ib_open_room,R.id.ib_add_contact})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.ib_open_room:
                // The button toggles the lock state. A locked room plays the open animation and
                // gets unlocked; otherwise the close animation plays and the room gets locked.
                if (UserSession.getCurrentUser().getLocked()) {
                    ivIcon.setImageResource(R.drawable.open);
                    // The drawable set just above must be an AnimationDrawable, or this cast
                    // throws.
                    animationDrawable=(AnimationDrawable)ivIcon.getDrawable();
                    animationDrawable.start();
                    // A dialog that cannot be cancelled blocks other taps during the one-second
                    // delay.
                    final TipDialog tipDialog=new TipDialog.Builder(this).setMessageVisible(false).setCancelable(false).create();
                    tipDialog.show();

                    // The lock state is sent only when the 1000 ms delay ends, and the animation
                    // and dialog stop at that same point.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Passing false unlocks the room for the current user's uid.
                            SocketManager2.getInstance().setRoomLocked(UserSession.getUid(),false);

                            //停止动画
                            animationDrawable.stop();
                            tipDialog.dismiss();

                            ToastUtils.postShortToast("当前房间已解锁");
                        }
                    },1000);
                } else {
                    ivIcon.setImageResource(R.drawable.close);
                    animationDrawable=(AnimationDrawable)ivIcon.getDrawable();
                    animationDrawable.start();
                    final TipDialog tipDialog=new TipDialog.Builder(this).setMessageVisible(false).setCancelable(false).create();
                    tipDialog.show();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Passing true locks the room.
                            SocketManager2.getInstance().setRoomLocked(UserSession.getUid(),true);
                            animationDrawable.stop();
                            tipDialog.dismiss();
                            ToastUtils.postShortToast("当前房间已锁定");
                        }
                    },1000);

                }
                break;
            case R.id.ib_add_contact:
                //跳转添加成员到房间
                Intent intent1=new Intent(this, ContactActivity.class);
                intent1.putExtra("key_from_master_room_people_activiy",1);
                startActivity(intent1);
                break;
        }
    }
    /**
     * Replaces whatever drawable is shown, including an animation left by onViewClicked, with the
     * still locked or unlocked icon.
     */
    public final void setLockIcon(boolean isLocked){
        if(isLocked){
            ivIcon.setImageResource(R.drawable.room_locked);

        }else{
            ivIcon.setImageResource(R.drawable.nonelock);
        }
    }

    public final void updateTitle() {
        // The online_count_tip string is a format filled with the guest count; for example, three
        // entries in MasterRoom.guests put 3 into its placeholder.
        title = String.format(getString(R.string.online_count_tip), MasterRoom.guests.size());
        tvTitle.setText(title);
    }

    /**
     * POSTING delivers events on the sender's thread, so the view updates below are wrapped in
     * runOnUiThread, while the chat message case runs on that sender's thread.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent baseEvent) {
        if (baseEvent instanceof ChatEvent) {
            ChatEvent chatEvent = (ChatEvent) baseEvent;
            BaseEvent.EventType eventType = chatEvent.getEventType();
            switch (eventType) {
                case SELF_GUESTS_CHANGED:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateTitle();
                            // Sorts the shared MasterRoom.guests list in place by its elements'
                            // natural order before the adapter receives it.
                            Collections.sort(MasterRoom.guests);
                            adapter.setContacts(MasterRoom.guests);
                        }
                    });
                    break;
                case CHAT_MSG_CHANGED:
                    try {
                        // The event content must be a JSONObject. It goes to MasterRoom with this
                        // activity and a null second argument, and a JSONException is only
                        // printed.
                        MasterRoom.getInstance().onSpeakerMessage(this, null, (JSONObject) chatEvent.getEventContent());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SELF_ROOM_LOCK_CHANGED:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean locked=UserSession.getCurrentUser().getLocked();
                            setLockIcon(locked);
                        }
                    });
                    break;
                // Other chat event types, and every non-chat event in the else branch, go to
                // BaseActivity's handling.
                default:
                    super.onEventBusMessage(baseEvent);
                    break;
            }
        } else {
            super.onEventBusMessage(baseEvent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on the UI thread, so this runnable runs at once. It brings the title, lock
        // icon and guest order up to date with changes made while the screen was hidden.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateTitle();
                //初始化锁
                boolean locked=UserSession.getCurrentUser().getLocked();
                setLockIcon(locked);
                //更新联系人
                Collections.sort(MasterRoom.guests);
                adapter.setContacts(MasterRoom.guests);
            }
        });
    }

}
