/*
 * Keeps a server-stored list of common sentences: it loads them, adds and edits them through a
 * text dialog, and in a sort mode lets the user drag, reorder and remove rows. The activity and
 * CommonSentenceAdapter share one list, sentences, which loadSentences refills on the main thread
 * after every successful add, update or delete. The toolbar's edit item switches modes. Leaving
 * sort mode sends one delete per removed id and one sort per row, while finishActivity during sort
 * mode restores the snapshot taken on entry and leaves the mode without deleting anything.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.renralio.voicebook.entity.caption.CommonSentenceEntity;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarChatCommonActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener,
    View.OnClickListener, CommonSentenceAdapter.OnItemClickListener {
  /**
   * toggleSortMode compares the item's current title with editTitle to tell which mode it is in,
   * so the item's first title has to equal editTitle for the first tap to enter sort mode.
   */
  public static String editTitle;
  public static String finishSortTitle;

  public CommonSentenceAdapter adapter;
  public Button addButton;
  public TextView tipView2;
  public RecyclerView recyclerView;
  public Toolbar toolbar;
  public List<CommonSentenceEntity> sentences;
  public VoiListItemTouchHelper itemTouchHelper;
  public VoiListItemTouchHelpCallback.SwipeMoveListener touchCallback;
  /**
   * Non-null only while sort mode is active; finishActivity uses that as its test and restores the
   * list from this copy.
   */
  public List<CommonSentenceEntity> backupSentences = null;

  /**
   * Uses recyclerView, which bindViews sets during initWidgets, so initWidgets has to have run
   * first.
   */
  @Override
  public void initView() {
    Resources resources = getResources();

    editTitle = resources.getString(R.string.edit_mode);
    finishSortTitle = resources.getString(R.string.edit_mode_confirm_sort);

    sentences = new LinkedList<>();

    // BaseActivity runs initView before initData, so the adapter is made here; adapter and activity
    // share this one list.
    adapter = new CommonSentenceAdapter();

    adapter.setListener(this);

    adapter.setEntities(sentences);

    recyclerView.setAdapter(adapter);

    // The request is asynchronous, so rows arrive later through the shared list.
    loadSentences();

    CommonSentenceListener sentenceListener = new CommonSentenceListener(adapter);
    touchCallback = sentenceListener;

    // Drag and swipe go through CommonSentenceListener, the same object that touchCallback later
    // uses for delete-icon taps.
    itemTouchHelper = new VoiListItemTouchHelper(sentenceListener);

    adapter.setItemTouchHelper(itemTouchHelper);

    itemTouchHelper.attachToRecyclerView(recyclerView);

    // Both gestures start disabled and are switched on only while sort mode is active.
    itemTouchHelper.setLongPressDragEnabled(false);
    itemTouchHelper.setItemViewSwipeEnabled(false);
  }

  @Override
  public void initData() {
    toolbar.setOnMenuItemClickListener(this);

    addButton.setOnClickListener(this);
  }

  @Override
  public void initWidgets() {
    // The layout must be set before setupToolbar and bindViews look up their views.
    setContentView(R.layout.activity_car_chat_common);

    setupToolbar();

    bindViews();

    setupRecyclerView();
  }

  public final void bindViews() {
    addButton = findViewById(R.id.add_btn);

    tipView2 = findViewById(R.id.tv_tip2);

    recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
  }

  public final void setupRecyclerView() {
    // Reporting auto-measure lets RecyclerView size itself from its children when its own size is
    // wrap_content.
    LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
      @Override
      public boolean isAutoMeasureEnabled() {
        return true;
      }
    };

    layoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);

    DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
        DividerItemDecoration.VERTICAL);
    recyclerView.addItemDecoration(itemDecoration);
  }

  public final void setupToolbar() {
    Resources resources = getResources();
    toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(resources.getString(R.string.driving_common_language));
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.add_btn:
        onAddClicked();
        break;
      default:
        break;
    }
  }

  @Override
  public void onItemClick(View view, int position) {
    switch (view.getId()) {
      case R.id.iv_delete:
        // A tap on the delete icon is handled as if the row had been swiped, so it takes the same
        // removal path as the swipe gesture.
        touchCallback.onSwiped(position);
        break;
      case R.id.iv_edit:
        editSentence(position);
        break;
      default:
        break;
    }
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_car_chat_common_language, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    if (R.id.edit_mode == item.getItemId()) {
      toggleSortMode(item);
      return true;
    }
    return false;
  }

  public final void onAddClicked() {
    Resources resources = getResources();
    String title = resources.getString(R.string.add_sentence);
    // Position -1 marks a new sentence, which dispatchSave passes on to addSentence.
    showEditDialog(title, "", -1);
  }

  public final void editSentence(int position) {
    String title = getString(R.string.modify_sentence);
    CommonSentenceEntity sentence = this.sentences.get(position);
    String content = sentence.getContent();
    showEditDialog(title, content, position);
  }

  /**
   * A negative position means add. Otherwise the server id of the row at that position goes out
   * with the new text: position 2 holding id 15 calls updateSentence(15, text).
   */
  public final void dispatchSave(int position, String content) {
    if (position < 0) {
      addSentence(content);
    } else {
      int id = this.sentences.get(position).getId();
      updateSentence(id, content);
    }
  }

  public final void showEditDialog(String title, String content, final int position) {
    LayoutInflater inflater = this.getLayoutInflater();
    View view = inflater.inflate(R.layout.dialog_edit_sentence, null, false);
    EditText contentView = view.findViewById(R.id.content);

    contentView.setFocusable(true);
    contentView.setFocusableInTouchMode(true);
    contentView.requestFocus();

    // 允许多行输入
    contentView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    contentView.setSingleLine(false);
    contentView.setHorizontallyScrolling(false);
    contentView.setGravity(Gravity.TOP|Gravity.START);
    // Up to 10 visible lines and a hard cap of 1000 characters.
    contentView.setMaxLines(10);
    contentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});

    contentView.setText(content);
    contentView.setHint(R.string.max_thousand_words);
    int len = contentView.getText().toString().length();
    // Puts the cursor after any existing text so editing continues from the end.
    contentView.setSelection(len);
    DialogInterface.OnClickListener listener = (dialog, which) -> {
      if (which == DialogInterface.BUTTON_POSITIVE) {
        String text = contentView.getText().toString().trim();
        // Blank or whitespace-only input shows a toast and returns before the keyboard is hidden
        // or dismiss is called, and nothing is sent.
        if (text.isEmpty()) {
          showToast2(getString(R.string.please_input_sentence_to_common_language));
          return;
        }
        dispatchSave(position, text);
      }
      // Reached for every button except a rejected positive tap, so cancel just closes without
      // saving.
      hideInputKeybord(contentView);
      dialog.dismiss();
    };
    createViewDialogDefault(title, view, listener, false);
    showInputKeybord(contentView);
  }

  public final void loadSentences() {
    try {
      JSONObject json = new JSONObject();
      json.put("token", UserSession.getToken());
      HttpUtils.postJsonWithResultCallback("https://api.app.example/app/release/v13/car-partner/common-terms/list", json, new ResponseCallback() {
        @Override
        public void call(int code, String message, JSONObject data) {
          // Only code 0 counts as success; any other code shows the server's message as a toast.
          if (code == 0) {
            try {
              JSONArray array = data.getJSONArray("list");
              if (array == null) {
                return;
              }
              final List<CommonSentenceEntity> loaded = new ArrayList<>();

              for (int i = 0; i < array.length(); i++) {
                JSONObject row = array.getJSONObject(i);
                if (row != null) {
                  CommonSentenceEntity sentence = new CommonSentenceEntity();
                  // Missing id or sort fields fall back to 0 through optInt.
                  sentence.setId(row.optInt("id"));
                  sentence.setContent(row.optString("content"));
                  sentence.setOrders(row.optInt("sort"));
                  loaded.add(sentence);
                }
              }

              // The shared list is replaced inside recyclerView.post, so the swap runs on the main
              // thread whatever thread delivers the callback.
              recyclerView.post(new Runnable() {
                @Override
                public void run() {
                  sentences.clear();
                  sentences.addAll(loaded);
                  adapter.setEntities(sentences);
                }
              });
            } catch (JSONException e) {
              e.printStackTrace();
            }
          } else {
            ToastUtils.postShortToast(message);
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Finds the row by its server id, not its position. A success reloads the whole list, and a
   * failure is dropped without any message.
   */
  public final void updateSentence(int id, String content) {
    try {
      JSONObject json = new JSONObject();
      json.put("token", UserSession.getToken());
      json.put("id", id);
      json.put("content", content);
      HttpUtils.postJsonWithResultCallback("https://api.app.example/app/release/v13/car-partner/common-terms/update", json, new ResponseCallback() {
        @Override
        public void call(int code, String message, JSONObject data) {
          if (code == 0) {
            loadSentences();
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Works like updateSentence; each successful delete starts its own full reload.
   */
  public final void deleteSentence(int id) {
    try {
      JSONObject json = new JSONObject();
      json.put("token", UserSession.getToken());
      json.put("id", id);
      HttpUtils.postJsonWithResultCallback("https://api.app.example/app/release/v13/car-partner/common-terms/delete", json, new ResponseCallback() {
        @Override
        public void call(int code, String message, JSONObject data) {
          if (code == 0) {
            loadSentences();
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * No id is sent; the new row and its id appear only after the reload that a success code
   * triggers.
   */
  public final void addSentence(String content) {
    try {
      JSONObject json = new JSONObject();
      json.put("token", UserSession.getToken());
      json.put("content", content);
      HttpUtils.postJsonWithResultCallback("https://api.app.example/app/release/v13/car-partner/common-terms/add", json, new ResponseCallback() {
        @Override
        public void call(int statusCode, String message, JSONObject data) {
          if (statusCode == 0) {
            loadSentences();
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends one row's 1-based position. The response is ignored and no reload follows, so the local
   * order stays as the user left it.
   */
  public final void sortSentence(int id, int order) {
    try {
      JSONObject json = new JSONObject();
      json.put("token", UserSession.getToken());
      json.put("id", id);
      json.put("sort", order);

      HttpUtils.postJsonWithResultCallback("https://api.app.example/app/release/v13/car-partner/common-terms/sort", json, new ResponseCallback() {
        @Override
        public void call(int code, String message, JSONObject data) {
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void toggleSortMode(MenuItem item) {
    // 切换模式
    CharSequence title = item.getTitle();
    // Outside sort mode the item still shows editTitle, so this branch enters sort mode.
    if (editTitle.equals(title)) {
      adapter.setPageModel(CommonSentenceAdapter.PageModel.DRAG_SORT);
      itemTouchHelper.setLongPressDragEnabled(true);
      itemTouchHelper.setItemViewSwipeEnabled(true);

      // A shallow copy of the order before any drag or removal, which lets finishActivity put the
      // list back.
      backupSentences = new ArrayList<>(sentences.size());
      backupSentences.addAll(sentences);
      addButton.setVisibility(View.GONE);
      tipView2.setVisibility(View.VISIBLE);

      title = finishSortTitle;
    } else {
      adapter.setPageModel(CommonSentenceAdapter.PageModel.EDIT_CONTENT);
      itemTouchHelper.setLongPressDragEnabled(false);
      itemTouchHelper.setItemViewSwipeEnabled(false);

      // 清除备份数据
      backupSentences.clear();
      // Nulling the backup tells finishActivity that sort mode has ended.
      backupSentences = null;

      // 调用编辑接口
      List<Integer> removedIds = adapter.getRemovedIds();
      // Each removed id gets its own delete request, and each success reloads the list separately
      // from the sort requests below.
      if (removedIds != null && removedIds.size() > 0) {
        for (int i = 0; i < removedIds.size(); i++) {
          Integer id = removedIds.get(i);
          deleteSentence(id);
        }
        // Cleared so the same ids are not deleted again the next time sort mode ends.
        removedIds.clear();
      }

      // Orders are 1-based and follow the current list: rows with ids 7 then 3 send sort(7, 1) and
      // sort(3, 2).
      for (int i = 0; i < sentences.size(); i++) {
        CommonSentenceEntity sentence = sentences.get(i);
        int id = sentence.getId();
        sortSentence(id, i + 1);
      }
      addButton.setVisibility(View.VISIBLE);
      tipView2.setVisibility(View.GONE);
      title = editTitle;
    }
    item.setTitle(title);
  }

  /**
   * Outside sort mode it defers to BaseActivity. In sort mode it restores the snapshot and clears
   * the removed ids, so the toggle below finds the finish-sort title and takes the leaving branch.
   * That sends no deletes and re-sends the restored order, and returning true keeps the activity
   * open.
   */
  @Override
  public boolean finishActivity() {
    // 如果处于编辑模式，回到浏览模式
    if (backupSentences == null) {
      return super.finishActivity();
    }

    sentences.clear();
    sentences.addAll(backupSentences);
    adapter.getRemovedIds().clear();
    adapter.notifyDataSetChanged();

    MenuItem item = toolbar.getMenu().findItem(R.id.edit_mode);
    toggleSortMode(item);
    return true;
  }

  /**
   * Adds a fixed page name for this screen on top of the base resume bookkeeping.
   */
  @Override
  public void recordResumeTime() {
    super.recordResumeTime();
    pageName = "\u8bbe\u7f6e\u5e38\u7528\u8bed";
  }

  @Override
  public void onStop() {
    super.onStop();
  }
}
