package com.renralio.voicebook.app.feature.main.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UriUtils;

import java.io.File;

/**
 * Downloads the update APK with its progress shown, then hands it to the package installer.
 */
public class DownloadApkDialog extends ProgressDialog {

    private final String apkUrl;

    public DownloadApkDialog(Context context, String apkUrl) {
        super(context);
        this.apkUrl = apkUrl;
        setTitle("正在下载新版本");
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        HttpUtils.download(apkUrl, getContext().getExternalCacheDir(), new HttpUtils.OnDownloadListener() {
            @Override
            public void onFinished(String filePath) {
                dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(UriUtils.getProviderUri(new File(filePath), getContext()), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                getContext().startActivity(intent);
            }

            @Override
            public void onProgress(int progress) {
                setProgress(progress);
            }

            @Override
            public void onFailed(Exception e) {
                dismiss();
                ToastUtils.showLongToast("下载失败，请稍后重试");
            }
        });
    }
}
