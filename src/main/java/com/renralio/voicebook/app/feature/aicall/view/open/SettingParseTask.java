/*
 * Parses the settings JSON, copies the manual and forwarding numbers and the operator code into
 * the activity, then resumes the step named by requestType or shows a retry dialog.
 */
package com.renralio.voicebook.app.feature.aicall.view.open;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallEyuSettingEntity;
import com.renralio.voicebook.util.InputValidator;

import org.json.JSONObject;

public class SettingParseTask implements Runnable {
    public final SettingCallback callback;
    public final JSONObject data;
    public final String message;

    public SettingParseTask(SettingCallback callback, JSONObject data, String message) {
        this.callback = callback;
        this.data = data;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // Any exception in this block, such as from null data, ends in the error dialog.
            AiCallEyuSettingEntity settingEntity = JSON.parseObject(data.toString(), new SettingTypeReference());
            if (settingEntity != null && settingEntity.getUserInfo() != null) {
                String manualOpen = settingEntity.getUserInfo().getSet_number();
                // Only the first setting entry is read; an empty list throws and lands in the
                // catch.
                String callForward = settingEntity.getSetting().get(0).getSet_number();
                // Blank values leave numbers from an earlier fetch in place.
                if (!InputValidator.isBlank(manualOpen)) {
                    callback.activity.callNumber = manualOpen;
                }
                if (!InputValidator.isBlank(callForward)) {
                    callback.activity.transferNumber = callForward;
                }
                callback.activity.operatorCode = callback.activity.mapOperatorToNumber(settingEntity.getUserInfo().getOperator());
            }
            // 按请求类型继续：0 设置呼叫转移，1 手动开通，号码缺失则报错
            if (!InputValidator.isBlank(callback.activity.transferNumber)
                    && callback.requestType == 0) {
                callback.activity.setupCallForwarding();
            } else if (!InputValidator.isBlank(callback.activity.callNumber)
                    && callback.requestType == 1) {
                callback.activity.startManualCall();
            } else {
                // Also reached when the number found does not suit the request type, for example
                // type 0 with only callNumber filled.
                callback.activity.showErrorDialog(callback.requestType);
                callback.activity.logOpenEvent("error", message, data, "返回值空了");
            }
        } catch (Exception e) {
            callback.activity.showErrorDialog(callback.requestType);
        }
        // Runs on every path, after any follow-up step has begun.
        callback.activity.showProgress(100);
    }
}
