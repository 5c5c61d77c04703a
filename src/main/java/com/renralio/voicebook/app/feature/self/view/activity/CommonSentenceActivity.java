/*
 * Shows the user's common sentences in a list, lets them add or edit entries through a multi-line
 * text dialog, and offers a sort mode for dragging and swiping items. The layout and views are set
 * up in initWidgets, the adapter, list and touch helper in initView, and the click listeners in
 * initData. sortedSentences is the one list shared with the adapter; every edit changes it in
 * place and then refreshes the adapter. Entering sort mode snapshots the list into
 * backupSentences; leaving through the menu deletes the ids the adapter recorded as removed, while
 * finishActivity restores the snapshot. The list is saved through RecordService when the activity
 * stops.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.adapter.CommonSentenceAdapter;
import com.renralio.voicebook.app.feature.self.listener.CommonSentenceListener;
import com.renralio.voicebook.app.feature.self.listener.VoiListItemTouchHelpCallback;
import com.renralio.voicebook.app.feature.self.listener.VoiListItemTouchHelper;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.entity.caption.CommonSentenceEntity;
import com.renralio.voicebook.util.ThreadUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CommonSentenceActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener,
        CommonSentenceAdapter.OnItemClickListener {
    /**
     * Menu titles, set in initView. toggleSortMode tells which mode it is in by comparing the menu
     * item's current title with sortTitle.
     */
    public static String sortTitle;
    public static String doneTitle;

    public Button addButton;
    public RecyclerView recyclerView;

    public VoiListItemTouchHelper itemTouchHelper;
    public VoiListItemTouchHelpCallback.SwipeMoveListener touchCallback;
    public CommonSentenceAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so changes here show up after a notify call
     * without passing it to the adapter again.
     */
    public List<CommonSentenceEntity> sortedSentences;
    /**
     * Non-null only while sort mode is on. finishActivity uses that to decide whether to restore
     * the order or let the screen close.
     */
    public List<CommonSentenceEntity> backupSentences = null;
    public Toolbar toolbar;
    public TextView sortHintView;


    public final void initViews() {
        addButton = findViewById(R.id.btn_add_common_sentence);
        sortHintView = findViewById(R.id.tv_common_sentence_sort_hint);
        recyclerView = findViewById(R.id.setting_common_sentence_rl);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public final void initRecyclerView() {
        // 创建线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return true;
            }
        };
        // 设置线性布局管理器为垂直排列
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 为RecyclerView设置线性布局管理器
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    public final void initToolbar() {
        toolbar = findViewById(R.id.setting_common_sentence_toolbar);
        toolbar.setTitle(getString(R.string.setting_other_config_sentence));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow in the toolbar when an action bar is present.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public final void showAddDialog() {
        String title = getString(R.string.setting_sentence_add);
        // An index of -1 tells updateSentence to add a new entry instead of replacing one.
        showEditDialog(title, "", -1);
    }

    public final void showEditDialog(String title, String content, int index) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_voi_editext, null, false);
        EditText editText = dialogView.findViewById(R.id.et_common_sentence_input);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMaxLines(10);
        // Caps the input at 1000 characters. Pasted text longer than that is cut off.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        editText.setText(content);
        editText.setHint(R.string.sentence_input_hint);
        // Puts the cursor after the preset text. For "hello" it lands at position 5, so typing
        // continues the sentence.
        editText.setSelection(editText.getText().toString().length());
        createViewDialogDefault(title, dialogView, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    String inputText = editText.getText().toString().trim();
                    // Input that is blank after trimming shows a toast and returns before the
                    // keyboard is hidden and the dialog dismissed.
                    if (inputText.isEmpty()) {
                        showToast2(getString(R.string.sentence_input_empty));
                        return;
                    }
                    updateSentence(index, inputText);
                }
                hideInputKeybord(editText);
                dialog.dismiss();
            }
        }, false);
        showInputKeybord(editText);
    }

    public final void showEditSentenceDialog(int index) {
        String title = getString(R.string.setting_sentence_edit);
        // index must be a valid position in sortedSentences, or get throws.
        String content = sortedSentences.get(index).getContent();
        showEditDialog(title, content, index);
    }

    public final void updateSentence(int index, String content){
        // For a new entry, an id of -1 marks a sentence that has no database row yet. Example: add
        // "see you" gives an entity with id -1 at the end of the list.
        if (index < 0) {
            CommonSentenceEntity sentenceEntity = new CommonSentenceEntity();
            sentenceEntity.setContent(content);
            sentenceEntity.setId(-1);
            // 列表中增加句子，退出界面时才存入库中
            sortedSentences.add(sentenceEntity);
        } else {
            CommonSentenceEntity sentenceEntity = sortedSentences.get(index);
            sentenceEntity.setContent(content);
            // Editing changes the entity already in the list. Its id is kept, so the later save
            // updates that row.
            sortedSentences.set(index, sentenceEntity);
        }

        // Posts the refresh to the UI thread, so this method also works when called off it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public final void toggleSortMode(MenuItem menuItem) {

        String newDesc;
        // If the title still reads sortTitle, sort mode is off and this branch turns it on.
        // Otherwise the else branch turns it off.
        if (sortTitle.equals(menuItem.getTitle())) {
            // 进入排序模式
            adapter.setPageModel(CommonSentenceAdapter.PageModel.DRAG_SORT);
            newDesc = doneTitle;
            itemTouchHelper.setLongPressDragEnabled(true);
            itemTouchHelper.setItemViewSwipeEnabled(true);
            // 排序前复制
            backupSentences = new ArrayList<>(sortedSentences.size());
            backupSentences.addAll(sortedSentences);
            addButton.setVisibility(View.GONE);
            sortHintView.setVisibility(View.VISIBLE);
        } else {
            // 退出排序模式并删除已移除的常用语
            adapter.setPageModel(CommonSentenceAdapter.PageModel.EDIT_CONTENT);
            itemTouchHelper.setLongPressDragEnabled(false);
            itemTouchHelper.setItemViewSwipeEnabled(false);

            // 去掉排序前的临时复制
            backupSentences.clear();
            backupSentences = null;
            // Ids the adapter collected for items removed during sort mode. They are deleted in
            // one call, and the list is emptied once the delete reports back.
            List removedIds = adapter.getRemovedIds();
            if (removedIds != null && removedIds.size() > 0) {
                // 删除多条常用语
                RecordService.getInstance().deleteByIds(removedIds, new ThreadUtils.ResultCallback<Void>() {
                    @Override
                    public void onResult(Void aVoid) {
                        // 清空已记录的id
                        removedIds.clear();
                    }
                });
            }
            // Shows the add button again. Adding is only offered outside sort mode.
            addButton.setVisibility(View.VISIBLE);
            sortHintView.setVisibility(View.GONE);
            newDesc = sortTitle;
        }
        // Swaps the title, so the next tap on the same item takes the other branch.
        menuItem.setTitle(newDesc);
    }


    @Override
    public boolean finishActivity() {
        // 恢复备份的内容
        if (backupSentences == null) {
            return super.finishActivity();
        }
        sortedSentences.clear();
        sortedSentences.addAll(backupSentences);
        // Removed ids are cleared before toggling, so the toggle's delete branch finds nothing.
        // Example: swipe away 2 of 5 items, then press back; all 5 return in their old order and
        // nothing is deleted.
        adapter.getRemovedIds().clear();
        adapter.notifyDataSetChanged();
        // The menu item still shows doneTitle here, so toggleSortMode takes its exit branch. That
        // branch clears and nulls backupSentences and shows the add button again.
        toggleSortMode(toolbar.getMenu().findItem(R.id.action_edit_common_sentence));
        // Returns true so the screen stays open.
        return true;
    }

    /**=====================================================================
     *=============================== BaseActivity 实现
     * =======================================================================
     */

    @Override
    public void recordResumeTime() {
        super.recordResumeTime();
        // Sets the page label after the base class has recorded the resume time.
        pageName = "设置常用语";
    }

    @Override
    public void initData() {
        toolbar.setOnMenuItemClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // BaseActivity runs initView before initData, so the adapter is created here.
        adapter = new CommonSentenceAdapter();
        adapter.setListener(this);
        sortTitle = getString(R.string.sentence_sort_enter);
        doneTitle = getString(R.string.cancel_collect_done);
        // Starts empty, so the list is shown at once and filled when loading finishes.
        sortedSentences = new LinkedList<>();
        adapter.setEntities(sortedSentences);
        recyclerView.setAdapter(adapter);

        // 加载配置的常用语
        RecordService.getInstance().loadCommonSentences(new ThreadUtils.ResultCallback<List<CommonSentenceEntity>>() {
            @Override
            public void onResult(List<CommonSentenceEntity> sentenceEntities) {
                // Loaded entries are appended to the shared list, then the adapter is refreshed
                // through the RecyclerView's handler, which runs on the UI thread.
                sortedSentences.addAll(sentenceEntities);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setEntities(sortedSentences);
                    }
                });
            }
        }, false);


        // 滑动监听回调
        touchCallback = new CommonSentenceListener(adapter);
        // 创建 ItemTouchHelper
        itemTouchHelper = new VoiListItemTouchHelper((CommonSentenceListener) touchCallback);

        // 为适配器设置 ItemTouchHelper
        adapter.setItemTouchHelper(itemTouchHelper);
        // 绑定到 RecyclerView
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // 不允许拖拽和滑动
        itemTouchHelper.setLongPressDragEnabled(false);
        // Dragging and swiping stay off until toggleSortMode turns them on.
        itemTouchHelper.setItemViewSwipeEnabled(false);
    }

    @Override
    public void initWidgets() {
        // The content view must be set before the findViewById calls in initToolbar and initViews.
        setContentView(R.layout.activity_setting_common_sentence);

        // Toolbar 初始化
        initToolbar();
        // 初始化按钮、提示和列表视图
        initViews();

        initRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu has to hold action_edit_common_sentence, which finishActivity looks up to
        // leave sort mode.
        getMenuInflater().inflate(R.menu.menu_sort_common_sentence, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (R.id.action_edit_common_sentence == item.getItemId()) {
            toggleSortMode(item);
            // Returning true marks the click as handled. Other items return false.
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_common_sentence) {
            showAddDialog();
        }
    }


    @Override
    public void onItemClick(View v, int position) {
        int itemId = v.getId();
        // Clicks on the delete icon remove the item, and clicks on the edit icon open the edit
        // dialog. Any other view id is ignored.
        if (itemId != R.id.tv_item_icon_del) {
            if (itemId == R.id.tv_item_icon_edit) {
                showEditSentenceDialog(position);
            }
        } else {
            touchCallback.onSwiped(position);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 界面停止时，保存常用语的排序
        RecordService.getInstance().sortAndSaveSentences(sortedSentences, new ThreadUtils.ResultCallback<List<CommonSentenceEntity>>() {
            @Override
            public void onResult(List<CommonSentenceEntity> sentenceEntities) {
                sortedSentences = sentenceEntities;
            }
        });
    }
}
