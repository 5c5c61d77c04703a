/*
 * Runs a timed read-aloud game: ten random sentences are drawn from the local sentence table, and
 * each time the speech recognizer delivers a final result it is compared with the current
 * sentence. Timers run on background threads and only post message codes to handler2, which does
 * every countdown, clock and navigation update. A correct reading sets the sentence's flag in the
 * database, refreshes level points and moves to the next unpassed sentence. The round ends when
 * all ten pass or the three-minute clock runs out, and the result dialog then updates stored play
 * statistics. The fields minutes, seconds, timerRunning and countdownRunning are shared by the
 * clock, the pause button and the lifecycle callbacks.
 */
package com.renralio.voicebook.voicegame;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.renralio.voicebook.util.PrefsHelper;
import com.renralio.voicebook.caption.onine.iflytek.IflytekResultParser;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class VoicegameSentenceActivity extends VoicegameActivityBase{
	
	private static final String TAG=VoicegameSentenceActivity.class.getCanonicalName();
	private LinearLayout previousLayout,nextLayout,sentenceLayout,markMessageLayout;
	private RelativeLayout timeLayout;
	private TextView recognizerWordView,levelNameView,allNumberView,nextLevelView,nextLevelNameView;
	private TextView minuteView,secondView,startTimeView,roundView,sentenceView;
	private TextView passCountView,totalCountView,recognizedView;
	private Button startButton,pauseButton,stopButton;
	private String sentences[],annotations[];
	private int[] pickedIndexes;
	/**
	 * Display copies of the picked sentences without their bracketed tail. Per-character colour
	 * spans are added to these builders.
	 */
	SpannableStringBuilder sentenceTexts[];
	private Timer startCountdownTimer,gameTimer;	
	/**
	 * Indexed like sentenceTexts; true once that sentence has been read correctly in the current
	 * round.
	 */
	private boolean[] passedFlags;
	private int errorCode=0,roundSize=10,passedCount=0,levelPoints=0,sentenceCount,randomIndex;
	/**
	 * Point totals at which a level is reached. The last entry only bounds the "points to next
	 * level" figure in refreshLevel.
	 */
	private int[] levelThresholds = { 10, 30, 60, 110, 190, 320, 530, 870, 1000 };	
	private int minutes=3,seconds=0,countdownSeconds=3,currentIndex=0;
	private boolean timerRunning = false,countdownRunning=false;
	private VoicegameDbHelper dbHelper;
	private SQLiteDatabase database;
	private Cursor cursor;
	private SpeechRecognizer speechRecognizer;
	private StringBuilder recognizedBuffer=new StringBuilder();
	ColorStateList redColor = ColorStateList.valueOf(0xFFFC7C91);
	ColorStateList greenColor = ColorStateList.valueOf(0xFF66CD7E);
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so Timer
	 * threads reach the views only through these messages. The codes are 0x10 auto-start, 0x11
	 * countdown tick, 0x12 clock tick, 0x13 prompt reset and 0x14 advance after a correct reading.
	 */
	private Handler handler2 = new Handler() {
		@Override
	    public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==0x11){
				// countdownSeconds starts at 3, so ticks show 2 and then 1, and the third tick
				// starts the game. It is reset to 3 here so the next round counts down again.
				countdownSeconds--;
				if (countdownSeconds>0){
					startTimeView.setText(""+countdownSeconds);
				}
				else{
					countdownSeconds=3;
					countdownRunning=false;
					startCountdownTimer.cancel();
					startTimeView.setVisibility(View.GONE);
					startTimeView.setText(""+countdownSeconds);
					sentenceLayout.setVisibility(View.VISIBLE);
					timeLayout.setVisibility(View.VISIBLE);
					markMessageLayout.setVisibility(View.VISIBLE);
			    	recognizerWordView.setText("请说话");
					
					minuteView.setText("3");
					secondView.setText("00");
					// timerRunning turns true only here, after the countdown, so pause has no
					// effect during the countdown.
					gameTimer=new Timer();
			    	timerRunning=true;
			    	gameTimer.schedule(new TimerTask(){
						public void run(){
							Message message=new Message();
							message.what=0x12;
							handler2.sendMessage(message);				
						}
					},1000,1000);
				}
			}
			if (msg.what==0x12){
				// The clock counts down from 3:00. The first tick takes minutes=3, seconds=0 to
				// 2:59, and a tick that lands on 0:00 ends the round through the stop button.
				if (seconds==0){
					minutes--;
					seconds=59;
				}
				else{
					seconds--;
				}
				if (seconds==0&&minutes==0){
					stopButton.performClick();
				}
				minuteView.setText(""+minutes);
				if (seconds>9){
		    		secondView.setText(""+seconds);
		    	}
		    	else{
		    		secondView.setText("0"+seconds);
		    	}   
			}
			if (msg.what==0x10){
				startButton.performClick();
			}
			if (msg.what==0x13){
		    	recognizerWordView.setText("请说话");
			}			
			// Sent one second after a correct reading. It clicks "next" until it reaches a
			// sentence not yet passed. It is skipped once all roundSize sentences are passed,
			// which also keeps the loop from having nothing left to stop on.
			if (msg.what==0x14){
				if(passedCount<roundSize){
					while(passedFlags[currentIndex]){
						nextLayout.performClick();
					}
				}
			}		    
		}
	};
	
	/**
	 * Linear check of whether newIndex is among the first topindex picks. loadSentences uses it to
	 * keep the ten rows distinct.
	 */
	private boolean containsPicked(int newIndex,int topindex){	
		boolean gotit=false;
		for(int i=0;i<topindex;i++){
			if(newIndex==pickedIndexes[i]){
				gotit=true;break;
			}
		}
		return gotit;
	}
	
	private void showSentence(){
		sentenceView.setText(sentenceTexts[currentIndex]);
	}
	
	/**
	 * Handles a correct reading. It counts the sentence once per round, colours it fully green,
	 * and sets its database flag if that flag was 0. It then refreshes the points and may show a
	 * level-up dialog. Finally it schedules the 0x14 advance.
	 */
	private void onSentenceCorrect(){
		boolean passed=false;
		if(!passedFlags[currentIndex]){
			passedCount++;
			passedFlags[currentIndex]=true;
		}		
		sentenceTexts[currentIndex].setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,0, greenColor, null),0,sentenceTexts[currentIndex].length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		sentenceView.setText(sentenceTexts[currentIndex]);				
		// Looks the row up by the full stored text, annotation included, because sentenceTexts
		// holds only the head.
		cursor=database.rawQuery("select flag from sentence where content is ?", new String[]{sentences[currentIndex]});
		cursor.moveToNext();
		// passed is true only when the flag moves from 0 to 1, so re-reading an already flagged
		// sentence never brings up the level-up dialog again.
		if(cursor.getInt(0)==0){
			database.execSQL("update sentence set flag=1 where content is ?", new String[]{sentences[currentIndex]});
			passed=true;
		}
		cursor.close();
		allNumberView.setText(""+VoicegameDbHelper.queryPoints(database));
		refreshLevel();
		// sentenceTexts.length equals roundSize, so this ends the round once every sentence has
		// been passed.
		if(passedCount==sentenceTexts.length){stopButton.performClick();}
		if(passed){
			// Checks the first eight thresholds (10 to 870) for an exact match with the freshly
			// read points. For example, reaching exactly 60 shows the dialog with the level name
			// refreshLevel just set.
			for(int i=0;i<levelThresholds.length-1;i++){
				if(levelPoints==levelThresholds[i]){
					final Dialog dialog = new Dialog(VoicegameSentenceActivity.this, R.style.dialog);
					dialog.setContentView(R.layout.dialog_voicegame_levelup);
					String levelname=levelNameView.getText().toString();
					TextView textview=(TextView)dialog.findViewById(R.id.levelname);
					textview.setText(levelname);
					// Closing the dialog cancels any active recognition session and starts
					// listening again, but only while the countdown or clock is still running.
					dialog.setOnDismissListener(new OnDismissListener(){
						@Override
						public void onDismiss(DialogInterface dialog) {
							if(speechRecognizer!=null){speechRecognizer.cancel();}
							if(!timerRunning&&!countdownRunning){return;}
							errorCode = speechRecognizer.startListening(recognizerListener);
							if (errorCode != ErrorCode.SUCCESS) {						
								recognizerWordView.setText("听写失败,错误码：\"" + errorCode);
							}
						}	
					});
					dialog.show();
					// Closes the level-up dialog automatically after two seconds.
					final Timer timer=new Timer();
					timer.schedule(new TimerTask(){
						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 2000);			
				}
			}
		}
		Timer timer=new Timer();
    	timer.schedule(new TimerTask(){				
			public void run(){
				Message message=new Message();
				message.what=0x14;
				handler2.sendMessage(message);				
			}
		}, 1000);
	}		
	
	private InitListener initListener=new InitListener(){
		public void onInit(int code){
			Log.i(TAG,"SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				Log.i(TAG,"初始化失败，错误码：\""+code);
				Toast.makeText(VoicegameSentenceActivity.this, "听写失败,错误码：\"" + code, Toast.LENGTH_LONG).show(); 
			}
		}
	};
	
	private RecognizerListener recognizerListener=new RecognizerListener(){
		@Override
		public void onVolumeChanged(int v, byte[] data) {
			int changedvalue=v/4;
		}
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			Log.i(TAG,results.getResultString());	    		
    		String text=IflytekResultParser.parseResult(results.getResultString());
    		recognizedBuffer.append(text);
    		if(isLast){    			
    			Log.i(TAG,"是最终结果");   		    			
    			String resultText=recognizedBuffer.toString();
    			// A final result made of only "。" is treated as no speech: listening restarts
    			// without scoring.
    			if(resultText.equals("。")){
    				recognizedBuffer=new StringBuilder();
    				speechRecognizer.startListening(recognizerListener);
    				return;
    			}	    			
    			recognizedView.setText(resultText);
    			// compare only up to the first sentence-ending punctuation
    			String signs[]={"。","！","？",".","?","!"};
	    		int index=0;  
	    		// The cut point is the first sign in list order that occurs, not the earliest
	    		// position. In "a!b。" the "。" is found first, so the text before it, "a!b", is
	    		// kept.
	    		for(int i=0;i<signs.length;i++){
	    			index=resultText.indexOf(signs[i]);
		    		if(index!=-1){break;}
	    		}
	    		if(index!=-1){
	    			char[] resultCharArray=new char[index];	    			
		    		resultText.getChars(0,index,resultCharArray,0);
		    		resultText=new String(resultCharArray);
	    		}	    
	    		String sentence=sentenceTexts[currentIndex].toString();
	    		for(int i=0;i<signs.length;i++){
	    			index=sentence.indexOf(signs[i]);
		    		if(index!=-1){break;}
	    		}
	    		
	    		if(index!=-1){
	    			char[] sentenceCharArray=new char[index];
		    		sentence.getChars(0,index,sentenceCharArray,0);		    		
		    		sentence=new String(sentenceCharArray);
	    		}

	    		// When the cut texts are identical the sentence passes at once. Otherwise the
	    		// spans below grade it character by character.
	    		if(sentence.equals(resultText)){
	    			onSentenceCorrect();
	    		}
	    		else{
	    			// An already passed sentence is not recoloured by a wrong reading. Listening
	    			// simply restarts.
	    			if(passedFlags[currentIndex]){recognizedBuffer=new StringBuilder();speechRecognizer.startListening(recognizerListener);return;}
	    			// Rebuilding from the plain string drops the old colour spans before the new
	    			// grading.
	    			sentenceTexts[currentIndex]=new SpannableStringBuilder(sentenceTexts[currentIndex].toString());
	    			char[] resultCharArray=new char[resultText.length()];
		    		resultText.getChars(0,resultText.length(),resultCharArray,0);		    		
		    		char[] sentenceCharArray=new char[sentence.length()];
		    		sentence.getChars(0,sentence.length(),sentenceCharArray,0);
		    		// color each character by position: green if it matches, red otherwise
		    		boolean[] sigbooleans=new boolean[sentenceCharArray.length];
		    		for(int i=0;i<sentenceCharArray.length;i++){
		    			if(i<resultCharArray.length){
			    			if(sentenceCharArray[i]==resultCharArray[i]){
			    				sentenceTexts[currentIndex].setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,0, greenColor, null),i,i+1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			    				sigbooleans[i]=true;
			    			}
			    			else{sentenceTexts[currentIndex].setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,0, redColor, null),i,i+1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);}
		    			}
		    			else{
		    				sentenceTexts[currentIndex].setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,0, redColor, null),i,i+1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		    			}		    			
		    		}
		    		// also mark runs of consecutive matching characters found at shifted positions
		    		int locatedindex=0;
		    		// Each run of two or more consecutive matches is marked green and j jumps past
		    		// it. locatedindex moves the search start in the result past the run, so
		    		// shifted text can still count. For example, sentence ABCD read as ABXCD:
		    		// positions mark A and B, the first run marks AB, and the second run, searched
		    		// from result index 3, marks CD. All four are then true and the sentence
		    		// passes.
		    		for(int j=0;j<sentenceCharArray.length;j++){
		    			int eachcount=0;
		    			boolean flag=false,flag2=false;
		    			for(int i=locatedindex;i<resultCharArray.length;i++){		    				
		    				if(sentenceCharArray[j]==resultCharArray[i]){
		    					eachcount++;flag=true;}
		    				if(flag){
		    					for(int k=1;(k+i<resultCharArray.length)&&(k+j<sentenceCharArray.length);k++){
		    						if(sentenceCharArray[j+k]==resultCharArray[i+k]&&flag){eachcount++;}
			    					else{flag2=true;flag=false;}
								}		    					
		    				}
		    				if(flag2){locatedindex=i+eachcount+1;break;}
		    			}
		    			if(eachcount>1){
		    				sentenceTexts[currentIndex].setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,0, greenColor, null),j,Math.min(j+eachcount,sentenceCharArray.length),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		    				for(int k=0;k<eachcount;k++){
			    				if(j+k<sigbooleans.length){
			    					sigbooleans[j+k]=true;
			    				}
		    				}
		    				j=j+eachcount-1;
		    			}	    			
		    		}
		    		int sigscorrect=0;
		    		for(int i=0;i<sigbooleans.length;i++){
		    			if(sigbooleans[i]){sigscorrect++;}
		    		}
		    		// A sentence passes when every character is marked by either pass, even if the
		    		// texts were not identical.
		    		if(sigscorrect==sentenceCharArray.length){onSentenceCorrect();}
		    		sentenceView.setText(sentenceTexts[currentIndex]);
	    		}
	    		recognizedBuffer=new StringBuilder();
	    		// After the round stops, no new session is opened. Otherwise the current one is
	    		// stopped and a new one starts for the next utterance.
	    		if(!timerRunning&&!countdownRunning){return;}
				speechRecognizer.stopListening();
    			errorCode = speechRecognizer.startListening(recognizerListener);
	    		if (errorCode != ErrorCode.SUCCESS) {
		    		Toast.makeText(VoicegameSentenceActivity.this, "听写失败,错误码：\"" + errorCode,Toast.LENGTH_LONG).show();
				}	    			
    		}    		
		}
		@Override
		public void onError(SpeechError error) {
			// When the error description equals that one fixed text, listening restarts silently.
			// Any other error only shows a toast and does not restart listening.
			String errorinfo=error.getPlainDescription(true);				
			if(errorinfo.equals("您好像没有说话哦.(错误码:10118)")){
				speechRecognizer.startListening(recognizerListener);
			}
			else{
				Toast.makeText(VoicegameSentenceActivity.this, error.getPlainDescription(true),Toast.LENGTH_LONG).show();
			}
		}
		@Override
		public void onBeginOfSpeech() {
		}
		@Override
		public void onEndOfSpeech() {
		}
		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {	
		}
	};

	/**
	 * Creates the recognizer and clears any earlier settings with a null "params" before setting
	 * the cloud dictation options. It needs SpeechUtility to have been created first, as onCreate
	 * does.
	 */
	private void initRecognizer(){
		speechRecognizer=SpeechRecognizer.createRecognizer(VoicegameSentenceActivity.this, initListener);
		speechRecognizer.setParameter("params", null);
    	speechRecognizer.setParameter("engine_type", "cloud");
		speechRecognizer.setParameter("result_type", "json");
		speechRecognizer.setParameter("language", "zh_cn");
		speechRecognizer.setParameter("accent", "mandarin");
		speechRecognizer.setParameter("domain", "iat");
		speechRecognizer.setParameter("sample_rate", "16000");
		speechRecognizer.setParameter("vad_bos", "4000");
		speechRecognizer.setParameter("vad_eos", "1000");
		speechRecognizer.setParameter("asr_ptt", "1");
		speechRecognizer.setParameter("audio_format","wav");
		speechRecognizer.setParameter("asr_dwa", "0");
	}
	
	/**
	 * Reports the round and updates stored statistics. It derives the elapsed time from the
	 * remaining minutes and seconds, so stop must call it before resetting them to 3:00.
	 */
	private void showResultDialog(){
		recognizedView.setText("");
		sentenceLayout.setVisibility(View.INVISIBLE);
    	final Dialog dialog = new Dialog(VoicegameSentenceActivity.this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_voicegame_result);
		int resultMinutes,resultSeconds;
		// Elapsed time is 3:00 minus what remains. With 1:20 left, resultMinutes=3-1-1=1 and
		// resultSeconds=60-20=40, giving 1分40秒. With 0:00 left the full three minutes are
		// reported.
		if(minutes==0&&seconds==0){resultMinutes=3;resultSeconds=0;}
		else{
			if(minutes==3){resultMinutes=0;}
			else{resultMinutes=seconds==0?3-minutes:3-minutes-1;}
			if(seconds==0){resultSeconds=0;}
			else{resultSeconds=60-seconds;}
		}
		
    	if(resultMinutes>0){((TextView)dialog.findViewById(R.id.voicegame_result_time)).setText(resultMinutes+"分"+resultSeconds+"秒");}
    	else{((TextView)dialog.findViewById(R.id.voicegame_result_time)).setText(""+resultSeconds+"秒");}

    	DecimalFormat df = new DecimalFormat("0.0000");
    	DecimalFormat df2 = new DecimalFormat("0.00");
    	long timesLong=PrefsHelper.getLong(getApplicationContext(), "voicegame_sentence_play_times",0);		    	
    	String ratesString=PrefsHelper.getString(getApplicationContext(), "voicegame_sentence_play_rates","0");
    	// DecimalFormat follows the default locale and may write a comma as the decimal mark. The
    	// comma is turned back into a dot before parsing.
    	float oldrate=new Float(ratesString.replace(',', '.'));
    	float currentrate=(float)passedCount/roundSize;
    	// running average of the pass rate over all played rounds
    	float newrate=((oldrate*timesLong)+currentrate)/(1+timesLong);
    	PrefsHelper.putLong(getApplicationContext(), "voicegame_sentence_play_times",timesLong+1);
    	PrefsHelper.putString(getApplicationContext(), "voicegame_sentence_play_rates",df.format(newrate));
    	
    	((TextView)dialog.findViewById(R.id.voicegame_result_rate_this)).setText(df2.format(currentrate*100)+"%");
    	((TextView)dialog.findViewById(R.id.voicegame_result_rate_total)).setText(df2.format(newrate*100)+"%");
    	dialog.findViewById(R.id.voicegame_result_again).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				markMessageLayout.setVisibility(View.INVISIBLE);
				startButton.performClick();
			}
		});
    	dialog.findViewById(R.id.voicegame_result_ok).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				VoicegameSentenceActivity.this.finish();
			}
		});
    	// Under 100 seconds the score is the pass rate times 100. From 100 seconds on, the
    	// multiplier falls linearly from 100 to 90 at 180 seconds. For example, 7 passes in 140
    	// seconds gives 0.7*95=66.5, stored as 66.
    	int gameTime=resultMinutes*60+resultSeconds,gameScore;
    	if(gameTime<100){gameScore=(int)(currentrate*100);}
    	else{gameScore=(int)(currentrate*(90+(180-gameTime)/80.0f*10));}
    	((TextView)dialog.findViewById(R.id.voicegame_result_score)).setText(""+gameScore);
    	final int finalscore=gameScore;
    	dialog.findViewById(R.id.voicegame_share).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(VoicegameSentenceActivity.this,VoicegameShareActivity.class);
				Bundle bundle = new Bundle();				
				String levelname=VoicegameDbHelper.queryLevelName(database);
				bundle.putString("level",levelname);
				bundle.putString("game",VoicegameShareActivity.sentenceMode);
				bundle.putLong("round",PrefsHelper.getLong(getApplicationContext(), "voicegame_sentence_play_times",0));
				bundle.putInt("score",finalscore);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
    	dialog.setCancelable(false);
		dialog.show();
		// Clears the per-round progress so "again" starts fresh. currentIndex keeps its value.
		passedCount=0;
		passedFlags=new boolean[roundSize];		
	}
	
	/**
	 * Picks roundSize distinct random row positions from the whole sentence table. Distinct picks
	 * need at least roundSize rows. Each text is split at the first bracket into display head and
	 * annotation, so "abc(x)" shows "abc" with annotation "(x)".
	 */
	private void loadSentences(){
		cursor=database.rawQuery("select content from sentence ",null);		
		sentenceCount=cursor.getCount();
		for(int i=0;i<sentenceTexts.length;i++){			
			randomIndex=(int)(Math.random()*sentenceCount);
			if(i>0){
				while(containsPicked(randomIndex,i)){
					randomIndex=(int)(Math.random()*sentenceCount);					
				}
			}
			pickedIndexes[i]=randomIndex;					
			cursor.moveToPosition(randomIndex);
			String asentence=cursor.getString(0);
			sentences[i]=asentence;
			// text from the first bracket on is kept apart as the annotation
	    	String signs[]={"(","（"};
	    	int index=0;
	    	for(int j=0;j<signs.length;j++){
	    		index=asentence.indexOf(signs[j]);
		    	if(index!=-1){break;}
	    	}	 
	    	if(index!=-1){
	    		char[] sentenceHead=new char[index];
	    		char[] sentenceTail=new char[asentence.length()-index];
	    		asentence.getChars(0,index,sentenceHead,0);
	    		asentence.getChars(index,asentence.length(),sentenceTail,0);
	    		String sentenceStrhead=new String(sentenceHead);
	    		String sentenceStrtail=new String(sentenceTail);
	    		sentenceTexts[i]=new SpannableStringBuilder(sentenceStrhead);	    	
	    		annotations[i]=sentenceStrtail;
	    	}
	    	else{sentenceTexts[i]=new SpannableStringBuilder(cursor.getString(0));annotations[i]="无";}	    			
		}
		cursor.close();
	}
	
	/**
	 * Reads the total points and finds the first threshold not yet reached. For example, 45 points
	 * gives 15 to go, toward 60. Between 870 and 1000 the distance is counted against
	 * sentenceCount instead. At 1000 or more no threshold breaks the loop and q stays 0.
	 */
	private void refreshLevel(){
		int q=0;
		levelPoints=VoicegameDbHelper.queryPoints(database);
		for (int i = 0; i < levelThresholds.length; i++) {
			if (levelPoints >= levelThresholds[i]) {
				continue;
			} 
			else {
				q = levelThresholds[i] - levelPoints;
				if(i==levelThresholds.length-1){
					q=sentenceCount-levelPoints;
				}
				break;
			}
		}
		allNumberView.setText("" + levelPoints);
		nextLevelNameView.setText(VoicegameDbHelper.queryNextLevelName(database));
		levelNameView.setText(VoicegameDbHelper.queryLevelName(database));
		nextLevelView.setText("" + q);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voicegame_sentence);
		// The speech utility must exist before initRecognizer creates the recognizer.
		SpeechUtility.createUtility(this, "appid="+getString(R.string.iflytek_app_id));
		initRecognizer();
		// One database file per user id, so points and flags are kept per user.
		dbHelper=new VoicegameDbHelper(this, PrefsHelper.getUserId(getApplicationContext())+"_voicegame.db", null, 1);
    	database=dbHelper.getWritableDatabase();
    	recognizerWordView = (TextView)findViewById(R.id.recognizer_word);
    	levelNameView=(TextView)findViewById(R.id.voicegame_current_level_tv);
    	allNumberView=(TextView)findViewById(R.id.voicegame_allnumber_tv);
    	nextLevelView=(TextView)findViewById(R.id.voicegame_next_level_tv);
    	minuteView=(TextView)findViewById(R.id.voicegame_minute);
		secondView=(TextView)findViewById(R.id.voicegame_second);
		passCountView=(TextView)findViewById(R.id.pass_count_tv);
		totalCountView=(TextView)findViewById(R.id.total_count_tv);
		recognizedView=(TextView)findViewById(R.id.voicegame_recognizer_sentence);
		nextLevelNameView=(TextView)findViewById(R.id.voicegame_next_levelname_tv);
		pauseButton=(Button)findViewById(R.id.voicegame_pause);
		stopButton=(Button)findViewById(R.id.voicegame_stop);
		timeLayout=(RelativeLayout)findViewById(R.id.voicegame_time_layout);
		sentenceLayout=(LinearLayout)findViewById(R.id.voicegame_sentence_layout);
		markMessageLayout=(LinearLayout)findViewById(R.id.mark_message_layout);
		startButton=(Button)findViewById(R.id.voicegame_start);
		startTimeView=(TextView)findViewById(R.id.voicegame_starttime);
		sentenceView=(TextView)findViewById(R.id.voicegame_sentence);
		previousLayout=(LinearLayout)findViewById(R.id.voicegame_sentence_previous);
		nextLayout=(LinearLayout)findViewById(R.id.voicegame_sentence_next);
		roundView=(TextView)findViewById(R.id.voicegame_round_tv);

		roundView.setText(""+PrefsHelper.getLong(getApplicationContext(), "voicegame_sentence_play_times",0));
		// All round arrays share roundSize, and the code indexes them interchangeably.
		pickedIndexes=new int[roundSize];
		sentenceTexts=new SpannableStringBuilder[roundSize];
		sentences=new String[roundSize];
		annotations=new String[roundSize];
		passedFlags=new boolean[roundSize];
    	refreshLevel();
		
    	startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadSentences();
				showSentence();
				totalCountView.setText(""+roundSize);
				passCountView.setText(""+(currentIndex+1));
				// The countdown starts only if the recognizer accepted the listening request. On
				// failure the start button stays visible.
				errorCode = speechRecognizer.startListening(recognizerListener);
				if (errorCode != ErrorCode.SUCCESS) {						
					Toast.makeText(VoicegameSentenceActivity.this, "听写失败,错误码：\"" + errorCode,Toast.LENGTH_LONG).show();
				}
				else{
					roundView.setText(""+(PrefsHelper.getLong(getApplicationContext(), "voicegame_sentence_play_times",0)+1));
					startButton.setVisibility(View.INVISIBLE);
			    	startTimeView.setVisibility(View.VISIBLE);
					recognizerWordView.setText("准备开始");
					startCountdownTimer=new Timer();
					countdownRunning=true;
					timerRunning=false;
					pauseButton.setText(getString(R.string.voicegame_pause));
					startCountdownTimer.schedule(new TimerTask(){
						public void run(){
							Message message=new Message();
							message.what=0x11;
							handler2.sendMessage(message);						
						}
					},1000,1000);
				}
			}
		});
    	
    	stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeLayout.setVisibility(View.INVISIBLE);
				// Cancels speech first so no late result scores after the round has ended.
				speechRecognizer.cancel();
				gameTimer.cancel();
				timerRunning=false;
				showResultDialog();
				// Reset only after showResultDialog has read the remaining time.
				minutes=3;seconds=0;	
			}
		});
    	
    	pauseButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The button label holds the paused state. Pausing cancels the clock timer and
				// speech, and resuming builds a new Timer, because a cancelled Timer cannot be
				// scheduled again.
				if(pauseButton.getText().equals(getString(R.string.voicegame_pause))){
					if(timerRunning){
						gameTimer.cancel();
				    	pauseButton.setText(getString(R.string.voicegame_restart));
				    	if(speechRecognizer!=null){speechRecognizer.cancel();}
				    	recognizerWordView.setText("暂停中");
					}
				}
				else{
					if(timerRunning){
						gameTimer=new Timer();
						gameTimer.schedule(new TimerTask(){
							public void run(){
								Message message=new Message();
								message.what=0x12;
								handler2.sendMessage(message);					
							}
						},1000,1000);
						
						pauseButton.setText(getString(R.string.voicegame_pause));
						errorCode = speechRecognizer.startListening(recognizerListener);
						if (errorCode != ErrorCode.SUCCESS) {
							Toast.makeText(VoicegameSentenceActivity.this, "听写失败,错误码：\"" + errorCode,Toast.LENGTH_LONG).show();
						}
						else{
							// The "resume" prompt is swapped back to the speak prompt three
							// seconds later by message 0x13.
							recognizerWordView.setText("继续游戏");
							Timer timer=new Timer();
							timer.schedule(new TimerTask(){
								public void run(){
									Message message=new Message();
									message.what=0x13;
									handler2.sendMessage(message);						
								}
							},3000);					
						}			
					}			
				}								
			}
		});
    	
    	nextLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Navigation wraps around in both directions over the roundSize sentences.
				if(currentIndex==sentenceTexts.length-1){currentIndex=0;}
				else{currentIndex++;}
				passCountView.setText(""+(currentIndex+1));
				showSentence();
			}
    	});
    	
    	previousLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(currentIndex==0){currentIndex=sentenceTexts.length-1;}
				else{currentIndex--;}
				passCountView.setText(""+(currentIndex+1));
				showSentence();	
			}
    	});
    	
    	// Posting through the view queue starts the first round automatically, after onCreate has
    	// finished wiring the listeners.
    	startButton.post(new Runnable() {
			@Override
			public void run() {
				Message message=new Message();
				message.what=0x10;
				handler2.sendMessage(message);
			}
		});			
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The timers are cancelled but the running flags are kept, so onResume knows which Timer
		// to rebuild.
		if(timerRunning){gameTimer.cancel();}
		if(countdownRunning){startCountdownTimer.cancel();}
		functionName="语音训练.千句杀.斩首数_"+VoicegameDbHelper.queryPoints(database);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The clock is not restarted if the user had paused it with the button.
		if(timerRunning&&pauseButton.getText().equals(getString(R.string.voicegame_pause))){
			gameTimer=new Timer();
			gameTimer.schedule(new TimerTask(){
				public void run(){
					Message message=new Message();
					message.what=0x12;
					handler2.sendMessage(message);
				}
			},1000,1000);
		}
		if(countdownRunning){
			startCountdownTimer=new Timer();
			startCountdownTimer.schedule(new TimerTask(){
				public void run(){
					Message message=new Message();
					message.what=0x11;
					handler2.sendMessage(message);						
				}
			},1000,1000);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any active session before releasing the recognizer. The database is closed last,
		// after the timers that could still reach it are cancelled.
		if(speechRecognizer!=null){
			if(speechRecognizer.isListening()){speechRecognizer.cancel();}
			speechRecognizer.destroy();
		}
		if(timerRunning){gameTimer.cancel();}
		if(countdownRunning){startCountdownTimer.cancel();}
		database.close();
	}
}
