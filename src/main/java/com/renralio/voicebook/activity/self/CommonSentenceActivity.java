/*
 * Manages the user's list of common sentences: entries are loaded through CommonSentenceManager
 * into a LinkedList shown in a bottom-up RecyclerView, added or edited through a text dialog, and
 * reordered or removed in a drag/swipe mode switched from the toolbar menu. Entering that mode
 * snapshots the list. Leaving it through the menu sends the adapter's collected deleted ids to the
 * manager, while leaving it with back restores the snapshot and drops those ids. initLayout,
 * initView and initData must run in that order, because each one uses views or the adapter set up
 * by the one before. The whole list is saved in onStop.
 */
package com.renralio.voicebook.activity.self;

import android.content.DialogInterface;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.adapter.CommonSentenceAdapter;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.callback.ItemTouchContract;
import com.renralio.voicebook.entity.CommonSentence;
import com.renralio.voicebook.helper.ItemDragHelper;
import com.renralio.voicebook.listener.SentenceDeleteListener;
import com.renralio.voicebook.manager.CommonSentenceManager;
import com.renralio.voicebook.util.ThreadUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CommonSentenceActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener,
        View.OnClickListener, CommonSentenceAdapter.OnItemClickListener {

    private TextView dragTip;
    private CommonSentenceAdapter adapter;
    private RecyclerView sentenceList;
    private List<CommonSentence> sentences;
    private ItemDragHelper dragHelper;
    private Button addButton;
    private Toolbar toolbar;
    // 菜单标题: 编辑
    private static String editLabel;
    // 菜单标题: 完成
    private static String finishLabel;
    /**
     * Handles item removal; the same instance is given to the drag helper and is also called by
     * the per-item delete button.
     */
    private ItemTouchContract.ItemActionListener itemListener;
    /**
     * Non-null exactly while drag/sort mode is on; onBackNavigate uses this to choose between
     * restoring the list and normal back navigation.
     */
    private List<CommonSentence> sentencesBackup = null;

    /**
     * Opens the input dialog prefilled with the sentence at position; the position is carried
     * through to saveSentence so the edit replaces that entry.
     */
    private void editSentence(final int position) {
        CommonSentence sentence = sentences.get(position);
        showInputDialog(
                getString(R.string.edit_common_sentence_title),
                sentence.getContent(), position);
    }

    /**
     * A negative position, such as the -1 passed by addSentence, appends a new entry with id -1;
     * any other position must be a valid index and updates that entry's content in place.
     */
    private void saveSentence(int position, String content) {
        if (position < 0) {
            // 添加
            CommonSentence sentence = new CommonSentence();
            sentence.setContent(content);
            sentence.setId(-1);
            sentences.add(sentence);
        } else {
            // 修改
            CommonSentence sentence = sentences.get(position);
            sentence.setContent(content);
            sentences.set(position, sentence);
        }
        // The adapter refresh is posted to the UI thread so the list redraws after either change.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void showInputDialog(String title, String content, final int position) {
        View editContent = getLayoutInflater()
                .inflate(R.layout.dialog_text_input, null, false);
        final EditText input = (EditText) editContent.findViewById(R.id.et_text_input);
        // Multi-line text that wraps at the view width, with at most 10 visible lines and 1000
        // characters; longer pasted text is cut by the length filter.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setSingleLine(false);
        input.setHorizontallyScrolling(false);
        input.setGravity(Gravity.START | Gravity.TOP);
        input.setMaxLines(10);
        input.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(1000)
        });
        input.setText(content);
        input.setHint(R.string.input_common_sentence_hint);
        // Puts the cursor after any prefilled text, for example at index 5 for "Hello".
        input.setSelection(input.getText().toString().length());
        showDefaultButtonsDialog(title, editContent, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Trimming makes whitespace-only input count as empty, so "   " is
                        // rejected just like "".
                        String content = input.getText().toString().trim();
                        if (content.isEmpty()) {
                            // 内容为空时保持对话框打开
                            showToastMessage(
                                    getString(R.string.input_common_sentence_empty_tip));
                            break;
                        }
                        saveSentence(position, content);
                        // 保存后继续执行关闭对话框
                    default:
                        // Runs after a successful save by fall-through and for any other button:
                        // the keyboard is hidden first, then the dialog is closed.
                        hideInputKeybord(input);
                        dialog.dismiss();
                        break;
                }
            }
        }, false);
        // The keyboard is raised for the input as soon as the dialog is shown.
        showInputKeybord(input);
    }

    /**
     * 切换编辑模式
     *
     * @param menuItem 编辑菜单项
     */
    private void toggleEditMode(MenuItem menuItem) {
        // The current menu title decides the direction: editLabel means enter drag mode and
        // anything else means leave it. The static labels must therefore be set in initData before
        // the first toggle.
        if (editLabel.equals(menuItem.getTitle())) {
            // 切换到排序或删除模式
            adapter.setPageModel(CommonSentenceAdapter.PageModel.DRAG_SORT);

            dragHelper.setDragEnabled(true);
            dragHelper.setSwipeEnabled(true);

            // 保存初始状态
            sentencesBackup = new ArrayList<>(sentences.size());
            // The copy is shallow. It keeps order and membership, so restoring it undoes moves and
            // removals, but it shares the same CommonSentence objects, so content edits made
            // meanwhile are not undone.
            sentencesBackup.addAll(sentences);

            // 隐藏添加新句子的按钮, 显示常用语排序提示信息
            addButton.setVisibility(View.GONE);
            dragTip.setVisibility(View.VISIBLE);

            menuItem.setTitle(finishLabel);
        } else {
            // 切换到默认编辑模式
            adapter.setPageModel(CommonSentenceAdapter.PageModel.EDIT_CONTENT);

            dragHelper.setDragEnabled(false);
            dragHelper.setSwipeEnabled(false);

            // 清空原始备份
            sentencesBackup.clear();
            // Nulling the backup marks drag mode as off for onBackNavigate.
            sentencesBackup = null;

            // 删除已经删除的ID
            final List<Integer> idList = adapter.getDeletedIds();
            // The ids are cleared only once the manager reports success; on failure the list is
            // left as it is.
            if (null != idList && idList.size() > 0) {
                CommonSentenceManager.getInstance().deleteSentences(idList, new ThreadUtils.ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        idList.clear();
                    }
                });
            }

            // 显示添加新句子的按钮, 隐藏常用语排序提示信息
            addButton.setVisibility(View.VISIBLE);
            dragTip.setVisibility(View.GONE);

            menuItem.setTitle(editLabel);
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setTitle(getString(R.string.common_sentence_title));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void findViews() {
        addButton = (Button) findViewById(R.id.btn_common_sentence);
        dragTip = (TextView) findViewById(R.id.tv_drag_common_sentence);
        sentenceList = (RecyclerView) findViewById(R.id.rv_sentence_list);
        sentenceList.setItemAnimator(new DefaultItemAnimator());
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout draws position 0 at the bottom, so sentences appended by saveSentence
        // appear at the top.
        layoutManager.setReverseLayout(true);
        sentenceList.setLayoutManager(layoutManager);
        sentenceList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    /**
     * 添加一个常用语
     */
    private void addSentence() {
        // The -1 position tells saveSentence to append a new entry.
        showInputDialog(
                getString(R.string.add_common_sentence_title), "", -1);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = false;
        // Only the edit item is consumed; other items return false and get default handling.
        if (R.id.common_sentence_edit == item.getItemId()) {
            toggleEditMode(item);
            result = true;
        }
        return result;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_common_sentence_acticity);
        initToolbar();
        findViews();
        initRecyclerView();
    }

    @Override
    protected void initView() {
        toolbar.setOnMenuItemClickListener(this);
        addButton.setOnClickListener(this);
        // Created here because initData passes it to the list and to the drag helper.
        adapter = new CommonSentenceAdapter();
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The labels are static and shared with toggleEditMode, which compares the menu title
        // against them.
        editLabel = getString(R.string.common_sentence_edit);
        finishLabel = getString(R.string.common_sentence_finish);

        sentences = new LinkedList<>();

        adapter.setSentences(sentences);
        sentenceList.setAdapter(adapter);
        // 获取常用语
        CommonSentenceManager.getInstance().loadSentences(new ThreadUtils.ResultCallback<List<CommonSentence>>() {
            @Override
            public void onSuccess(List<CommonSentence> result) {
                // The loaded sentences are appended to the existing list. The adapter refresh is
                // then posted on the RecyclerView so that step runs on the UI thread.
                sentences.addAll(result);
                sentenceList.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setSentences(sentences);
                    }
                });
            }
        }, false);

        // Drag and swipe start disabled; only toggleEditMode turns them on.
        itemListener = new SentenceDeleteListener(adapter);
        dragHelper = new ItemDragHelper(itemListener);
        adapter.setItemTouchHelper(dragHelper);
        dragHelper.attachToRecyclerView(sentenceList);
        dragHelper.setDragEnabled(false);
        dragHelper.setSwipeEnabled(false);
    }

    @Override
    protected void recordStartTime() {
        super.recordStartTime();
        pageName = "设置常用语";
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.ib_delete_item_common_sentence:
                // Removal goes through the same listener the drag helper was built with.
                itemListener.onItemRemove(position);
                break;
            case R.id.ib_modify_item_common_sentence:
                editSentence(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_common_sentence:
                addSentence();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean onBackNavigate() {
        boolean result = false;
        // Outside drag mode the base class handles back.
        if (null == sentencesBackup) {
            result = super.onBackNavigate();
        } else {
            // 删除所有内容并添加所有备份
            sentences.clear();
            sentences.addAll(sentencesBackup);

            // 清空要删除的内容, 并刷新界面
            adapter.getDeletedIds().clear();
            adapter.notifyDataSetChanged();

            // 切换到非编辑模式
            toggleEditMode(toolbar.getMenu().findItem(R.id.common_sentence_edit));
            // Returning true consumes the back press, so the page stays open.
            result = true;
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common_sentence, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStop() {
        // Saves the list as it stands at stop, whether or not drag mode was left.
        super.onStop();
        // 保存所有常用语
        CommonSentenceManager.getInstance().saveSentences(sentences);
    }
}
