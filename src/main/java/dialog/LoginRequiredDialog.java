package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.app.feature.login.view.LoginActivity;

/**
 * 未登录时的提示：去登录打开登录页，取消只关闭提示。
 */
public class LoginRequiredDialog extends AlertDialog {

    public LoginRequiredDialog(final Context context) {
        super(context);
        setTitle("未登录");
        setMessage("登录后才能查看钱包，是否去登录？");
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(DialogInterface.BUTTON_POSITIVE, "去登录",
                (d, which) -> context.startActivity(new Intent(context, LoginActivity.class)));
    }
}
