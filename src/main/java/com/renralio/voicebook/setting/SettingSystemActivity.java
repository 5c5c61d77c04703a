/*
 * Shows the system settings screen, with a language row that only shows a toast, an update row
 * that runs an update check, and a delete row that opens a small dialog with two choices. Either
 * choice leads to a confirmation dialog. On confirm, the files under the audio_data folder of the
 * stored path are deleted, and the second choice also empties the message table of the per-user
 * database. That database is opened in onCreate and closed in onDestroy. One click handler serves
 * both the screen rows and the choice dialog's entries.
 */
package com.renralio.voicebook.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NavUtils;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralio.voicebook.MainActivity;
import com.renralio.voicebook.R;
import com.renralio.voicebook.util.AppInfo;
import com.renralio.voicebook.util.PrefsHelper;
import com.renralio.voicebook.UpdateChecker;
import com.renralio.voicebook.caption.MessageDbHelper;

import java.io.File;

public class SettingSystemActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout languageLayout, updateLayout, deleteLayout;
    private TextView versionText;
    private Toolbar toolbar;
    /**
     * Choice dialog built once in onCreate from list_item_deletemsg; its two entries route back
     * through onClick.
     */
    private Dialog deleteDialog;
    /**
     * Per-user message database named <userId>_message.db3 at version 1, created in onCreate and
     * closed in onDestroy.
     */
    private MessageDbHelper messageDbHelper;


    /*******************************************************************************************
     * 显示删除具体项对话框
     * item  1:删除音频文件，2:删除所有记录
     ****************************************************************************************/
    private void showDeleteDialog(int item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        // keepRecord stays true for every item except 1; when true the confirm action also runs
        // delete from message, so item 1 removes audio only and item 2 removes audio and all
        // records.
        boolean keepRecord = true;
        if (item == 1) {
            builder.setTitle("是否删除所有音频文件");
            builder.setMessage("注意！删除后将无法重新识别或播放！");
            keepRecord = false;
        } else {
            builder.setTitle("是否删除所有记录");
            builder.setMessage("注意！删除后将无法恢复！");
        }

        // Cancel closes the confirmation without deleting anything.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        final boolean finalKeepRecord = keepRecord;
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The storage path from PrefsHelper is joined to audio_data/ with no separator
                // added between them.
                String path = PrefsHelper.getStoragePath(getApplicationContext()) + "audio_data/";
                File workdir = new File(path);
                deleteRecursively(workdir);
                if (finalKeepRecord) {
                    messageDbHelper.getReadableDatabase().
                            execSQL("delete from message");
                }
            }
        });
        builder.show();
        // The choice dialog is dismissed as soon as the confirmation appears, so cancelling
        // returns to the settings screen rather than to the choice list.
        deleteDialog.dismiss();
    }

    //清空指定目录删除其所有下级文件
    private void deleteRecursively(File file) {
        // Only files are removed; the given directory and every subdirectory remain, emptied. A
        // path that does not exist is neither a directory nor an existing file, so nothing
        // happens.
        if (file.isDirectory()) {
            File[] list = file.listFiles();
            for (int idx = 0; idx < list.length; idx++)
                deleteRecursively(list[idx]);
        } else if (file.exists())
            file.delete();
    }

    @Override
    public void onClick(View view) {
        // All five clickable views, the three rows here and the two entries in deleteDialog, use
        // this activity as listener and are told apart by id.
        switch (view.getId()) {
            case R.id.setting_sys_language:
                MainActivity.showToast("当前只支持中文");
                break;
            case R.id.setting_sys_update:
                new UpdateChecker(this).execute();
                break;
            case R.id.setting_sys_delete:
                deleteDialog.show();
                break;
            case R.id.deletemsg_1:
                showDeleteDialog(1);
                break;
            case R.id.deletemsg_2:
                showDeleteDialog(2);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_sys);

        //工具条
        messageDbHelper = new MessageDbHelper(this,
                PrefsHelper.getUserId(getApplicationContext()) + "_message.db3", null, 1);
        toolbar = (Toolbar) findViewById(R.id.toolbar_set); // Attaching the layout to the toolbar object
        setSupportActionBar(toolbar); // Setting toolbar as the ActionBar
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); // Enabling Up / Back navigation
        }
        //设置项目
        languageLayout = (RelativeLayout) findViewById(R.id.setting_sys_language);
        updateLayout = (RelativeLayout) findViewById(R.id.setting_sys_update);
        versionText = (TextView) findViewById(R.id.setting_version);
        // The regex -* removes every hyphen from the version name, so 1.2-beta is shown as
        // 1.2beta.
        versionText.setText("当前版本：" + AppInfo.versionName.replaceAll("-*", ""));
        deleteLayout = (RelativeLayout) findViewById(R.id.setting_sys_delete);
        languageLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        // Built here but shown only when the delete row is tapped.
        deleteDialog = new Dialog(this, R.style.dialog);
        deleteDialog.setContentView(R.layout.list_item_deletemsg);
        deleteDialog.findViewById(R.id.deletemsg_1).setOnClickListener(this);
        deleteDialog.findViewById(R.id.deletemsg_2).setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        // Closing the helper releases the database opened for this screen.
        if (messageDbHelper != null) {
            messageDbHelper.close();
        }
        super.onDestroy();
    }

    /*****************************************************************************************
     * 事件处理方法
     ****************************************************************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up always returns to MainActivity, whatever screen opened this one.
                NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
