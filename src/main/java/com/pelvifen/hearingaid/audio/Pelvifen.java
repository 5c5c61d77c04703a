/*
 * Drives a hearing-aid audio engine and a tone tester on Android, mapping hardware volume keys,
 * media keys, headset changes and audio focus onto them. Loudness is one combined step count,
 * split into a music-stream index (system_volume) and a digital gain index (pre_digital_volume).
 * The key handler, the volume broadcast receiver and set_hearing_aid_volume all share that split.
 * Callers construct the object, then may start the headset, volume and play-state listeners, each
 * reporting through its own callback interface. start_hearing_aid_audio and start_test_audio
 * return code -1 until set_user_key has produced a non-null userKey, and onDestroy or onReset
 * unregisters the receivers and the media session.
 */
package com.pelvifen.hearingaid.audio;

import com.renralio.voicebook.util.ServerHost;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.JsonReader;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Pelvifen implements View.OnKeyListener, PlayStateListener {

    /**
     * Both engines come from Lyraudio.GetLyraudio() in initial; onKey, the focus listener and the
     * start/stop methods choose between them by isTesting and by which entry point is called.
     */
    private AudioAid audioAid = null;
    private TestAudio tester = null;

    /**
     * Current split of the combined level: system_volume is the music-stream index and
     * pre_digital_volume indexes digit_volume_array; their sum is the step count used throughout.
     */
    private int system_volume = 0;
    private int pre_digital_volume = 0;
    /**
     * initial replaces this with the music stream's reported maximum, so 15 is only a starting
     * value; max_predigital_volume 12 matches the last index of digit_volume_array.
     */
    private int max_system_volume = 15;
    private int max_predigital_volume = 12;

    /**
     * Set while a test tone runs; volume keys are ignored then, and focus changes act on tester
     * instead of audioAid.
     */
    private boolean isTesting = false;


    private Context context;

    private AudioManager audioManager;



    private static final String LOG_TAG = "Sonavox";
    /**
     * Linear gain per digital step: each entry is the previous one times about 1.2115, i.e. 10 to
     * the power i/12, so index 0 is 1.0 (0 dB), index 12 is 10.0 (20 dB), about 1.67 dB per step.
     */
    public static final float digit_volume_array[] = { 1.0f, 1.211528f, 1.467799f,  1.778279f,  2.154435f, 2.610157f, 3.162278f,
                                         3.831187f, 4.641589f, 5.623413f , 6.812921f, 8.254042f, 10.0f };


    /**
     * Runs initial at once, so the audio service lookup, engine tuning and headset receiver
     * registration all happen during construction.
     */
    public Pelvifen(Context mcontext)
    {
        context = mcontext;
        initial();
    }

    /**
     * Picks the system-stream share of a combined level. With maxima 15 and 12: 10 gives 10; every
     * level from 15 to 26 gives 14, leaving the rest for digital gain; 27 or more gives 15. Levels
     * below max_sys_vol, including negative ones, pass through unchanged, and callers handle the
     * digital remainder.
     */
    private int getSystemVolumeValue(int pre_de_vol)
    {
        int max_sys_vol = max_system_volume;
        int max_pre_vol = max_predigital_volume;
        int sys_vol = pre_de_vol;

        if (pre_de_vol > max_sys_vol + max_pre_vol )
        {
            sys_vol = max_sys_vol + max_pre_vol;
        }

        if (pre_de_vol > max_sys_vol - 1) //大于最大系统音量，固定为 max_sys_vol, 差值给数码音量
        {
            // Only a level capped at the full range reaches the top system index; every lower
            // level above the threshold keeps the stream one step below its maximum.
            if (sys_vol == max_sys_vol + max_pre_vol)
            {
                sys_vol = max_sys_vol;
            }
            else{
                sys_vol  = max_sys_vol - 1;
            }
        }
        return  sys_vol;
    }

    /**
     * Returns true below API 23; on newer versions the result depends on RECORD_AUDIO alone, the
     * first array entry, and nothing is requested from the user.
     */
    private boolean checkPermissions() {

        int currentAPI = Build.VERSION.SDK_INT;

        // If API less than 23, no need to ask for dynamic permissions
        if (currentAPI < Build.VERSION_CODES.M) {
            return true;
        } else {

            String[] neededPermissions = {
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_SETTINGS};

            return (context.checkCallingOrSelfPermission(neededPermissions[0]) == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Recovers the expiry by XOR-ing the stored value with its "bk" companion and returns code
     * while that expiry is later than now, otherwise null. With no saved entry both reads default
     * to 0, the XOR is 0, and null is returned.
     */
    private String getKeyCode(String code) {
        SharedPreferences prefs = this.context.getSharedPreferences("pelvifen_key", Context.MODE_PRIVATE);
        long key = prefs.getLong(code, 0);
        long bk = prefs.getLong(code+"bk", 0);
        String dStr = null;
        long t = new Date().getTime();
        if (!((key ^ bk) > t)) {
            return null;
        } else {
            dStr = code;
        }
        return dStr;
    }

    /**
     * Stores an expiry seven days ahead (604,800,000 ms) XOR-masked with a random value below
     * 100,000,000, and saves the mask under code + "bk" so getKeyCode can undo it; commit writes
     * synchronously.
     */
    private void saveKeyCode(String code) {
        long t = new Date().getTime();
        long ctns = t + 60*60*24*1000*7;
        double rand = Math.random();
        long bk = (long) (rand*100000000);
        SharedPreferences prefs = this.context.getSharedPreferences("pelvifen_key", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(code, (ctns ^ bk));
        editor.putLong(code+ "bk", bk);
        editor.commit();
        return;
    }


    /**
     * The null check means a second call, for example from headset_start after initial, does not
     * register another receiver.
     */
    private void registerHeadsetPlugReceiver() {

        // create headset plug IntentReceiver
            if (headsetPlugReceiver == null) {

            // create the headset plug receiver
            headsetPlugReceiver = new HeadsetPlugReceiver();

            // create the intent filters
            IntentFilter receiverFilter = new IntentFilter();
            receiverFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            // Bluetooth headset connection changes go to the same receiver, which delays its
            // device check for them.
            receiverFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");

            // register the receiver
            this.context.registerReceiver(headsetPlugReceiver, receiverFilter);
        }
    }


    /**
     * Undoes what volume_start set up, guarded by volumeReceiver being non-null. On Lollipop and
     * later the media session is deactivated and released before the media-button PendingIntent is
     * unregistered. Clearing the static activeVolumeReceiver stops MediaReceiver forwarding. If
     * any call throws, it is logged and the remaining clears are skipped.
     */
    private void removeVolumeListener(){
        if (volumeReceiver != null){
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mediaSession.setActive(false);
                    mediaSession.release();
                    audioManager.unregisterMediaButtonEventReceiver(media_button_receiver);
                }else {
                    audioManager.unregisterMediaButtonEventReceiver(media_button_receiver);
                }
                activeVolumeReceiver = null;
                media_button_receiver = null;
                mediaSession = null;
                this.context.unregisterReceiver(volumeReceiver);
                this.volumeReceiver = null;
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error unregistering volume receiver: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Clears the field after unregistering so registerHeadsetPlugReceiver can build a fresh
     * receiver later.
     */
    private void removeHeadsetListener(){
        if (headsetPlugReceiver != null) {
            try {
                this.context.unregisterReceiver(headsetPlugReceiver);
                headsetPlugReceiver = null;
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error unregistering headset receiver: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Binds both engines, picks the native audio API, tunes sample rate and buffer size to device
     * features, then reads the music stream maximum and registers the headset receiver. setApi
     * must follow the audioAid assignment, since it does nothing while audioAid is null.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void initial(){

        tester = Lyraudio.GetLyraudio();
        audioAid = Lyraudio.GetLyraudio();
        setApi();

        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);


        audioManager.setSpeakerphoneOn(false);


        // Defaults for devices without low-latency or pro audio features; sampleRate is passed to
        // audioAid only when read from the device.
        int sampleRate = 44100;
        int framePerBuffer = 150;

        String samplaRateStr = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);

        // On Android 9 and later 48000 is set first; a feature branch below may overwrite it with
        // the device's reported output rate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            audioAid.setPrefor_simple_rate(48000);
        }

        if (this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY)) {
            // The reported rate string is parsed only when non-empty, and a parsed 0 falls back to
            // 48000.
            if (samplaRateStr.length() > 0) {
                sampleRate = Integer.parseInt(samplaRateStr);
                if (sampleRate == 0) {
                    sampleRate = 48000;
                }
                audioAid.setPrefor_simple_rate(sampleRate);
            }
            framePerBuffer = 50;
        }

        // Checked after low latency, so pro audio devices end with 40 frames even when the
        // previous branch set 50.
        if (this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO)) {
            framePerBuffer = 40;
            if (samplaRateStr.length() > 0) {
                sampleRate = Integer.parseInt(samplaRateStr);
                if (sampleRate == 0) {
                    sampleRate = 48000;
                }
                audioAid.setPrefor_simple_rate(sampleRate);
            }
        }

        // Echo delay follows buffer size: 150 frames give 15, 50 give 5, 40 give 4.
        audioAid.setEchoDelay(framePerBuffer / 10);

        // The device's real maximum replaces the default 15, so level splits and ratios match this
        // device's stream.
        max_system_volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        checkPermissions();

        registerHeadsetPlugReceiver();
    }

    /**
     * Passes 0 on Android 8.1 and later and 1 below; what each value selects is up to audioAid.
     */
    private void setApi(){
        if (audioAid != null){
            int api = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                api = 0;
            }
            audioAid.setAudioApi(api);
        }
    }

    /**
     * Removes the headset receiver, then the volume receiver and media session.
     */
    public void  onDestroy(){
        removeHeadsetListener();
        removeVolumeListener();
    }


    /**
     * Same teardown as onDestroy; headset_start and volume_start can register again afterward.
     */
    public void onReset(){
        removeHeadsetListener();
        removeVolumeListener();
    }

    /**
     * Returns true for every key, including ones it ignores. Volume and play/pause keys act only
     * on ACTION_DOWN, while play and pause act on any action. The volume receiver also calls this
     * with a null view for media-button intents.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Combined level before this key press.
        int v_tmp = (system_volume + pre_digital_volume);

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            {
                if (event.getAction() == KeyEvent.ACTION_DOWN && !isTesting)
                {
                    // If the system share would change, only the stream is lowered, and the
                    // resulting volume broadcast updates the split; otherwise the digital share
                    // drops. Example: system 14, digital 3, total 17: 16 still maps to system 14,
                    // so digital becomes 2 and the stream is untouched.
                    int sys_vol = getSystemVolumeValue(v_tmp - 1);
                    if (sys_vol != system_volume)
                    {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    }
                    else{
                        if (pre_digital_volume > 0)  {
                            int vol = system_volume + pre_digital_volume;
                            // Updates the split and notifies volume_callback, then pushes the new
                            // digital gain to audioAid; false leaves the stream index as it is.
                            system_volumeChanged(true, vol - 1, vol);
                            set_hearing_aid_volume((float)(system_volume + pre_digital_volume)/(max_predigital_volume + max_system_volume), false);
                        }
                    }
                }
                return true;
            }

            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            {

                if (event.getAction() == KeyEvent.ACTION_DOWN && !isTesting)
                {
                    // Example with maxima 15 and 12: total 13 → 14 maps to system 14, unlike 13,
                    // so the stream is raised; total 14 → 15 maps to 14 again, so digital goes
                    // from 0 to 1.
                    int sys_vol = getSystemVolumeValue(v_tmp + 1);

                    if (sys_vol != system_volume)
                    {
                        try {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                        }catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        // The digital share stops at max_predigital_volume, keeping the
                        // digit_volume_array index in range.
                        if (pre_digital_volume < max_predigital_volume) {
                            int vol =system_volume + pre_digital_volume;
                            system_volumeChanged(true, vol + 1, vol);
                            set_hearing_aid_volume((float)(system_volume + pre_digital_volume)/(max_predigital_volume + max_system_volume), false);
                        }
                    }
                }
                return true;
            }

            // Fast-forward and rewind are consumed with no action.
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_MEDIA_REWIND: {

                    return true;
            }

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // When playback stops, the microphone choice reported by isPhoneMicrophone is
                // reapplied; starting leaves it unchanged.
                if (audioAid.isPlaying()) {
                    audioAid.stop();
                    audioAid.setMicrophone(audioAid.isPhoneMicrophone());
                } else {
                    audioAid.start();
                }
                return true;
            }

            case KeyEvent.KEYCODE_MEDIA_PLAY: {
                audioAid.start();
                return true;
            }

            case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                audioAid.stop();
                return true;
            }
        }


        return true;
    }


    /**
     * Receives headset plug and Bluetooth headset broadcasts and reports the new output mask
     * through updateHeadsetInfo.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        private HeadsetPlugReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(intent.getAction())) {
                // Bluetooth state changes need a moment before the device list is updated
                try {
                    // The Timer runs once on its own thread after 1000 ms and cancels itself, so
                    // this callback can fire off the main thread.
                    final Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            t.cancel();
                            updateHeadsetInfo(true);
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                updateHeadsetInfo(true);
            }

            // Plug intents carrying state 0 or 1 trigger a second update after the immediate one
            // above, so one event can produce two callbacks.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0 || intent.getIntExtra("state", 0) == 1) {
                    updateHeadsetInfo(true);
                }
            }
        }
    }

    /**
     * Returns a bit mask of connected outputs: 0x01 for wired, line, HDMI or aux; 0x02 for
     * Bluetooth A2DP or SCO; 0x04 for USB headset, device or accessory; 0 when none. Below Android
     * 6 at most one value is returned, wired winning over Bluetooth, and USB never appears.
     * Example: wired headphones plus a Bluetooth speaker on Android 6 or later give 0x03.
     */
    public int getheadset()
    {
        int result = 0x00;

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){

            if (audioManager.isWiredHeadsetOn()) {
                result =  0x01;
            } else if (audioManager.isBluetoothScoOn() ||  audioManager.isBluetoothA2dpOn()) {
                result =  0x02;
            } else {
                result =  0x00;
            }

        }else{

            int sourceType = AudioManager.GET_DEVICES_OUTPUTS; //Audio outputs
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(sourceType); //get an array with audio devices
            //count the outputs
            for (int i=0; i< audioDevices.length; i++) {

                switch(audioDevices[i].getType()){

                    case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                        result |= 0x01;
                        break;

                    case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:	//3.5mm
                        result |= 0x01;
                        break;

                    case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP: 	//蓝牙立体声
                        result |= 0x02;
                        break;

                    case AudioDeviceInfo.TYPE_LINE_ANALOG: //模拟线路
                        result |= 0x01;
                        break;
                    case AudioDeviceInfo.TYPE_LINE_DIGITAL: // 数字连接 (S/PDIF)
                        result |= 0x01;
                        break;
                    case AudioDeviceInfo.TYPE_HDMI:
                    case AudioDeviceInfo.TYPE_HDMI_ARC:
                    case AudioDeviceInfo.TYPE_AUX_LINE:
                        result |= 0x01;
                        break;
                    case AudioDeviceInfo.TYPE_USB_HEADSET: // 连接 USB 的耳机设备
                        result |= 0x04;
                        break;

                    case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                        result |= 0x02;
                        break;

                    case AudioDeviceInfo.TYPE_USB_DEVICE: // 外接音频设备
                        result |= 0x04;
                        break;

                    case AudioDeviceInfo.TYPE_USB_ACCESSORY:
                        result |= 0x04;
                        break;

                }

            }

        }

        return result;

    }


    /**
     * Last reported mask; -1 means no report since headset_start or headset_stop reset it.
     */
    private int headset = -1;
    private BroadcastReceiver headsetPlugReceiver = null;
    private OnHeadsetChangeListener headset_callback = null;


    public interface OnHeadsetChangeListener
    {
        void onHeadsetChange(int value);
    }

    /**
     * Does nothing without a callback; otherwise it re-reads the outputs and reports every time,
     * even when the mask is unchanged. Exceptions from the query or the callback are logged.
     */
    private void updateHeadsetInfo(boolean keepCallback) {
        if (this.headset_callback != null) {
            try {
                int new_headset = getheadset();

                headset = new_headset;
                this.headset_callback.onHeadsetChange(headset);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error unregistering battery receiver: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Registers the receiver if needed and reports the current outputs at once, so the listener
     * has a value before any plug event.
     */
    public void headset_start(OnHeadsetChangeListener listener)
    {
        this.headset_callback = listener;

        registerHeadsetPlugReceiver();
        headset = -1;
        updateHeadsetInfo(true);
    }


    /**
     * Unregisters the receiver but keeps the callback, so one final report of the current outputs
     * still goes out.
     */
    public void headset_stop()
    {
        removeHeadsetListener();

        headset = -1;
        updateHeadsetInfo(false);
    }


    /**
     * Static so MediaReceiver, which the system instantiates on its own, can reach the receiver
     * from the latest volume_start; removeVolumeListener sets it back to null.
     */
    private static BroadcastReceiver activeVolumeReceiver = null;

    /**
     * Forwards media-button broadcasts to activeVolumeReceiver and drops them when none is active.
     */
    public static class MediaReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            BroadcastReceiver receiver = activeVolumeReceiver;
            if (receiver != null) {
                receiver.onReceive(context, intent);
            }
        }
    }

    /**
     * Raw action and extra names matched against the system volume broadcast and its stream type
     * and value extras.
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    private static final String EXTRA_VOLUME_STREAM_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE";
    private static final String EXTRA_PREV_VOLUME_STREAM_VALUE = "android.media.EXTRA_PREV_VOLUME_STREAM_VALUE";

    /**
     * Re-derives the split from a combined level and reports the ratio to volume_callback. Example
     * with maxima 15 and 12: newvol 20 gives system 14 and digital 6, so 20/27 ≈ 0.741 is
     * reported. The digital share is clamped to 0..max_predigital_volume.
     */
    private void system_volumeChanged(boolean keepCallback, int newvol, int oldvol)
    {
        int new_system_vol = getSystemVolumeValue(newvol);
        int new_predigital_vol = newvol - new_system_vol;

        if (new_predigital_vol < 0)
        {
            new_predigital_vol = 0;
        }

        if (new_predigital_vol > max_predigital_volume)
        {
            new_predigital_vol = max_predigital_volume;
        }

        try {

            system_volume = new_system_vol;
            pre_digital_volume = new_predigital_vol;

            // Ratio of the combined level to the full range, the same 0..1 scale that
            // set_hearing_aid_volume accepts.
            float fVolume = (float)(system_volume + pre_digital_volume)/(max_predigital_volume + max_system_volume);

            Log.e(LOG_TAG, "volumeChanged: " + fVolume);

            if (this.volume_callback != null) {
                this.volume_callback.onVolumeChange(fVolume);
            }
        }catch (Exception e) {
            Log.e(LOG_TAG, "Error unregistering battery receiver: " + e.getMessage(), e);
        }

    }

    public interface OnVolumeChangeListener
    {
        void onVolumeChange(float value);
    }
    /**
     * The receiver, PendingIntent and session are built by volume_start and cleared by
     * removeVolumeListener; the callback is kept across that teardown.
     */
    private OnVolumeChangeListener volume_callback = null;
    private BroadcastReceiver volumeReceiver = null;
    private PendingIntent media_button_receiver = null;
    private MediaSessionCompat mediaSession = null;

    /**
     * Routes volume changes and media buttons into the level split. It tears down any earlier
     * registration and registers a receiver for volume broadcasts. It enables MediaReceiver, then
     * creates a media session (Lollipop and later) or a RemoteControlClient so buttons reach that
     * receiver. It ends by reporting the current level once.
     */
    public void volume_start(OnVolumeChangeListener listener)
    {
        this.volume_callback = listener;
        removeVolumeListener();
        int current_volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Writes back the stream's current index with sound and vibration suppressed, leaving the
        // level unchanged.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current_volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

        IntentFilter filter = new IntentFilter();

        filter.addAction(VOLUME_CHANGED_ACTION);

        // removeVolumeListener just cleared this field, so a new receiver is built on every call.
        if (volumeReceiver == null)
        {
            volumeReceiver =  new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    String action = intent.getAction();

                    // Media-button intents arrive through MediaReceiver or the session callback
                    // and go through onKey like view key events.
                    if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {

                        KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

                        onKey(null, keyEvent.getKeyCode(), keyEvent);

                    }else if (intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, 0) != AudioManager.STREAM_MUSIC) {
                        return;
                    }else{

                        int vol_new = intent.getIntExtra(EXTRA_VOLUME_STREAM_VALUE, 0);
                        int vol_old = intent.getIntExtra(EXTRA_PREV_VOLUME_STREAM_VALUE, 0);

                        // The broadcast carries the new stream index, and adding the current
                        // digital share keeps it. Example: system 10, digital 0, stream raised to
                        // 11 gives a combined level of 11.
                        system_volumeChanged(true, vol_new + pre_digital_volume, vol_old + pre_digital_volume);

                    }

                }

            };
        }
        context.registerReceiver(volumeReceiver, filter);
        // Published for MediaReceiver, which forwards button broadcasts to this receiver.
        activeVolumeReceiver = volumeReceiver;

        ComponentName mMediaReceiver = new ComponentName(context, MediaReceiver.class);

        //注册广播接收器
        PackageManager packageManager = context.getPackageManager();
        // Enabled at runtime so the PendingIntent below can reach MediaReceiver; DONT_KILL_APP
        // keeps the process running through the change.
        packageManager.setComponentEnabledSetting(mMediaReceiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        Intent intentMediaButton = new Intent(Intent.ACTION_MEDIA_BUTTON);

        intentMediaButton.setComponent(mMediaReceiver);

        // Request code 0 and flags 0; the intent targets MediaReceiver explicitly.
        media_button_receiver =  PendingIntent.getBroadcast(context, 0, intentMediaButton, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Handler mediaHandler = new Handler(Looper.getMainLooper());

            // Session bound to MediaReceiver and the PendingIntent; its callback runs on the main
            // looper and hands every button event to volumeReceiver.
            this.mediaSession = new MediaSessionCompat(context, "Sonavox hearing aid", mMediaReceiver, null);
            this.mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                    MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

            this.mediaSession.setMediaButtonReceiver(media_button_receiver);

            // The advertised actions declare which transport buttons the session handles.
            PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                    .setActions(PlaybackStateCompat.ACTION_FAST_FORWARD |
                            PlaybackStateCompat.ACTION_PAUSE |
                            PlaybackStateCompat.ACTION_PLAY |
                            PlaybackStateCompat.ACTION_PLAY_PAUSE |
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                            PlaybackStateCompat.ACTION_STOP)
                    .build();

            this.mediaSession.setPlaybackState(state);
            this.mediaSession.setCallback(new MediaSessionCompat.Callback() {
                @Override
                public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                    volumeReceiver.onReceive(context, mediaButtonEvent);
                    return true;
                }
            }, mediaHandler);
            this.mediaSession.setActive(true);

        } else {
            // Below Lollipop, a RemoteControlClient on the same PendingIntent declares the handled
            // keys.
            audioManager.registerMediaButtonEventReceiver(media_button_receiver);
            RemoteControlClient myRemoteControlClient = new RemoteControlClient(media_button_receiver);
            myRemoteControlClient.setTransportControlFlags(
                    RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                            | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                            | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                            | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
                            | RemoteControlClient.FLAG_KEY_MEDIA_NEXT
                            | RemoteControlClient.FLAG_KEY_MEDIA_RATING);

            audioManager.registerRemoteControlClient(myRemoteControlClient);
        }

        // Runs on every version, so before Lollipop the PendingIntent is registered a second time
        // after the branch above.
        audioManager.registerMediaButtonEventReceiver(media_button_receiver);

        // 触发第一次通知
        system_volumeChanged(true,
                current_volume + pre_digital_volume,
                current_volume + pre_digital_volume);
    }


    /**
     * Removes the volume listeners and reports the level once more. system_volume is zeroed, but
     * system_volumeChanged recomputes it from vol + pre_digital_volume, so the reported ratio
     * equals the level before the call.
     */
    public boolean volume_stop()
    {
        removeVolumeListener();

        int vol = system_volume;

        system_volume = 0;
        system_volumeChanged(false, vol + pre_digital_volume, 0);

        return true;
    }


    /**
     * Last ratio passed to set_hearing_aid_volume.
     */
    public float fVolume = 0.0f;
    /**
     * Turns a 0..1 ratio into the combined level and splits it. Example with maxima 15 and 12: 0.5
     * × 27 = 13.5 rounds to 14, giving system 14 and digital 0; 1.0 gives 27, then system 15,
     * digital 12, gain 10.0. Ratios within 0..1 keep pre_digital_volume a valid index into
     * digit_volume_array.
     */
    public void set_hearing_aid_volume(float volume, boolean ui) {

        fVolume = volume;

        int total = Math.round(volume*(max_system_volume + max_predigital_volume));

        system_volume = getSystemVolumeValue(total);
        pre_digital_volume = total - system_volume;

        // Only ui == true moves the music stream; the key handler passes false because it changes
        // digital gain alone.
        if (ui == true)
        {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, system_volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }

        // The value is a linear multiplier from digit_volume_array, handed to audioAid as its
        // volume.
        float digit_volume_db = digit_volume_array[pre_digital_volume];

        audioAid.setVolume(digit_volume_db, false);
    }

    /**
     * Starts audioAid, clears isTesting, applies the level, then requests focus, so later focus
     * changes act on audioAid.
     */
    public void start_hearing_aid(float volume) {
        audioAid.start();

        isTesting = false;

        set_hearing_aid_volume(volume, false);

        this.focus();
    }

    /**
     * Stops the engine and releases the focus taken by start_hearing_aid.
     */
    public boolean stop_hearing_aid_audio() {


        audioAid.stop();

        this.abandonfocus();

        return true;
    }

    /**
     * Applies noise level, level and balance, then the input device and band gains. micSource 0, 1
     * and 2 select the first built-in, wired-headset or Bluetooth SCO input; other values or no
     * matching device leave deviceId at 0. gains needs at least 16 entries.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public boolean set_hearing_aid_config(int noise, float balance, float volume, int micSource, double[] gains, boolean enableEc) {

        int deviceId = 0;

        audioAid.setNoiseReduceLevel(noise);

        set_hearing_aid_volume(volume, false);

        audioAid.setBalance(balance);

        AudioDeviceInfo[] audioDevices = audioManager.getDevices( AudioManager.GET_DEVICES_INPUTS); //get an array with audio devices

        if (micSource == 0) { //builtinmic
            for (int i=0; i< audioDevices.length; i++) {
                if (audioDevices[i].getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                    deviceId = audioDevices[i].getId();
                    break;
                }
            }
        } else if (micSource == 1) { //wired
            for (int i=0; i< audioDevices.length; i++) {
                if (audioDevices[i].getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    deviceId = audioDevices[i].getId();
                    break;
                }
            }
        } else if (micSource == 2) { // bt
            for (int i=0; i< audioDevices.length; i++) {
                if (audioDevices[i].getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    deviceId = audioDevices[i].getId();
                    break;
                }
            }
        }

        // Device, microphone and a band-gain reset are applied only when micSource differs from
        // the last one applied. phoneValue starts at 0, so a first call with the built-in mic
        // skips this block.
        if (micSource != phoneValue) {
            phoneValue = micSource;
            audioAid.setRecordingDeviceId(deviceId);
            audioAid.setMicrophone(micSource);
            audioAid.setBandGains(null);
        }

        // Interleaves the two halves: gain[0]=gains[0], gain[1]=gains[8], gain[2]=gains[1], and so
        // on up to gain[15]=gains[15].
        int gain[] = new int[16];
        for (int i=0; i<8; i++) {
            gain[i*2] = (int) gains[i];
            gain[i*2 + 1] = (int) gains[i+8];
        }

        audioAid.setBandGains(gain);

        audioAid.enableEchoCancellation(enableEc);

        return true;
    }


    /**
     * Starts the tone, sets isTesting and the frequency, and on Android 9 and later scales the
     * tone volume to offset the stream's dB at a chosen index. Focus is requested last, so focus
     * changes act on tester.
     */
    public void start_test(int frequency, int channel, float volume) {
        tester.play();
        isTesting = true;

        tester.setTestFrequency(frequency, channel);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            // Stream index 6 is probed for a wired-headset device; getStreamVolumeDb returns
            // decibels.
            int adjustIndex = 6;

            float vol = audioManager.getStreamVolumeDb(AudioManager.STREAM_MUSIC, adjustIndex, AudioDeviceInfo.TYPE_WIRED_HEADSET);

            // Linear factor that cancels vol dB. Example: vol = 3 gives about 0.708, so index 6 is
            // kept and the tone is scaled by 0.708; vol = -20 gives 10, at least 1, so the stream
            // goes to its maximum and the tone keeps the requested volume.
            float db = (float)Math.pow(10, -vol/20);

            if (db >= 1.0f) {

                adjustIndex = max_system_volume;
                vol = 0;
            }

            vol = (float) (volume*Math.pow(10, -vol/20));

            tester.setVolume(vol, false);

            // Moves the music stream to the chosen index with no flags.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, adjustIndex, 0);
        } else {
            tester.setVolume(volume, false);
        }

        this.focus();
    }


    /**
     * Same frequency and dB-scaled volume logic as start_test, without starting the tone or
     * requesting focus; isWired maps to channel 1, otherwise 0.
     */
    public boolean set_test_config(int frequency, boolean isWired, double volume) {
        tester.setTestFrequency(frequency, isWired ? 1 : 0);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int adjustIndex = 6;

            float vol = audioManager.getStreamVolumeDb(AudioManager.STREAM_MUSIC, adjustIndex, AudioDeviceInfo.TYPE_WIRED_HEADSET);

            float db = (float)Math.pow(10, -vol/20);

            if (db >= 1.0f) {
                adjustIndex = max_system_volume;
                vol = 0;
            }

            vol = (float) (volume*Math.pow(10, -vol/20));

            tester.setVolume(vol, false);

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, adjustIndex, 0);
        } else {
            tester.setVolume((float) volume, false);
        }

        return true;
    }

    /**
     * Stops the tone, clears isTesting so volume keys and focus handling return to audioAid, and
     * releases focus.
     */
    public boolean stop_test_audio() {
        tester.stop();
        isTesting = false;
        this.abandonfocus();
        return true;
    }

    public int get_max_volume() {
        return max_system_volume;
    }

    /**
     * focus_request holds the Android 8 and later request for abandonfocus; focus_listener serves
     * release below Android 8 and shows that a request was made.
     */
    public AudioFocusRequest focus_request;
    public AudioManager.OnAudioFocusChangeListener focus_listener;

    /**
     * Requests exclusive transient focus for the music stream. At callback time the listener acts
     * on tester or audioAid according to isTesting: a gain restarts a stopped player, and a full
     * or duckable loss stops it. Any earlier request is abandoned first, so only the newest
     * listener holds focus.
     */
    public void focus()
    {
        AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                        if (isTesting) {
                            if (tester.isPlaying()) {
                                return;
                            } else {
                                tester.play();
                            }
                        } else {
                            if (audioAid.isPlaying()) {
                                return;
                            } else {
                                audioAid.start();
                            }
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (isTesting) {
                            if (tester.isPlaying()) {
                                tester.stop();
                            } else {
                                return;
                            }
                        } else {
                            if (audioAid.isPlaying()) {
                                audioAid.stop();
                            } else {
                                return;
                            }
                        }
                        break;
                    // A transient loss leaves playback running, while a duckable loss stops it.
                    // Stopped playback restarts when focus is gained again.
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        if (isTesting) {
                            if (tester.isPlaying()) {
                                tester.stop();
                            } else {
                                return;
                            }
                        } else {
                            if (audioAid.isPlaying()) {
                                audioAid.stop();
                            } else {
                                return;
                            }
                        }
                        break;
                }
            }
        };

        if (focus_listener != null) {
            abandonfocus();
        }
        focus_listener = onAudioFocusChangeListener;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                    .setAcceptsDelayedFocusGain(false)
                    .setWillPauseWhenDucked(false)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                            .build())
                    .setOnAudioFocusChangeListener(onAudioFocusChangeListener)
                    .build();

            focus_request = audioFocusRequest;
            audioManager.requestAudioFocus(focus_request);

        } else {
            audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
        }
    }

    /**
     * On Android 8 and later this does nothing until focus has been requested at least once.
     */
    public void abandonfocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focus_request != null) {
                audioManager.abandonAudioFocusRequest(focus_request);
            }
        } else {
            audioManager.abandonAudioFocus(focus_listener);
        }
    }

    private int phoneValue = 0;

    /**
     * Checks userKey, then builds the interleaved gain array, or all zeros when gains does not
     * hold exactly 16 entries. Playback starts only if RECORD_AUDIO is granted, and the reply
     * carries code 0 either way. start_hearing_aid applies level and focus before noise and band
     * gains are set.
     */
    public JSONObject start_hearing_aid_audio(int noise, double[] gains, double volume) {
        JSONObject json = new JSONObject();
        if (userKey == null) {
            try {
                json.put("code", -1);
                json.put("message", "userKey is empty");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
        int gain[] = new int[16];
        if (gains.length == 16) {
            for (int i=0; i<8; i++) {
                gain[i*2] = (int) gains[i];
                gain[i*2 + 1] = (int) gains[i+8];
            }
        } else {
            for (int i = 0; i< 16; i++) {
                gain[i] = 0;
            }
        }
        if (checkPermissions()) {
            start_hearing_aid((float) volume);
            audioAid.setNoiseReduceLevel(noise);
            audioAid.setBandGains(gain);
        }

        try {
            json.put("code", 0);
            json.put("message","success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Needs userKey, sets the music stream to its maximum, then starts the tone; on Android 9 and
     * later start_test may move the index again.
     */
    public JSONObject start_test_audio(int frequency, boolean isWired, double volume) {
        JSONObject json = new JSONObject();
        if (userKey == null) {
            try {
                json.put("code", -1);
                json.put("message", "userKey is empty");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max_system_volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        start_test(frequency, isWired ? 1 : 0, (float) volume);

        try {
            json.put("code", 0);
            json.put("message","success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Non-null only after set_user_key finds an unexpired stored entry for the key it was given.
     */
    private String userKey = null;
    private OnVoicePlayListener voicePlay_callback = null;
    public interface OnVoicePlayListener
    {
        void onVoicePlayChange(boolean value);
    }

    /**
     * Registers this object as play-state listener on both engines and reports their combined
     * state at once; true means at least one is playing.
     */
    public boolean voicePlay_start(OnVoicePlayListener listener) {
        this.voicePlay_callback = listener;

        boolean isPlaying = false;
        if (audioAid != null) {
            audioAid.setPlayStateListener(this);
            isPlaying |= audioAid.isPlaying();
        }
        if (tester != null) {
            tester.setPlayStateListener(this);
            isPlaying |= tester.isPlaying();
        }
        onPlayStateChange(isPlaying);
        return true;
    }

    /**
     * Unregisters, sends one final combined state, then drops the callback so later
     * onPlayStateChange calls are silent.
     */
    public void voicePlay_stop() {
        boolean isPlaying = false;

        if (audioAid != null) {
            audioAid.removePlayStateListener(this);
            isPlaying |= audioAid.isPlaying();
        }
        if (tester != null) {
            tester.removePlayStateListener(this);
            isPlaying |= tester.isPlaying();
        }
        if (this.voicePlay_callback != null) {
            this.voicePlay_callback.onVoicePlayChange(isPlaying);
            this.voicePlay_callback = null;
        }
    }

    /**
     * Forwards each engine's state change as it comes, not combined with the other engine.
     */
    @Override
    public void onPlayStateChange(boolean playing) {
        if (this.voicePlay_callback != null) {
            this.voicePlay_callback.onVoicePlayChange(playing);
        }
    }

    /**
     * Checks the key with a server request, stores a seven-day expiry when the server's code is 0,
     * then decides from that stored expiry alone. A key accepted within the last seven days
     * therefore passes even when the request fails, and exceptions during the request are ignored.
     * The reply is -1 "Timeout" when no unexpired entry exists.
     */
    public JSONObject set_user_key(String userKey) {
        JSONObject json = new JSONObject();
        if (userKey == null || userKey.length() < 1) {
            try {
                json.put("code", -1);
                json.put("message", "The parameter is empty");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        try {

            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null) {
                Bundle metaData = ai.metaData;
                if (null != metaData) {
                    // Base URL comes from the app's LY_BASE_URL meta-data; the key is URL-encoded
                    // as token, and ServerHost.url rewrites the full URL before connecting.
                    String baseUrl = (String)metaData.get("LY_BASE_URL");
                    String url = baseUrl + "/api/v1/user/getUserInfo?token=" + URLEncoder.encode(userKey, "UTF-8");
                    URL serverUrl = new URL(ServerHost.url(url));

                    HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();
                    int result = conn.getResponseCode();
                    // Only HTTP 200 reads the body; the top-level object is scanned for "code",
                    // and a value of 0 saves the key.
                    if (result == 200) {
                        BufferedInputStream bi = new BufferedInputStream(conn.getInputStream());

                        JsonReader reader = new JsonReader(new InputStreamReader(bi));
                        reader.beginObject();

                        while (reader.hasNext()) {
                            String name = reader.nextName();
                            if ("code".equalsIgnoreCase(name)) {
                                int code = reader.nextInt();
                                if (code == 0) {
                                    saveKeyCode(userKey);
                                    break;
                                }
                            }
                            reader.skipValue();
                        }

                        conn.disconnect();
                    }
                }
            }
        } catch (Exception e) {

        }

        // Reads back the stored expiry instead of the request result, so this holds whatever
        // getKeyCode finds, or null.
        this.userKey = getKeyCode(userKey);
        if (this.userKey == null) {
            try {
                json.put("code", -1);
                json.put("message", "Timeout");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        try {
            json.put("code", 0);
            json.put("message", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }




}
