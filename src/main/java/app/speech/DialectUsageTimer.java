/*
 * Counts dialect recognition minutes used in this process on one shared counter, and combines them
 * with the dialect member quota read from UserSession to give live available, remaining and used
 * figures. The counter only grows through increment and returns to zero through reset. The static
 * getters subtract it from, or add it to, the session values, and they return 0 when the member
 * lookup fails.
 */
package app.speech;

import com.renralio.voicebook.entity.user.account.member.DistanceBean;
import com.renralio.voicebook.util.UserSession;

public class DialectUsageTimer {

    public int usedMinutes;

    public DialectUsageTimer() {
        reset();
    }

    // 获取实例（线程安全）
    public static DialectUsageTimer getInstance() {
        return DialectTimerHolder.getInstance();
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
     * The holder creates INSTANCE when the class is first touched, and the JVM does that once
     * under its class-initialization lock.
     */
    public static class DialectTimerHolder {
        public static DialectUsageTimer INSTANCE = new DialectUsageTimer();

        public static DialectUsageTimer getInstance() {
            return INSTANCE;
        }
    }


    // 可用时间
    public static int getAvailableTime3() {
        // getDialectMember is looked up twice here. For example, availableTime 30 with 4 local
        // minutes returns 26, and nothing stops the result from going negative.
        if (getDialectMember() != null) {
            return getDialectMember().getAvailableTime() - getInstance().getUsedMinutes();
        } else {
            return 0;
        }
    }

    // 剩余时间
    public static int getRemainderTime3() {
        if (getDialectMember() != null) {
            return getDialectMember().getRemainderTime() - getInstance().getUsedMinutes();
        } else {
            return 0;
        }
    }

    // 使用时间
    public static int getUsedTime3() {
        // Used time adds the local count rather than subtracting it, so 10 session minutes plus 3
        // local gives 13.
        if (getDialectMember() != null) {
            return getDialectMember().getUsedTime() + getInstance().getUsedMinutes();
        } else {
            return 0;
        }
    }

    // 剩余时间(总共)
    public static int getTotalRemainderTime3() {
        // Unlike the other getters, the local counter is not applied here.
        if (getDialectMember() != null) {
            return getDialectMember().getTotalRemainderTime();
        } else {
            return 0;
        }
    }

    //获取Dialect成员
    public static DistanceBean getDialectMember() {
        // Any exception along the chain, such as a null VIP or member entity, is caught, printed
        // and turned into a null return.
        try {
            return UserSession.getVip().getMemberEntity().getDialect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 判斷用戶是否過期
    public static boolean isExpired() {
        // If the flag can't be read, the user is reported as not expired.
        try {
            return UserSession.getVip().getMemberEntity().isIsExpire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
