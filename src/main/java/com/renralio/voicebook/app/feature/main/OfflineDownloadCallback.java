/*
 * Download callback for HomeFragment's offline resources that carries a result code and an intent
 * through to the extraction step. Failure clears the fragment's downloading flag and shows a retry
 * toast. Success marks offlineDownload true and extracts savePath/Offline.zip into files/offline,
 * handing this object to OfflineDownloadCallback$UnzipCallback, which reads its three fields.
 */
package com.renralio.voicebook.app.feature.main;

import android.content.Intent;
import android.util.Log;

import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ToastUtils;

public class OfflineDownloadCallback implements HomeFragment.DownloadCallback {
    public final HomeFragment fragment;
    public final int resultCode;
    public final Intent projectionIntent;

    public OfflineDownloadCallback(HomeFragment fragment, int resultCode, Intent projectionIntent) {
        this.fragment = fragment;
        this.resultCode = resultCode;
        this.projectionIntent = projectionIntent;
    }

    @Override
    public void onFailure(Exception e) {
        HomeFragment.setDownloading(this.fragment, false);
        ToastUtils.postShortToast("下载失败重新点击加载离线资源文件");
    }

    @Override
    public void onSuccess(String savePath) {
        ToastUtils.postShortToast("下载资源成功，等待资源解压");
        Log.e("TAG", "onDownloadComplete: " + savePath);
        PrefStore.putAppBoolean("offlineDownload", true);
        this.fragment.unzipFile(savePath + "/Offline.zip", this.fragment.getContext().getFilesDir() + "/offline", new OfflineDownloadCallback$UnzipCallback(this));
    }
}
