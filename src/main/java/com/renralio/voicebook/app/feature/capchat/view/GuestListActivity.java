/*
 * Shows the people in the current guest room as a vertical list and keeps the list and title in
 * step with room events. initWidgets inflates and binds the layout and sets the layout manager,
 * initView attaches an adapter, and onResume loads GuestRoomManager.guests into it and rewrites
 * the title. Chat events arrive on the poster's thread and can close the screen with RESULT_OK
 * when the room is dissolved, refresh the list on the UI thread when guests change, or hand a new
 * message to GuestRoomManager. Tapping a row opens UserDetailActivity for that row's tag.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.adapter.GuestListAdapter;
import com.renralio.voicebook.app.feature.self.view.activity.UserDetailActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;

import event.ChatEvent;

import app.speech.GuestRoomManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed to GuestListAdapter as its click listener, so row taps land in onClick below.
 */
public class GuestListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initWidgets. It stays null if that never ran, which onDestroy checks.
     */
    public Unbinder unbinder;
    public String titleText;
    /**
     * Holds the host name last read by updateTitle.
     */
    public String roomKey;
    public GuestListAdapter guestAdapter;
    @BindView(R.id.recycle_view_guest_room_people)
    public RecyclerView recycleViewGuestRoomPeople;
    @BindView(R.id.tv_title_2)
    public TextView tvTitle;

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_guest_list);
        // Binds after setContentView because ButterKnife looks views up in the layout just
        // inflated.
        unbinder = ButterKnife.bind(this);
        initLayoutManager();
    }

    @Override
    public void initView() {
        // The second argument is null and contacts are supplied later in onResume. This relies on
        // recycleViewGuestRoomPeople having been bound in initWidgets.
        guestAdapter = new GuestListAdapter(this, null, this);
        recycleViewGuestRoomPeople.setAdapter(guestAdapter);
    }

    @Override
    public void initData() {
    }

    public final void initLayoutManager() {
        recycleViewGuestRoomPeople.setLayoutManager(new LinearLayoutManager(this));
    }


    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        if (view.getId()==R.id.ll_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called when an item of the guest list adapter is clicked; opens the user's detail page.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.root_layout) {
            // Expects the adapter to have set each row's tag. The tag's string form becomes
            // detail_phonenumber_key, and a row without a tag throws NullPointerException here.
            String str = view.getTag().toString();
            Intent intent = new Intent(this, UserDetailActivity.class);
            intent.putExtra("detail_phonenumber_key", str);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard covers an activity destroyed before initWidgets ran. unbind itself throws if
        // called twice.
        if (unbinder != null) unbinder.unbind();
    }

    /**
     * Handles chat room events; UI updates are posted to the main thread.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent event) {
        if (event instanceof ChatEvent) {
            ChatEvent chatEvent = (ChatEvent) event;
            BaseEvent.EventType eventType = chatEvent.getEventType();
            switch (eventType) {
                // The room was dissolved, so the caller receives RESULT_OK with an empty intent
                // and this screen closes.
                case OTHER_DISSOLVE://房间关闭
                    Intent intent = new Intent();
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
                case OTHER_GUESTS_CHANGED:
                    // POSTING delivers on whatever thread posted the event, so view updates are
                    // pushed to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //更新标题
                            updateTitle();
                            guestAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case CHAT_MSG_CHANGED:
                    try {
                        // The event content must be a JSONObject. Only JSONException is caught and
                        // printed, so a ClassCastException from other content is not handled here.
                        GuestRoomManager.getInstance().onNewMessage(GuestListActivity.this,null,(JSONObject) chatEvent.getEventContent());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Unlisted chat event types call the base handler and return. The call after
                    // the switch covers the handled types and non-chat events, so each path
                    // reaches the base class exactly once.
                    super.onEventBusMessage(event);
                    return;
            }
        }
        super.onEventBusMessage(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
        // Re-reads the shared static guest list on every resume, so changes made while paused
        // appear on return.
        guestAdapter.setContacts(GuestRoomManager.guests);
    }
    //update the text of people numbers
    public final void updateTitle() {
        GuestRoomManager.getInstance().getHostUid();
        roomKey = GuestRoomManager.getInstance().getHostName();
        // For example, a host name and a guest count of 3 fill the format's two arguments in that
        // order.
        titleText = String.format(GuestListActivity.this.getString(R.string.people_list_title_guest), roomKey, GuestRoomManager.guests.size());
        tvTitle.setText(titleText);
    }
}
