/*
 * Screen listing contact rooms, with a search box that suggests contacts. After the layout is
 * bound, initView attaches a SearchAdapter and an initially empty RoomListAdapter. onResume and a
 * CONTACT_CHANGED event both refresh the list from the shared static ConfigOptions.contacts, and
 * show an empty-page view instead when ContactDao reports no rows. Taps on list items and tag
 * views come back through onClick, where the view's tag carries the data. Header and search
 * buttons go to onViewClicked, which joins a room, invites a guest by phone number, or enters
 * master mode.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.adapter.RoomListAdapter;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.contact.ContactEntity;
import com.renralio.voicebook.util.UserSession;

import data.ConfigOptions;

import analytics.ContactDao;

import event.ChatEvent;

import app.speech.GuestRoomManager;
import app.speech.MasterRoom;

import search.SearchAdapter;

import java.util.Collections;

/**
 * The activity itself is passed as the click and long-click listener to both adapters and as the
 * TextWatcher of the search box.
 */
public class RoomListActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, TextWatcher {

    public Unbinder unbinder;

    @BindView(R.id.ivIcon)
    public ImageView ivIcon;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.ivCancel)
    public ImageView ivCancel;

    @BindView(R.id.rcRoomList)
    public RecyclerView rcRoomList;

    public RoomListAdapter adapter;
    /**
     * Not bound by Butter Knife; it is looked up in initWidgets after the bind.
     */
    public AutoCompleteTextView searchInput;
    @BindView(R.id.llWithoutDataPage)
    public LinearLayout llWithoutDataPage;

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_room_list);
        unbinder = ButterKnife.bind(this);

        searchInput = findViewById(R.id.searchInput);
        tvTitle.setText(R.string.house_list);
        ivIcon.setImageResource(R.drawable.ic_icon_2);
    }


    @Override
    public void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        // The adapter gets the shared contact list and this activity as its click listener. A
        // threshold of 1 makes suggestions appear after the first typed character.
        SearchAdapter searchAdapter = new SearchAdapter(this, ConfigOptions.contacts, this);
        searchInput.setAdapter(searchAdapter);
        searchInput.setThreshold(1);

        rcRoomList.setLayoutManager(manager);

        // Starts with null data; rooms arrive later through filterRooms in onResume or on a
        // contact change.
        adapter = new RoomListAdapter(this, null, this, this);
        rcRoomList.setAdapter(adapter);
    }


    @Override
    public void initData() {
        // Registered in initData, so afterTextChanged only runs for edits made after this point.
        searchInput.addTextChangedListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses trimmed text, so input of only spaces hides the cancel icon; for example "  " gives
        // GONE and " a" gives VISIBLE.
        ivCancel.setVisibility(!searchInput.getText().toString().trim().equals("") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_room_item:
                // The item view's tag must be a ContactEntity, or the cast throws.
                GuestRoomManager.getInstance().joinRoom(this, (ContactEntity) view.getTag());
                break;
            case R.id.tvTags:
            case R.id.tvTag:
                // The tag must be a String. Setting it as the search text also fires
                // afterTextChanged, which shows the cancel icon when the tag is not blank.
                searchInput.setText((String) view.getTag());
                searchInput.dismissDropDown();
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returns false, so the long press is not consumed and the view's normal click handling
        // can still follow.
        view.getId();
        return false;
    }

    @OnClick({R.id.ibBack, R.id.iv_right, R.id.ll_cancel, R.id.tvInvite, R.id.tvMaster})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibBack:
                onBackPressed();
                break;
            case R.id.iv_right:
                startQrScan();
                break;
            case R.id.ll_cancel:
                searchInput.setText("");
                break;
            case R.id.tvInvite:
                // Compares the trimmed input with the signed-in user's phone. When they match, the
                // user enters master mode and stays on this screen; any other string, including an
                // empty one, goes to inviteGuest as a phone number.
                String phoneNumber = searchInput.getText().toString().trim();
                if (phoneNumber.equals(UserSession.getCurrentUser().getUserPhone())) {
                    MasterRoom.getInstance().enterMasterMode(this);
                } else {
                    GuestRoomManager.getInstance().inviteGuest(this, phoneNumber);
                }
                break;
            case R.id.tvMaster:
                MasterRoom.getInstance().enterMasterMode(RoomListActivity.this);
                // Unlike the tvInvite path, this one closes the list after entering master mode.
                finish();
                break;
        }
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {
        // Only CONTACT_CHANGED is handled. Every event, whatever its type, is still passed on to
        // the base class afterwards.
        if (event instanceof ChatEvent) {
            switch (((ChatEvent) event).getEventType()) {
                case CONTACT_CHANGED:
                    // Marshals the refresh onto the UI thread because the event may arrive on
                    // another thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The choice between the list and the empty page rests on ContactDao's
                            // count, not on the size of the in-memory list.
                            if (ContactDao.count() > 0) {
                                llWithoutDataPage.setVisibility(View.GONE);
                                rcRoomList.setVisibility(View.VISIBLE);
                                // Sorts the shared static list in place, so the new order is also
                                // seen by the SearchAdapter built on it. The sort needs the
                                // elements to be mutually Comparable.
                                Collections.sort(ConfigOptions.contacts);
                                adapter.filterRooms(ConfigOptions.contacts);
                            } else {
                                llWithoutDataPage.setVisibility(View.VISIBLE);
                                rcRoomList.setVisibility(View.GONE);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }

        }
        super.onEventBusMessage(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume already runs on the UI thread, so runOnUiThread executes this block at once
        // instead of queueing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ContactDao.count() > 0) {
                    llWithoutDataPage.setVisibility(View.GONE);
                    rcRoomList.setVisibility(View.VISIBLE);
                    Collections.sort(ConfigOptions.contacts);
                    adapter.filterRooms(ConfigOptions.contacts);
                } else {
                    llWithoutDataPage.setVisibility(View.VISIBLE);
                    rcRoomList.setVisibility(View.GONE);
                }
            }
        });
    }
}
