/*
 * Shows the game hub: three entries that open the word, sentence and essay games plus a help
 * screen, each with its play count and highest level reached. The view starts behind a loading
 * overlay while a background thread opens a database named after the current user. Message 2 then
 * brings control back to updateHandler on the main thread, which hides the overlay, reads the six
 * values and sets loaded. From then on onResume rereads them, so results recorded while a game
 * screen was open show up on return, and onDestroy closes the helper.
 */
package com.renralio.voicebook.voicegame;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralio.voicebook.BaseFragment;
import com.renralio.voicebook.R;
import com.renralio.voicebook.util.PrefsHelper;

/**
 * Voicegame的主界面
 */
public class VoicegameFragment extends BaseFragment {

    TextView wordNumber, sentenceNumber, essayNumber;       //各个游戏玩过的次数
    TextView wordLevel, sentenceLevel, essayLevel;          //各个游戏玩过的最高难度
    VoicegameDbHelper dbHelper;
    SQLiteDatabase database;
    private RelativeLayout initLayout;
    private boolean loaded = false;      //判断游戏是否初始化，如果未初始化则不需要更新数值，否则会出现NullPointException错误

    /**
     * Arguments are an empty Bundle; nothing in this class reads them.
     */
    public static VoicegameFragment newInstance() {
        VoicegameFragment fragment = new VoicegameFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voicegame, container, false);
        //等待初始化的问题
        initLayout = (RelativeLayout) view.findViewById(R.id.fragment_voicegame_init);
        // Stays visible until the database is open; if opening throws, message 2 is never sent and
        // the overlay remains.
        initLayout.setVisibility(View.VISIBLE);

        view.findViewById(R.id.gamehelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), VoicegameHelpActivity.class));
            }
        });
        //万词斩
        view.findViewById(R.id.rl_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), VoicegameWordActivity.class));
            }
        });
        //千句杀
        view.findViewById(R.id.rl_sentence).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), VoicegameSentenceActivity.class));
            }
        });
        //百文灭
        view.findViewById(R.id.rl_essay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), VoicegameEssayActivity.class));
            }
        });

        wordNumber = (TextView) view.findViewById(R.id.word_number);
        sentenceNumber = (TextView) view.findViewById(R.id.sentence_number);
        essayNumber = (TextView) view.findViewById(R.id.essay_number);
        wordLevel = (TextView) view.findViewById(R.id.word_level);
        sentenceLevel = (TextView) view.findViewById(R.id.sentence_level);
        essayLevel = (TextView) view.findViewById(R.id.essay_level);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The helper is built once per fragment instance, so a recreated view reuses
                    // it instead of opening a second one.
                    if (dbHelper == null) {
                        // For example, user id 42 gives the file 42_voicegame.db with schema
                        // version 1.
                        dbHelper = new VoicegameDbHelper(getActivity(), PrefsHelper.getUserId(getContext()) + "_voicegame.db", null, 1);   //以用户标识命名数据库，使不同用户使用各自的数据库
                    }
                    // Opened off the main thread because it may create or upgrade the file; the
                    // result is only read after the handler receives message 2.
                    database = dbHelper.getWritableDatabase();
                    updateHandler.obtainMessage(2).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        return view;
    }

    /**
     * Bound to the main thread's looper because the fragment is created there, which lets the
     * background loader reach the views only through this message.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    initLayout.setVisibility(View.GONE);
                    wordNumber.setText(String.valueOf(VoicegameDbHelper.getWordCount(database)));               //万词斩玩的次数
                    sentenceNumber.setText(String.valueOf(VoicegameDbHelper.getSentenceCount(database)));           //千句杀玩的次数
                    essayNumber.setText(String.valueOf(VoicegameDbHelper.getEssayCount(database)));            //百文灭玩的次数
                    wordLevel.setText(VoicegameDbHelper.getWordLevel(database));                               //玩过万词斩的最高一级
                    sentenceLevel.setText(VoicegameDbHelper.getSentenceLevel(database));                            //玩过千句杀的最高一级
                    essayLevel.setText(VoicegameDbHelper.getEssayLevel(database));                             //玩过百文灭的最高一级

                    // Set last, once the database is known to be open, so onResume skips its reads
                    // until this point.
                    loaded = true;
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume normally comes before the loader finishes, so it does nothing and the
        // handler does the first fill instead.
        if (loaded) {
            initLayout.setVisibility(View.GONE);
            wordNumber.setText(String.valueOf(VoicegameDbHelper.getWordCount(database)));               //万词斩玩的次数
            sentenceNumber.setText(String.valueOf(VoicegameDbHelper.getSentenceCount(database)));           //千句杀玩的次数
            essayNumber.setText(String.valueOf(VoicegameDbHelper.getEssayCount(database)));            //百文灭玩的次数
            wordLevel.setText(VoicegameDbHelper.getWordLevel(database));                               //玩过万词斩的最高一级
            sentenceLevel.setText(VoicegameDbHelper.getSentenceLevel(database));                            //玩过千句杀的最高一级
            essayLevel.setText(VoicegameDbHelper.getEssayLevel(database));                             //玩过百文灭的最高一级
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment is destroyed before the loader thread created it.
        if (dbHelper != null) {
            dbHelper.close();
        }
    }
}
