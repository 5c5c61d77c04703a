/*
 * Runs the contact picker screen: a searchable, letter-indexed contact list plus a badge showing
 * remaining or exceeded video minutes. onResume sorts the shared contact store, copies it into
 * displayedContacts and hands that list to the adapter; typing or a search key refilters the same
 * list object in place, so the adapter and onItemClick read the same entries. The side bar jumps
 * to a letter group through the adapter, scroll state toggles avatar loading, and an
 * account-change event refreshes the minutes badge.
 */
package com.renralio.voicebook.app.feature.avchat.list;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.view.activity.ContactActivity;
import com.renralio.voicebook.app.feature.self.view.activity.UserDetailActivity;
import com.renralio.voicebook.app.feature.self.view.activity.VideoHelpActivity;
import com.renralio.voicebook.app.view.RenraLioSideBar;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.contact.ContactEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quota.VideoTimeQuota;

public class VideoListActivity extends BaseActivity implements CapVideoListAdapter.OnItemClickListener {
    @BindView(R.id.autoTv_friend)
    public AutoCompleteTextView autoTvFriend;
    @BindView(R.id.llWithoutContact)
    public LinearLayout llWithoutContact;
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.sidebar)
    public RenraLioSideBar sidebar;
    @BindView(R.id.dialog)
    public TextView tvDialog;
    @BindView(R.id.ll_contact)
    public LinearLayout llContact;
    @BindView(R.id.llContactData)
    public LinearLayout llContactData;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.ivCancel)
    public ImageView ivCancel;
    @BindView(R.id.searchList)
    public RecyclerView searchList;
    @BindView(R.id.tv_text)
    public TextView tvText;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.llBack)
    public LinearLayout llBack;
    public Unbinder unbinder;
    public CapVideoListAdapter adapter;
    /**
     * Shared with the adapter after each updateContacts, so indexes here match adapter positions.
     */
    public List<ContactEntity> displayedContacts = new ArrayList<>();
    /**
     * Main-thread handler used to hide the keyboard after a short delay.
     */
    public Handler handler=new Handler(Looper.getMainLooper());

    @Override
    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CapVideoListAdapter(this, displayedContacts, this);
        mRecyclerView.setAdapter(adapter);

        resumeTime = TimeUtils.getServerTimeMillis();
    }

    @Override
    public void initData() {
    }

    @OnEditorAction({R.id.autoTv_friend})
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers the enter key of a hardware keyboard, which reports no specific action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            filterContacts();
            if (adapter != null && adapter.getItemCount() <= 0) {
                ToastUtils.postLongToast("找不到该好友");
            }
            // The keyboard is hidden 300 ms later; returning true consumes the action so the field
            // does not handle it further.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideKeyboard();
                }
            },300);
            return true;
        }
        return false;
    }

    @OnClick({R.id.llBack, R.id.iv_manage_contact, R.id.tv_manage_contact, R.id.llClear, R.id.ivHelp, R.id.tv_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                onBackPressed();
                break;
            case R.id.iv_manage_contact:
            case R.id.tv_manage_contact:
                // 联系人管理模块
                startActivity(new Intent(VideoListActivity.this, ContactActivity.class));
                break;
            case R.id.llClear:
                // Clearing the text fires afterTextChanged, which hides the clear icon and shows
                // every contact again.
                autoTvFriend.setText("");
                break;
            case R.id.ivHelp:
                VideoHelpActivity.openVideoHelp(this,"avChat");
                break;
            default:
                break;
        }
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_capvideo_list);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(R.string.cview_activity_nav_title);

        // Avatar loading is paused while scrolling and resumed when the list is idle.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once the list settles, a full rebind loads the avatars the adapter skipped while
                // scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setScrolling(false);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setScrolling(true);
                }
            }
        });
        styleBadge();

        updateRemainingTime(VideoTimeQuota.getRemainingMinutes());
    }

    @OnTextChanged(value = R.id.autoTv_friend, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable e) {
        // The clear icon shows only when the trimmed query is non-empty.
        ivCancel.setVisibility(autoTvFriend.getText().toString().trim().equals("") ? View.GONE : View.VISIBLE);
        filterContacts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Focus is cleared before unbind nulls the bound view fields.
        if(autoTvFriend!=null) {
            autoTvFriend.clearFocus();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent baseEvent) {
        super.onEventBusMessage(baseEvent);
        // Only the account-change event refreshes the badge; other event types change nothing
        // here.
        if (baseEvent.getEventType() == BaseEvent.EventType.GET_UPDATE_ACCOUNT_API_CHANGE) {
            updateRemainingTime(VideoTimeQuota.getRemainingMinutes());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listener and dialog view are set on each resume; a touched letter scrolls to its group's
        // first row, and letters with no contacts are ignored.
        sidebar.setTextView(tvDialog);
        sidebar.setOnTouchingLetterChangedListener(new RenraLioSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                int position = adapter.positionForLetter(s);
                if (position != -1) {
                    mRecyclerView.smoothScrollToPosition(position);
                }
            }
        });

        // Sorting happens before updateContacts assigns letters and indexes, since those indexes
        // follow list order.
        Collections.sort(data.ConfigOptions.contacts);
        displayedContacts=new ArrayList<>(data.ConfigOptions.contacts);
        if (displayedContacts.size() > 0) {
            adapter.updateContacts(displayedContacts);
            adapter.notifyDataSetChanged();
            llContact.setVisibility(View.VISIBLE);
            llWithoutContact.setVisibility(View.GONE);
        } else {
            llContact.setVisibility(View.GONE);
            llWithoutContact.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position comes from the adapter, whose list is displayedContacts, so the same index
        // picks the tapped contact.
        ContactEntity friend=displayedContacts.get(position);
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("detail_phonenumber_key", friend.getPhoneNumber());
        startActivity(intent);
    }

    public final void styleBadge() {
        // Text size is set in pixels from a 14 sp conversion; padding is 4 dp left and right and 1
        // dp top and bottom.
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(14f));
        tvText.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_with_line));

        tvText.setPadding(DensityUtils.dp2px(VideoListActivity.this, 4),
                DensityUtils.dp2px(VideoListActivity.this, 1),
                DensityUtils.dp2px(VideoListActivity.this, 4),
                DensityUtils.dp2px(VideoListActivity.this, 1));
    }

    public final void filterContacts() {
        // Matching is a case-sensitive substring test on set name, nickname or phone; an empty
        // query matches every contact because any string contains "".
        String keyword = autoTvFriend.getText().toString().trim();
        // Cleared and refilled in place rather than replaced, so the list the adapter holds sees
        // the new entries.
        displayedContacts.clear();
        for(int i=0;i<data.ConfigOptions.contacts.size();i++){
            ContactEntity contact=data.ConfigOptions.contacts.get(i);
            if(contact.getSetName().contains(keyword)
                    || contact.getNickName().contains(keyword)
                    || contact.getPhoneNumber().contains(keyword) ){
                displayedContacts.add(contact);
            }
        }
        this.adapter.updateContacts(displayedContacts);
        adapter.notifyDataSetChanged();
    }

    public void updateRemainingTime(int resultQuota) {
        if (tvText.getVisibility() != View.VISIBLE) {
            tvText.setVisibility(View.VISIBLE);
        }

        // A used-up quota shows the zero-minutes text whatever resultQuota is; otherwise the sign
        // picks the remaining or exceeded prefix and the absolute value follows, so -5 reads as 5
        // minutes exceeded.
        if (VideoTimeQuota.isUsedUp()) {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText("剩余0分钟");
        } else {
            String residue = (resultQuota >= 0 ? "剩余" : "超出") + Math.abs(resultQuota) + "分钟";
            tvText.setText(residue);
        }
    }
}
