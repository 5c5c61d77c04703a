package sa;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.huawei.hms.ads.fat.R;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import h8.CropStyle;
import l7.PictureSelector;
import ud.MediaTypes;

public class PictureSelectorLauncher {

    /**
     * mode and max are only forwarded to the selector builder; the picker's result comes back
     * through listener.
     */
    public static void open(Activity activity, int mode, int max, ActivityResultLauncher<Intent> listener) {
        PictureSelector.a(activity)
                .d(mode)
                .c(MediaTypes.defaultType())
                .G(CropStyle.create())
                .H(PictureWindowAnimationStyle.a())
                .u(true)
                .t(false)
                .p(false)
                .I(-1)
                .v(false)
                .n(true)
                .F(259)
                .E(ContextCompat.getColor(activity, R.color.colorPrimary))
                .x(max)
                .y(1)
                .d(3)
                .s(false)
                .f(true)
                .J(-1)
                .o(false)
                .j(true)
                .B(2)
                .q(true)
                .r(true)
                .l(true)
                .g(true)
                .w(true)
                .C(".jpeg")
                .D(".mp4")
                .k(false)
                .h(true)
                .K(false)
                .m(true)
                .i(true)
                .L(16)
                .A(15)
                .a(90)
                .z(50)
                .b(listener);
    }
}
