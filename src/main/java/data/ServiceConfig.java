package data;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer-service contacts from the server ("getRenralioInfo": QQ numbers, WeChat ids, the
 * official account, e-mail) and the service texts set at launch.
 */
public class ServiceConfig {
    public static List<String> qqList;
    public static List<String> wechatIds = new ArrayList<>();
    public static String wechatAccount;
    public static String email;

    public static List<String> currentServices;
    public static List<String> fanVoices;
    public static String facebookMsg;
    public static String fanName;
}
