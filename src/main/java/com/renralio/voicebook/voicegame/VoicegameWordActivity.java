/*
 * Runs a timed word-speaking game: it opens a per-user SQLite word table, draws pickSize distinct
 * random words into a grid, and on each final speech recognition result checks the spoken text
 * against those words. A start click, triggered automatically once after onCreate through message
 * 16, begins listening and a three-tick countdown (message 17), which then launches a one-second
 * game clock (message 18). Every Timer task only posts a message to handler3, so all view changes
 * happen on the main thread. A match greys out its cell, flags the word in the database the first
 * time, refreshes the level stats and may show a level-up dialog. The round ends on stop, when the
 * clock reaches 0:00, or when every drawn word is matched, and a result dialog then stores the
 * round count and running average rate in preferences. The gameRunning and countdownRunning flags
 * decide which timer is cancelled or recreated and whether listening restarts.
 */
package com.renralio.voicebook.voicegame;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.renralio.voicebook.R;
import com.renralio.voicebook.util.PrefsHelper;
import com.renralio.voicebook.caption.onine.iflytek.IflytekResultParser;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the round state shared by the click handlers, handler3 and the recognizer listener; all of
 * them read and write these fields on the main thread.
 */
public class VoicegameWordActivity extends VoicegameActivityBase {
    private static final String TAG = VoicegameWordActivity.class.getCanonicalName();

    private GridView wordGrid;
    private WordGridAdapter adapter;
    private SpeechRecognizer recognizer;
    /**
     * Sizes pickedIndices, words and wordPassed in onCreate, and is the denominator of this
     * round's recognition rate.
     */
    private int pickSize = 16;                    //抽取单词个数,默认16个
    private String[] words;                       //抽取的单词列表
    private boolean[] wordPassed;                //抽取的单词是否识别正确
    private int[] pickedIndices;                  //记录随机抽取的index
    private TextView recognizerText;              //识别到的文本

    private TextView currentLevelText;            //当前等级等级名称
    private TextView totalNumberText;             //已识别过的单词总数
    private TextView nextLevelCountText;          //升级还需要次数
    private TextView nextLevelNameText;           //下个等级的名称

    private TextView minuteText;                  //分钟
    private TextView secondText;                  //秒
    private Button startButton;                   //开始按钮
    private Button pauseButton;                   //游戏暂停按钮
    private Button stopButton;                    //游戏停止按钮
    private RelativeLayout timeLayout;            //记时面板
    private TextView startCountText;              //开始游戏时的倒计时文本
    private TextView roundText;                   //进行的回合数

    /**
     * Remaining game time, decremented by each message 18; the stop handler resets it to 3:00 only
     * after showResultDialog has read it.
     */
    private int minutes = 3;                      //游戏总共3分钟
    private int seconds = 0;                      //秒
    private Timer gameTimer;                      //游戏计时timer
    /**
     * Counts down 3, 2, 1, 0 on message 17; reaching 0 on the third tick starts the clock about
     * three seconds after start.
     */
    private int startCountdown = 3;
    private Timer startTimer;
    private int correctCount = 0;                 //本轮识别正确的单词数

    private boolean gameRunning = false;          //游戏是否正在进行
    private boolean countdownRunning = false;     //开始倒计时是否正在运行

    private VoicegameDbHelper dbHelper;           //数据库管理
    private SQLiteDatabase database;
    private Cursor cursor;
    private int wordCount;
    private int currentIndex;

    /**
     * Return value of the last startListening call; any value other than 0 is shown in a toast.
     */
    private int errorCode = 0;
    /**
     * Number of words flagged as passed in the database, reloaded by refreshStats and compared
     * with levelThresholds.
     */
    private int points = 0;
    /**
     * Ascending cumulative word counts; refreshStats treats the last entry specially, and the
     * level-up check never fires on it.
     */
    private int[] levelThresholds = {100, 300, 600, 1100, 1900, 3200, 5300, 8700, 10000};

    /**
     * Collects the parsed text of partial results until the final result of the utterance arrives.
     */
    private StringBuilder recognizedText = new StringBuilder();

    private LinearLayout markMessageLayout;

    /**
     * Linear scan of the first pickSize slots of pickedIndices; the parameter hides the field, so
     * callers pass the number of slots already filled in this draw.
     */
    private boolean containsIndex(int i, int pickSize) {//是否已经抽取过,用于去重
        boolean contains = false;
        for (int tempIndex = 0; tempIndex < pickSize; tempIndex++
                ) {
            if (i == pickedIndices[tempIndex]) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voicegame_word);
        // The utility has to exist before initRecognizer creates the recognizer.
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.iflytek_app_id));

        markMessageLayout = (LinearLayout) findViewById(R.id.mark_message_layout);

        // One database file per user id, so each user keeps their own passed flags.
        dbHelper = new VoicegameDbHelper(this,//建表用的
                PrefsHelper.getUserId(getApplicationContext()) + "_voicegame.db"//数据库名：用户标识+_voicegame.db
                , null, 1);
        database = dbHelper.getWritableDatabase();

        wordGrid = (GridView) findViewById(R.id.voicegame_word_gridview);
        recognizerText = (TextView) findViewById(R.id.recognizer_word);
        currentLevelText = (TextView) findViewById(R.id.voicegame_current_level_tv);
        totalNumberText = (TextView) findViewById(R.id.voicegame_allnumber_tv);
        nextLevelCountText = (TextView) findViewById(R.id.voicegame_next_level_tv);
        minuteText = (TextView) findViewById(R.id.voicegame_minute);
        secondText = (TextView) findViewById(R.id.voicegame_second);

        nextLevelNameText = (TextView) findViewById(R.id.voicegame_next_levelname_tv);

        pauseButton = (Button) findViewById(R.id.voicegame_pause);
        stopButton = (Button) findViewById(R.id.voicegame_stop);
        timeLayout = (RelativeLayout) this.findViewById(R.id.voicegame_time_layout);
        startButton = (Button) findViewById(R.id.voicegame_start);
        startCountText = (TextView) findViewById(R.id.voicegame_starttime);
        roundText = (TextView) findViewById(R.id.voicegame_round_tv);
        // Shows the stored count of finished rounds; the count only grows in showResultDialog.
        roundText.setText("" +
                PrefsHelper.getLong(getApplicationContext()
                        , "voicegame_word_play_times", 0L));

        // pickWords fills these arrays in place and never replaces words, so the adapter's array
        // sees each new draw.
        pickedIndices = new int[pickSize];
        words = new String[pickSize];
        wordPassed = new boolean[pickSize];

        // Order matters: showResultDialog computes the time used from minutes and seconds, so they
        // are reset to 3:00 only after it returns.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeLayout.setVisibility(View.INVISIBLE);
                recognizerText.setVisibility(View.INVISIBLE);
                recognizer.cancel();
                gameTimer.cancel();
                gameRunning = false;
                showResultDialog();

                minutes = 3;
                seconds = 0;
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paused state is read from the button label, which toggles between the pause
                // and restart strings; during the countdown gameRunning is false, so clicks do
                // nothing.
                if (pauseButton.getText().equals(getString(R.string.voicegame_pause))) {//暂停
                    if (gameRunning){
                        gameTimer.cancel();
                        pauseButton.setText(getString(R.string.voicegame_restart));
                        if (recognizer != null) {
                            recognizer.cancel();
                        }
                        recognizerText.setText("暂停中");
                    }
                } else {//取消暂停
                    if (gameRunning){
                        // A cancelled java.util.Timer cannot be scheduled again, so resuming needs
                        // a new Timer; the first tick comes one second later.
                        gameTimer = new Timer();
                        gameTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message countdownMessage = new Message();
                                countdownMessage.what = 18;
                                handler3.sendMessage(countdownMessage);
                            }
                        }, 1000, 1000);//计时器开启

                        pauseButton.setText(getString(R.string.voicegame_pause));
                        // Listening was cancelled on pause, so a new session is opened here.
                        errorCode = recognizer.startListening(recognizerListener);
                        if (errorCode != 0) {
                            Toast.makeText(VoicegameWordActivity.this, "听写失败,错误码：\"" + errorCode,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            recognizerText.setText("请说话");
                        }
                    }
                }
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws new words and starts listening before the countdown, so utterances spoken
                // during the countdown are still checked against the grid.
                pickWords();
                adapter.notifyDataSetChanged();
                errorCode = recognizer.startListening(recognizerListener);
                if (errorCode != 0) {
                    Toast.makeText(VoicegameWordActivity.this, "听写失败,错误码：\"" + errorCode,
                            Toast.LENGTH_LONG).show();
                } else {
                    // Displays the stored count plus one as the round now being played.
                    roundText.setText("" + (1 +
                            PrefsHelper.getLong(getApplicationContext()
                                    , "voicegame_word_play_times", 0L)));

                    startButton.setVisibility(View.INVISIBLE);//开始按钮隐藏
                    startCountText.setVisibility(View.VISIBLE);//准备文字显示
                    recognizerText.setText("准备开始");//识别文字显示为准备开始
                    //计时器开启
                    startTimer = new Timer();
                    countdownRunning = true;
                    // With gameRunning false, the pause button ignores clicks and onPause cancels
                    // only startTimer during the countdown.
                    gameRunning = false;//准备阶段游戏尚未开始
                    pauseButton.setText(getString(R.string.voicegame_pause));
                    startTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message countdownMessage = new Message();
                            countdownMessage.what = 17;
                            handler3.sendMessage(countdownMessage);
                        }
                    }, 1000, 1000);


                }
            }
        });

        // Words are drawn before the adapter is built so the grid starts filled; the recognizer is
        // created before the posted start click needs it.
        pickWords();
        refreshStats();

        adapter = new WordGridAdapter(this, R.layout.item_voicegame_word,
                words);
        wordGrid.setAdapter(adapter);

        initRecognizer();
        // The runnable runs later on the main thread, after onCreate has returned, and its message
        // 16 clicks start for the first round.
        startButton.post(new Runnable() {
            @Override
            public void run() {
                Message gameStartMessage = new Message();
                gameStartMessage.what = 16;
                handler3.sendMessage(gameStartMessage);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recognizer != null) {
            if (recognizer.isListening()) {
                recognizer.cancel();
            }
            recognizer.destroy();
        }
        // onPause may already have cancelled these timers; calling Timer.cancel again has no
        // further effect.
        if (gameRunning) {
            gameTimer.cancel();
        }
        if (countdownRunning) {
            startTimer.cancel();
        }
        dbHelper.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gameRunning) {
            gameTimer.cancel();
        }
        if (countdownRunning) {
            startTimer.cancel();
        }

        // functionName, inherited from the base class, is set to a label that ends with the
        // current passed count read from the database.
        functionName = "语音训练.万词斩." + "斩首数_" + dbHelper.getPassedCount(database);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flags survive onPause, and whichever phase was active and not paused gets a fresh
        // timer here. The first tick comes 1 second later.
        if (gameRunning && pauseButton.getText().equals(getString(R.string.voicegame_pause))) {
            gameTimer = new Timer();
            gameTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message countdownMessage = new Message();
                    countdownMessage.what = 18;
                    handler3.sendMessage(countdownMessage);
                }
            }, 1000, 1000);//计时器开启
        }
        // The countdown continues from the current startCountdown value rather than from 3.
        if (countdownRunning) {
            startTimer = new Timer();

            startTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message countdownMessage = new Message();
                    countdownMessage.what = 17;
                    handler3.sendMessage(countdownMessage);
                }
            }, 1000, 1000);//计时器开启
        }
    }

    /**
     * Message 16 clicks start, 17 is a countdown tick and 18 is a clock tick; the handler is
     * created with the activity, so it runs on the main looper.
     */
    private Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 17) {//开始游戏的倒计时
                // Worked ticks: 3 becomes 2 and shows "2", 2 becomes 1 and shows "1", and 1
                // becomes 0, which starts the game.
                startCountdown -= 1;
                if (startCountdown > 0) {//还没数完
                    startCountText.setText("" + startCountdown);
                } else {//数完了，游戏计时开始
                    // Resets the counter and its label to 3 so the next round counts down from 3
                    // again.
                    startCountdown = 3;
                    startTimer.cancel();
                    countdownRunning = false;
                    startCountText.setVisibility(View.GONE);
                    startCountText.setText("" + startCountdown);
                    wordGrid.setVisibility(View.VISIBLE);
                    timeLayout.setVisibility(View.VISIBLE);
                    recognizerText.setVisibility(View.VISIBLE);
                    markMessageLayout.setVisibility(View.VISIBLE);
                    recognizerText.setText("请说话");//识别文字显示为请说话

                    //游戏总时间为3分钟
                    minuteText.setText("3");
                    secondText.setText("00");

                    gameTimer = new Timer();
                    gameRunning = true;
                    gameTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message countdownMessage = new Message();
                            countdownMessage.what = 18;
                            handler3.sendMessage(countdownMessage);
                        }
                    }, 1000, 1000);//周期刷新时间的计时器开启
                }
            }
            //游戏过程中的计时器。最大3分钟，满3分钟后自动停止
            if (msg.what == 18) {
                // Worked ticks: 3:00 becomes 2:59, 1:00 becomes 0:59, and 0:01 becomes 0:00, which
                // triggers stop.
                if (seconds == 0) {//秒是0，分钟减1
                    minutes -= 1;
                    seconds = 59;
                } else {//秒不是0，秒减1
                    seconds -= 1;
                }
                // Stop runs before the labels are written, and its handler resets the time, so
                // after a timeout the labels show 3 and 00.
                if (seconds == 0 && minutes == 0) {
                    stopButton.performClick();
                }
                minuteText.setText("" + minutes);
                if (seconds > 9) {//秒是两位
                    secondText.setText("" + seconds);
                } else {
                    secondText.setText("0" + seconds);
                }
            }


            if (msg.what == 16) {
                startButton.performClick();
            }

        }
    };

    /**
     * Only reports failure; success needs no action because start is clicked later.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.i(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                Log.i(TAG, "初始化失败，错误码：\"" + code);
                Toast.makeText(VoicegameWordActivity.this, "听写失败,错误码：\"" + code,
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    private void initRecognizer() {
        // Any parameters set earlier are cleared first, and then cloud Mandarin dictation is
        // configured at 16 kHz, returning JSON results.
        recognizer = SpeechRecognizer.createRecognizer(VoicegameWordActivity.this, initListener);

        recognizer.setParameter(SpeechConstant.PARAMS, null);
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");

        recognizer.setParameter(SpeechConstant.DOMAIN, "iat");
        recognizer.setParameter(SpeechConstant.SAMPLE_RATE, "16000");
        // A short end-of-speech silence of 300 ms ends each session soon after a single word;
        // punctuation is turned off, so the result can be compared with a stored word by exact
        // equality.
        recognizer.setParameter(SpeechConstant.VAD_BOS, "4000");
        recognizer.setParameter(SpeechConstant.VAD_EOS, "300");
        recognizer.setParameter(SpeechConstant.ASR_PTT, "0");
        recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        recognizer.setParameter(SpeechConstant.ASR_DWA, "0");
    }

    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.i(TAG, results.getResultString());
            // Each partial result is parsed and appended; comparison happens only once isLast
            // arrives with the whole utterance.
            String result = IflytekResultParser.parseResult(results.getResultString());
            recognizedText.append(result);

            if (isLast) {
                Log.i(TAG, "是最终结果");

                String content = recognizedText.toString();
                recognizerText.setText(content);
                for (int i = 0; i < words.length; i++) {

                    // An exact match of the whole utterance is needed; wordPassed makes
                    // correctCount count each word at most once per round, though the cell is
                    // restyled on every match.
                    if (words[i].equals(content)) {//识别对了
                        if (!wordPassed[i]) {//没识别过
                            correctCount++;
                            wordPassed[i] = true;
                        }//识别过就不管了

                        // The matched cell is restyled directly through the grid child at the same
                        // index rather than through the adapter.
                        View targetChild = wordGrid.getChildAt(i);
                        ((TextView) targetChild.findViewById(R.id.voicegame_word))
                                .setTextColor(getResources().getColor(R.color.gray1));//字改灰色

                        targetChild.findViewById(R.id.voicegame_item_linearlayout)
                                .setBackgroundColor(getResources().getColor(R.color.game_word_passbackground));
                        //背景改为通过色

                        int dbFlag;
                        // Reads the stored flag of the first row with this content; 1 means the
                        // word was passed in an earlier match.
                        cursor = database.rawQuery("select flag from word where content is ?", new String[]{content});
                        cursor.moveToNext();
                        dbFlag = cursor.getInt(0);//数据库中该单词是否已识别过，1是，0否
                        cursor.close();
                        // dbFlag is reused from here on: it ends as 1 only when this match set the
                        // stored flag for the first time, and it ends as 0 otherwise.
                        if (dbFlag == 0) {//第一次识别正确
                            database.execSQL("update word set flag=1 where content is ?"
                                    , new String[]{content});//数据库更新
                            dbFlag = 1;//用于后面的晋级判断
                        } else {
                            dbFlag = 0;//只是让它不为1
                        }

                        //如果所有单词都已识别正确，直接停止游戏
                        if (correctCount == words.length) {
                            stopButton.performClick();
                        }

                        // Runs after the database update so points already include a newly passed
                        // word when the level check below reads it.
                        refreshStats();
                        //只在识别到新单词的时候判断升级
                        if (dbFlag == 1) {
                            // Points rise by exactly one per new word, so an equality test catches
                            // each threshold once; for example, going from 299 to 300 shows the
                            // dialog with the new level name set by refreshStats. The loop bound
                            // excludes the last threshold.
                            for (int i1 = 0; i1 < levelThresholds.length - 1; i1++) {
                                if (points == levelThresholds[i1]) {  //恰好达到某等级的门槛，弹出升级对话框

                                    final Dialog levelUpDialog = new Dialog(
                                            VoicegameWordActivity.this, R.style.dialog);
                                    levelUpDialog.setContentView(R.layout.dialog_voicegame_levelup);
                                    TextView levelNameTv = (TextView) levelUpDialog.findViewById(R.id.levelname);
                                    String levelName = currentLevelText.getText().toString();
                                    levelNameTv.setText(levelName);

                                    levelUpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // The current session is cancelled and then reopened
                                            // only while a phase is still running, so a dialog
                                            // closing after stop does not restart listening.
                                            if (null != recognizer) {
                                                // 取消本次会话
                                                recognizer.cancel();
                                            }
                                            if (!gameRunning && !countdownRunning) {
                                                return;
                                            }
                                            errorCode = recognizer.startListening(recognizerListener);
                                            if (errorCode != 0) {
                                                Toast.makeText(VoicegameWordActivity.this, "听写失败,错误码：\"" + errorCode,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                    levelUpDialog.show();

                                    // Dialog.dismiss may be called from any thread, so closing it
                                    // from the Timer thread after two seconds is allowed.
                                    new Timer().schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            levelUpDialog.dismiss();
                                        }
                                    }, 2000);//2秒后自动关闭

                                }
                            }
                        }
                    }//识别对了
                }
                // A fresh buffer for the next utterance.
                recognizedText = new StringBuilder();

                // After stop, both flags are false, so the session ends here without a new one.
                recognizer.stopListening();
                //开始监听
                if (gameRunning || countdownRunning) {
                    errorCode = recognizer.startListening(recognizerListener);
                    if (errorCode != 0) {
                        Toast.makeText(VoicegameWordActivity.this, "听写失败,错误码：\"" + errorCode,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

        }

        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
            int audiostate = volume / 4;
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onError(SpeechError speechError) {
            // The no-speech error is detected by comparing its description text, and listening
            // then restarts without checking the flags; any other error only shows a toast.
            if(speechError.getPlainDescription(true).equals("您好像没有说话哦.(错误码:10118)")){
                recognizer.startListening(recognizerListener);
            }else {
                Toast.makeText(VoicegameWordActivity.this,speechError.getPlainDescription(true),Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };

    /**
     * Loads every word's content, then draws words.length distinct row indices by rejection. This
     * needs at least that many rows, or the retry loop finds no unused index.
     */
    private void pickWords() {
        cursor = database.rawQuery("select content from word ", null);
        wordCount = cursor.getCount();

        for (int i = 0; i < words.length; i++) {
            //单词库库容已经查到(wordCount),下面随机抽取
            currentIndex = (int) (Math.random() * wordCount);
            if (i > 0) {//下标大于0，先进行去重
                // Only the i slots filled in this draw are checked, because later slots still hold
                // indices from the previous round.
                while (containsIndex(currentIndex, i)) {
                    currentIndex = (int) (Math.random() * wordCount);
                }//在已经抽取的数组中匹配到，重新抽取
            }
            //不重复抽取完毕，记录这次抽到的下标,供下次抽取检查用
            pickedIndices[i] = currentIndex;
            cursor.moveToPosition(currentIndex);
            words[i] = cursor.getString(0);//取当前指定游标的值，放到words[index]中
        }

        cursor.close();
    }

    /**
     * Computes how many more passed words are needed for the next threshold. For example, with 250
     * points, 100 is skipped and the limit becomes 300 minus 250, which is 50. For the last
     * threshold, the limit is the remaining words in the table instead, and it stays 0 once every
     * threshold is reached. It reads wordCount, which pickWords sets.
     */
    private void refreshStats() {
        points = dbHelper.getPassedCount(database);

        int limit = 0;
        for (int i = 0; i < levelThresholds.length; i++) {
            if( points >= levelThresholds[i]){
                continue;
            }
            limit = levelThresholds[i] - points;
            if( i == levelThresholds.length - 1){
                limit = wordCount - points;
            }
            break;
        }

        totalNumberText.setText("" + points);
        nextLevelNameText.setText(dbHelper.getNextLevelName(database));
        currentLevelText.setText(dbHelper.getLevelName(database));
        nextLevelCountText.setText("" + limit);
    }

    private void showResultDialog() {
        wordGrid.setVisibility(View.INVISIBLE);

        final Dialog resultDialog = new Dialog(
                VoicegameWordActivity.this, R.style.dialog);
        resultDialog.setContentView(R.layout.dialog_voicegame_result);
        int usedMinutes;
        int usedSeconds;
        // Time used is derived from the remaining time. At 0:00 it is the full 3:00. With 2:15
        // left, minutes give 3 minus 2 minus 1, which is 0, and seconds give 45, so 45 s. With
        // 1:00 left, the seconds branch overrides minutes to 3 minus 1, which is 2, so 2:00.
        if (minutes == 0 && seconds == 0) {
            usedMinutes = 3;
            usedSeconds = 0;
        } else {
            if (minutes == 3) {//分钟没用
                usedMinutes = 0;
            } else {//分钟用了
                usedMinutes = 3 - minutes - 1;
            }
            if (seconds == 0) {//秒没用
                usedMinutes = 3 - minutes;
                usedSeconds = 0;
            } else {//秒用了
                usedSeconds = 60 - seconds;
            }
        }
        if (usedMinutes > 0) {
            ((TextView) resultDialog.findViewById(R.id.voicegame_result_time)).setText("" + usedMinutes + "分" + usedSeconds + "秒");
        } else {
            ((TextView) resultDialog.findViewById(R.id.voicegame_result_time)).setText(usedSeconds + "秒");
        }

        // The average rate is saved with four decimals and shown as a percentage with two.
        DecimalFormat dfSave = new DecimalFormat("0.0000");
        DecimalFormat dfShow = new DecimalFormat("0.00");
        long playTimes = PrefsHelper.getLong(getApplicationContext()
                , "voicegame_word_play_times", 0L);
        String playRateStr = PrefsHelper.getString(getApplicationContext()
                , "voicegame_word_play_rates", "0");
        // DecimalFormat writes the default locale's decimal separator, which may be a comma, so
        // commas are turned into points before parsing.
        Float recentrate = new Float(playRateStr.replace(',', '.'));
        // For example, 12 matched out of 16 gives 0.75.
        float thisRate = (float) correctCount / pickSize;
        // Running mean over all rounds: with 4 earlier rounds at 0.5 and this round at 0.75, (2 +
        // 0.75) / 5 gives 0.55.
        float allRate = (recentrate * (playTimes) + thisRate) / (playTimes + 1);

        PrefsHelper.putLong(getApplicationContext()
                , "voicegame_word_play_times"
                , playTimes + 1);//保存回合次数
        PrefsHelper.putString(getApplicationContext()
                , "voicegame_word_play_rates"
                , dfSave.format(allRate));//保存平均识别率


        ((TextView) resultDialog.findViewById(R.id.voicegame_result_rate_this)).setText(dfShow.format(thisRate * 100) + "%");
        ((TextView) resultDialog.findViewById(R.id.voicegame_result_rate_total)).setText(dfShow.format(allRate * 100) + "%");
        // Plays again: the start handler redraws the words, restarts listening and runs a new
        // countdown.
        resultDialog.findViewById(R.id.voicegame_result_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultDialog.dismiss();
                markMessageLayout.setVisibility(View.INVISIBLE);
                startButton.performClick();
            }
        });
        resultDialog.findViewById(R.id.voicegame_result_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultDialog.dismiss();
                finish();
            }
        });

        int used = usedMinutes * 60 + usedSeconds;//100秒内按满分计，之后按用时线性递减，180秒时为90分
        int score;
        if (used < 100) {//在100秒内
            score = ((int) (100 * (thisRate)));
        } else {//超过100秒
            // Worked example: 140 s used gives 90 + 10 × 40 / 80, which is 95, and with a rate of
            // 0.75 that becomes 71.25, truncated to 71.
            score = ((int) ((90 + 10 * ((180 - used) / 80f)) * (thisRate)));
        }
        ((TextView) resultDialog.findViewById(R.id.voicegame_result_score)).setText("" + score);

        final int finalScore = score;
        resultDialog.findViewById(R.id.voicegame_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(VoicegameWordActivity.this, VoicegameShareActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("level", dbHelper.getLevelName(database));
                bundle.putString("game", VoicegameShareActivity.wordMode);
                // The round count is read after this dialog has stored the increment, so it
                // includes the round just played.
                bundle.putLong("round", PrefsHelper.getLong(getApplicationContext()
                        , "voicegame_word_play_times", 0L));
                bundle.putInt("score", finalScore);
                shareIntent.putExtra("bundle", bundle);
                startActivity(shareIntent);
            }
        });

        // Not cancelable, so the dialog closes only through play again, OK or share.
        resultDialog.setCancelable(false);
        resultDialog.show();

        // Resets the per-round match state after the rate and score have been computed from it.
        correctCount = 0;//重新置零
        wordPassed = new boolean[pickSize];

    }


}
