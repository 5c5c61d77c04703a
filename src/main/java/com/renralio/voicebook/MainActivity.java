/*
 * Hosts the app's drawer navigation. onCreate builds the toolbar, drawer and header, resets the
 * voice provider preference, opens the online caption screen, fills the shared AppInfo report
 * fields, starts an update check and loads the profile. selectNavItem swaps the content fragment
 * and sets AppInfo.currentFunction, which BaseFragment reads for its usage stats. Worker threads
 * and permission callbacks reach the UI through messageHandler: 1001 fills the profile header,
 * 1002 logs out to LoginActivity and 1004 shows a toast.
 */
package com.renralio.voicebook;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.navigation.NavigationView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renralio.voicebook.util.StartupHelper;
import com.renralio.voicebook.util.PermissionChecker;
import com.renralio.voicebook.util.PrefsHelper;
import com.renralio.voicebook.util.AppInfo;
import com.renralio.voicebook.account.AccountFragment;
import com.renralio.voicebook.account.MLRoundedImageView;
import com.renralio.voicebook.call.CallService;
import com.renralio.voicebook.caption.onine.quavador.QuavadorFragment;
import com.renralio.voicebook.caption.onine.iflytek.IflytekFragment;
import com.renralio.voicebook.caption.onine.nuance.NuanceFragment;
import com.renralio.voicebook.login.ApiClient;
import com.renralio.voicebook.login.LoginActivity;
import com.renralio.voicebook.paint.PaintFragment;
import com.renralio.voicebook.setting.SettingFragment;
import com.renralio.voicebook.voicegame.VoicegameFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set in onCreate from the saved account; it stays empty until then.
     */
    public static String userId = "";
    /**
     * Shared through showToast and created in onCreate, so showToast must not be called before an
     * instance has been created.
     */
    private static Toast toast;
    private static final String TAG = MainActivity.class.getCanonicalName();
    private PackageInfo packageInfo;
    private String token = "";

    private AudioManager audioManager;

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private String voiceProvider;
    private boolean inCaptionMode;

    private Menu menu;
    private NavigationView navigationView;
    private View headerView;
    private LinearLayout accountHeader;
    private MLRoundedImageView portraitView;
    private TextView nicknameView;
    private TextView phoneView;
    private AppCompatTextView toolbarTitle;

    /**
     * Reuses the single Toast made in onCreate and replaces its text; BaseFragment calls this from
     * its handler.
     */
    public static void showToast(String msg) {
        toast.setText(msg);
        toast.show();
    }

    /**
     * Created as the activity is constructed, so it runs on that thread's looper and may touch
     * views. loadProfile's worker thread and onRequestPermissionsResult post to it.
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // msg.obj is the user object's JSON text. A missing key stops the remaining
                    // steps: with no nickname, the phone stays unset even though the avatar
                    // download has already started.
                    try {
                        String response = msg.obj.toString();
                        JSONObject jo = new JSONObject(response);
                        new AvatarTask().execute(jo.getString("avatar"));
                        nicknameView.setText(jo.getString("nickname"));
                        phoneView.setText(jo.getString("phonenumber"));
                        // Only the nickname is cached in preferences here; loadProfile shows it
                        // first on the next load, before the server replies.
                        PrefsHelper.putString(getApplicationContext(), "nickname", jo.getString("nickname"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    Toast.makeText(MainActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    // The saved account is cleared, and only if that succeeds does it open
                    // LoginActivity and finish this activity.
                    if (PrefsHelper.saveAccount(getApplicationContext(), "")){
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case 1004:
                    Toast.makeText(MainActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Downloads the avatar off the main thread. Back on the main thread it shows the image and
     * caches it as headicon.png, which loadProfile shows before the next download.
     */
    private class AvatarTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... param) {
            Bitmap bitmap = null;
            String url = param[0];
            // Any failure, such as a malformed URL, a network error or data BitmapFactory cannot
            // decode, yields null, and onPostExecute then changes nothing.
            try {
                URL pictureUrl = new URL(url);
                //通过输入流创建位图
                try (InputStream in = pictureUrl.openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                portraitView.setImageBitmap(result);
                String headIconPath = PrefsHelper.getStoragePath(getApplicationContext()) + "headicon.png";
                //删除旧的头像文件
                File iconFile = new File(headIconPath);
                if (iconFile.exists()) {
                    iconFile.delete();
                }
                //将图片保存到本地文件
                try {
                    FileOutputStream ostream = new FileOutputStream(iconFile);
                    // PNG is lossless, so compress ignores the quality argument 100.
                    result.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                    ostream.flush();
                    ostream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the cached avatar and the preference values at once, using defaults when they are
     * unset. It then asks the server for fresh data on a new thread and hands the reply to
     * messageHandler.
     */
    private void loadProfile() {
        String headIconPath = PrefsHelper.getStoragePath(getApplicationContext()) + "headicon.png";
        File file = new File(headIconPath);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(headIconPath);
            portraitView.setImageBitmap(bitmap);
        }
        nicknameView.setText(PrefsHelper.getString(this, "nickname", "音书新用户"));
        phoneView.setText(PrefsHelper.getString(this, "phonenumber", "12345678910"));

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("token", token);
                    // Posts the token read in onCreate, so loadProfile must run after that
                    // assignment.
                    String r = ApiClient.post(ApiClient.userInfoUrl, jo);
                    jo = new JSONObject(r);
                    int errorCode = jo.getInt("errorCode");
                    // Code 200 passes the user object text as message 1001, and 4000 passes the
                    // server message as 1002; any other code is ignored.
                    if (errorCode == 200) {
                        // values is read as text with getString and parsed again to reach its user
                        // entry.
                        JSONObject valueJson = new JSONObject(jo.getString("values"));
                        messageHandler.obtainMessage(1001, valueJson.getString("user")).sendToTarget();
                    } else if (errorCode == 4000) {//用户未登录
                        messageHandler.obtainMessage(1002, jo.getString("msg")).sendToTarget();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Maps a drawer menu id to its fragment, title and AppInfo.currentFunction, then replaces
     * flContent and closes the drawer. itemId must exist in menu, which onCreate assigns before
     * the first call. An id with no case only checks the item and closes the drawer.
     */
    public void selectNavItem(int itemId) {
        MenuItem menuItem = menu.findItem(itemId);
        menuItem.setChecked(true);

        BaseFragment fragment = null;

        switch (itemId) {
            case R.id.nav_onlinecaption_frag:

                if (menuItem.isChecked()) ;

                // The stored provider wins, with voiceProvider as the fallback. Because onCreate
                // writes iflytek to the preference first, the launch-time call resolves to
                // IflytekFragment. A later stored quavador or nuance selects those fragments, and
                // any other value falls to the iflytek branch.
                String initVoiceProvider = PrefsHelper.getString(this.getApplicationContext(), getString(R.string.voice_provider), voiceProvider);
                if (initVoiceProvider.equals(getString(R.string.voice_provider_quavador))) {
                    fragment = QuavadorFragment.newInstance();
                    // currentFunction is set before the transaction commits, so the new fragment's
                    // onStart reads it for its stats. The format is the caption title, a dot, then
                    // the provider name.
                    AppInfo.currentFunction = getString(R.string.frag_title_onlinecaption) + "." + getString(R.string.voice_provider_quavador);
                } else if (initVoiceProvider.equals(getString(R.string.voice_provider_nuance))) {
                    fragment = NuanceFragment.newInstance();
                    AppInfo.currentFunction = getString(R.string.frag_title_onlinecaption) + "." + getString(R.string.voice_provider_nuance);
                } else {//默认科大讯飞
                    fragment = IflytekFragment.newInstance();
                    AppInfo.currentFunction = getString(R.string.frag_title_onlinecaption) + "." + getString(R.string.voice_provider_iflytek);
                }
                toolbarTitle.setText(getString(R.string.toolbar_title_onlinecaption));
                // Only the online caption screen sets inCaptionMode, which onBackPressed treats as
                // the home screen.
                inCaptionMode = true;
                break;
            case R.id.nav_offlinecaption_frag:
                // The offline iflytek fragment is a different class from the imported online one,
                // so it is named in full.
                fragment = com.renralio.voicebook.caption.offline.iflytek.IflytekFragment.newInstance();
                AppInfo.currentFunction = getString(R.string.frag_title_offlinecaption) + "." + getString(R.string.voice_provider_iflytek);
                toolbarTitle.setText(getString(R.string.toolbar_title_offlinecaption));
                inCaptionMode = false;
                break;
            case R.id.nav_paint_frag:
                inCaptionMode = false;
                toolbarTitle.setText(getString(R.string.toolbar_title_paint));
                fragment = PaintFragment.newInstance();
                AppInfo.currentFunction = getString(R.string.frag_title_paint);
                break;
            case R.id.nav_voicegame_frag:
                fragment = VoicegameFragment.newInstance();
                AppInfo.currentFunction = getString(R.string.frag_title_voicegame);
                toolbarTitle.setText(getString(R.string.toolbar_title_voicegame));
                inCaptionMode = false;
                break;
            case R.id.nav_setting_frag:
                fragment = SettingFragment.newInstance();
                AppInfo.currentFunction = getString(R.string.frag_title_setting);
                toolbarTitle.setText(getString(R.string.toolbar_title_setting));
                inCaptionMode = false;
                break;
            case R.id.nav_account_fragment:
                fragment = AccountFragment.newInstance();
                inCaptionMode = false;
                AppInfo.currentFunction = getString(R.string.frag_title_account);
                toolbarTitle.setText(getString(R.string.toolbar_title_account));
                break;
        }

        // A null fragment happens only for ids without a case; the current content then stays.
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.flContent, fragment);
            fragmentTransaction.commit();
        }

        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        selectNavItem(menuItem.getItemId());
        return true;
    }

    /**
     * Back first closes an open drawer, then returns any other screen to online caption. Only from
     * online caption does it leave through the default handling.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (!inCaptionMode) selectNavItem(R.id.nav_onlinecaption_frag);
            else super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must see configuration changes to keep its icon in step with the drawer.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here: the views, menu and toolbarTitle must be assigned before selectNavItem,
     * and token must be set before loadProfile posts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置内容视图之前先设置启动画面主题
        setTheme(R.style.splashScreenTheme);
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Lets the activity appear over the lock screen, dismiss a non-secure keyguard, turn the
        // screen on and keep it on while shown.
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);

        // Starts CallService each time the activity is created; repeated startService calls reach
        // the same running service.
        startService(new Intent(this, CallService.class));

        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        toolbarTitle = (AppCompatTextView) findViewById(R.id.toolbar_main_title);
        // Clears the action bar's own title; the custom toolbar_main_title view shows the screen
        // names set by selectNavItem.
        setTitle("");

        // 这里为DrawerLayout设置监听器。
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        //设定左上方navigation view菜单
        navigationView = (NavigationView) findViewById(R.id.nvView);
        navigationView.setNavigationItemSelectedListener(this);

        headerView = navigationView.getHeaderView(0);

        accountHeader = (LinearLayout) headerView.findViewById(R.id.ll_account_nav_header);
        // Tapping the header refreshes the profile and opens the account screen.
        accountHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProfile();
                selectNavItem(R.id.nav_account_fragment);
            }
        });

        portraitView = (MLRoundedImageView) headerView.findViewById(R.id.user_portrait);
        nicknameView = (TextView) headerView.findViewById(R.id.user_name);
        phoneView = (TextView) headerView.findViewById(R.id.user_phone);

        token = PrefsHelper.getString(getBaseContext(), "token", "");
        userId = PrefsHelper.getAccount(getApplicationContext());

        // Created with this activity as context; a later onCreate replaces it, and showToast then
        // uses the newer one.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        // Any stored provider other than iflytek is overwritten with iflytek at each launch.
        // voiceProvider keeps the value read before the reset and serves only as the fallback in
        // selectNavItem.
        voiceProvider = PrefsHelper.getString(this.getApplicationContext(), getString(R.string.voice_provider), getString(R.string.voice_provider_iflytek));
        if (!voiceProvider.equals(getString(R.string.voice_provider_iflytek))) {
            PrefsHelper.putString(this.getApplicationContext(), getString(R.string.voice_provider), getString(R.string.voice_provider_iflytek));
        }

        menu = navigationView.getMenu();
        // Opens the first screen only after menu is set and the provider preference is reset.
        selectNavItem(R.id.nav_onlinecaption_frag);

        try {
            // Fills the shared report fields sent with usage stats. An exception at any step, such
            // as getPackageInfo failing, skips every later put and leaves those keys unset.
            // functions already holds the online caption name set by selectNavItem above.
            AppInfo.sourceModel = Build.MODEL + "<" + Build.VERSION.SDK + ">";
            AppInfo.osVersion = Build.VERSION.RELEASE;
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            AppInfo.appVersion = packageInfo.versionName;
            AppInfo.appVersionCode = packageInfo.versionCode;
            AppInfo.reportParams.put("token", token);
            AppInfo.reportParams.put("source_model", AppInfo.sourceModel);
            AppInfo.reportParams.put("os_version", AppInfo.osVersion);
            AppInfo.reportParams.put("app_version", AppInfo.appVersion);
            AppInfo.reportParams.put("app_versioncode", AppInfo.appVersionCode);
            AppInfo.reportParams.put("functions", AppInfo.currentFunction);
            AppInfo.reportParams.put("start_time", PrefsHelper.currentTime());
            AppInfo.reportParams.put("persist_time", 0);
            AppInfo.reportParams.put("location", AppInfo.location);
        } catch (Exception e) {

        }

        // UpdateChecker runs with no arguments. loadProfile comes last, once token and the header
        // views are set.
        new UpdateChecker(this).execute(new String[0]);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        loadProfile();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.top_right, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Volume keys always change the music stream, show the system volume panel and are consumed;
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        else handled = super.onKeyDown(keyCode, event);
        return handled;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.topright_call:
                // Opens the dialer with no number filled in.
                Intent dial = new Intent(Intent.ACTION_DIAL);
                startActivity(dial);
                return true;
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }

        // Remaining items go to the drawer toggle before the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //让drawerToggle和DrawerLayout同步。
        drawerToggle.syncState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        // Only the first permission and result are inspected; for request 1000 that is storage,
        // the first entry sent by onResume. Code 3 comes from a request made elsewhere and is
        // reported by toast either way.
        Log.v(TAG, "Permission: " + permissions[0] + " was " + grantResults[0]);
        switch (requestCode) {
            case 1000: {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    messageHandler.obtainMessage(1004, "这些权限是软件正常运行所必须的，请选择允许，否则软件无法正常运行！").sendToTarget();
                }
                break;
            }
            case 3: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    messageHandler.obtainMessage(1004, "操作成功，再点一下拍照按钮即可拍照更换头像！").sendToTarget();
                } else {// permission denied
                    messageHandler.obtainMessage(1004, "拍照权限被禁止，无法操作！").sendToTarget();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Asks for storage and audio on every resume while either is missing, so denying them brings
     * the prompt back the next time the screen resumes.
     */
    @Override
    public void onResume() {
        String[] permission = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
        };
        if (!PermissionChecker.hasPermissions(this, permission)) {
            ActivityCompat.requestPermissions(this, permission, 1000);
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // StartupHelper is constructed only while its static initialized flag is false; the
        // instance itself is not kept.
        if (!StartupHelper.initialized) {
            new StartupHelper(this.getApplicationContext());
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
