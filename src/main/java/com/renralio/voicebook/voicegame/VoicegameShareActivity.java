/*
 * Shows a result card after a game round. It reads the level, game name, round number and score
 * from the "bundle" extra, picks the title, army label and head icon that match the game, and
 * fills the card with them and the player's nickname. An explanation dialog appears until the user
 * ticks its don't-remind option, which is kept only in local preferences. As a
 * VoicegameActivityBase, it also names itself in onResume so the usage report sent on stop carries
 * the game, round, level and score.
 */
package com.renralio.voicebook.voicegame;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.PrefsHelper;
import com.renralio.voicebook.account.MLRoundedImageView;

public class VoicegameShareActivity extends VoicegameActivityBase {

    /**
     * The three game names; the incoming game string is compared with these to pick the card's
     * look.
     */
    public static String wordMode, sentenceMode, essayMode;      //wordMode就是万词斩，sentenceMode就是千句杀，essayMode就是百文灭
    private TextView playerNameView;
    private TextView gameNameView;
    private TextView roundView;
    private TextView scoreView;
    private TextView armyNameView;
    private TextView levelView;
    private Button knowButton;
    private RadioButton remindRadio;
    private MLRoundedImageView headImage;
    /**
     * Indexed by game in the same order as the modes: word 0, sentence 1, essay 2.
     */
    private String[] armyNames = new String[]{"陆军", "海军", "空军"};
    private String gameTitle;    //标题就是标识游戏用的
    private String armyName;
    private String level;         //游戏级别
    private String game;          //标识是哪个游戏
    private Long round;
    private int score;

    static {
        wordMode = "万词斩";
        sentenceMode = "千句杀";
        essayMode = "百文灭";
    }

    //返回
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voicegame_share);

        playerNameView = (TextView) findViewById(R.id.voicegame_share_playername);
        gameNameView = (TextView) findViewById(R.id.voicegame_share_gamename);
        roundView = (TextView) findViewById(R.id.voicegame_share_round);
        scoreView = (TextView) findViewById(R.id.voicegame_share_score);
        armyNameView = (TextView) findViewById(R.id.voicegame_share_armyname);
        levelView = (TextView) findViewById(R.id.voicegame_share_level);
        headImage = (MLRoundedImageView) findViewById(R.id.activity_voicegame_share_head_iv);   //只显示为圆形头像

        // Every extra comes from this nested Bundle, which the caller must supply along with game;
        // a missing round or score reads as 0.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        level = bundle.getString("level");
        game = bundle.getString("game");
        round = bundle.getLong("round");
        score = bundle.getInt("score");

        if (game.equals(wordMode)) {
            gameTitle = wordMode;
            armyName = armyNames[0];
            headImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.voicegame_share_headicon_word));
        } else if (game.equals(sentenceMode)) {
            gameTitle = sentenceMode;
            armyName = armyNames[1];
            headImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.voicegame_share_headicon_sentence));
        } else {
            gameTitle = essayMode;
            armyName = armyNames[2];
            headImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.voicegame_share_headicon_essay));
        }
        armyNameView.setText(armyName);
        gameNameView.setText(gameTitle);
        levelView.setText(level);
        roundView.setText(Long.toString(round));
        scoreView.setText(Integer.toString(score));
        // Falls back to 我 when no nickname has been stored.
        playerNameView.setText(PrefsHelper.getString(getApplicationContext(), "nickname", "我"));

        //用户未选择不再提醒时显示说明对话框
        if (PrefsHelper.getBoolean(getApplicationContext(), "whether_show_voicegame_share_remind_dialog", true)) {
            final Dialog dialog = new Dialog(this, R.style.dialog);
            View dialogView = View.inflate(this, R.layout.dialog_voicegame_share, null);
            knowButton = (Button) dialogView.findViewById(R.id.dialog_voicegame_share_already_know_bt);
            remindRadio = (RadioButton) dialogView.findViewById(R.id.dialog_voiegame_share_radiobt);

            //选择只保存在本地，没有网络逻辑
            remindRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (remindRadio.isChecked())      //用户选择此项之后就不再显示
                        PrefsHelper.putBoolean(getApplicationContext(), "whether_show_voicegame_share_remind_dialog", false);
                }
            });
            knowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialogView.findViewById(R.id.dialog_voicegame_share_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(dialogView);
            // Not cancelable, so back and outside touches are ignored and the user leaves only
            // through one of the two buttons, which dismiss it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Built here, after onStart, so the base class's onStop reports it; for example, game 万词斩,
        // round 3, level 一级 and score 80 give 语音训练.分享.万词斩_第3局_一级_80分.
        functionName = "语音训练.分享." + game + "_第" + round + "局_" + level + "_" + score + "分";

    }
}
