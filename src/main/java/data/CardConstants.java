package data;

/**
 * The voice-training card levels (VipEntity.VoiGameCardLevelEnum values 0 to 4): their names and the
 * prefixes of their daily-minutes line.
 */
public class CardConstants {
    public static final int[] CARD_TYPES = {0, 1, 2, 3, 4};
    public static final String[] vipTypeNames = {"普通月卡", "语训铜卡", "语训银卡", "语训金卡", "语训钻卡"};
    public static final String[] vipRightPrefixes = {"", "铜卡特权：", "银卡特权：", "金卡特权：", "钻卡特权："};
}
