/*
 * Counts far-field recording minutes on this device and combines them with the member's quota,
 * read from the user session, to decide whether recording may go on. One shared instance holds the
 * local counter, which is changed and read through synchronized increment, reset and
 * getUsedMinutes. Each static getter reads the quota bean again on every call and adds the local
 * count to used time or subtracts it from remaining and available time. When the session lookup
 * fails, the bean is null and every time getter returns 0, so canUse returns false.
 */
package app.speech;

import com.renralio.voicebook.entity.user.account.member.DistanceBean;
import com.renralio.voicebook.util.UserSession;

/**
 * 远场录音时长配额（单例）
 * <p>
 * 用法：
 *  - 每计费一分钟调用 increment()
 *  - 需要判断是否还能用时调用 canUse()
 *  - 获取本地已用时间调用 getUsedMinutes()
 */
public class FarTimeQuota {

    /**
     * Minutes counted since the instance was built or last reset.
     */
    private int usedMinutes;

    /** 懒汉单例（Holder，线程安全且延迟加载） */
    private static class InstanceHolder {
        private static FarTimeQuota instance = new FarTimeQuota();
        static FarTimeQuota get() { return instance; }
    }

    public static FarTimeQuota getInstance() {
        return InstanceHolder.get();
    }

    private FarTimeQuota() {
        this.usedMinutes = 0;
    }

    // region 业务方法

    public static boolean canUse() {
        // Expiry overrides any balance: an expired member with 30 available minutes still gets
        // false.
        if (isExpired()) {
            return false;
        }
        return getAvailableTime() > 0;
    }

    public static int getTotalRemainderTime() {
        if (getDistanceBean() != null) {
            return getDistanceBean().getTotalRemainderTime();
        }
        return 0;
    }

    public static int getUsedTime() {
        if (getDistanceBean() != null) {
            return getDistanceBean().getUsedTime() + getInstance().getUsedMinutes();
        }
        return 0;
    }


    public static int getRemainderTime() {
        if (getDistanceBean() != null) {
            return getDistanceBean().getRemainderTime() - getInstance().getUsedMinutes();
        }
        return 0;
    }

    public static int getAvailableTime() {
        if (getDistanceBean() != null) {
            // Example: the bean reports 10 available minutes and 3 were counted locally, giving 10
            // - 3 = 7. The result goes negative once the local count passes the bean's value.
            return getDistanceBean().getAvailableTime() - getInstance().getUsedMinutes();
        }
        return 0;
    }

    public static DistanceBean getDistanceBean(){
        try {
            // Any exception along this chain is logged and turned into null.
            return UserSession.getVip().getMemberEntity().getDistance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isExpired() {
        try {
            return UserSession.getVip().getMemberEntity().isIsExpire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public synchronized void increment() {
        this.usedMinutes = usedMinutes + 1;
    }

    public synchronized void reset() {
        this.usedMinutes = 0;
    }

    public synchronized int getUsedMinutes() {
        return usedMinutes;
    }
}
