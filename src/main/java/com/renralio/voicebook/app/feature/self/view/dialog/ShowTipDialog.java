package com.renralio.voicebook.app.feature.self.view.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.ToastUtils;

/**
 * 聊天记录页的使用提示，可复制提示内容。
 */
public class ShowTipDialog extends Dialog {

    public static final String TIP = "长按一条记录可以复制或删除；点击录音可以回放；记录按日期保存在本机。";

    public TextView tvClose;
    public TextView tvContent;
    public TextView tvCopy;
    public TextView tvClear;

    public ShowTipDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_tip);
        ButterKnife.bind(this);
        tvContent.setText(TIP);
        tvClose.setOnClickListener(v -> dismiss());
        tvClear.setOnClickListener(v -> dismiss());
        tvCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("tip", TIP));
            ToastUtils.postShortToast("已复制");
            dismiss();
        });
    }
}
