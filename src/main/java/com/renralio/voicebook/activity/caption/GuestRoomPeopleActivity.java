/*
 * Shows the guest list of another user's room. The title combines the room name from
 * ChatRoomManager with the size of ContactCache.otherGuests, and the adapter is fed that same
 * shared list. The adapter starts empty in initData and receives the list in onResume, so the rows
 * are reloaded every time the screen returns to the foreground. Event-bus messages keep the screen
 * current: guest changes redraw the title and rows, and a master-leave event closes the screen
 * with RESULT_OK. Tapping a row opens the user's detail page with the uid stored in the row's tag.
 */
package com.renralio.voicebook.activity.caption;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.activity.self.UserDetailActivityLike;
import com.renralio.voicebook.adapter.GuestPeopleAdapter;
import com.renralio.voicebook.cache.ContactCache;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.event.VideoEvent;
import com.renralio.voicebook.manager.ChatRoomManager;
import com.telteria.client.DataSnapshot;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuestRoomPeopleActivity extends BaseActivity implements View.OnClickListener {
    private Unbinder unbinder;
    @BindView(R.id.recycle_view_guest_room_people)
    RecyclerView recycleViewGuestRoomPeople;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String titleText;
    private GuestPeopleAdapter adapter;
    private String roomName;
    private String roomId;

    private void initCustomDialog() {
        roomId = ChatRoomManager.getInstance().getRoomId();
        roomName = ChatRoomManager.getInstance().getRoomName();
        // Two format arguments, the room name and the guest count: with 3 entries in otherGuests
        // the count slot shows 3. The title is rebuilt on each call because the shared list
        // changes between calls.
        titleText = String.format(getString(R.string.people_list_title_guest), roomName, ContactCache.otherGuests.size());
        tvTitle.setText(titleText);
    }

    private void initLoadingDialog() {
        recycleViewGuestRoomPeople.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.guest_room_people_activity);
        unbinder = ButterKnife.bind(this);
        initLoadingDialog();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The null list leaves the adapter empty until onResume supplies ContactCache.otherGuests.
        // This activity is also passed as the row click listener, so taps arrive in onClick.
        adapter = new GuestPeopleAdapter(this, null, this);
        recycleViewGuestRoomPeople.setAdapter(adapter);
    }

    @OnClick({R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_other_room_item: {
                // The row's tag must hold the user's uid, because toString is called on it
                // directly.
                String uid = view.getTag().toString();
                Intent intent = new Intent(this, UserDetailActivityLike.class);
                intent.putExtra("friend_detail_uid_key", uid);
                startActivityForResult(intent, 9);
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
        // Depends on initData having already created the adapter.
        adapter.setData(ContactCache.otherGuests);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    @Override
    public void onEventBusMessage(BaseEvent event) {
        if (event instanceof VideoEvent) {
            VideoEvent videoEvent = (VideoEvent) event;
            BaseEvent.EventType type = videoEvent.getEventType();
            switch (type) {
                case OTHER_GUESTS_CHANGED:
                    initCustomDialog();
                    // Refreshes the title count and asks the adapter to redraw its rows.
                    adapter.notifyDataSetChanged();
                    break;
                case OTHER_MASTER_LEAVE:

                    // The empty Intent carries only RESULT_OK back to the caller before the screen
                    // closes.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case OTHER_MASER_ENTER:
                    // Guests are reloaded through ChatRoomManager before the rows are redrawn.
                    ChatRoomManager.getInstance().refreshGuests();
                    adapter.notifyDataSetChanged();
                    break;
                case MESSAGES_CHANGED:
                    ChatRoomManager.getInstance().handleMessages(this, null, (DataSnapshot) videoEvent.getData());
                    break;
                default:
                    // Unhandled types reach the base handler here and return early. Handled types
                    // and non-video events reach it through the call below, so the base method
                    // runs exactly once per event.
                    super.onEventBusMessage(event);
                    return;
            }

        }
        super.onEventBusMessage(event);
    }

}
