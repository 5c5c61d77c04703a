package com.renralio.voicebook.app.feature.self.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.renralio.voicebook.util.UriUtils;

import java.io.File;

import app.contacts.TelephoneAssistant;

/**
 * 分享一条聊天记录：文字内容，或其录音文件。
 */
public class ShareDialog {
    public final AlertDialog dialog;

    public ShareDialog(final Context context, final Long timestamp, final String content, final String path, Long totalTime) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("分享")
                .setItems(new CharSequence[]{"分享文字", "分享录音"}, (d, which) -> {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_SUBJECT, TelephoneAssistant.formatTimestamp(timestamp) + " 随记app录音");
                    if (which == 0) {
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, content);
                    } else {
                        intent.setType("audio/*");
                        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.getProviderUri(new File(path), context));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    context.startActivity(Intent.createChooser(intent, "分享"));
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
