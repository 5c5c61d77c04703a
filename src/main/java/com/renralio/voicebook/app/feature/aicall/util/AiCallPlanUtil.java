package com.renralio.voicebook.app.feature.aicall.util;

import com.renralio.voicebook.app.feature.aicall.entity.buy.TelephoneAssitInfoEntity;

/**
 * Minutes left on the assistant's plan, read the way TelephoneAssistHelper.getUsableTime reads the
 * account: the remainder when positive, else the overrun (total minus used, zero or negative) once
 * the plan is used up, else 0.
 */
public final class AiCallPlanUtil {

    private AiCallPlanUtil() {
    }

    public static int getSurplusTime(TelephoneAssitInfoEntity entity) {
        if (entity == null) return 0;
        if (entity.getRemainderTime() > 0) return entity.getRemainderTime();
        if (entity.getUsedTime() >= entity.getTotalRemainderTime()) {
            return entity.getTotalRemainderTime() - entity.getUsedTime();
        }
        return 0;
    }
}
