package iflytek;

/**
 * Names the codes of a speech-evaluation result: the content of a silent or noise segment, and a
 * syllable's or phone's reading message (dp_message).
 */
public final class IflytekCodeUtils {
    private IflytekCodeUtils() {
    }

    /** "静音" for a silence segment (sil), "噪音" for noise (fil), else the content itself. */
    public static String getContentInfo(String content) {
        if ("sil".equals(content)) return "静音";
        if ("fil".equals(content)) return "噪音";
        return content;
    }

    /** 0 read normally, 16 left out, 32 added, 64 read again, 128 replaced by another sound. */
    public static String getDpMessageInfo(int dpMessage) {
        switch (dpMessage) {
            case 0:
                return "正常";
            case 16:
                return "漏读";
            case 32:
                return "增读";
            case 64:
                return "回读";
            case 128:
                return "替换";
            default:
                return "未知";
        }
    }
}
