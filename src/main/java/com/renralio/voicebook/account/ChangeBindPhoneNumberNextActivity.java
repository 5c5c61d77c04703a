/*
 * Second screen of changing the bound number. It reads the old number and the uuid from the
 * launching intent, requests a code for the new number (step 3), then verifies it (step 4). Both
 * steps run on background threads and report through the handler. When step 4 succeeds (message
 * 2007) and no user data exists yet under the new number, the old number's two databases,
 * preferences file and internal and external directories are moved to names built from the new
 * number, and MainActivity opens. The steps depend on onCreate filling oldPhoneNumber and uuid
 * before any click.
 */
package com.renralio.voicebook.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renralio.voicebook.MainActivity;
import com.renralio.voicebook.R;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.PrefsHelper;
import com.renralio.voicebook.login.ApiClient;
import com.renralio.voicebook.login.RegisterCodeTimerService;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeBindPhoneNumberNextActivity extends Activity implements View.OnClickListener{

    private EditText phoneEdit,smsCodeEdit;
    private Button fetchCodeButton,sureButton;

    private Intent serviceIntent;

    private void initViews() {
        serviceIntent = new Intent(this, RegisterCodeTimerService.class);

        phoneEdit = findViewById(R.id.change_phone_et);
        smsCodeEdit = findViewById(R.id.change_smsCode_et);
        fetchCodeButton = findViewById(R.id.change_fetchCode_bt);
        sureButton = findViewById(R.id.sure_change_bt);
        fetchCodeButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    /**
     * Keeps the file in the same databases directory and changes only its name; e.g. old number A
     * gives A_message.db3 → B_message.db3 for new number B. The renameTo result is not checked and
     * exceptions are ignored, so a missing file leaves nothing changed.
     */
    private void renameDatabases(String oldName,String newName){
        try {
            File oldFile = getDatabasePath(oldName);
            oldFile.renameTo(new File(oldFile.getParentFile(), newName));
        } catch (Exception e) {
        }
    }


    private void requestNewPhoneCode(){
        if(phoneEdit.getText().toString().length()!=11 || !InputValidator.isValidPhone(phoneEdit.getText().toString())){
            Toast.makeText(this,"手机号码不合法！",Toast.LENGTH_SHORT).show();
            return;
        }
        if(!ApiClient.isNetworkAvailable(this)){
            Toast.makeText(this,"网络未连接！",Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored so step 4 and the migration in the handler use the same number that was sent
        // here.
        newPhoneNumber = phoneEdit.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("updatephonenumber_step",3);
                    jsonObject.put("old_phonenumber",oldPhoneNumber);
                    jsonObject.put("new_phonenumber",newPhoneNumber);
                    // The uuid from step 2 ties this request to the verified old number.
                    jsonObject.put("uuid",uuid);
                    String res = ApiClient.request(ApiClient.userApiUrl,jsonObject);
                    JSONObject jsonObject1 = new JSONObject(res);
                    int errorCode = jsonObject1.getInt("errorCode");
                    // On 200 the button is disabled on the main thread, and the timer service
                    // receives this handler before it starts, as on the first screen.
                    if(errorCode == 200){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                fetchCodeButton.setClickable(false);
                            }
                        });
                        RegisterCodeTimerService.setCallbackHandler(handler);
                        startService(serviceIntent);
                    }
                    handler.obtainMessage(2006,jsonObject1.getString("msg")).sendToTarget();
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Moves every entry from one preferences file to another, then empties the source.
     */
    private void copyPreferences(String oldName,String newName){
        SharedPreferences srcPerf = getApplicationContext().getSharedPreferences(oldName, MODE_PRIVATE);
        SharedPreferences.Editor destEditor = getApplicationContext().getSharedPreferences(
                newName, MODE_PRIVATE).edit();
        for(Map.Entry<String,?> entry : srcPerf.getAll().entrySet()){
            // Exact class checks cover Boolean, Float, Integer, Long and String; any other value
            // type, such as a string set, is not copied.
            if (entry.getValue().getClass().equals(Boolean.class)) {
                destEditor.putBoolean(entry.getKey(), (Boolean) entry.getValue());
            } else if (entry.getValue().getClass().equals(Float.class)) {
                destEditor.putFloat(entry.getKey(), (Float) entry.getValue());
            } else if (entry.getValue().getClass().equals(Integer.class)) {
                destEditor.putInt(entry.getKey(), (Integer) entry.getValue());
            } else if (entry.getValue().getClass().equals(Long.class)) {
                destEditor.putLong(entry.getKey(), (Long) entry.getValue());
            } else if (entry.getValue().getClass().equals(String.class)) {
                destEditor.putString(entry.getKey(), (String) entry.getValue());
            }
        }
        // The destination is written before the source is cleared, so the source is cleared only
        // after the copy has been committed.
        destEditor.commit();
        SharedPreferences.Editor editor = srcPerf.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Same phone, network and code-length checks as the first screen's verification, applied to
     * the new number.
     */
    public void verifyNewPhone(){
        if(phoneEdit.getText().toString().length()!=11 || !InputValidator.isValidPhone(phoneEdit.getText().toString())){
            Toast.makeText(this,"手机号码不合法！",Toast.LENGTH_SHORT).show();
            return;
        }
        if(!ApiClient.isNetworkAvailable(this)){
            Toast.makeText(this,"网络未连接！",Toast.LENGTH_SHORT).show();
            return;
        }
        if(smsCodeEdit.getText().toString().length() < 4){
            Toast.makeText(this,"请输入正确的短信验证码！",Toast.LENGTH_SHORT).show();
            return;
        }

        // Re-read here, so the number sent in step 4 is whatever is typed now, even if it differs
        // from the one used in step 3.
        newPhoneNumber = phoneEdit.getText().toString();


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("updatephonenumber_step",4);
                    jsonObject.put("old_phonenumber",oldPhoneNumber);
                    jsonObject.put("new_phonenumber",newPhoneNumber);
                    jsonObject.put("sms_code",smsCodeEdit.getText().toString());
                    String res = ApiClient.request(ApiClient.userApiUrl,jsonObject);
                    JSONObject jsonObject1 = new JSONObject(res);
                    int errorCode = jsonObject1.getInt("errorCode");
                    if(errorCode == 200){

                        // 2007 rather than 2006, so the handler runs the data migration as well as
                        // the toast.
                        handler.obtainMessage(2007,jsonObject1.getString("msg")).sendToTarget();

                    }else{
                        handler.obtainMessage(2006,jsonObject1.getString("msg")).sendToTarget();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Renames filesDir/<old>/ to filesDir/<new>/, and the same folder under the external files
     * directory when storage is mounted and that directory exists. Rename results are not checked
     * and any exception stops the remaining steps without notice.
     */
    public void renameUserDirs(String oldPhoneNumber,String newPhoneNumber){
        try {
            String internalStoragePath = getFilesDir().getAbsolutePath()+"/"+oldPhoneNumber+"/";
            String internalStorageNewPath = getFilesDir().getAbsolutePath()+"/"+newPhoneNumber+"/";
            File srcDir = new File(internalStoragePath);
            srcDir.renameTo(new File(internalStorageNewPath));

            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                if(getApplicationContext().getExternalFilesDir(null) != null){
                    String externalStoragePath = getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+"/"+oldPhoneNumber+"/";
                    String externalStorageNewPath = getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+"/"+newPhoneNumber+"/";
                    File srcDirExternal = new File(externalStoragePath);
                    srcDirExternal.renameTo(new File(externalStorageNewPath));
                }
            }
        }catch (Exception e){
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.change_fetchCode_bt:
                requestNewPhoneCode();
                break;
            case R.id.sure_change_bt:
                verifyNewPhone();
                break;
        }
    }

    /**
     * oldPhoneNumber and uuid are set from intent extras in onCreate; newPhoneNumber is set on
     * each button press.
     */
    String oldPhoneNumber = "";
    String newPhoneNumber = "";
    String uuid = "";

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1002:
                    fetchCodeButton.setClickable(true);
                    fetchCodeButton.setText(msg.obj.toString());
                    break;
                case 1001:
                    fetchCodeButton.setText(msg.obj.toString());
                    break;
                case 2006:
                    Toast.makeText(ChangeBindPhoneNumberNextActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    break;
                case 2007:
                    Toast.makeText(ChangeBindPhoneNumberNextActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();

                    // Migration runs only when PrefsHelper reports no data for the new number.
                    // Otherwise only the toast appears and this screen stays open.
                    if(!PrefsHelper.hasUserData(getApplicationContext(),newPhoneNumber)){
                        //把旧手机号下的数据库、配置和目录迁移到新手机号下
                        renameDatabases(oldPhoneNumber+"_message.db3",newPhoneNumber+"_message.db3");
                        renameDatabases(oldPhoneNumber+"_voicegame.db",newPhoneNumber+"_voicegame.db");
                        copyPreferences(oldPhoneNumber+"_pref",newPhoneNumber+"_pref");
                        renameUserDirs(oldPhoneNumber,newPhoneNumber);

                        // MainActivity is opened only after all four moves have been attempted.
                        Intent intent = new Intent(ChangeBindPhoneNumberNextActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bind_phone_number_next);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("下一步");
        toolbar.setTitleTextColor(Color.WHITE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // getExtras must be non-null here, so this screen depends on being launched with the
        // bundle from the first screen.
        oldPhoneNumber =  getIntent().getExtras().getString("old_phonenumber");
        uuid = getIntent().getExtras().getString("uuid");
        initViews();
    }
}
