/*
 * Displays a share card for a finished training round and lets the user share it. The card is
 * built from intent extras written by a training activity such as
 * VoiceTrainSentenceActivity.initLoadingDialog. initData fills the card, loads one of three head
 * icons with Glide and reports a page event. Sharing depends on permission 6: onPostCreated
 * requests it when missing, and showShareDialog either offers to ask again or registers share
 * targets through ShareUtils. Choosing to retry in either dialog re-enters onPostCreated.
 */
package com.renralio.voicebook.activity.voicetrain;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.manager.CommonSentenceManager;
import com.renralio.voicebook.util.EventReporter;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏分享页面
 */
public class VoiceTrainShareActivity extends BaseActivity implements View.OnClickListener {

    private ImageView headImage;
    private TextView levelText;
    private TextView playerNameText;
    private TextView trainNameText;
    private TextView roundText;
    private TextView scoreText;
    private ImageView shareImage;
    private ImageView backButton;

    /**
     * Card values kept from initData; rank is the name getRankName gives for the numeric rank
     * extra.
     */
    private String rank;
    private String score;
    private String trainName;
    private String round;

    /**
     * 添加分享处理
     */
    private void showShareDialog() {
        // Without permission 6 no share targets are registered; the dialog joins message 6 with
        // message 0, and its positive button re-runs the permission request.
        if (!PermissionUtil.hasPermission((Activity) this, 6)) {
            showTextDialogWithButtons(getString(R.string.custom_dialog_title),
                    (String) PermissionUtil.permissionMessages.get(6) + (String) PermissionUtil.permissionMessages.get(0),
                    getString(R.string.negative_button), getString(R.string.select_again), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                onPostCreated();
                            }
                        }
                    }, false);
        } else {
            // The listener serves one tap: after any target, or an unknown id, it unregisters by
            // passing nulls, so each share needs a new tap on the share image.
            ShareUtils.registerShare(VoiceTrainShareActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_share_moments:
                            ShareUtils.shareToMoments(VoiceTrainShareActivity.this);
                            break;
                        case R.id.share_wechat:
                            ShareUtils.shareToWechat(VoiceTrainShareActivity.this);
                            break;
                        case R.id.share_weibo:
                            ShareUtils.shareToWeibo(VoiceTrainShareActivity.this);
                            break;
                        case R.id.share_qq:
                            ShareUtils.shareToQq(VoiceTrainShareActivity.this);
                            break;
                    }
                    ShareUtils.registerShare((Activity) null, (View.OnClickListener) null);
                }
            });
        }
    }

    @Override
    protected void onPermissionGranted(int requestCode, boolean popTips) {
        // Acts only when popTips is false; the message names permission 6 only if it is still
        // missing and always ends with message 0. The call from onPostCreated passes true, so it
        // shows nothing.
        if (!popTips) {
            StringBuffer msg = new StringBuffer();
            if (!PermissionUtil.hasPermission(this, 6)) {
                msg.append(PermissionUtil.permissionMessages.get(6));
            }
            showTextDialogWithButtons(getString(R.string.custom_dialog_title),
                    msg.toString() + (String) PermissionUtil.permissionMessages.get(0),
                    getString(R.string.negative_button), getString(R.string.select_again), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                onPostCreated();
                            }
                        }
                    }, false);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.more_voice_train_share_activity);
        backButton = (ImageView) findViewById(R.id.voicegame_share_back);
        shareImage = (ImageView) findViewById(R.id.iv_voicegame_share);
        headImage = (ImageView) findViewById(R.id.activity_voicegame_share_head_iv);
        levelText = (TextView) findViewById(R.id.voicegame_share_level);
        playerNameText = (TextView) findViewById(R.id.voicegame_share_playername);
        trainNameText = (TextView) findViewById(R.id.voicegame_share_gamename);
        roundText = (TextView) findViewById(R.id.voicegame_share_round);
        scoreText = (TextView) findViewById(R.id.voicegame_share_score);
    }

    @Override
    protected void initView() {
        backButton.setOnClickListener(this);
        shareImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Each extra has a default: word training name and rank label, round 1, score 100, rank 0
        // and the word icon.
        Bundle intentExtras = getIntent().getExtras();
        int num = intentExtras.getInt("0x0006", 0);
        String oRank = intentExtras.getString("0x0005", getString(R.string.train_word_rank));
        int icon = intentExtras.getInt("0x0002", 0);
        // Only the three known head icons load as given; any other id, including the default 0,
        // falls back to the word icon.
        switch (icon) {
            case R.drawable.voicegame_share_headicon_essay:
                Glide.with(this).load(Integer.valueOf(R.drawable.voicegame_share_headicon_essay)).transition(DrawableTransitionOptions.withCrossFade()).into(headImage);
                break;
            case R.drawable.voicegame_share_headicon_sentence:
                Glide.with(this).load(Integer.valueOf(R.drawable.voicegame_share_headicon_sentence)).transition(DrawableTransitionOptions.withCrossFade()).into(headImage);
                break;
            case R.drawable.voicegame_share_headicon_word:
                Glide.with(this).load(Integer.valueOf(R.drawable.voicegame_share_headicon_word)).transition(DrawableTransitionOptions.withCrossFade()).into(headImage);
                break;
            default:
                Glide.with(this).load(Integer.valueOf(R.drawable.voicegame_share_headicon_word)).transition(DrawableTransitionOptions.withCrossFade()).into(headImage);
                break;
        }
        trainName = intentExtras.getString("0x0001", getString(R.string.train_word));
        round = intentExtras.getString("0x0003", "1");
        // The numeric rank becomes a name here and is shown after the rank label.
        rank = CommonSentenceManager.getInstance().getRankName(num);
        score = intentExtras.getString("0x0004", "100");
        levelText.setText(String.format("%s%s", oRank, rank));
        playerNameText.setText(UserSession.getCurrentUser().getName());
        trainNameText.setText(trainName);
        roundText.setText(round);
        scoreText.setText(score);
        // pageName doubles as the analytics event name, combining train, round, rank and score,
        // with 10 as the reported value.
        pageName = "语音训练.分享." + trainName + "_第" + round + "局_" + rank + "_" + score + "分";
        EventReporter.getInstance().reportEvent(pageName, Long.valueOf(10));
    }

    @Override
    protected void onPostCreated() {
        List<Integer> permissions = new ArrayList<Integer>();
        // Only one permission is checked, so the list holds at most one entry.
        if (!PermissionUtil.hasPermission((Activity) this, 6)) {
            permissions.add(6);
        }
        // With nothing to request, goes straight to onPermissionGranted with popTips true, which
        // shows no dialog.
        if (permissions.size() < 1) {
            onPermissionGranted(requestType, true);
        } else {
            // Unboxes the list into the int array requestPermissions takes.
            int[] arr = new int[permissions.size()];
            for (int i = 0; i < permissions.size(); i++) {
                arr[i] = permissions.get(i);
            }
            PermissionUtil.requestPermissions(VoiceTrainShareActivity.this, arr, requestType);
        }
    }

    @Override
    protected void recordStartTime() {
        // Only delegates to the base class.
        super.recordStartTime();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voicegame_share_back:
                onBackNavigate();
                break;
            case R.id.iv_voicegame_share:
                showShareDialog();
                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Turns full screen off after the base post-create step.
        setFullScreen(false);
    }
}
