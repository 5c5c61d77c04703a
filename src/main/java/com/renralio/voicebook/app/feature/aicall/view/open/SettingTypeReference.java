/*
 * Carries the AiCallEyuSettingEntity type to fastjson's parseObject in SettingParseTask.
 */
package com.renralio.voicebook.app.feature.aicall.view.open;

import com.alibaba.fastjson.TypeReference;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallEyuSettingEntity;

public class SettingTypeReference extends TypeReference<AiCallEyuSettingEntity> {
}
