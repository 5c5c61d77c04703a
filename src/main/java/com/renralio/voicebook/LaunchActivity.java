/*
 * Startup router that picks the first real screen and then finishes itself, so Back cannot return
 * to it. onCreate always takes route 1.
 */
package com.renralio.voicebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renralio.voicebook.util.PrefsHelper;
import com.renralio.voicebook.login.IntroduceActivity;
import com.renralio.voicebook.login.LoginActivity;

public class LaunchActivity extends Activity {

    private void launchRoute(int route) {
        switch (route) {
            // Route 1 opens MainActivity when an account is saved, and LoginActivity when the
            // saved account is the empty string.
            case 1://自动登录
                if (!PrefsHelper.getAccount(getApplicationContext()).equals("")) {
                    Intent i = new Intent(this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }
                break;
            case 2:
                // Route 2 passes a fixed token to IntroduceActivity as an extra.
                Bundle bundle = new Bundle();
                bundle.putString("token", "tester-----tester-----tster");
                Intent intent = new Intent(this, IntroduceActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case 3:
                // Route 3 stores a fixed account and token, then opens MainActivity only if saving
                // the account succeeded.
                if (PrefsHelper.saveAccount(getApplicationContext(), "188tester00")){
                    PrefsHelper.putString(getApplicationContext(), "token", "tester-----tester-----tster");
                    Intent i = new Intent(this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchRoute(1);
    }
}
