/*
 * Lists the user's caption shorthand notes in a recycler view and handles edit, delete and share
 * actions for each row. The activity is passed to the adapter and dispatches row clicks by view
 * id. The list is reloaded from MessageManager on every onResume, sorted, and handed to the
 * adapter on the UI thread; an empty result shows the empty-state tip. Row handlers find the note
 * through a chain of tags: the clicked view's tag is a ListHolder, and its title view's tag is the
 * CaptionShorthandNote. Sharing loads the note text, writes it to a .txt file in the export
 * directory and hands that file to ShareUtils.
 */
package com.renralio.voicebook.activity.caption;

import android.content.DialogInterface;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.adapter.CapShortListAdapter;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.DataCallbacks;
import com.renralio.voicebook.entity.CaptionShorthandNote;
import com.renralio.voicebook.manager.MessageManager;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.view.SlideRecyclerView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class CaptionShorthandListActivity extends BaseActivity implements View.OnClickListener {


  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.recycler_view_caption_shorthand_list)
  SlideRecyclerView mRecyclerView;
  @BindView(R.id.ll_list_empty_tip)
  LinearLayout llListEmptyTip;
  Unbinder unbinder;
  /**
   * 适配器
   */
  private CapShortListAdapter adapter;

  /**
   * 打开编辑页面
   */
  private void openEditActivity(View v) {
    // Follows the tag chain to the note, then gives the edit screen the note's id and title as
    // intent extras.
    CapShortListAdapter.ListHolder goods = (CapShortListAdapter.ListHolder) v.getTag();
    Intent intent = new Intent(this, CaptionShorthandEditActivity.class);
    CaptionShorthandNote shorthandNote = (CaptionShorthandNote) goods.tvCaptionShorthandTitle
        .getTag();
    intent.putExtra("0x0005", shorthandNote.getNoteId());
    intent.putExtra("0x0006", shorthandNote.getNoteTitle());
    startActivity(intent);
  }

  /**
   * 写入文件
   */
  private void writeFile(String path, String content) {
    // Deletes any existing file at the path first, so a failed write cannot leave older content
    // that shareCaption would then export.
    File file = new File(path);
    if (file.exists()) {
      file.delete();
    }
    BufferedWriter writer = null;
    try {
      writer = new BufferedWriter(new FileWriter(file));
      writer.write(content);
      writer.flush();
    } catch (IOException e) {
      // A failed write removes the partial file. Callers detect failure only because the file no
      // longer exists, as shareCaption does.
      file.delete();
    } finally {
      // writer stays null if the FileWriter constructor threw, so close is skipped in that case.
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException e) {
          /* ignore*/
        }
      }
    }
  }

  /**
   * 确认删除弹窗
   */
  private void confirmDelete(final View view) {
    showTextDialog(getString(R.string.custom_dialog_title),
        getString(R.string.caption_shorthand_confirm),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The dialog is cancelled whichever button was pressed; only the positive button
            // deletes and reloads.
            dialog.cancel();
            if (DialogInterface.BUTTON_POSITIVE == which) {
              CapShortListAdapter.ListHolder v = (CapShortListAdapter.ListHolder) view
                  .getTag();
              final CaptionShorthandNote note
                  = (CaptionShorthandNote) v.tvCaptionShorthandTitle.getTag();
              // deleteNote also receives the recycler view and adapter. The full list is then
              // reloaded and sorted again rather than changed in place.
              MessageManager.getInstance().deleteNote(note, mRecyclerView, adapter);
              MessageManager.getInstance().loadNotes(
                  new DataCallbacks.Listener<List<CaptionShorthandNote>>() {
                    @Override
                    public void onResult(final List<CaptionShorthandNote> notes) {
                      // The null checks cover views already cleared by unbind before the callback
                      // arrives. Only the empty case is handled: an empty list shows the tip and
                      // hides the list, while a non-empty one leaves visibility unchanged.
                      if (notes.size() == 0 && llListEmptyTip != null
                          && mRecyclerView != null) {
                        llListEmptyTip.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                      }
                      // Skipped once the activity is finishing. Otherwise the notes are sorted by
                      // CaptionShorthandNote's natural ordering and applied through runOnUiThread,
                      // which posts the work when called off the main thread.
                      if (!isFinishing()) {
                        Collections.sort(notes);
                        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                            adapter.setData(notes);
                          }
                        });
                      }
                    }
                  }
              );
            }
          }
        });
  }

  /**
   * 分享笔记
   */
  private void shareCaption(View v) {
    CapShortListAdapter.ListHolder holder = (CapShortListAdapter.ListHolder) v.getTag();
    final CaptionShorthandNote shorthandNote = (CaptionShorthandNote) holder.tvCaptionShorthandTitle
        .getTag();
    MessageManager.getInstance().loadNoteContent(shorthandNote.getNoteId(),
        new DataCallbacks.Listener<String>() {
          @Override
          public void onResult(String data) {
            // The title is appended directly to the export directory path; for example, title
            // "Notes" gives exportDir + "Notes.txt", and any file with that name is replaced.
            String fileName = UserSession.getExportDir() + shorthandNote.getNoteTitle() + ".txt";
            writeFile(fileName, data);
            File file = new File(fileName);
            // writeFile swallows errors, so the file's existence is the only sign of success; the
            // failure toast is sent through runOnUiThread.
            if (!file.exists()) {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  Toast.makeText(CaptionShorthandListActivity.this, "Export failed",
                      Toast.LENGTH_SHORT).show();
                }
              });
              return;
            }
            ShareUtils.shareFile(CaptionShorthandListActivity.this, file);
          }
        });
  }

  /**
   * 加载笔记列表
   */
  private void initCustomDialog() {
    // Despite its name, this only loads, sorts and displays the notes, using the same logic that
    // runs after a delete.
    MessageManager.getInstance().loadNotes(
        new DataCallbacks.Listener<List<CaptionShorthandNote>>() {
          @Override
          public void onResult(final List<CaptionShorthandNote> notes) {
            if (notes.size() == 0 && llListEmptyTip != null
                && mRecyclerView != null) {
              llListEmptyTip.setVisibility(View.VISIBLE);
              mRecyclerView.setVisibility(View.GONE);
            }
            if (!isFinishing()) {
              Collections.sort(notes);
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  adapter.setData(notes);
                }
              });
            }
          }
        }
    );
  }

  @Override
  protected void initLayout() {
    setContentView(R.layout.caption_shorthand_list_activity);
    unbinder = ButterKnife.bind(this);
    tvTitle.setText(getResources().getString(R.string.caption_shorthand_list));
    // A LinearLayoutManager with no other arguments lays the rows out as a single vertical list.
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  @Override
  protected void initView() {

  }

  @Override
  protected void initData() {
    // The adapter starts with null data and receives the activity. onClick below expects the row
    // views it is given to carry a ListHolder tag.
    adapter = new CapShortListAdapter(this, null, this);
    mRecyclerView.setAdapter(adapter);
  }


  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  public void onClick(View view) {
    // ll_edit opens the editor, tv_delete asks for confirmation first, and tv_share exports the
    // note and shares it.
    switch (view.getId()) {
      case R.id.ll_edit:
        openEditActivity(view);
        break;
      case R.id.tv_delete:
        confirmDelete(view);
        break;
      case R.id.tv_share:
        shareCaption(view);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
  }

  @OnClick(R.id.ll_back)
  public void onViewClicked() {
    onBackPressed();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloading here refreshes the list each time the screen comes back to the front, for example
    // after a note is edited.
    initCustomDialog();
  }

}
