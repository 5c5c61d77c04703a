/*
 * Runs a timed voice-dictation round: an essay is drawn at random from the user's SQLite database
 * and split into sentences at punctuation, and each final iFlytek transcript is cut into sentences
 * and compared with it character by character, colouring the essay text as it goes. The start
 * button is clicked automatically once the layout is posted. Its click fills the sentence and
 * offset lists, then starts the recognizer, a three-second countdown and a six-minute countdown.
 * The timers only send message codes to the handler, which does every view update. A round ends
 * when every sentence has an answer, when time runs out or when stop is pressed, and each of these
 * goes through showResultDialog. That dialog computes time, accuracy and score, stores running
 * totals in preferences, may unlock the essay, and resets the counters for another round.
 */
package com.renralio.voicebook.voicegame;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.renralio.voicebook.R;
import com.renralio.voicebook.caption.onine.iflytek.IflytekResultParser;
import com.renralio.voicebook.util.PrefsHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class VoicegameEssayActivity extends VoicegameActivityBase{
	private static final String TAG = VoicegameEssayActivity.class.getCanonicalName(); //获取类名
	/**
	 * Message codes that the Timer tasks and the start-up post send to the handler; each code
	 * selects one branch of handleMessage.
	 */
	private static final int WHAT_AUTO_START = 16;
	private static final int WHAT_COUNTDOWN = 17;
	private static final int WHAT_WRITE_TRAIN = 18;
	private static final int WHAT_RECOVER_TRAIN = 19;
    private int randomNum;//产生的随机数
    /**
     * Indices already drawn in this round; isExisted checks them so that no row is picked twice.
     */
    private int[] randomNumList;//避免生成重复的随机数
    private String[] essayList;//保存抽出的文章
    /**
     * count is the row count of the essay table, set by makeQuestionFromBook and read by
     * refreshWords; curLevel sizes randomNumList, essayList and finishFlag.
     */
    private int count, curLevel = 1;//文章个数,每轮抽出的文章数
	private Timer timer, startTimer;//打字计时器,开始游戏计时器
	private boolean isWriting = false, isStartTiming = false, 
			flag = false, levelUp = false;//打字,开始游戏计时,文章通过flag,等级提升flag
	/**
	 * The round's accuracy must be strictly greater than this for the essay to be unlocked in
	 * showResultDialog.
	 */
	private double passRate = 0.8;//通过率
	private boolean[] finishFlag;//抽出文章是否通过的flag
	private SQLiteDatabase db;
	private VoicegameDbHelper dbHelper;
	private Cursor cursor;
	private TextView minuteText, secondText, startTimeText, nextLevelText, roundText, essayContent;//分钟,秒,开始倒数,下一等级所剩文章数,轮数,文章内容
	private Button startButton;
	private int[] allNumberList = {1,3,6,11,19,32,53,87,100};//等级数量
	private int allNumber = 0;//总共已完成的篇数
	/**
	 * startTime counts 3 to 0 before the round starts; minuteLeft and secondLeft hold the time
	 * remaining, starting from 6:00.
	 */
	private int startTime = 3, minuteLeft = 6, secondLeft = 0;//倒数3秒,6分钟
	/**
	 * The round's accuracy is wordCorrect / allText, where allText is the summed length of the
	 * standard sentences without their punctuation.
	 */
	private int allText = 0, wordCorrect = 0;//总共多少文字,正确的字数
	private TextView levelText, numberText;
	private TextView trainWay;//等级,已完成文章数,提示区域
	private RelativeLayout timerButtonLayout;//倒计时，结束按钮区域
	private LinearLayout writeLayout, markMessageLayout;//文章布局,成绩信息布局
	private EditText recognizeText;//语音输入框
	private Button pause, stop;//暂停,结束按钮
    private StringBuilder word_wrong = new StringBuilder(), sb = new StringBuilder();//sb为语音识别结果
    private SpannableStringBuilder spannableStringBuilderAll2 = new SpannableStringBuilder(), spannableStringBuilderAll = new SpannableStringBuilder();//all是给全部文章设置颜色用的，all2是给当前有输入的句子设置颜色用的
	private ScrollView scrollView1, scrollView2;//语音输入参考滚动区域，输入结果区域
    private TextView levelNameText;
    private ArrayList<String> standardWords = new ArrayList<>(), standardWords2 = new ArrayList<>(), userWords = new ArrayList<>(), userWords2 = new ArrayList<>();//标准语句，带标点的标准语句，用户输入的语句，用户输入的全部内容
    /**
     * typedIds holds each sentence's start offset in the essay, and typedIds2 the offset of its
     * last character including trailing punctuation.
     */
    private ArrayList<Integer> typedIds = new ArrayList<>(), typedIds2 = new ArrayList<>();//分割好的语句的起止位置
    private int errorCode = 0;//语音错误控制
    private int essayIndex = 0;//当前文章
    /**
     * Sentences already scored; the scoring loop starts here so that each user sentence is
     * coloured and counted only once.
     */
    private int index = 0;//已经比对过的句子数
    private ColorStateList wrongColor = ColorStateList.valueOf(-230255);
    private ColorStateList correctColor = ColorStateList.valueOf(-10039938);
	// 语音识别开放平台应用程序接口
	private SpeechRecognizer mIat;
    // 创建语音识别并设置参数
    private void initRecognizer() {
        // The outcome of initialization is reported asynchronously to mInitListener, which only
        // logs it and shows a toast on failure.
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎云端
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");
		//设置语音识别引擎
		mIat.setParameter("domain","iat");
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", "4000");
		// 设置采样率
		mIat.setParameter("sample_rate","16000");
 		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音 
		mIat.setParameter("vad_eos", "1000");
		//设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", "1");
		//语音音频保存
		mIat.setParameter("audio_format","wav");
		mIat.setParameter("asr_dwa", "0");
	}
	/**
	 * Must run before listening starts, because the recognizer listener indexes standardWords,
	 * typedIds and typedIds2 by sentence number.
	 */
	private void makeQuestionFromBook(){
		cursor = db.rawQuery("select content from essay ", null);

		count = cursor.getCount();
		// Rejection sampling: a random row index is drawn again while isExisted finds it among the
		// earlier picks.
		for (int i = 0; i < essayList.length; i++) {
			randomNum = (int) (Math.random() * count);
			if (i > 0) {
				while (isExisted(randomNum, i)) {
					randomNum = (int) (Math.random() * count);
				}
			}
			randomNumList[i] = randomNum;
			cursor.moveToPosition(randomNum);
            essayList[i] = cursor.getString(0);
		}
        cursor.close();

		// 以下内容为处理进standardWords,standardWords2,typedIds,typedIds2
		standardWords.clear();
		standardWords2.clear();
		typedIds.clear();
		typedIds2.clear();
		allText = 0;
        //不同标点符号边界条件
        int interval = 0, addInterval = 1;
        String[] signList = {"\n", " ", "—", "…", "-", "。", "！", "？", "?", "!", ",", "，","《","》","：","“","”",";","；",":","、","‘","’","（","）"};
        String essay = essayList[essayIndex];
        // Each pass cuts one sentence at the nearest punctuation mark, plus any marks that follow
        // it. For "你好，世界。再见" this gives "你好"/"你好，" at 0..2, then "世界"/"世界。" at 3..5, then "再见" at
        // 6..7, so allText becomes 6.
        for (int start = 0; start < essay.length(); start = interval + addInterval) {
			interval = 0;
			// Finds the smallest offset at or after start among all signs, using 0 to mean not yet
			// found.
			for (int i = 0; i < signList.length; i++) {
                int pos = essay.indexOf(signList[i], start);
				if (pos != -1) {
					if (interval == 0)
						interval = pos;
					if (pos < interval)
						interval = pos;
				}
			}
			addInterval = 1;
            //处理连续的标点符号:将连续的标点符号一并算进本句
            for (int i = interval; isSigned(signList, essay, i); i++) {
                addInterval++;
            }
            // No sign remains after start, so the rest of the essay becomes the last sentence,
            // with no punctuation.
            if (interval < start) {
                interval = essay.length();
                addInterval = 0;
            }
            standardWords.add(essay.substring(start, interval));
            // The standardWords2 pieces are contiguous, so together they rebuild the essay, and
            // offsets into their concatenation equal offsets into the essay.
            standardWords2.add(essay.substring(start, interval + addInterval));
            typedIds.add(start);
            typedIds2.add(interval + addInterval - 1);
		}
		for (int i = 0; i < standardWords.size(); i++) {
            allText += standardWords.get(i).length();
		}
        // Starts uncoloured copies: All holds the whole essay shown in essayContent, and All2
        // grows one standard sentence at a time as answers are scored.
        spannableStringBuilderAll = new SpannableStringBuilder(essayList[essayIndex]);
        spannableStringBuilderAll2 = new SpannableStringBuilder();
	}
    private void setText(){
        essayContent.setText(essayList[essayIndex]);
    }
    /**
     * The no-argument Handler is bound to the thread that builds the activity, so the Timer
     * threads reach the views only through these messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==WHAT_COUNTDOWN){//开始游戏倒数
                startTime--;
                if (startTime>0) startTimeText.setText(""+startTime);
                else{
                    // At zero the countdown state is reset for the next round, the game views are
                    // shown, and the one-second round timer starts.
                    startTime=3;
                    isStartTiming=false;
                    startTimer.cancel();
                    startTimeText.setVisibility(View.GONE);
                    startTimeText.setText(""+startTime);
                    writeLayout.setVisibility(View.VISIBLE);
                    timerButtonLayout.setVisibility(View.VISIBLE);
                    markMessageLayout.setVisibility(View.VISIBLE);
                    trainWay.setText("请说话");
                    minuteText.setText("6");
                    secondText.setText("00");
                    timer=new Timer();
                    isWriting=true;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = WHAT_WRITE_TRAIN;
                            handler.sendMessage(message);
                        }
                    }, 1000, 1000);
                }
            }
            if (msg.what==WHAT_WRITE_TRAIN){//打字训练计时
                // Each tick subtracts one second with a borrow, for example 6:00 becomes 5:59, and
                // 1:00 becomes 0:59.
                if (secondLeft==0){
                    minuteLeft--;
                    secondLeft=59;
                } else
                    secondLeft--;
                if (secondLeft==0&&minuteLeft==0) {//当时间用完时自动点击结束按钮
                    // The stop click runs before the labels below are set, and it resets the
                    // clock, so the labels then show 6 and 00.
                    stop.performClick();
                }
                minuteText.setText(""+minuteLeft);
                if (secondLeft>9) secondText.setText(""+secondLeft);
                else secondText.setText("0"+secondLeft);
            }
            if (msg.what==WHAT_RECOVER_TRAIN){//重新开始后自动修改回请说话
                trainWay.setText("请说话");
            }
            if (msg.what==WHAT_AUTO_START){//自动开始
                startButton.performClick();
            }
        }
    };

    //初始化语音识别监听器。
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.i(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                Log.i(TAG, "初始化失败，错误码：\""+code);
                Toast.makeText(VoicegameEssayActivity.this, "听写失败,错误码：\"" + code,
                        Toast.LENGTH_LONG).show();
            }
        }
    };
    //听写监听器
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            int volume = i/4;
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            Log.i(TAG,recognizerResult.getResultString());
            // Partial results are appended to sb until the recognizer marks one as last; only that
            // final text is scored.
            String text = IflytekResultParser.parse(recognizerResult.getResultString());
            sb.append(text);
            if (isLast) {
                Log.i(TAG,"是最终结果");
                // An empty transcript, or one holding only the punctuation the engine adds, is
                // treated as silence: listening restarts and nothing is scored.
                if (0==sb.length()||sb.toString().equals("。")){
                    sb = new StringBuilder();
                    errorCode = mIat.startListening(recognizerListener);
                    if (errorCode != ErrorCode.SUCCESS){
                        Toast.makeText(VoicegameEssayActivity.this, "听写失败,错误码：\"" + errorCode,Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                recognizeText.setText(sb);
                recognizeText.setSelection(recognizeText.getText().length());
                //page down
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView2.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 200);
                //处理语音输入，按句末标点进行切分
                boolean finished = false;
                int l = 0, min = 0;
                String[] signList = {"。", "！", "？", "?", "!"};
                StringBuilder tmpWordWrong = new StringBuilder();//长度不够的句子先暂存,与下一句拼接
                // Splits sb at sentence-ending marks and stops at the first piece long enough to
                // match the next standard sentence; text after the last mark is dropped when sb is
                // cleared below.
                while (l < sb.length()) {
                    //以下是找到最近的句末标点符号
                    for (int i = 0; i < signList.length; i++) {
                        int pos = sb.indexOf(signList[i], l);
                        if (pos != -1) {
                            if (min == 0)
                                min = pos;
                            if (pos < min)
                                min = pos;
                        }
                    }
                    // min stays 0 when no mark is found after l, and that ends the split.
                    if (min <= 0) {//剩余内容中没有句末标点
                        break;
                    }
                    // Any short pieces held back from earlier in this transcript are joined in
                    // front of this piece, without their punctuation.
                    userWords.add(tmpWordWrong.toString() + sb.substring(l, min));
                    userWords2.add(sb.toString());
                    l = min + 1;
                    int last = userWords.size() - 1;
                    int length = standardWords.get(last).length();
                    if (userWords.size() == 1) {
                        // The first sentence is accepted 4 characters short of its standard
                        // length; allText keeps the full lengths, as wordCorrect counts them.
                        length -= 4;
                    }
                    //句子长度达到标准句子的长度,可以进行比对
                    if (userWords.get(last).length() >= length) {
                        // Only one sentence is accepted per final result; whatever follows it in
                        // sb is discarded.
                        finished = true;
                        break;
                    }
                    // A piece that is too short is removed and carried forward. If the standard
                    // sentence is "今天天气很好" and the pieces are "今天天气" and then "很好", the second try
                    // compares "今天天气很好", which has 6 characters and passes.
                    tmpWordWrong = new StringBuilder(userWords.get(last));
                    userWords2.remove(last);
                    userWords.remove(last);
                    min = 0;
                }
                sb = new StringBuilder();//再一次清空sb
                if (finished) {
                    // Scores every accepted sentence from index onward and advances index past it.
                    for (int m = index; m < userWords.size(); m++) {
                        index++;
                        //先显示给用户,当前输出与正确输出的句子的匹配情况
                        spannableStringBuilderAll2.append(standardWords2.get(m));
                        // An exact match colours the whole sentence, punctuation included, as
                        // correct and counts every character.
                        if (standardWords.get(m).equals(userWords.get(m))) {
                            spannableStringBuilderAll2.setSpan(new TextAppearanceSpan(null, 0, 0, correctColor, null),
                                    typedIds.get(m), typedIds2.get(m) + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            wordCorrect += standardWords.get(m).length();

                        } else {
                            // First pass: characters at the same position are compared. Standard
                            // positions beyond the end of the user text are coloured wrong, and
                            // matching positions are marked in isTyped.
                            boolean[] isTyped = new boolean[standardWords.get(m).length()];

                            char[] st = new char[standardWords.get(m).length()];
                            char[] ut = new char[userWords.get(m).length()];
                            standardWords.get(m).getChars(0, standardWords.get(m).length(), st, 0);
                            userWords.get(m).getChars(0, userWords.get(m).length(), ut, 0);
							// 1.逐字对比相同位置的字
                            for (int ii = 0; ii < st.length; ii++) {
                                if (ii >= ut.length) {
                                    spannableStringBuilderAll2.setSpan(new TextAppearanceSpan(null, 0, 0, wrongColor, null),
                                            typedIds.get(m) + ii, typedIds.get(m) + ii + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                } else {
                                    if (st[ii] == ut[ii]) {
                                        spannableStringBuilderAll2.setSpan(new TextAppearanceSpan(null, 0, 0, correctColor, null),
                                                typedIds.get(m) + ii, typedIds.get(m) + ii + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                        isTyped[ii] = true;
                                    } else
                                        spannableStringBuilderAll2.setSpan(new TextAppearanceSpan(null, 0, 0, wrongColor, null),
                                                typedIds.get(m) + ii, typedIds.get(m) + ii + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                }
                            }
                            // 2.查找错位后连续匹配的字串
                            int uIndex = 0;//用户语句中开始查找的位置
                            // Second pass: for each standard character, find its first occurrence
                            // in the user text at or after uIndex and extend the run while both
                            // strings agree. With standard "今天天气好" and user "天天气好", the first pass
                            // marks only position 1; here the 天 at position 1 matches a run of 4
                            // at j=0, so positions 1 to 4 count, and 4 characters are correct.
                            for (int ii = 0; ii < st.length; ii++) {
                                int tmpCorrectNum = 0;
                                boolean everMatch = false;//是否不间断地匹配
                                boolean continuous = true;
                                for (int j=uIndex;j<ut.length;j++){
                                    if (st[ii]==ut[j]) {
                                        tmpCorrectNum++;
                                        //当前一样
                                        everMatch = true;
                                    }
                                    if (everMatch)
                                        for (int k=1;(j+k<ut.length)&&(ii+k<st.length);k++){
                                            if (st[ii+k]==ut[j+k]&&everMatch)
                                                tmpCorrectNum++;
                                            else{//如果非连续
                                                everMatch = false;
                                                continuous = false;
                                                break;
                                            }
                                        }
                                    if (!continuous || everMatch){
                                        // The next search starts past the run plus one further
                                        // character of the user text.
                                        uIndex = j+tmpCorrectNum+1;
                                        break;
                                    }
                                }
                                // Single-character runs are ignored here and count only through
                                // the positional pass; longer runs recolour their span, mark
                                // isTyped and skip ii past the run.
                                if (tmpCorrectNum>1) {
                                    spannableStringBuilderAll2.setSpan(new TextAppearanceSpan(null, 0, 0, correctColor, null),
                                            typedIds.get(m) + ii, typedIds.get(m) + ii + tmpCorrectNum, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                    //将匹配过的全部修改
                                    for (int k=0;k<tmpCorrectNum;k++){
                                        if (ii+k<isTyped.length)
                                            isTyped[ii+k] = true;
                                    }
                                    ii = ii + tmpCorrectNum-1;
                                }
                            }
                            // A character counted by both passes is marked once in isTyped, so it
                            // adds to wordCorrect only once.
                            for (int ii=0;ii<isTyped.length;ii++){
                                if (isTyped[ii]) wordCorrect++;
                            }
                        }
                        // Copies the coloured range, up to but not including typedIds2, onto the
                        // full essay text; the characters are identical, so later offsets stay
                        // valid.
                        spannableStringBuilderAll.replace(typedIds.get(m), typedIds2.get(m), spannableStringBuilderAll2.subSequence(typedIds.get(m), typedIds2.get(m)));
                        essayContent.setText(spannableStringBuilderAll);
                    }
                }
                //开始识别
                errorCode = mIat.startListening(recognizerListener);
                if (errorCode != ErrorCode.SUCCESS) {
                    Toast.makeText(VoicegameEssayActivity.this,
                            "听写失败,错误码：\"" + errorCode, Toast.LENGTH_LONG).show();
                }
                // Once every standard sentence has a user sentence, the round ends through the
                // stop button, as when time runs out.
                if (userWords.size() == standardWords.size()) {
                    if (!finishFlag[essayIndex]) finishFlag[essayIndex] = true;
                    numberText.setText(""+VoicegameDbHelper.getPlayedCount(db));
                    stop.performClick();
                }
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            String texts = speechError.getPlainDescription(true);
            // Only this exact description for "no speech" restarts listening; any other error
            // shows a toast and leaves the recognizer stopped.
            if (texts.equals("您好像没有说话哦.(错误码:10118)")){
                mIat.startListening(recognizerListener);
            } else {
                Toast.makeText(VoicegameEssayActivity.this, speechError.getPlainDescription(true), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };
    // 判断index的下一位是否为标点符号
	private boolean isSigned(String[] sign, String targetString, int index) {
		// True when some sign starts exactly at index + 1. The split loop uses this to take a run
		// of punctuation, such as "！”", into the sentence.
		boolean found = false;

		for (int i = 0; i < sign.length; i++) {
			if (targetString.indexOf(sign[i], index+1) == index+1) {
				found = true;
				break;
			}
		}

		return found;
	}
    private boolean isExisted(int curNum,int size){
		// Checks only the first size entries of randomNumList, which are the picks made so far in
		// this round.
		boolean found=false;
		for (int i=0;i<size;i++){
			if (curNum==randomNumList[i]) {
				found=true;
				break;
			}
		}
		return found;
	}
	/**
	 * Binds the views, opens the per-user database, sizes the round arrays, fills the level labels
	 * and wires the three buttons, then schedules the first start.
	 */
	private void initialize(){
		levelText = (TextView) findViewById(R.id.voicegame_current_level_tv);
		numberText = (TextView) findViewById(R.id.voicegame_allnumber_tv);
		nextLevelText = (TextView) findViewById(R.id.voicegame_next_level_tv);
		minuteText = (TextView) findViewById(R.id.voicegame_minute);
		secondText = (TextView) findViewById(R.id.voicegame_second);
		recognizeText = (EditText) findViewById(R.id.voicegame_recognizer_essay) ;
		levelNameText = (TextView) findViewById(R.id.voicegame_next_levelname_tv);
        pause = (Button) findViewById(R.id.voicegame_pause);
        stop = (Button) findViewById(R.id.voicegame_stop);
		timerButtonLayout = (RelativeLayout) findViewById(R.id.voicegame_time_layout);
        writeLayout = (LinearLayout) findViewById(R.id.voicegame_essay_layout);
        markMessageLayout = (LinearLayout) findViewById(R.id.mark_message_layout);
        startTimeText = (TextView) findViewById(R.id.voicegame_starttime);
        essayContent = (TextView) findViewById(R.id.voicegame_essay);
        scrollView1 = (ScrollView) findViewById(R.id.voicegame_essay_scroll1);
        scrollView2 = (ScrollView) findViewById(R.id.voicegame_essay_scroll2);
        roundText = (TextView) findViewById(R.id.voicegame_round_tv);
        roundText.setText(PrefsHelper.getLong(getApplicationContext(), "voicegame_essay_play_times", 0L)+"");
		startButton = (Button) findViewById(R.id.voicegame_start);
		trainWay = (TextView) findViewById(R.id.recognizer_word);

        // The database file name is prefixed with the user id, so each user has separate progress.
        dbHelper = new VoicegameDbHelper(this, PrefsHelper.getUserId(getApplicationContext())+"_voicegame.db", null, 1);
		db = dbHelper.getWritableDatabase();
		randomNumList = new int[curLevel];
		essayList = new String[curLevel];
		finishFlag = new boolean[curLevel];
		refreshWords();
		// The essay must be drawn before setText reads it. The countdown begins only if listening
		// starts; otherwise the start button stays visible.
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                makeQuestionFromBook();
                setText();
                refreshWords();
                errorCode = mIat.startListening(recognizerListener);
                if (errorCode != ErrorCode.SUCCESS) {
                    Toast.makeText(VoicegameEssayActivity.this, "听写失败,错误码：\"" + errorCode,Toast.LENGTH_LONG).show();
                } else {
                    // Shows the round number as the stored count plus one, because
                    // showResultDialog increments the stored count only when a round ends.
                    roundText.setText((PrefsHelper.getLong(getApplicationContext(), "voicegame_essay_play_times", 0L)+1L)+"");
                    startButton.setVisibility(View.INVISIBLE);
                    startTimeText.setVisibility(View.VISIBLE);
                    trainWay.setText("准备开始");
                    startTimer=new Timer();
                    isStartTiming=true;
                    isWriting=false;
                    pause.setText(getString(R.string.voicegame_pause));
                    startTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = WHAT_COUNTDOWN;
                            handler.sendMessage(message);
                        }
                    }, 1000, 1000);
                }
            }
		});
		// Reached by the user, by the timer at 0:00, or by the listener once every sentence is
		// answered.
		stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timerButtonLayout.setVisibility(View.INVISIBLE);
				mIat.cancel();
				timer.cancel();
				isWriting = false;
				showResultDialog();
				// The clock is reset only after showResultDialog has read the remaining time, so
				// it can work out the elapsed time.
				minuteLeft = 6;
				secondLeft = 0;
			}
		});
		pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button label holds the paused or running state. Both branches do nothing
				// before the round timer has started.
				if (pause.getText().equals(getString(R.string.voicegame_pause))){
					if (!isWriting) return;
					timer.cancel();
					pause.setText(getString(R.string.voicegame_restart));
					if (null!=mIat){
						mIat.cancel();
					}
					trainWay.setText("暂停中");
				} else {
					if (!isWriting) return;
					// A java.util.Timer cannot schedule again after cancel(), so every resume
					// creates a new one.
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = WHAT_WRITE_TRAIN;
							handler.sendMessage(message);
						}
					}, 1000, 1000);
					pause.setText(getString(R.string.voicegame_pause));
					errorCode = mIat.startListening(recognizerListener);
					if (errorCode != ErrorCode.SUCCESS) {
						Toast.makeText(VoicegameEssayActivity.this, "听写失败,错误码：\"" + errorCode,  Toast.LENGTH_LONG).show();
					} else {
						trainWay.setText("继续游戏");
						// The "继续游戏" notice is replaced by "请说话" after 3 s through
						// WHAT_RECOVER_TRAIN.
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {
								Message message = new Message();
								message.what = WHAT_RECOVER_TRAIN;
								handler.sendMessage(message);
							}
						},3000);
					}
				}
			}
		});
		// Posting to the button delays the automatic start until the view is attached, and the
		// handler then clicks start.
		startButton.post(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = WHAT_AUTO_START;
				handler.sendMessage(message);
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voicegame_essay);
		// The speech utility is created with the app id before any recognizer is made.
		SpeechUtility.createUtility(this, "appid=" + getString(R.string.iflytek_app_id));
		initRecognizer();
		initialize();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//退出时释放连接
		if (mIat!=null){
			if (mIat.isListening()) mIat.cancel();
			mIat.destroy();
		}
		//不在写字就不用cancel了
		if (isWriting) timer.cancel();
		if (isStartTiming) startTimer.cancel();
		dbHelper.close();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The timers are cancelled here and rebuilt in onResume, so the clock stands still while
		// the activity is in the background.
		if (isWriting) timer.cancel();
		if (isStartTiming) startTimer.cancel();
		functionName = "语音训练.百文灭.斩首数_"+VoicegameDbHelper.getPlayedCount(db);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The round clock restarts only if a round is running and the user has not paused it; the
		// countdown restarts if it was running.
		if (isWriting && pause.getText().equals(getString(R.string.voicegame_pause))){
			timer=new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = WHAT_WRITE_TRAIN;
					handler.sendMessage(message);
				}
			}, 1000, 1000);
		}
		if (isStartTiming){
			startTimer=new Timer();
			startTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = WHAT_COUNTDOWN;
					handler.sendMessage(message);
				}
			}, 1000, 1000);
		}
	}

	/**
	 * Finds the first threshold above the completed count. For 7 completed the next threshold is
	 * 11, so 4 remain. The last level uses the total essay count instead, and at 100 or more the
	 * count stays 0.
	 */
	private void refreshWords() {// 刷新页面
		int nextLevelNumber = 0;// 距离下一等级还差多少篇
		allNumber = VoicegameDbHelper.getPlayedCount(db);
		for (int i = 0;i<allNumberList.length;i++){
			if (allNumber<allNumberList[i]){
				nextLevelNumber = allNumberList[i]-allNumber;
				if (i==allNumberList.length-1){//最后一个等级按文章总数计算
					nextLevelNumber = count-allNumber;
				}
				break;
			}
		}
		numberText.setText(""+allNumber);
		levelNameText.setText(VoicegameDbHelper.getNextLevelName(db));
		levelText.setText(VoicegameDbHelper.getLevelName(db));
		nextLevelText.setText(nextLevelNumber +"");

	}
	private void showResultDialog(){//语音训练结束
		if (null!=mIat) mIat.cancel();
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_voicegame_result);

		//1.时间
		int allTime,minute,second;
		// Time used is 6:00 minus the time left. For 4:20 left, minute = 6 - 4 - 1 = 1 and second
		// = 60 - 20 = 40, so allTime is 100; at 0:00 it is the full 360.
		if (minuteLeft==0&&secondLeft==0){
			allTime=360;
			minute=6;
			second=0;
		}else {
			minute = secondLeft==0?6-minuteLeft:6-minuteLeft-1;
			second = secondLeft==0?0:60-secondLeft;
			allTime = minute*60+second;
		}
		if (minute>0) ((TextView) dialog.findViewById(R.id.voicegame_result_time)).setText(minute+"分"+second+"秒");
		else ((TextView) dialog.findViewById(R.id.voicegame_result_time)).setText(second+"秒");
		//2.正确率
		DecimalFormat df1 = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));//保存正确率
		// The stored rate is always written with a dot in the US locale, and a comma is turned
		// into a dot before parsing, so values stored under other locales still read back; the
		// displayed rate uses the default locale.
		DecimalFormat df2 = new DecimalFormat("0.00");//显示正确率
		long allPlayedTimes = PrefsHelper.getLong(getApplicationContext(), "voicegame_essay_play_times", 0L);
		String allRateText = PrefsHelper.getString(getApplicationContext(), "voicegame_essay_play_rates", "0");
		float rateRecent = (float) wordCorrect / allText;
		// Running mean over all rounds: a stored 0.9 over 3 rounds with a new rate of 0.5 gives
		// (2.7 + 0.5) / 4 = 0.8.
		float allRate = (new Float(allRateText.replace(',', '.'))*allPlayedTimes+rateRecent)/(1L+allPlayedTimes);
		PrefsHelper.putLong(getApplicationContext(), "voicegame_essay_play_times", allPlayedTimes+1L);
		PrefsHelper.putString(getApplicationContext(), "voicegame_essay_play_rates", df1.format(allRate));
		// The essay row is matched by its content, and its flag is set to 1 only if it was 0, so
		// repeating an unlocked essay does not set flag again.
		if (rateRecent>passRate){//解锁新内容
			cursor = db.rawQuery("select flag from essay where content is ?", new String[]{essayList[essayIndex]});
			cursor.moveToNext();
			if (cursor.getInt(0)==0){
				flag = true;
				db.execSQL("update essay set flag=1 where content is ?", new String[]{essayList[essayIndex]});
			}
			cursor.close();
			// Re-reading the counts updates allNumber, which the level-up check below compares
			// with the thresholds.
			refreshWords();
			if (flag) levelUp = true;
		}
		((TextView) dialog.findViewById(R.id.voicegame_result_rate_this)).setText(df2.format(rateRecent*100.0F)+"%");
		((TextView) dialog.findViewById(R.id.voicegame_result_rate_total)).setText(df2.format(allRate*100.0F)+"%");
		dialog.findViewById(R.id.voicegame_result_again).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dismiss listener is cleared first, so the level-up listener, which cancels
				// the recognizer, cannot act on the round that performClick starts.
				dialog.setOnDismissListener(null);
				dialog.dismiss();
				writeLayout.setVisibility(View.INVISIBLE);
				markMessageLayout.setVisibility(View.INVISIBLE);
				recognizeText.setText("");
				standardWords = new ArrayList<>();
				standardWords2 = new ArrayList<>();
				userWords = new ArrayList<>();
				userWords2 = new ArrayList<>();
				typedIds = new ArrayList<>();
				typedIds2 = new ArrayList<>();
				word_wrong = new StringBuilder();
				scrollView1.scrollTo(0, 0);//回到参考的第一句话
				startButton.performClick();
			}
		});
		dialog.findViewById(R.id.voicegame_result_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		// 3.计算分数
		int score;//总分
		// Under 5 minutes the score is rate × 100. After that, each further minute costs 10
		// points: 330 s gives (30/60 × 10 + 90) = 95, and at a rate of 0.9 that is 85 after
		// truncation.
		if (allTime<300){//小于5分钟
			score = (int) (100.0F*rateRecent);
		} else {
			score = (int) (((360-allTime)/60.0F*10.0F + 90.0F)*rateRecent);
		}
		((TextView)dialog.findViewById(R.id.voicegame_result_score)).setText(""+score);
		final int finalScore = score;
		dialog.findViewById(R.id.voicegame_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VoicegameEssayActivity.this, VoicegameShareActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("level",VoicegameDbHelper.getLevelName(db));
				bundle.putString("game",VoicegameShareActivity.essayMode);
				bundle.putLong("round",PrefsHelper.getLong(getApplicationContext(), "voicegame_essay_play_times", 0L));
				bundle.putInt("score", finalScore);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		dialog.setCancelable(false);//点击界面不能取消
		dialog.show();
		//4.提示升级，2秒后自动取消
		if (levelUp){
			// A level-up dialog appears only when the completed count equals a threshold other
			// than the last; a Timer dismisses it after 2 s.
			for (int i = 0;i<allNumberList.length-1;i++){
				if (allNumber == allNumberList[i]){
					final Dialog dialog_levelup = new Dialog(this, R.style.dialog);
					dialog_levelup.setContentView(R.layout.dialog_voicegame_levelup);
					String levelName = levelText.getText().toString();
					((TextView) dialog_levelup.findViewById(R.id.levelname)).setText(levelName);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							if(null!=mIat) mIat.cancel();
						}
					});
					dialog_levelup.show();
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							dialog_levelup.dismiss();
						}
					},2000);
				}
				// Both flags are reset inside the loop, so they are cleared after the check
				// whether or not a threshold matched.
				flag = false;
				levelUp = false;
			}
		}

		// Per-round counters are cleared so that the next round, started by the "again" button,
		// scores from zero.
		allText = 0;
		wordCorrect = 0;
		finishFlag = new boolean[curLevel];
		word_wrong = new StringBuilder();
		index = 0;
	}

}
