/*
 * Reads membership and call-assist values from the current UserSession VIP record. Each direct
 * getter walks UserSession.getVip().getMemberEntity() and turns any exception along the way into a
 * printed stack trace and a default of false, null or 0. Callers therefore cannot tell a failed
 * read from a real false or zero.
 */
package app.contacts;

import com.renralio.voicebook.entity.user.account.member.TelephoneAssistBean;
import com.renralio.voicebook.util.UserSession;

public class TelephoneAssistHelper {

    public static boolean isExpired() {
        try {
            return UserSession.getVip().getMemberEntity().isIsExpire();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isAutoRenew() {
        try {
            return UserSession.getVip().getMemberEntity().isAutoRenew();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public static TelephoneAssistBean getTelephoneAssist() {
        try {
            return UserSession.getVip().getMemberEntity().getTelephoneAssist();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isApplied() {
        TelephoneAssistBean telephoneAssistBean = getTelephoneAssist();
        return telephoneAssistBean != null && telephoneAssistBean.isIsApply();
    }

    /**
     * Returns remainderTime when positive. Otherwise, once usedTime has reached
     * totalRemainderTime, it returns their difference, which is zero or negative, and else 0. For
     * example, remainder 0, total 60 and used 75 give -15.
     */
    public static int getUsableTime() {
        TelephoneAssistBean telephoneAssistBean = getTelephoneAssist();
        if (telephoneAssistBean != null) {
            int remainderTime = telephoneAssistBean.getRemainderTime();
            if (remainderTime > 0) return remainderTime;
            if (telephoneAssistBean.getUsedTime() >= telephoneAssistBean.getTotalRemainderTime()) {
                return telephoneAssistBean.getTotalRemainderTime() - telephoneAssistBean.getUsedTime();
            }
        }
        return 0;
    }

    /**
     * Calls getTelephoneAssist twice, so the session is read a second time for the value.
     */
    public static int getAvailableTime() {
        if (getTelephoneAssist() != null) {
            return getTelephoneAssist().getAvailableTime();
        }
        return 0;
    }

    public static int getRemainderTime() {
        TelephoneAssistBean telephoneAssistBean = getTelephoneAssist();
        return telephoneAssistBean != null ? telephoneAssistBean.getRemainderTime() : 0;
    }

    public static int getMemberPrice() {
        try {
            return UserSession.getVip().getMemberEntity().getPrice();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
