package quota;

import com.renralio.voicebook.entity.user.account.member.RtcBean;
import com.renralio.voicebook.util.UserSession;

/**
 * Minutes of video calls (the account's "rtc" quota): the server's figures from the membership,
 * less the minutes billed locally during this session (one per billing tick of a call).
 */
public class VideoTimeQuota {
    private static final VideoTimeQuota instance = new VideoTimeQuota();

    private int usedMinutes;

    private VideoTimeQuota() {
    }

    public static VideoTimeQuota getInstance() {
        return instance;
    }

    public synchronized void deductUsage() {
        usedMinutes++;
    }

    public synchronized int getUsedMinutes() {
        return usedMinutes;
    }

    /** The minutes left; below zero when a call ran past the quota. */
    public static int getRemainingMinutes() {
        RtcBean rtc = getRtcBean();
        return rtc == null ? 0 : rtc.getRemainderTime() - getInstance().getUsedMinutes();
    }

    /** True when no usable minute is left. */
    public static boolean isUsedUp() {
        RtcBean rtc = getRtcBean();
        return rtc == null || rtc.getAvailableTime() - getInstance().getUsedMinutes() <= 0;
    }

    private static RtcBean getRtcBean() {
        try {
            return UserSession.getVip().getMemberEntity().getRtc();
        } catch (Exception e) {
            return null;
        }
    }
}
