/*
 * Shows one day's chat records and lets the user edit, copy or delete each one from a context
 * menu. initLayout builds the toolbar and the list, initView registers the context menu, and
 * initData reads the day entity from the intent, puts the date in the title and loads the records
 * asynchronously. Edits and deletions change the adapter's list first and are then saved to
 * CommonSentenceManager and, for the session's user, to UserManager. A deletion also lowers the
 * entity's record count and sets the result to OK, so going back hands the updated entity to the
 * calling screen.
 */
package com.renralio.voicebook.activity.self;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.renralio.voicebook.R;
import com.renralio.voicebook.adapter.ChatRecordAdapter;
import com.renralio.voicebook.adapter.MonthGridAdapter;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.entity.ChatRecord;
import com.renralio.voicebook.manager.CommonSentenceManager;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.app.view.RenraLioLinearLayoutManager;

import java.util.Calendar;
import java.util.List;

public class ChatRecordListActivity extends BaseActivity {

    private ChatRecordAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * The day being shown, taken from the launching intent. Each deletion lowers its recordCount,
     * and the whole object is sent back as the result.
     */
    private MonthGridAdapter.ChatRecordDateEntity dateEntity;

    /**
     * Set to RESULT_CANCELED in initData and changed to RESULT_OK only by a deletion.
     * onBackNavigate attaches result data only in the OK case.
     */
    private int resultCode;

    private Toolbar toolbar;

    /**
     * 修改语音聊天内容
     *
     * @param position 位置
     */
    private void showEditDialog(final int position) {
        // The record is read here only to prefill the field. The position is passed on so that the
        // save path can look the record up again.
        ChatRecord record = adapter.getRecords().get(position);
        View textInput = getLayoutInflater().inflate(R.layout.dialog_text_input, null, false);
        final EditText input = textInput.findViewById(R.id.et_text_input);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        //能够多行显示
        input.setSingleLine(false);
        //设置为不限制换行
        input.setHorizontallyScrolling(false);
        //水平方向居左,垂直方向居上
        input.setGravity(Gravity.START | Gravity.TOP);
        //最多显示的行数10
        input.setMaxLines(10);
        //设置最大长度为1000
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        input.setText(record.getText());
        input.setSelection(input.getText().toString().length());//光标放在最后
        showDefaultButtonsDialog(getString(R.string.chat_record_edit_title), textInput, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Trimmed, so input made only of whitespace counts as empty.
                        String editText = input.getText().toString().trim();
                        // Empty input breaks out of the switch before the default branch, so here
                        // the keyboard is not hidden and dismiss is not called.
                        if (editText.isEmpty()) {
                            showToast(getString(R.string.chat_record_edit_empty));
                            break;
                        }
                        // There is no break after saving, so control falls through into the
                        // default branch. That branch hides the keyboard and dismisses the dialog,
                        // the same cleanup the other buttons get.
                        updateRecordText(position, editText);
                    default:
                        hideInputKeybord(input);
                        dialog.dismiss();
                        break;
                }
            }
        }, false);
        // Raises the keyboard for the field as soon as the dialog is requested. The matching hide
        // happens in the click handler.
        showInputKeybord(input);
    }

    /**
     * 更新语音聊天内容
     *
     * @param position 位置
     * @param text     新文本
     */
    private void updateRecordText(final int position, String text) {
        // The record in the adapter's list is changed in place, so the row shows the new text when
        // it rebinds. The same object is then handed to both stores.
        final ChatRecord record = adapter.getRecords().get(position);
        record.setText(text);
        // Posted through runOnUiThread. When this is already on the main thread, as it is from the
        // dialog click, Android runs it at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(position);
            }
        });
        // Saved to the sentence store by the record itself and to the per-user store under the
        // current session's user id.
        CommonSentenceManager.getInstance().updateRecord(record);
        UserManager.getInstance().updateChatRecord(UserSession.getInstance().getUserId(), record);
    }

    /**
     * 删除语音聊天记录
     *
     * @param position 位置
     */
    private void deleteRecord(final int position) {
        // A negative position is ignored and nothing changes.
        if (position >= 0) {
            ChatRecord record = adapter.getRecords().get(position);
            // The sentence store deletes by getId, while the per-user store deletes by
            // getRecordId. Both keys come from the same record.
            CommonSentenceManager.getInstance().deleteRecord(record.getId());
            UserManager.getInstance().deleteChatRecord(UserSession.getInstance().getUserId(), record.getRecordId());

            // Removed from the adapter's list only after both deletes are issued. The removal
            // notice uses the same captured position.
            adapter.getRecords().remove(position);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemRemoved(position);
                }
            });

            // Marks the screen as changed and keeps the day's count in step, so after deleting 3
            // of 5 records the returned entity reports 2.
            resultCode = RESULT_OK;
            dateEntity.recordCount -= 1;
        }
    }

    /**
     * 复制语音聊天内容
     *
     * @param position 位置
     */
    private void copyRecord(int position) {
        ChatRecord record = adapter.getRecords().get(position);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip has no label, and only the record's text is copied.
        ClipData clip = ClipData.newPlainText(null, record.getText());
        clipboard.setPrimaryClip(clip);
        showToast(getString(R.string.chat_record_copied));
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar_common);
        // A generic title, replaced in initData by the formatted date once the intent has been
        // read.
        toolbar.setTitle(getString(R.string.chat_record_main_title));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //显示返回
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view_chat_record);
        RenraLioLinearLayoutManager manager = new RenraLioLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter starts with no records, and loadRecords supplies them later.
        adapter = new ChatRecordAdapter(this, null);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载当日语音聊天记录
     */
    private void loadRecords() {
        // Loading is shown at 0 and set to 100 when the callback arrives, before the list is
        // filled.
        showLoading(0);
        //获取某日语音聊天记录
        CommonSentenceManager.getInstance().getRecordsByDay(dateEntity.dateValue, new ThreadUtils.ResultCallback<List<ChatRecord>>() {
            @Override
            public void onResult(final List<ChatRecord> records) {
                showLoading(100);
                // The list is set inside runOnUiThread, so the adapter changes on the main thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //通知更新
                        adapter.setRecords(records);
                    }
                });
            }
        });
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_chat_record_list);
        initToolbar();
        // Assigns toolbar and recyclerView, which initView and initData both use.
        initRecyclerView();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        //注册上下文菜单
        registerForContextMenu(recyclerView);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without the date extra the screen has nothing to show, so it finishes.
        if (intent != null && intent.hasExtra(ChatRecordMainActivity.DATE_ENTITY_CODE)) {
            dateEntity = (MonthGridAdapter.ChatRecordDateEntity) intent.getSerializableExtra(ChatRecordMainActivity.DATE_ENTITY_CODE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateEntity.dateValue);
            // Calendar.MONTH counts from 0, hence the +1. A dateValue whose MONTH field is 2 is
            // formatted as month 3.
            toolbar.setTitle(String.format(getString(R.string.chat_record_list_title),
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)));
            loadRecords();
            // Reset whenever the data is loaded, so only deletions made after this point report a
            // change.
            resultCode = RESULT_CANCELED;
        } else {
            finish();
        }
    }

    /**
     * 是否需要设置返回结果
     */
    @Override
    protected boolean onBackNavigate() {
        // Only a deletion sets RESULT_OK, so a screen with no deletions returns no data.
        if (RESULT_OK == resultCode) {
            Intent data = new Intent();
            data.putExtra(ChatRecordMainActivity.DATE_ENTITY_CODE, dateEntity);
            setResult(resultCode, data);
        }
        return super.onBackNavigate();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        //获取选中的条目
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // These ids are the ones given in onCreateContextMenu. Changing one there needs the same
        // change here.
        switch (item.getItemId()) {
            case 1:
                //修改
                showEditDialog(info.position);
                break;
            case 2:
                //复制
                copyRecord(info.position);
                break;
            case 3:
                //删除
                deleteRecord(info.position);
                break;
            // Any other id goes to the superclass, whose return value says whether it handled the
            // item.
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The arguments are group 0, item id and order. Ids 1 to 3 are the edit, copy and delete
        // cases handled in onContextItemSelected.
        menu.add(0, 1, 2, R.string.chat_context_menu_item_one);
        menu.add(0, 2, 3, R.string.chat_context_menu_item_two);
        menu.add(0, 3, 4, R.string.chat_context_menu_item_three);
    }
}
