/*
 * Runs a two-page caption screen on one speechkit Session: the first page turns speech into text
 * and the second speaks typed text aloud. The outer fragment builds the static session in onStart
 * from string resources. It also installs a pager adapter whose page 0 is VoiceRecFragment and
 * page 1 is TextToVoiceFragment, and both pages reach that same session field directly. Dictation
 * is toggled by the record button and chains a new recognition after each success. While it runs,
 * the code polls the audio level to animate the button, and a 100 ms Timer moves recognized text
 * into the message list after quiet stretches. Language and voice are picked by index in dialogs,
 * persisted through PrefsHelper, and reapplied to each page's transaction options in onResume.
 */
package com.renralio.voicebook.caption.onine.nuance;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.Log;
import android.view.View;

import com.ixnotec.speechkit.Audio;
import com.ixnotec.speechkit.AudioPlayer;
import com.ixnotec.speechkit.DetectionType;
import com.ixnotec.speechkit.Language;
import com.ixnotec.speechkit.Recognition;
import com.ixnotec.speechkit.RecognitionType;
import com.ixnotec.speechkit.Session;
import com.ixnotec.speechkit.Transaction;
import com.ixnotec.speechkit.TransactionException;
import com.ixnotec.speechkit.Voice;
import com.renralio.voicebook.MainActivity;
import com.renralio.voicebook.R;
import com.renralio.voicebook.util.PrefsHelper;
import com.renralio.voicebook.caption.CaptionEntry;
import com.renralio.voicebook.caption.CaptionFragment;
import com.renralio.voicebook.caption.CaptionPagerAdapter;
import com.renralio.voicebook.caption.Page1Fragment;
import com.renralio.voicebook.caption.Page2Fragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The static session is the only link between this fragment and its pages, because the nested
 * static page classes read it directly. Its value at any moment therefore depends on when this
 * fragment last ran onStart and when a VoiceRecFragment was last destroyed.
 */
public class NuanceFragment extends CaptionFragment {

    /**
     * Static, so every instance and both nested page classes share one session. Each onStart
     * replaces it with a new one, and VoiceRecFragment.onDestroy sets it to null.
     */
    private static Session session;
    private String appKey;
    private String appId;
    private String serverHost;
    private String serverPort;
    /**
     * Written in onStart and read only there, when the session is created.
     */
    private Uri serverUri;

    public static NuanceFragment newInstance() {
        NuanceFragment fragment = new NuanceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The adapter is assigned before super.onActivityCreated runs, so the inherited pager
        // already has its pages when the superclass code executes.
        pagerAdapter = new NuancePagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        // These values are read from string resources on every start, so each start of this
        // fragment replaces the static session with a new Session object.
        appKey = getString(R.string.nuance_app_key);
        appId = getString(R.string.nuance_app_id);
        serverHost = getString(R.string.nuance_server_host);
        serverPort = getString(R.string.nuance_server_port);
        serverUri = Uri.parse("nmsps://" + appId + "@" + serverHost + ":" + serverPort);
        session = Session.Factory.session(getContext(), serverUri, appKey);
        // The session is assigned before super.onStart(), so it is set before the child pages'
        // onStart methods run. Those methods register listeners on it and the click handlers start
        // transactions on it.
        super.onStart();

    }

    /**
     * Created in onActivityCreated, and null before that callback.
     */
    public NuancePagerAdapter pagerAdapter;

    /**
     * A non-static inner class, so each adapter belongs to one NuanceFragment. getCount is not
     * overridden here, so the number of pages comes from CaptionPagerAdapter.
     */
    public class NuancePagerAdapter extends CaptionPagerAdapter {

        public NuancePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = VoiceRecFragment.newInstance();
                    break;
                case 1:
                    fragment = TextToVoiceFragment.newInstance();
                    break;
                default:
                    fragment = VoiceRecFragment.newInstance();
                    break;
            }
            return fragment;
        }
    }

    /**
     * Dictation page. pendingClick and clickButton are used inside the static clickHandler
     * initializer, so they must be static members of Page1Fragment, shared by every instance.
     * pendingClick is 1 while dictation is active and 0 otherwise; the click handler, onError and
     * onDestroy write it.
     */
    public static class VoiceRecFragment extends Page1Fragment implements View.OnClickListener {
        private static final String TAG = VoiceRecFragment.class.getCanonicalName();

        /**
         * Recreated in each onStart with dictation type and DetectionType.Short. Its language is
         * set only in onResume and selectLanguage, so the stored language reaches a fresh options
         * object only through the onResume that follows onStart.
         */
        private Transaction.Options recognitionOptions;

        /**
         * Bucketed audio level, written every 50 ms by volumeUpdater and read by the Timer task on
         * the Timer's own thread. It keeps its last value while no recording is being polled.
         */
        int volumeLevel = 0;
        /**
         * Counts consecutive 100 ms ticks with volumeLevel below 2. Any louder tick resets it to
         * 0, and so does each flush check.
         */
        int silenceCount = 0;
        /**
         * Grows on the same quiet ticks as silenceCount, but is reset only by a louder tick or on
         * reaching the idle limit. It therefore keeps growing across text flushes.
         */
        int idleCount = 0;
        /**
         * Static, so the Timer task can request a button click from its own thread, and the click
         * happens in handleMessage. It clicks only while pendingClick is 1, which sends the click
         * listener down its stop branch, so an idle timeout only ever ends dictation.
         */
        public static Handler clickHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (pendingClick == 1) {
                    clickButton.performClick();
                }
            }
        };

        /**
         * Receives a message from the Timer task after a quiet stretch and moves resultText into
         * the list as a CaptionEntry of type 0 (the text page uses type 1). The emptiness check is
         * repeated here so that a second queued message finds the field already cleared and adds
         * no empty entry.
         */
        Handler textHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!resultText.getText().toString().equals("")) {
                    CaptionEntry entry = new
                            CaptionEntry(resultText.getText().toString(), 0, getContext());
                    messages.add(entry);
                    messageAdapter.notifyDataSetChanged();
                    messageList.setSelection(messages.size());
                    // Clearing the field makes the next recognized text start a new caption
                    // instead of extending the one just stored.
                    resultText.setText("");
                }
            }
        };

        /**
         * Static, so a Timer started by one instance can be cancelled by any instance's start
         * branch, stop branch or onDestroy.
         */
        static Timer recognitionTimer;

        /**
         * Static and shared. It is replaced on each start and in onSuccess, and volumeUpdater and
         * the stop branch dereference it, so both rely on a recognition having been started first.
         */
        private static Transaction recognitionTransaction;

        public static VoiceRecFragment newInstance() {
            VoiceRecFragment fragment = new VoiceRecFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Carries the repeating posts of volumeUpdater. stopVolumeUpdates removes them from this
         * same handler.
         */
        private Handler volumeHandler = new Handler();

        // Polls the audio level every 50 ms and shows it on the record button.
        private Runnable volumeUpdater = new Runnable() {
            public void run() {
                float volumeF = recognitionTransaction.getAudioLevel();
                Log.i(TAG, String.valueOf(volumeF));
                // Truncating division groups the raw level into steps of 14: 0 to just under 14
                // gives 0, 30 gives 2, and 98 to just under 112 gives 7. Levels of 112 and above
                // give 8 or more, match no case, and leave the last drawable shown. Values between
                // -14 and 0 truncate to 0.
                volumeLevel = (int)(volumeF/14.0);
                // The button is repainted only while dictation is on, so a late tick after stop
                // does not overwrite the idle drawable set by the stop branch and onError.
                if (pendingClick == 1) {
                    switch (volumeLevel) {
                        case 0:
                            clickButton.setBackgroundResource(R.drawable.ic_volume_w0);
                            break;
                        case 1:
                            clickButton.setBackgroundResource(R.drawable.ic_volume_w1);
                            break;
                        case 2:
                            clickButton.setBackgroundResource(R.drawable.ic_volume_w2);
                            break;
                        case 3:
                            clickButton.setBackgroundResource(R.drawable.ic_volume_w3);
                            break;
                        case 4:
                            clickButton.setBackgroundResource(R.drawable.ic_volume_w4);
                            break;
                        case 5:
                            clickButton.setBackgroundResource(R.drawable.ic_volume_w5);
                            break;
                        case 6:
                            clickButton.setBackgroundResource(R.drawable.ic_volume_w6);
                            break;
                        case 7:
                            clickButton.setBackgroundResource(R.drawable.ic_volume_w7);
                            break;
                        default:
                            break;
                    }
                }
                // The updater re-posts itself, so one direct run() starts a loop every 50 ms that
                // lasts until removeCallbacks. volumeLevel is still updated when pendingClick is
                // 0; only the repaint is skipped.
                volumeHandler.postDelayed(volumeUpdater, 50);
            }
        };

        /**
         * One listener is shared by every recognition this instance starts, including the ones
         * chained in onSuccess.
         */
        private Transaction.Listener recognitionListener = new Transaction.Listener() {
            @Override
            public void onStartedRecording(Transaction transaction) {
                // The button is reset to the lowest level before polling starts, so a new
                // recording does not begin by showing the previous recording's level.
                clickButton.setBackgroundResource(R.drawable.ic_volume_w0);
                startVolumeUpdates();
            }

            @Override
            public void onFinishedRecording(Transaction transaction) {
                // Once polling stops, volumeLevel holds its last value between recordings, and the
                // Timer task keeps counting quiet ticks from that held value.
                stopVolumeUpdates();
            }

            @Override
            public void onRecognition(Transaction transaction, Recognition recognition) {
                // Each result is appended followed by one backslash (the Java literal "\\" is a
                // single character). Several results within one quiet stretch thus become a single
                // caption joined by that character.
                resultText.append(recognition.getText() + "\\");
                // Moving the cursor to the end and scrolling down keeps the newest appended text
                // in view.
                resultText.setSelection(resultText.getText().length());
                scrollView.fullScroll(View.FOCUS_DOWN);

            }

            // While still listening, start a new recognition right after the previous one ends.
            @Override
            public void onSuccess(Transaction transaction, String s) {
                // Checking pendingClick ends the chain once dictation is off. While it is 1, the
                // finished transaction is cancelled and replaced, so recognition continues until
                // the button, onError or the idle timeout sets it to 0.
                if (pendingClick == 1) {
                    recognitionTransaction.cancel();
                    recognitionTransaction = null;
                    recognitionTransaction = session.recognize(recognitionOptions, recognitionListener);
                }
            }

            @Override
            public void onError(Transaction transaction, String s, TransactionException e) {
                // The exception message, a dot and the detail string are joined and compared with
                // one fixed sentence. Only errors whose combined text differs are reported; a
                // match leaves the dictation state untouched.
                if (!((e.getMessage() + "." + s).equals("The transaction was cancelled."))) {
                    // setText replaces rather than appends, so any recognized text not yet flushed
                    // from resultText is discarded.
                    resultText.setText("There is something wrong, please try your best to solve it. If you cannot solve anyway, please contact service. "
                            + "Error information: " + "\"" + e.getMessage() + ". " + s + "\"" + "," + "service QQ group: 123456789");
                    // Resetting pendingClick puts the button back in its start state, so the next
                    // click takes case 0 and starts a new recognition.
                    pendingClick = 0;
                    recognitionTransaction.stopRecording();
                    recognitionTransaction.cancel();
                    clickButton.setBackgroundResource(R.drawable.buttom_click_button);
                }
            }
        };



        /**
         * Receives an index from 0 to 41 from onClick. The label uses cachedTexts and the option
         * uses cachedLabels at the same stored index, so both resource arrays must keep the same
         * order as the onClick cases. The index is saved and then read back from preferences
         * rather than used directly, with 12 as the fallback.
         */
        private void selectLanguage(int position) {
            firstFab.setLabelText("语言：" + cachedTexts[position]);
            PrefsHelper.putInt(getContext(), getString(R.string.nuance_language_index), position);
            dialog.dismiss();
            recognitionOptions.setLanguage(new Language(cachedLabels[PrefsHelper.getInt(getContext(), getString(R.string.nuance_language_index), 12)]));
        }

        /**
         * Runs the updater once directly, so the first level is read immediately and the 50 ms
         * chain starts from that call. A second call before stopVolumeUpdates would start a second
         * chain, though removeCallbacks clears both.
         */
        private void startVolumeUpdates() {
            volumeUpdater.run();
        }

        /**
         * Removes every pending post of volumeUpdater, but not a run that is already executing.
         */
        private void stopVolumeUpdates() {
            volumeHandler.removeCallbacks(volumeUpdater);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fab1:
                    dialog.show();
                    menuAdd.open(true);
                    break;
                case R.id.nuance_language_ara_EGY:
                    selectLanguage(0);
                    break;
                case R.id.nuance_language_ara_SAU:
                    selectLanguage(1);
                    break;
                case R.id.nuance_language_ra_XWW:
                    selectLanguage(2);
                    break;
                case R.id.nuance_language_ind_IDN:
                    selectLanguage(3);
                    break;
                case R.id.nuance_language_yue_CHN:
                    selectLanguage(4);
                    break;
                case R.id.nuance_language_cat_ESP:
                    selectLanguage(5);
                    break;
                case R.id.nuance_language_hrv_HRV:
                    selectLanguage(6);
                    break;
                case R.id.nuance_language_ces_CZE:
                    selectLanguage(7);
                    break;
                case R.id.nuance_language_dan_DNK:
                    selectLanguage(8);
                    break;
                case R.id.nuance_language_nld_NLD:
                    selectLanguage(9);
                    break;
                case R.id.nuance_language_eng_AUS:
                    selectLanguage(10);
                    break;
                case R.id.nuance_language_eng_GBR:
                    selectLanguage(11);
                    break;
                case R.id.nuance_language_eng_USA:
                    // Index 12 is also the default that selectLanguage, onResume and the onStart
                    // label use when no language has been stored.
                    selectLanguage(12);
                    break;
                case R.id.nuance_language_eng_IND:
                    selectLanguage(13);
                    break;
                case R.id.nuance_language_fin_FIN:
                    selectLanguage(14);
                    break;
                case R.id.nuance_language_fra_CAN:
                    selectLanguage(15);
                    break;
                case R.id.nuance_language_fra_FRA:
                    selectLanguage(16);
                    break;
                case R.id.nuance_language_deu_DEU:
                    selectLanguage(17);
                    break;
                case R.id.nuance_language_ell_GRC:
                    selectLanguage(18);
                    break;
                case R.id.nuance_language_heb_ISR:
                    selectLanguage(19);
                    break;
                case R.id.nuance_language_hin_IND:
                    selectLanguage(20);
                    break;
                case R.id.nuance_language_hun_HUN:
                    selectLanguage(21);
                    break;
                case R.id.nuance_language_ita_ITA:
                    selectLanguage(22);
                    break;
                case R.id.nuance_language_jpn_JPN:
                    selectLanguage(23);
                    break;
                case R.id.nuance_language_kor_KOR:
                    selectLanguage(24);
                    break;
                case R.id.nuance_language_zlm_MYS:
                    selectLanguage(25);
                    break;
                case R.id.nuance_language_cmn_CHN:
                    selectLanguage(26);
                    break;
                case R.id.nuance_language_cmn_TWN:
                    selectLanguage(27);
                    break;
                case R.id.nuance_language_nor_NOR:
                    selectLanguage(28);
                    break;
                case R.id.nuance_language_pol_POL:
                    selectLanguage(29);
                    break;
                case R.id.nuance_language_por_BRA:
                    selectLanguage(30);
                    break;
                case R.id.nuance_language_por_PRT:
                    selectLanguage(31);
                    break;
                case R.id.nuance_language_ron_ROU:
                    selectLanguage(32);
                    break;
                case R.id.nuance_language_rus_RUS:
                    selectLanguage(33);
                    break;
                case R.id.nuance_language_slk_SVK:
                    selectLanguage(34);
                    break;
                case R.id.nuance_language_spa_ESP:
                    selectLanguage(35);
                    break;
                case R.id.nuance_language_spa_XLA:
                    selectLanguage(36);
                    break;
                case R.id.nuance_language_swe_SWE:
                    selectLanguage(37);
                    break;
                case R.id.nuance_language_tha_THA:
                    selectLanguage(38);
                    break;
                case R.id.nuance_language_tur_TUR:
                    selectLanguage(39);
                    break;
                case R.id.nuance_language_ukr_UKR:
                    selectLanguage(40);
                    break;
                case R.id.nuance_language_vie_VNM:
                    selectLanguage(41);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDestroy() {
            // Clears the session shared with the parent and with TextToVoiceFragment. Any later
            // click on either page needs the parent's onStart to assign it again.
            // Ends continuous dictation first, so onSuccess does not start another recognition.
            pendingClick = 0;
            stopVolumeUpdates();
            // The static transaction is null until some instance has started a recognition, so it
            // is cancelled only when one exists.
            if (recognitionTransaction != null) {
                recognitionTransaction.cancel();
            }
            if (session != null) {
                session = null;
            }
            // Stops the 100 ms task so it no longer posts flush or idle messages for a destroyed
            // page.
            if (recognitionTimer != null) {
                recognitionTimer.cancel();
            }
            super.onDestroy();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void onResume() {
            // Runs after onStart on every resume, so the stored choice, or 12 if none is stored,
            // reaches the new options object that onStart created.
            recognitionOptions.setLanguage(new Language(cachedLabels[PrefsHelper.getInt(getContext(), getString(R.string.nuance_language_index), 12)]));
            super.onResume();
        }

        @Override
        public void onStart() {
            // Placeholder timer, so onDestroy and the start branch have one to cancel. It is
            // created only when none exists, and each start branch replaces it.
            if (recognitionTimer == null) {
                recognitionTimer = new Timer();
            }
            // Reloaded on each start; selectLanguage, onResume and the label below index them with
            // the stored position.
            cachedTexts = getResources().getStringArray(R.array.nuance_cloud_language_entries);
            cachedLabels = getResources().getStringArray(R.array.nuance_cloud_language_value);

            recognitionOptions = new Transaction.Options();
            recognitionOptions.setRecognitionType(RecognitionType.DICTATION);
            recognitionOptions.setDetection(DetectionType.Short);

            clickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A pendingClick of 0 starts dictation and 1 stops it; any other value does
                    // nothing.
                    switch (pendingClick) {
                        case 0:
                            pendingClick = 1;
                            // The transaction is started before the Timer, whose first tick comes
                            // at delay 0. That tick can run before any new level is read, so it
                            // uses the volumeLevel left over from the previous recording.
                            recognitionTransaction = session.recognize(recognitionOptions, recognitionListener);
                            if (recognitionTimer != null) {
                                recognitionTimer.cancel();
                            }
                            recognitionTimer = new Timer();
                            // Every 100 ms: flush the recognized text after a quiet stretch,
                            // and toggle recording after a long idle period.
                            recognitionTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // A level below 2 means a raw audio level under 28.
                                    if (volumeLevel < 2) {
                                        silenceCount++;
                                        idleCount++;
                                    } else {
                                        silenceCount = 0;
                                        idleCount = 0;
                                    }
                                    // The check needs more than 20 ticks, that is 21 ticks of 100
                                    // ms or about 2.1 s of quiet, before a flush is posted. The
                                    // counter resets even when there was nothing to flush.
                                    if (silenceCount > 20) {
                                        if (!resultText.getText().toString().equals("")) {
                                            textHandler.sendEmptyMessage(0);
                                        }
                                        silenceCount = 0;
                                    }
                                    // The limit is 18001 ticks of 100 ms, about 1800 s or half an
                                    // hour. The posted message reaches clickHandler, which clicks
                                    // only while pendingClick is 1 and so always takes the stop
                                    // branch.
                                    if (idleCount > 18000) {
                                        clickHandler.sendEmptyMessage(0);
                                        idleCount = 0;
                                    }
                                }
                            }, 0, 100);
                            break;
                        case 1:
                            pendingClick = 0;
                            // Recording is stopped before the transaction is cancelled. The Timer
                            // is cancelled after that, so no further ticks are scheduled once
                            // dictation ends.
                            recognitionTransaction.stopRecording();
                            recognitionTransaction.cancel();
                            // pendingClick is already 0 at this point, so volumeUpdater's guard
                            // keeps this idle drawable from being overwritten.
                            clickButton.setBackgroundResource(R.drawable.buttom_click_button);
                            if (recognitionTimer != null) {
                                recognitionTimer.cancel();
                            }
                            break;
                    }
                }
            });
            firstFab.setOnClickListener(this);
            // The label starts from the stored language index, or 12 when nothing is stored.
            firstFab.setLabelText("语言：" + cachedTexts[PrefsHelper.getInt(getContext(), getString(R.string.nuance_language_index), 12)]);
            // The dialog is rebuilt on each start, and all 42 option views are routed to this
            // fragment's onClick.
            dialog = new Dialog(getContext(), R.style.dialog);
            dialog.setContentView(R.layout.list_item_nuance_language);
            dialog.findViewById(R.id.nuance_language_ara_EGY).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_ara_SAU).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_ra_XWW).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_ind_IDN).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_yue_CHN).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_cat_ESP).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_hrv_HRV).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_ces_CZE).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_dan_DNK).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_nld_NLD).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_eng_AUS).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_eng_GBR).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_eng_USA).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_eng_IND).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_fin_FIN).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_fra_CAN).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_fra_FRA).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_deu_DEU).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_ell_GRC).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_heb_ISR).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_hin_IND).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_hun_HUN).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_ita_ITA).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_jpn_JPN).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_kor_KOR).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_zlm_MYS).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_cmn_CHN).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_cmn_TWN).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_nor_NOR).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_pol_POL).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_por_BRA).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_por_PRT).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_ron_ROU).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_rus_RUS).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_slk_SVK).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_spa_ESP).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_spa_XLA).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_swe_SWE).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_tha_THA).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_tur_TUR).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_ukr_UKR).setOnClickListener(this);
            dialog.findViewById(R.id.nuance_language_vie_VNM).setOnClickListener(this);
            super.onStart();
        }
    }

    /**
     * Text-to-speech page. A non-null speakTransaction makes the button cancel; otherwise the
     * button starts a new utterance from titleEditText.
     */
    public static class TextToVoiceFragment extends Page2Fragment implements View.OnClickListener, AudioPlayer.Listener {

        /**
         * Set by startSpeaking and cleared to null only by the listener's onAudio or onError;
         * cancelSpeaking leaves it set.
         */
        private Transaction speakTransaction;
        private Transaction.Options speakOptions;

        /**
         * Receives an index from 0 to 82. The voice name is the entry up to its first underscore,
         * since replaceAll("_.*","") drops that underscore and everything after it: "abc_def_g"
         * becomes "abc", and an entry with no underscore is used whole. The language comes from
         * ttsTextsC at the same index, so the two arrays must be parallel and match the onClick
         * order.
         */
        private void selectTtl(int position) {
            secondFab.setLabelText("发音人：" + ttsTextsA[position].replaceAll("_.*", ""));
            PrefsHelper.putInt(getContext(), getString(R.string.nuance_voicer_index), position);
            speakOptions.setVoice(new Voice(ttsTextsA[position].replaceAll("_.*", "")));
            speakOptions.setLanguage(new Language(ttsTextsC[position]));
            spareDialog.dismiss();
        }

        public static TextToVoiceFragment newInstance() {
            TextToVoiceFragment fragment = new TextToVoiceFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Builds a new listener for each call and reads the text from titleEditText at the moment
         * of the call.
         */
        private void startSpeaking() {
            Transaction.Listener listener = new Transaction.Listener() {
                @Override
                public void onAudio(Transaction transaction, Audio audio) {
                    // Clearing the field when audio arrives returns the button to its start
                    // behaviour, so the next click starts a new utterance instead of cancelling.
                    speakTransaction = null;
                }

                @Override
                public void onSuccess(Transaction transaction, String s) {
                }

                @Override
                public void onError(Transaction transaction, String s, TransactionException e) {
                    MainActivity.showToast("There is something wrong, please try your best to solve it. If you cannot solve anyway, please contact service. "
                            + "Error information: " + e.getMessage() + ". " + s);
                    speakTransaction = null;
                }
            };
            // Uses the shared static session. speakOptions must already have been created in
            // onStart and given a voice and language in onResume.
            speakTransaction = session.speakString(titleEditText.getText().toString(), speakOptions, listener);
        }

        private void cancelSpeaking() {
            // Reached only when speakTransaction is non-null. The field stays non-null afterwards,
            // so repeated clicks keep taking this branch until the listener clears it.
            speakTransaction.cancel();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fab2:
                    spareDialog.show();
                    menuAdd.open(true);
                    break;
                case R.id.nuance_voicer_1:
                    selectTtl(0);
                    break;
                case R.id.nuance_voicer_2:
                    selectTtl(1);
                    break;
                case R.id.nuance_voicer_3:
                    selectTtl(2);
                    break;
                case R.id.nuance_voicer_4:
                    selectTtl(3);
                    break;
                case R.id.nuance_voicer_5:
                    selectTtl(4);
                    break;
                case R.id.nuance_voicer_6:
                    selectTtl(5);
                    break;
                case R.id.nuance_voicer_7:
                    selectTtl(6);
                    break;
                case R.id.nuance_voicer_8:
                    selectTtl(7);
                    break;
                case R.id.nuance_voicer_9:
                    selectTtl(8);
                    break;
                case R.id.nuance_voicer_10:
                    selectTtl(9);
                    break;
                case R.id.nuance_voicer_11:
                    selectTtl(10);
                    break;
                case R.id.nuance_voicer_12:
                    selectTtl(11);
                    break;
                case R.id.nuance_voicer_13:
                    selectTtl(12);
                    break;
                case R.id.nuance_voicer_14:
                    selectTtl(13);
                    break;
                case R.id.nuance_voicer_15:
                    selectTtl(14);
                    break;
                case R.id.nuance_voicer_16:
                    selectTtl(15);
                    break;
                case R.id.nuance_voicer_17:
                    selectTtl(16);
                    break;
                case R.id.nuance_voicer_18:
                    selectTtl(17);
                    break;
                case R.id.nuance_voicer_19:
                    selectTtl(18);
                    break;
                case R.id.nuance_voicer_20:
                    selectTtl(19);
                    break;
                case R.id.nuance_voicer_21:
                    selectTtl(20);
                    break;
                case R.id.nuance_voicer_22:
                    selectTtl(21);
                    break;
                case R.id.nuance_voicer_23:
                    selectTtl(22);
                    break;
                case R.id.nuance_voicer_24:
                    selectTtl(23);
                    break;
                case R.id.nuance_voicer_25:
                    selectTtl(24);
                    break;
                case R.id.nuance_voicer_26:
                    selectTtl(25);
                    break;
                case R.id.nuance_voicer_27:
                    selectTtl(26);
                    break;
                case R.id.nuance_voicer_28:
                    selectTtl(27);
                    break;
                case R.id.nuance_voicer_29:
                    selectTtl(28);
                    break;
                case R.id.nuance_voicer_30:
                    selectTtl(29);
                    break;
                case R.id.nuance_voicer_31:
                    selectTtl(30);
                    break;
                case R.id.nuance_voicer_32:
                    selectTtl(31);
                    break;
                case R.id.nuance_voicer_33:
                    selectTtl(32);
                    break;
                case R.id.nuance_voicer_34:
                    selectTtl(33);
                    break;
                case R.id.nuance_voicer_35:
                    selectTtl(34);
                    break;
                case R.id.nuance_voicer_36:
                    selectTtl(35);
                    break;
                case R.id.nuance_voicer_37:
                    selectTtl(36);
                    break;
                case R.id.nuance_voicer_38:
                    selectTtl(37);
                    break;
                case R.id.nuance_voicer_39:
                    selectTtl(38);
                    break;
                case R.id.nuance_voicer_40:
                    selectTtl(39);
                    break;
                case R.id.nuance_voicer_41:
                    selectTtl(40);
                    break;
                case R.id.nuance_voicer_42:
                    selectTtl(41);
                    break;
                case R.id.nuance_voicer_43:
                    selectTtl(42);
                    break;
                case R.id.nuance_voicer_44:
                    selectTtl(43);
                    break;
                case R.id.nuance_voicer_45:
                    selectTtl(44);
                    break;
                case R.id.nuance_voicer_46:
                    selectTtl(45);
                    break;
                case R.id.nuance_voicer_47:
                    selectTtl(46);
                    break;
                case R.id.nuance_voicer_48:
                    selectTtl(47);
                    break;
                case R.id.nuance_voicer_49:
                    selectTtl(48);
                    break;
                case R.id.nuance_voicer_50:
                    selectTtl(49);
                    break;
                case R.id.nuance_voicer_51:
                    selectTtl(50);
                    break;
                case R.id.nuance_voicer_52:
                    selectTtl(51);
                    break;
                case R.id.nuance_voicer_53:
                    selectTtl(52);
                    break;
                case R.id.nuance_voicer_54:
                    selectTtl(53);
                    break;
                case R.id.nuance_voicer_55:
                    selectTtl(54);
                    break;
                case R.id.nuance_voicer_56:
                    selectTtl(55);
                    break;
                case R.id.nuance_voicer_57:
                    selectTtl(56);
                    break;
                case R.id.nuance_voicer_58:
                    selectTtl(57);
                    break;
                case R.id.nuance_voicer_59:
                    selectTtl(58);
                    break;
                case R.id.nuance_voicer_60:
                    selectTtl(59);
                    break;
                case R.id.nuance_voicer_61:
                    selectTtl(60);
                    break;
                case R.id.nuance_voicer_62:
                    selectTtl(61);
                    break;
                case R.id.nuance_voicer_63:
                    selectTtl(62);
                    break;
                case R.id.nuance_voicer_64:
                    selectTtl(63);
                    break;
                case R.id.nuance_voicer_65:
                    selectTtl(64);
                    break;
                case R.id.nuance_voicer_66:
                    selectTtl(65);
                    break;
                case R.id.nuance_voicer_67:
                    selectTtl(66);
                    break;
                case R.id.nuance_voicer_68:
                    selectTtl(67);
                    break;
                case R.id.nuance_voicer_69:
                    selectTtl(68);
                    break;
                case R.id.nuance_voicer_70:
                    selectTtl(69);
                    break;
                case R.id.nuance_voicer_71:
                    selectTtl(70);
                    break;
                case R.id.nuance_voicer_72:
                    selectTtl(71);
                    break;
                case R.id.nuance_voicer_73:
                    selectTtl(72);
                    break;
                case R.id.nuance_voicer_74:
                    selectTtl(73);
                    break;
                case R.id.nuance_voicer_75:
                    selectTtl(74);
                    break;
                case R.id.nuance_voicer_76:
                    selectTtl(75);
                    break;
                case R.id.nuance_voicer_77:
                    selectTtl(76);
                    break;
                case R.id.nuance_voicer_78:
                    selectTtl(77);
                    break;
                case R.id.nuance_voicer_79:
                    selectTtl(78);
                    break;
                case R.id.nuance_voicer_80:
                    selectTtl(79);
                    break;
                case R.id.nuance_voicer_81:
                    selectTtl(80);
                    break;
                case R.id.nuance_voicer_82:
                    selectTtl(81);
                    break;
                case R.id.nuance_voicer_83:
                    selectTtl(82);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onBeginPlaying(AudioPlayer audioPlayer, Audio audio) {
            MainActivity.showToast("begin playing.");
        }

        @Override
        public void onFinishedPlaying(AudioPlayer audioPlayer, Audio audio) {
            MainActivity.showToast("finish playing");
        }

        @Override
        public void onResume() {
            // Both options read the same stored index, defaulting to 25, so language and voice
            // stay paired. A stored 3 gives ttsTextsC[3] and the stripped ttsTextsA[3].
            speakOptions.setLanguage(new Language(ttsTextsC[PrefsHelper.getInt(getContext(), getString(R.string.nuance_voicer_index), 25)]));
            speakOptions.setVoice(new Voice(ttsTextsA[PrefsHelper.getInt(getContext(), getString(R.string.nuance_voicer_index), 25)].replaceAll("_.*", "")));
            super.onResume();
        }

        @Override
        public void onStart() {
            // Needs the static session set by the parent's onStart. The player's listener is set
            // again each time this page starts.
            session.getAudioPlayer().setListener(this);

            // A fresh options object on each start; its voice and language stay unset until the
            // onResume that follows.
            speakOptions = new Transaction.Options();


            clickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = titleEditText.getText().toString();
                    if (!"".equals(text)) {
                        CaptionEntry entry = new
                                CaptionEntry(text, 1, getContext());
                        messages.add(entry);
                        messageAdapter.notifyDataSetChanged();
                        messageList.setSelection(messages.size());
                    }
                    // Speaking starts even when the text is empty; only the caption entry is
                    // skipped for empty text.
                    if (speakTransaction == null) {
                        MainActivity.showToast("");
                        startSpeaking();
                    } else {
                        cancelSpeaking();
                    }
                    // The field is cleared only after startSpeaking has read the text. Clearing it
                    // first would send an empty string to speakString.
                    titleEditText.setText("");
                }
            });

            // Loaded on each start; selectTtl, onResume and the label below index these arrays
            // with the stored position.
            ttsTextsA = getResources().getStringArray(R.array.nuance_cloud_voicer_entries);
            ttsTextsC = getResources().getStringArray(R.array.nuance_cloud_voicer_language);

            secondFab.setOnClickListener(this);
            secondFab.setLabelText("发音人：" + ttsTextsA[PrefsHelper.getInt(getContext(), getString(R.string.nuance_voicer_index), 25)].replaceAll("_.*", ""));
            // The voice dialog is rebuilt on each start, and all 83 entries are routed to this
            // fragment's onClick.
            spareDialog = new Dialog(getContext(), R.style.dialog);
            spareDialog.setContentView(R.layout.list_item_nuance_voicer);
            spareDialog.findViewById(R.id.nuance_voicer_1).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_2).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_3).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_4).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_5).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_6).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_7).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_8).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_9).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_10).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_11).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_12).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_13).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_14).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_15).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_16).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_17).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_18).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_19).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_20).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_21).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_22).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_23).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_24).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_25).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_26).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_27).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_28).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_29).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_30).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_31).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_32).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_33).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_34).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_35).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_36).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_37).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_38).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_39).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_40).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_41).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_42).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_43).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_44).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_45).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_46).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_47).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_48).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_49).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_50).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_51).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_52).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_53).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_54).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_55).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_56).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_57).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_58).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_59).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_60).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_61).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_62).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_63).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_64).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_65).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_66).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_67).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_68).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_69).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_70).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_71).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_72).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_73).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_74).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_75).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_76).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_77).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_78).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_79).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_80).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_81).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_82).setOnClickListener(this);
            spareDialog.findViewById(R.id.nuance_voicer_83).setOnClickListener(this);
            super.onStart();
        }
    }
}
