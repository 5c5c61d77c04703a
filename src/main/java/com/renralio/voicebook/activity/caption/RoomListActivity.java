/*
 * Lists the rooms held in ContactCache.rooms and lets the user join one, search for one by id,
 * create a room or open the QR scanner. The list and an empty-state page swap visibility depending
 * on whether the shared list is empty, both in onResume and when a room-list change event arrives.
 * A non-empty list is sorted in place before it reaches the adapter. The search box offers
 * suggestions from ContactCache.searchItems, and tapping a suggestion copies its tag into the box.
 * A clear button shows whenever the box holds non-blank text.
 */
package com.renralio.voicebook.activity.caption;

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
import com.renralio.voicebook.adapter.CaptionRoomAdapter;
import com.renralio.voicebook.adapter.RoomSearchAdapter;
import com.renralio.voicebook.cache.ContactCache;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.entity.RoomInfo;
import com.renralio.voicebook.event.VideoEvent;
import com.renralio.voicebook.manager.ChatMessageManager;
import com.renralio.voicebook.manager.ChatRoomManager;

import java.util.Collections;

public class RoomListActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnLongClickListener {

    private CaptionRoomAdapter roomAdapter;
    private AutoCompleteTextView roomIdInput;
    @BindView(R.id.recycle_view_master_in_room_list)
    RecyclerView rcRoomList;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_without_data_page)
    LinearLayout llWithoutDataPage;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    private Unbinder unbinder;

    @Override
    protected void initLayout() {
        setContentView(R.layout.caption_room_list_activity_like);
        unbinder = ButterKnife.bind(this);
        // Looked up by hand rather than bound. initView and initData both use it, so it must be
        // found here first.
        roomIdInput = (AutoCompleteTextView) this.findViewById(R.id.auto_tv_room_id);
        tvTitle.setText(R.string.house_list);
        ivIcon.setImageResource(R.drawable.scan);

    }

    @Override
    protected void initView() {
        roomIdInput.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Suggestions come from the shared search list and start after one typed character,
        // because the threshold is 1. This activity receives the suggestion clicks.
        roomIdInput.setAdapter(new RoomSearchAdapter(this, ContactCache.searchItems, this));
        roomIdInput.setThreshold(1);
        rcRoomList.setLayoutManager(manager);
        // Created with no data; onResume or a room-list event fills it. The activity handles both
        // clicks and long clicks on rows.
        roomAdapter = new CaptionRoomAdapter(this, null, this, this);
        rcRoomList.setAdapter(roomAdapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Whitespace-only input counts as empty: "  " trims to "" and hides the clear button.
        if (!roomIdInput.getText().toString().trim().equals("")) {
            ivCancel.setVisibility(View.VISIBLE);
        } else {
            ivCancel.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_main_search_item_nickname:
                roomIdInput.setText((String) view.getTag());
                // Setting the selection to the tag's length puts the cursor after the copied text.
                // The tag must be a String.
                roomIdInput.setSelection(((String) view.getTag()).length());
                break;
            case R.id.tv_main_search_item_phonenumber:
                roomIdInput.setText((String) view.getTag());
                roomIdInput.setSelection(((String) view.getTag()).length());
                break;
            case R.id.rl_caption_room_item:
                RoomInfo currentRoom = (RoomInfo) view.getTag();
                // Row tags hold a RoomInfo, and only its room id is passed on.
                ChatRoomManager.getInstance().enterRoom(this, currentRoom.getRoomId());
                break;
            default:
                break;
        }

    }

    @Override
    public void onEventBusMessage(BaseEvent event) {
        if (event instanceof VideoEvent) {
            BaseEvent.EventType type = ((VideoEvent) event).getEventType();
            switch (type) {
                case ROOM_LIST_CHANGED:
                    // An empty list shows the placeholder page and leaves the adapter untouched.
                    if (ContactCache.rooms.size() == 0) {
                        llWithoutDataPage.setVisibility(View.VISIBLE);
                        rcRoomList.setVisibility(View.GONE);
                    } else {
                        llWithoutDataPage.setVisibility(View.GONE);
                        rcRoomList.setVisibility(View.VISIBLE);
                        // Sorts the shared list itself in RoomInfo's natural order, so other
                        // readers of ContactCache.rooms also see the sorted order.
                        Collections.sort(ContactCache.rooms);
                        // runOnUiThread runs the update at once on the main thread, or queues it
                        // there when called from another thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                roomAdapter.setData(ContactCache.rooms);
                                roomAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }

        }
        super.onEventBusMessage(event);
    }

    @OnClick({R.id.ll_back, R.id.tv_enter, R.id.ll_cancel, R.id.tv_create_house, R.id.ll_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_enter:
                String roomId = roomIdInput.getText().toString().trim();
                // The input is trimmed, so " 1234 " is looked up as "1234".
                ChatRoomManager.getInstance().findAndEnterRoom(this, roomId);
                break;
            case R.id.ll_cancel://实现点击文本框的删除按钮将整个值移除
                roomIdInput.setText("");
                break;
            case R.id.ll_back://退出本房间界面！
                onBackPressed();
                break;
            case R.id.tv_create_house://创建房间！
                ChatMessageManager.getInstance().createRoom(this);
                // This screen closes right after room creation is requested.
                finish();
                break;
            case R.id.ll_menu://扫一扫二维码！
                openQrScanner();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
        }
        // No view id is handled, and returning false leaves every long press unconsumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the event handler's visibility and sort steps so the list is correct whenever
        // the screen returns. On the main thread, runOnUiThread runs the update immediately.
        if (ContactCache.rooms.size() == 0) {
            llWithoutDataPage.setVisibility(View.VISIBLE);
            rcRoomList.setVisibility(View.GONE);
        } else {
            llWithoutDataPage.setVisibility(View.GONE);
            rcRoomList.setVisibility(View.VISIBLE);
            Collections.sort(ContactCache.rooms);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    roomAdapter.setData(ContactCache.rooms);
                }
            });
        }
    }
}
