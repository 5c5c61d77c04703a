/*
 * Shows one day's chat records in a list that can be searched, edited, copied, shared and deleted,
 * and reports changes back to the screen that opened it. The day comes in as a serialized date
 * entity under the "0x001" extra; loadRecords fetches that day's records through RecordService and
 * hands them to the adapter on the UI thread. The full list lives in records, while the adapter
 * may hold a filtered copy during a search, so every edit or delete works on the adapter's list
 * and keeps records in step. Deletes set resultCode to RESULT_OK and adjust
 * dateEntity.recordCount, which finishActivity returns to the caller.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.adapter.ChatRecordAdapter;
import com.renralio.voicebook.app.feature.self.adapter.MonthGridAdapter;
import com.renralio.voicebook.app.feature.self.view.dialog.ShowTipDialog;
import com.renralio.voicebook.app.view.RenraLioLinearLayoutManager;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.entity.caption.ChatRecordEntity;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.FileUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ShareUtil;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatRecordListActivity extends BaseActivity {
    private RecyclerView recordList;
    private Toolbar toolbar;
    private AutoCompleteTextView searchInput;
    private LinearLayout clearSearchView;
    /**
     * Full list for the day as last loaded; while a search is active the adapter holds a separate
     * filtered list, so the two may be different objects.
     */
    private List<ChatRecordEntity> records;
    private LinearLayoutManager layoutManager;
    private ChatRecordAdapter recordAdapter;
    /**
     * Day being shown, read from the launching intent; its dateValue drives loading, export and
     * delete-all, and its recordCount is kept current for the caller.
     */
    private MonthGridAdapter.ChatRecordDateEntity dateEntity;
    /**
     * Starts as RESULT_CANCELED and becomes RESULT_OK after any delete, which makes finishActivity
     * return dateEntity.
     */
    private int resultCode;
    /**
     * Id of a record to scroll to once loading ends, or -1 when the intent names none.
     */
    private int targetRecordId;

    /**
     * Runs when a result row is tapped: clearing the search makes afterTextChanged put the full
     * list back in the adapter, so the index is looked up in records, not in the filtered list.
     * Does nothing when no search text is present.
     */
    private void locateRecord(ChatRecordEntity target) {
        if (!InputValidator.isBlank(searchInput.getText().toString())) {
            // there are some contents in search text area, clear them first.
            searchInput.setText("");
            int targetPosition = records.indexOf(target);
            if (targetPosition >= 0) {
                scrollAndHighlight(targetPosition);
            }
        }
    }

    /**
     * The scroll only requests a position; the highlight is posted so it runs after the next
     * layout, when the row's view exists.
     */
    private void scrollAndHighlight(final int index) {
        recordList.scrollToPosition(index);
        recordList.post(() -> highlightItem(index));
    }

    private void highlightItem(int index) {
        TextView contentText = null;
        // Returns null if the row is still not laid out, in which case no flash happens.
        View target = layoutManager.findViewByPosition(index);
        if (target != null) {
            contentText = target.findViewById(R.id.recordContentView);
        }
        if (contentText != null) {
            flashTextColor(contentText);
        }
    }

    private void clearSearch(View v) {
        searchInput.setText("");
    }

    private void initRecordList() {
        recordList = findViewById(R.id.chatRecordList);
        // Kept in a field because highlightItem looks row views up through it.
        layoutManager = new RenraLioLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recordList.setLayoutManager(layoutManager);
        // Adapter starts with no data; loadRecords supplies the list later.
        recordAdapter = new ChatRecordAdapter(this, null);
        recordList.setAdapter(recordAdapter);
    }

    private void initSearch() {
        searchInput = findViewById(R.id.searchEdit);
        clearSearchView = findViewById(R.id.clearSearchInput);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The match is a case-sensitive substring test on the trimmed text, so "  hi "
                // finds any record containing "hi".
                String searchString = s.toString().trim();
                if (!InputValidator.isBlank(searchString)) {
                    clearSearchView.setVisibility(View.VISIBLE);
                    List<ChatRecordEntity> filter = new ArrayList<>();
                    // records is still null until the first load finishes; an empty list stands in
                    // so typing early yields no matches.
                    for (ChatRecordEntity entity : records != null ? records : new ArrayList<ChatRecordEntity>()) {
                        if (entity.getContent().contains(searchString)) {
                            filter.add(entity);
                        }
                    }
                    // Keyword goes to the adapter along with the filtered list, which it can use
                    // when drawing matches.
                    recordAdapter.setKeyword(searchString);
                    recordAdapter.setEntities(filter);
                } else {
                    // Blank or whitespace-only text restores the full list and hides the clear
                    // button.
                    clearSearchView.setVisibility(View.GONE);
                    recordAdapter.setKeyword("");
                    recordAdapter.setEntities(records);
                }
            }
        });

        clearSearchView.setOnClickListener(v -> clearSearch(v));
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.actionbarToolbar);
        toolbar.setTitle(getString(R.string.chat_record));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean finishActivity() {
        // Only a run that deleted something sends the updated date entity back under the same
        // "0x001" key it arrived with.
        if (RESULT_OK == resultCode) {
            Intent intent = new Intent();
            intent.putExtra("0x001", dateEntity);
            setResult(resultCode, intent);
        }
        return super.finishActivity();
    }

    @Override
    public void setStatusBarTransparent() {

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // 获得当前item信息对象
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // 点击之后的逻辑处理：
        switch (item.getItemId()) {
            case 1: // 修改
                // the point is just update the database, and update the UI component list item on screen, adapter do is fine here.
                editRecord(menuInfo.position);
                break;
            case 2: // 复制
                // nothing to update.
                copyRecord(menuInfo.position);
                break;
            case 3: // 分享
                // Shares every record the adapter currently shows, not only the pressed one.
                exportRecords();
                break;
            case 4: // 删除
                // need update the adapter data and database.
                deleteRecord(menuInfo.position);
                break;
            case 5: // 全部删除
                // The dialog returns at once; deletion happens later and only if the positive
                // button is pressed, otherwise the dialog just closes.
                createMessageDialog("警告", "确认要删除全部吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            deleteAllRecords();
                        }
                        dialogInterface.dismiss();
                    }
                });

                // need update the adapter data and database, same as delete one.
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // 添加菜单选项
        menu.add(Menu.NONE, 1, 2, R.string.menu_edit_content);
        menu.add(Menu.NONE, 2, 3, R.string.menu_copy_content);
        menu.add(Menu.NONE, 3, 4, R.string.menu_share_content);
        menu.add(Menu.NONE, 4, 5, R.string.menu_delete_content);
        menu.add(Menu.NONE, 5, 6, R.string.menu_delete_all_content);
    }

    private void copyRecord(int index) {
        ChatRecordEntity chatRecord = recordAdapter.getEntities().get(index);
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Only the record text is copied; the clip label is null. If no clipboard service is
        // returned nothing is copied, yet the done toast is still shown.
        ClipData clipData = ClipData.newPlainText(null, chatRecord.getContent());
        if (null != cmb) {
            cmb.setPrimaryClip(clipData);
        }

        showToast2(getString(R.string.copy_content_done));
    }

    private void deleteRecord(final int index) {
        if (index >= 0) {
            ChatRecordEntity chatRecord = recordAdapter.getEntities().get(index);
            RecordService.getInstance().clearById(chatRecord.getId());
            // Removes the row from the adapter's list first. When that list is records itself this
            // also removes it from records; otherwise the full list must drop the same entity
            // separately, or it would reappear when the search is cleared.
            recordAdapter.getEntities().remove(index);
            if (recordAdapter.getEntities() != records) {
                records.remove(chatRecord);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Uses the adapter index, so only that row animates out instead of the whole
                    // list redrawing.
                    recordAdapter.notifyItemRemoved(index);
                }
            });

            resultCode = RESULT_OK;
            // Keeps the count the caller will read in step with one removed row.
            dateEntity.recordCount -= 1;
        }
    }

    private void deleteAllRecords() {
        // Deletes by the day's date value, not by the ids in the list, so a filtered view still
        // clears the whole day.
        RecordService.getInstance().deleteRecordsAndToast(dateEntity.dateValue);
        // Both lists are cleared because during a search they are different objects.
        recordAdapter.getEntities().clear();
        records.clear();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordAdapter.notifyDataSetChanged();
            }
        });

        resultCode = RESULT_OK;
        // After delete-all the day is reported back with zero records.
        dateEntity.recordCount = 0;
    }

    private void updateRecordContent(final int index, String content) {
        // Edits the entity object in place; when it is shared by the filtered and full lists both
        // see the new text.
        ChatRecordEntity chatRecord = recordAdapter.getEntities().get(index);
        chatRecord.setContent(content);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordAdapter.notifyItemChanged(index);
            }
        });

        // The screen is refreshed before the change is stored through RecordService.
        RecordService.getInstance().updateChatRecord(chatRecord);
    }

    private void editRecord(final int index) {
        ChatRecordEntity chatRecord = recordAdapter.getEntities().get(index);

        View view = getLayoutInflater().inflate(R.layout.dialog_text_edit, null, false);
        final EditText editText = (EditText) view.findViewById(R.id.editText);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
        editText.setGravity(Gravity.TOP | Gravity.START);
        // The field wraps text over at most 10 visible lines, and the filter below caps input at
        // 1000 characters.
        editText.setMaxLines(10);
        // 限制输入的文本长度
        final int maxEditText = 1000;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxEditText)});
        editText.setText(chatRecord.getContent());
        // Places the cursor after the existing text so the user can append.
        editText.setSelection(editText.getText().toString().length());
        createViewDialogDefault(getString(R.string.update_content), view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    String editString = editText.getText().toString().trim();
                    // Blank input after trimming is refused with a toast, and the return skips
                    // hiding the keyboard and dismissing the dialog.
                    if (editString.isEmpty()) {
                        showToast2(getString(R.string.please_input_some_text));
                        return;
                    }
                    updateRecordContent(index, editString);
                }
                hideInputKeybord(editText);
                dialog.dismiss();
            }
        }, false);

        // Opens the keyboard on the field right after the dialog is created.
        showInputKeybord(editText);
    }

    private void exportRecords() {
        // This local shadows the field and is the adapter's list, so an active search limits what
        // is exported.
        List<ChatRecordEntity> records = recordAdapter.getEntities();
        StringBuilder builder = new StringBuilder();
        for (ChatRecordEntity chatRecord : records) {
            builder.append(chatRecord.getContent());
            // Each record is written on its own line with a CRLF ending.
            builder.append('\r').append('\n');
        }

        // The file name is built from the day's date, so exporting the same day again writes to
        // the same path.
        String filePath = UserSession.getDataDir() + TimeUtils.formatChinese(2, dateEntity.dateValue) + "的聊天记录.txt";
        FileUtils.writeStringToFile(filePath, builder.toString());
        File shareFile = new File(filePath);
        ShareUtil.shareFile(this, shareFile);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(BaseEvent event) {
        // Any update event reloads the whole day and replaces the adapter's list, which also drops
        // any filtered view still shown.
        if (event.getEventType() == BaseEvent.EventType.UPDATE_MESSAGE) {
            loadRecords();
        }
    }

    private void flashTextColor(TextView textView) {
        // 初始颜色
        int colorPrimary = getResources().getColor(R.color.colorPrimary);
        textView.setTextColor(colorPrimary);

        // Fades from 0 to 1 over 3 seconds; each frame mixes the color from (255, 124, 101) toward
        // (74, 74, 74).
        ValueAnimator colorAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        colorAnimator.setDuration(3000);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            int redDiff = 255 - 74;
            int greenDiff = 124 - 74;
            int blueDiff = 101 - 74;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatorValue = (float) animation.getAnimatedValue();
                // At value 0.5 red is (int)(255 - 181 * 0.5) = 164, green is (int)(124 - 50 * 0.5)
                // = 99 and blue is (int)(101 - 27 * 0.5) = 87.
                int red = (int) (255 - redDiff * animatorValue);
                int green = (int) (124 - greenDiff * animatorValue);
                int blue = (int) (101 - blueDiff * animatorValue);
                textView.setTextColor(Color.rgb(red, green, blue));
            }
        });

        colorAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the last frame's color, gray with each channel at 74, once the fade ends.
                textView.setTextColor(0xff4a4a4a);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        colorAnimator.start();
    }

    private void loadRecords() {
        showProgress(0);
        RecordService.getInstance().loadChatRecords(dateEntity.dateValue, new ThreadUtils.ResultCallback<List<ChatRecordEntity>>() {
            @Override
            public void onResult(final List<ChatRecordEntity> result) {
                // The new list replaces records before the adapter gets it on the UI thread.
                records = result;

                // Appends a fixed marker to the stored "sql_select_log" config string on each
                // load.
                PrefStore.putConfigString("sql_select_log",
                        PrefStore.getConfigString("sql_select_log") + "--:result:10;");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recordAdapter.setEntities(records);
                        // 定位到targetRecordId对应记录的位置
                        if (targetRecordId !=  -1) {
                            if (records != null) {
                                for (int i = 0; i < records.size(); i++) {
                                    if (records.get(i).getId() == targetRecordId) {
                                        scrollAndHighlight(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });

                // Called from the result callback right after the UI update is posted.
                showProgress(100);
            }
        });
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (null != intent) {
            // Without the date extra there is nothing to show, so the screen closes.
            if (!intent.hasExtra("0x001")) {
                finish();
            } else {
                dateEntity = (MonthGridAdapter.ChatRecordDateEntity) intent.getSerializableExtra("0x001");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(dateEntity.dateValue);
                // The title shows year, month and day; Calendar months start at 0, so 1 is added
                // and January shows as 1.
                toolbar.setTitle(String.format(getString(R.string.date_chat_record_anno),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
                toolbar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ShowTipDialog(ChatRecordListActivity.this).show();
                    }
                });
                loadRecords();
                // Starts as cancelled so that leaving without deleting returns no data.
                resultCode = RESULT_CANCELED;
                targetRecordId = intent.getIntExtra("id", -1);
            }
        } else {
            finish();
        }
    }

    @Override
    public void initData() {
        // Context menus open on the list, and the menu is built in onCreateContextMenu.
        registerForContextMenu(recordList);
        // Tapping a row while a search is active clears the search and jumps to that record in the
        // full list.
        recordAdapter.setOnItemClickListener((target) -> {
            locateRecord(target);
        });
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_chat_records);
        // Runs before initView, which reads the toolbar these steps set up.
        initToolbar();
        initRecordList();
        initSearch();
    }
}
