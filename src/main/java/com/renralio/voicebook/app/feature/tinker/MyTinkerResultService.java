/*
 * Handles the result of a Tinker patch attempt: logs it, stops the patch service process, tracks a
 * success or failure event, and deletes the raw patch file only on failure.
 */
package com.renralio.voicebook.app.feature.tinker;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import analytics.EventTracker;

import java.io.File;

public class MyTinkerResultService extends DefaultTinkerResultService {

    @Override
    public void onPatchResult(PatchResult patchResult) {
        // A null result is logged and dropped, so no event is tracked and no file is deleted.
        if (patchResult == null) {
            TinkerLog.e("MyTinkerResultService", "DefaultTinkerResultService received null result!!!!");
            return;
        }
        TinkerLog.i("MyTinkerResultService", "DefaultTinkerResultService received a result:%s ", patchResult.toString());

        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        if (patchResult.isSuccess) {
            EventTracker.getInstance().track("热更新成功");
        } else {
            EventTracker.getInstance().track("热更新失败");
        }
        // Successful patches keep their raw file; failed ones are removed by the path the result
        // reports.
        if (!patchResult.isSuccess) {
            deleteRawPatchFile(new File(patchResult.rawPatchFilePath));
        }
    }
}
