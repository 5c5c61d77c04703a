package com.umeng.message;

public final class R {

    private R() {

    }

    public static final class id {
        public static final int enable_service_text = 0x7f0a02ba;
        public static final int notification_bar_image = 0x7f0a0af0;
        public static final int notification_large_icon1 = 0x7f0a0af2;
        public static final int notification_large_icon2 = 0x7f0a0af3;
        public static final int notification_text = 0x7f0a0af6;
        public static final int notification_title = 0x7f0a0af7;
        public static final int push_big_bigtext_defaultView = 0x7f0a0b46;
        public static final int push_big_bigview_defaultView = 0x7f0a0b47;
        public static final int push_big_defaultView = 0x7f0a0b48;
        public static final int push_big_notification = 0x7f0a0b49;
        public static final int push_big_notification_content = 0x7f0a0b4a;
        public static final int push_big_notification_date = 0x7f0a0b4b;
        public static final int push_big_notification_icon = 0x7f0a0b4c;
        public static final int push_big_notification_icon2 = 0x7f0a0b4d;
        public static final int push_big_notification_title = 0x7f0a0b4e;
        public static final int push_big_pic_default_Content = 0x7f0a0b4f;
        public static final int push_big_text_notification_area = 0x7f0a0b50;
        public static final int push_pure_bigview_banner = 0x7f0a0b51;
        public static final int push_pure_bigview_expanded = 0x7f0a0b52;
        public static final int push_pure_close = 0x7f0a0b53;
        public static final int upush_notification1 = 0x7f0a113d;
        public static final int upush_notification2 = 0x7f0a113e;
        public static final int upush_notification_banner = 0x7f0a113f;
        private id() {
        }
    }

    public static final class layout {

        public static final int activity_endisable_service = 0x7f0d0053;
        public static final int hwpush_trans_activity = 0x7f0d01dd;
        public static final int push_expandable_big_image_notification = 0x7f0d043b;
        public static final int push_expandable_big_text_notification = 0x7f0d043c;
        public static final int push_pure_pic_notification_f6 = 0x7f0d043d;
        public static final int push_pure_pic_notification_f7 = 0x7f0d043e;
        public static final int push_pure_pic_notification_f8 = 0x7f0d043f;
        public static final int push_pure_pic_notification_f9 = 0x7f0d0440;
        public static final int push_pure_pic_notification_f9_275 = 0x7f0d0441;
        public static final int push_pure_pic_notification_f9_337 = 0x7f0d0442;
        public static final int upush_bar_image_notification = 0x7f0d0476;
        public static final int upush_notification = 0x7f0d0477;
        public static final int upush_notification_banner_layout = 0x7f0d0478;
        private layout() {
        }
    }


    public static final class string {
        public static final int app_name = 0x7f120127;
        public static final int hms_apk_not_installed_hints = 0x7f120339;
        public static final int hms_bindfaildlg_message = 0x7f12033a;
        public static final int hms_bindfaildlg_title = 0x7f12033b;
        public static final int hms_confirm = 0x7f12033c;
        public static final int hms_is_spoof = 0x7f12033d;
        public static final int hms_push_channel = 0x7f12033e;
        public static final int hms_spoof_hints = 0x7f12033f;
        public static final int push_cat_body = 0x7f12052b;
        public static final int push_cat_head = 0x7f12052c;
        public static final int system_default_channel = 0x7f1205ec;
        private string() {
        }
    }


    public static final class color {
        public static final int emui_color_gray_1 = 0x7f060104;
        public static final int emui_color_gray_10 = 0x7f060105;
        public static final int emui_color_gray_7 = 0x7f060106;
        private color() {
        }
    }


    public static final class drawable {
        public static final int push_pure_close = 0x7f080762;
        public static final int stat_sys_third_app_notify = 0x7f0807e1;
        private drawable() {
        }
    }


    public static final class style {

        public static final int Base_Translucent = 0x7f1300e5;
        private style() {
        }
    }


    public static final class xml {

        public static final int network_security_config = 0x7f15000c;

        private xml() {

        }
    }
}
