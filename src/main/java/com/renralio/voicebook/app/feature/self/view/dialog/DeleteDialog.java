package com.renralio.voicebook.app.feature.self.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.renralio.voicebook.core.service.RecordService;

import app.contacts.TelephoneAssistant;

/**
 * 删除一条聊天记录的确认框；删除后关闭记录详情页。
 */
public class DeleteDialog {
    public final AlertDialog dialog;

    public DeleteDialog(final Context context, Long timestamp, final int recordId) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("删除记录")
                .setMessage("确定删除 " + TelephoneAssistant.formatTimestamp(timestamp) + " 的记录吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", (d, which) -> {
                    RecordService.getInstance().clearById(recordId);
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
