/*
 * Finishes HomeFragment's offline setup after extraction. On success it clears the fragment's
 * downloading flag, copies the owner's result code and intent into OfflineFloatService's static
 * fields and only then starts the offline float. On failure it clears the flag and resets the
 * offlineDownload preference, so the resources count as not downloaded.
 */
package com.renralio.voicebook.app.feature.main;

import android.util.Log;

import com.renralio.voicebook.core.service.OfflineFloatService;
import com.renralio.voicebook.util.PrefStore;

import java.io.File;

public class OfflineDownloadCallback$UnzipCallback implements HomeFragment.UnzipCallback {
    public final OfflineDownloadCallback owner;

    public OfflineDownloadCallback$UnzipCallback(OfflineDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(File unzipFile) {
        HomeFragment.setDownloading(owner.fragment, false);
        OfflineFloatService.projectionResultCode = owner.resultCode;
        OfflineFloatService.projectionData = owner.projectionIntent;
        HomeFragment.startOfflineFloatFrom(owner.fragment);
    }

    @Override
    public void onFailure(Exception e) {
        HomeFragment.setDownloading(owner.fragment, false);
        PrefStore.putAppBoolean("offlineDownload", false);
        Log.e("TAG", "onFailure: 解压文件失败");
        e.printStackTrace();
    }
}
