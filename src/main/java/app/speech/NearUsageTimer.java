/*
 * Counts near-mode recognition minutes used in this process and merges them with the near member
 * quota from UserSession. increment is called once per billed minute, and reset zeroes the count.
 * The static getters adjust the session figures by that local count, or return 0 when no near
 * member can be read.
 */
package app.speech;

import com.renralio.voicebook.entity.user.account.member.DistanceBean;
import com.renralio.voicebook.util.UserSession;

public class NearUsageTimer {

    public NearUsageTimer() {
        reset();
    }

    public int usedMinutes;

    // 获取实例（线程安全）
    public static NearUsageTimer getInstance() {
        return UsageTimerHolder.getInstance();
    }

    // 获取总使用时间（线程安全）
    public synchronized int getUsedMinutes() {
        return usedMinutes;
    }

    // 重置计时器（线程安全）
    public synchronized void reset() {
        usedMinutes = 0;
    }

    // 增加1分钟（线程安全）
    public synchronized void increment() {
        usedMinutes++;
    }

    /**
     * INSTANCE is created once, when the holder class is initialized on first getInstance.
     */
    public static class UsageTimerHolder {
        public static NearUsageTimer INSTANCE = new NearUsageTimer();

        public static NearUsageTimer getInstance() {
            return INSTANCE;
        }
    }


    // 可用时间
    public static int getAvailableTime2() {
        // Remaining budget, for example: 20 available minus 20 used locally gives 0, which
        // SpeechSession treats as exhausted.
        if (getNearMember() != null) {
            return getNearMember().getAvailableTime() - getInstance().getUsedMinutes();
        } else {
            return 0;
        }
    }

    // 剩余时间
    public static int getRemainderTime2() {
        if (getNearMember() != null) {
            return getNearMember().getRemainderTime() - getInstance().getUsedMinutes();
        } else {
            return 0;
        }
    }

    // 使用时间
    public static int getUsedTime2() {
        // The local minutes are added on top of the session's used total, for example 7 + 2 = 9.
        if (getNearMember() != null) {
            return getNearMember().getUsedTime() + getInstance().getUsedMinutes();
        } else {
            return 0;
        }
    }

    // 剩余时间(总共)
    public static int getTotalRemainderTime2() {
        // This returns the session value unchanged, without the local counter.
        if (getNearMember() != null) {
            return getNearMember().getTotalRemainderTime();
        } else {
            return 0;
        }
    }

    //获取Near成员
    public static DistanceBean getNearMember() {
        // A failure anywhere in the getVip, getMemberEntity or getNear chain is caught and yields
        // null, which the getters map to 0.
        try {
            return UserSession.getVip().getMemberEntity().getNear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 判斷用戶是否過期
    public static boolean isExpired() {
        // A read failure reports not expired, so SpeechSession keeps running unless the time runs
        // out.
        try {
            return UserSession.getVip().getMemberEntity().isIsExpire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
