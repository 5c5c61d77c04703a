/*
 * Shows the paged list of comment notices and lets the user reply to one of them. initWidgets
 * binds the views first. Then initData sets up pull-to-refresh, the list with its load-more
 * trigger and the reply box, and starts the first request. Each request goes through loadNotices,
 * whose CommentNoticeListCallback stores the returned page in noticeEntity and appends its items
 * to noticeList; CommentRefreshDoneRunnable or CommentEmptyHintRunnable then update the views. An
 * item action records selectedPosition and opens the reply box, and sending uses that position to
 * pick the comment and the recipient.
 */
package com.renralio.voicebook.app.feature.find;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.adapter.NoticeTabAdapter;
import com.renralio.voicebook.app.feature.find.entity.TabNoticeEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.app.feature.find.utils.ItemTouchHelperCallback;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.KeyboardHelper;
import com.renralio.voicebook.util.RecyclerViewUtil;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentNoticeActivity extends BaseActivity implements View.OnClickListener {
    public Unbinder unbinder;
    public Context context;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.sr_notice)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_notice)
    public RecyclerView recyclerView;
    @BindView(R.id.cl_notice_reply)
    public ConstraintLayout clNoticeReplayBg;
    @BindView(R.id.et_notice_reply)
    public EditText etNoticeReplay;

    @BindView(R.id.iv_no_img)
    public ImageView ivEmpty;
    @BindView(R.id.tv_no_tip)
    public TextView tvNoTip;

    public NoticeTabAdapter adapter;
    /**
     * The adapter holds this same list by reference, so it is changed in place (cleared or
     * appended) and never replaced; the callback classes reach it through getNoticeList.
     */
    public List<TabNoticeEntity.TabNoticeBean> noticeList = new ArrayList<>();
    public TabNoticeEntity noticeEntity;//需要保存，用作分页请求的获取游标

    /**
     * Number of items asked for in each request, the first and every later page alike.
     */
    public int pageSize = 10;
    /**
     * Index into noticeList of the notice being replied to, or -1 when none is chosen; it is set
     * by an item action and reset to -1 after each send.
     */
    public int selectedPosition = -1;

    /**
     * These static accessors let the callback and runnable classes in this package read and change
     * the activity's state.
     */
    public static NoticeTabAdapter getAdapter(CommentNoticeActivity activity) {
        return activity.adapter;
    }

    public static void refreshEmptyView(CommentNoticeActivity activity) {
        activity.updateEmptyView();
    }

    public static TabNoticeEntity getNoticeEntity(CommentNoticeActivity activity) {
        return activity.noticeEntity;
    }

    public static TabNoticeEntity setNoticeEntity(CommentNoticeActivity activity, TabNoticeEntity entity) {
        activity.noticeEntity = entity;
        return entity;
    }

    public static List<TabNoticeEntity.TabNoticeBean> getNoticeList(CommentNoticeActivity activity) {
        return activity.noticeList;
    }

    public static Context getHostContext(CommentNoticeActivity activity) {
        return activity.context;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initWidgets() {
        // The layout must be set before ButterKnife.bind, which finds the annotated views in it;
        // every later step assumes those fields are filled.
        setContentView(R.layout.activity_post_detail);
        unbinder = ButterKnife.bind(this);
        // KeyboardHelper.init later casts context back to BaseActivity, so it must stay this
        // activity.
        context = this;
        tvTitle.setText(getResources().getString(R.string.comment));
    }

    @Override
    public void initData() {
        initRefreshLayout();
        initRecyclerView();
        initReplyBox();
    }

    public final void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        //刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadNotices();
            }
        });
    }

    public final void initRecyclerView() {
        adapter = new NoticeTabAdapter(this, noticeList, "comment");
        // An item action remembers which notice was picked and opens the reply box for it.
        adapter.setListener(new NoticeTabAdapter.ItemActionListener() {
            @Override
            public void onItemAction(int position) {
                selectedPosition = position;
                showReplyBox();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Reaching the end of the list shows the footer and asks for the next page.
        RecyclerViewUtil.addLoadMoreListener(recyclerView, new RecyclerViewUtil.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                showLoadMoreFooter();
            }
        });
        // An 80dp distance, converted to pixels for the device density, is handed to the swipe
        // helper attached to the list.
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(DensityUtils.dp2px(context, 80.0F));
        final ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        //网络请求
        reloadNotices();
    }

    /**
     * When the keyboard hides, the reply box is hidden with it; when the keyboard shows, the hint
     * names the nickname of the selected notice's user.
     */
    public final void initReplyBox() {
        //监听键盘，隐藏输入框
        KeyboardHelper.init((BaseActivity) context, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                clNoticeReplayBg.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // The bounds check skips the hint when nothing is selected (-1) or when the list
                // has shrunk since the selection was made.
                if (selectedPosition >= 0 && selectedPosition < noticeList.size()) {
                    etNoticeReplay.setHint(context.getResources().getString(R.string.reply_hint) +
                            noticeList.get(selectedPosition).getUser().getNickname());
                }
            }
        });

        // Attaches FindApi's input handling to the reply field with the value 150; its completion
        // callback reopens the reply box and keyboard.
        FindApi.bindAtInputFilter(context, etNoticeReplay, 150, new FindApi.OnDoneListener() {
            @Override
            public void onComplete() {
                showReplyBox();
            }
        });
    }

    @Override
    public void setStatusBarTransparent() {
        setStatusBarDark();
    }

    @OnClick({R.id.iv_back, R.id.tv_send_reply})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_reply:
                // Blank input only shows a toast, and nothing is sent.
                if (InputValidator.isBlank(etNoticeReplay.getText().toString())) {
                    ToastUtils.postShortToast(context.getResources().getString(R.string.edit_reply_empty));
                } else {
                    sendReply();
                }
                break;
        }
    }

    public final void reloadNotices() {
        // Clearing the list and notifying the adapter first keeps old items off the screen while
        // the first page is fetched again.
        if (noticeList.size() > 0) {
            noticeList.clear();
            adapter.notifyDataSetChanged();
        }
        // A true isRefresh makes loadNotices send an empty cursor and makes the result stop the
        // swipe spinner; no footer is involved.
        loadNotices(true, null);
    }

    public final void showLoadMoreFooter() {
        // The adapter may have no footer view, and in that case no load-more request is sent.
        View footView = adapter.getFootView();
        if (footView != null) {
            //滚动到底部加载footView
            footView.setVisibility(View.VISIBLE);
            ((TextView) footView.findViewById(R.id.tv_load_info)).setText(context.getResources().getString(R.string.loading));
            // The footer goes to the callback so that it can be hidden or marked done when the
            // page returns.
            loadNotices(false, footView);
        }
    }

    public final void showReplyBox() {
        clNoticeReplayBg.setVisibility(View.VISIBLE);
        showInputKeybord(etNoticeReplay);
    }

    public final void updateEmptyView() {
        // The empty image and the tip share one visibility: shown when the list has no items,
        // hidden otherwise.
        int visibility = noticeList.isEmpty() ? View.VISIBLE : View.GONE;
        ivEmpty.setVisibility(visibility);
        tvNoTip.setVisibility(visibility);
    }

    public final void sendReply() {
        // Without a valid selection there is no notice to reply to, so the send is dropped.
        if (selectedPosition < 0 || selectedPosition >= noticeList.size()) return;
        TabNoticeEntity.TabNoticeBean msg = noticeList.get(selectedPosition);
        String toUId = "";
        int commentId = -1;
        // A notice on a comment replies to that comment with an empty recipient uid. Any other
        // target type reads commentId from the reply's whereData JSON and addresses the notice's
        // user; for example, whereData {"commentId":42} gives commentId 42. If parsing fails,
        // commentId stays -1.
        if (msg.getTargetType().equals("comment")) {
            commentId = msg.getComment().getCommentId();
        } else {
            try {
                JSONObject json = new JSONObject(msg.getReply().getWhereData());
                commentId = json.getInt("commentId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            toUId = msg.getUser().getUid();
        }
        // The reply text and the mentioned users are both taken from the reply field through
        // FindApi.
        FindApi.replyComment(commentId, toUId, FindApi.getTextWithUids(etNoticeReplay),
                FindApi.getAtUsersJson(etNoticeReplay), new ResponseCallback() {
                    @Override
                    public void call(int ret, String errMsg, JSONObject json) {
                        // On success the reply_success text is shown; otherwise the server's
                        // errMsg is shown.
                        if (ret == 0) {//成功
                            ToastUtils.postShortToast(context.getResources().getString(R.string.reply_success));
                        } else {//失败
                            ToastUtils.postShortToast(errMsg);
                        }

                        //post()方法会在UI线程中执行传入的Runnable
                        if (etNoticeReplay == null) return;
                        etNoticeReplay.post(new Runnable() {
                            @Override
                            public void run() {
                                etNoticeReplay.setText("");
                                // Resetting the selection means the next send needs a fresh item
                                // action first.
                                selectedPosition = -1;
                                hideKeyboard();
                            }
                        });
                    }
                });
    }

    /**
     * 加载记录
     */
    public final void loadNotices(boolean isRefresh, View footView) {
        String cursor = "";
        // Only a load-more uses the stored cursor; a refresh, or a load before any page has
        // arrived, sends an empty cursor. For example, after the first page returns cursor c,
        // scrolling to the end asks for the next 10 items after c.
        if (!isRefresh && noticeEntity != null) {
            cursor = noticeEntity.getCursor();
        }
        // The callback carries isRefresh and the footer so the result knows which UI to finish.
        FindApi.getPagedByUrl(
                cursor,
                pageSize,
                "https://api.example/service/release/v13/notify/comment/list",
                new CommentNoticeListCallback(this, isRefresh, footView));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling unbinder after the call keeps a repeated onDestroy from calling unbind again,
        // which throws once bindings are cleared.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
