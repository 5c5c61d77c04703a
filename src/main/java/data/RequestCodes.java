package data;

import com.renralio.voicebook.app.view.countrypicker.CountryPicker;

/**
 * Request codes of the screen-capture (media projection) requests, the video list's view types, and
 * shared session values: the phone area code, the area-code picker built at launch and the offset
 * of the server's clock from this device's.
 */
public class RequestCodes {
    public static final int SCREEN_CAPTURE = 1001;
    public static final int REQUEST_FLOAT_CAPTURE = 1002;
    public static final int REQUEST_FLOAT_PROJECTION = 1003;
    public static final int REQUEST_CLOSE_CAPTURE = 1004;
    public static final int REQUEST_OFFLINE_CAPTURE = 1005;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FOOTER = 1;

    public static String countryCode = "+86";
    public static CountryPicker countryPicker;
    /** Server time minus local time, in milliseconds. */
    public static long serverTimeDiff;
}
