/*
 * Maps the activity currently on top to an integer platform type code by testing it against a
 * fixed sequence of activity classes and returning on the first match. Most classes map to a
 * constant. A few codes depend on state read from the activity: WebActivity's URL, title and
 * subtitle, and flags or fields on UserDetailActivity, WordPractiseActivity, RankingActivity,
 * SentencePractiseActivity, ArticlePractiseActivity and GalriNexSettingActivity. Because
 * instanceof also matches subclasses, the order of the checks decides the result for any class
 * that extends one tested later. An activity matched by no check yields 0.
 */
package com.renralio.voicebook.util;

import android.app.Activity;

import com.alipay.sdk.app.H5PayActivity;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.avchat.audio.AudioChatActivity;
import com.renralio.voicebook.app.feature.avchat.list.VideoListActivity;
import com.renralio.voicebook.app.feature.avchat.sign.SignChattingActivity;
import com.renralio.voicebook.app.feature.avchat.video.VideoChatActivity;
import com.renralio.voicebook.app.feature.capcall.view.CallActivity;
import com.renralio.voicebook.app.feature.capchat.view.CloseActivity;
import com.renralio.voicebook.app.feature.capchat.view.FarActivity;
import com.renralio.voicebook.app.feature.capsuji.view.ArticleEditActivity;
import com.renralio.voicebook.app.feature.capsuji.view.ArticleListActivity;
import com.renralio.voicebook.app.feature.capsuji.view.BeforeActivity;
import com.renralio.voicebook.app.feature.capsuji.view.WorkActivity;
import com.renralio.voicebook.app.feature.find.recruit.view.CitySelectActivity;
import com.renralio.voicebook.app.feature.find.recruit.view.WorkFindActivity;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.app.feature.paint.view.HistoryActivity;
import com.renralio.voicebook.app.feature.paint.view.PaintActivity;
import com.renralio.voicebook.app.feature.paint.view.PaintPictureActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.CardActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.CardGuideActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.ConsumeListActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.ConsumeLogActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.FarOverlayActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.FarOverlayPayActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.PayActivity;
import com.renralio.voicebook.app.feature.pay.view.activity.PaySuccessActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.RechargeActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.WalletActivity;
import com.renralio.voicebook.app.feature.self.self_info.RebindPhoneActivity;
import com.renralio.voicebook.app.feature.self.self_info.SelfInfoActivity;
import com.renralio.voicebook.app.feature.self.self_info.SetIdentityTypeActivity;
import com.renralio.voicebook.app.feature.self.self_info.SetJobActivity;
import com.renralio.voicebook.app.feature.self.self_info.SetNickNameActivity;
import com.renralio.voicebook.app.feature.self.view.activity.AboutActivity;
import com.renralio.voicebook.app.feature.self.view.activity.CaptionSettingActivity;
import com.renralio.voicebook.app.feature.self.view.activity.ChatRecordListActivity;
import com.renralio.voicebook.app.feature.self.view.activity.ChatRecordMainActivity;
import com.renralio.voicebook.app.feature.self.view.activity.ChatRecordSearchActivity;
import com.renralio.voicebook.app.feature.self.view.activity.CommonSentenceActivity;
import com.renralio.voicebook.app.feature.self.view.activity.ContactActivity;
import com.renralio.voicebook.app.feature.self.view.activity.ModifySetNameActivity;
import com.renralio.voicebook.app.feature.self.view.activity.TipSentenceActivity;
import com.renralio.voicebook.app.feature.self.view.activity.UserDetailActivity;
import com.renralio.voicebook.app.feature.self.view.activity.VideoHelpActivity;
import com.renralio.voicebook.app.feature.sltrain.SlTrainActivity;
import com.renralio.voicebook.app.feature.slvchat.FriendListActivity;
import com.renralio.voicebook.app.feature.slvchat.SignVideoChatActivity;
import com.renralio.voicebook.app.feature.slvideo.SlVideoActivity;
import com.renralio.voicebook.app.feature.store.StoreActivity;
import com.renralio.voicebook.app.feature.galrinex.module.article.ArticleActivity;
import com.renralio.voicebook.app.feature.galrinex.module.article.ArticleExerciseListActivity;
import com.renralio.voicebook.app.feature.galrinex.module.article.level.ArticleLevelActivity;
import com.renralio.voicebook.app.feature.galrinex.module.article.practise.ArticlePractiseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.common.HelpActivity;
import com.renralio.voicebook.app.feature.galrinex.module.common.GalriNexSettingActivity;
import com.renralio.voicebook.app.feature.galrinex.module.common.exercise_book.ExerciseBookActivity;
import com.renralio.voicebook.app.feature.galrinex.module.common.ranking.RankingActivity;
import com.renralio.voicebook.app.feature.galrinex.module.pinyin.view.PinyinActivity;
import com.renralio.voicebook.app.feature.galrinex.module.pinyin.view.PinyinDetailActivity;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.SentenceActivity;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.game.SentenceGameActivity;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.level.SentenceLevelActivity;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.practise.SentencePractiseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.score_detail.SentenceScoreDetailActivity;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.VoiceTestHomeActivity;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.questionnaire.VoiceTestQuestionnaireActivity;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result.VoiceTestResultActivity;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result.final_report.VoiceTestFinalReportActivity;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing.VoiceTestingActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.WordActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.game.WordGameActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.level.WordLevelActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.practise.WordPractiseActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.score_detail.WordScoreDetailActivity;
import com.renralio.voicebook.app.feature.work.WorkAreaActivity;
import com.renralio.voicebook.app.feature.work.ent.EntDtlActivity;
import com.renralio.voicebook.app.feature.work.ent.EntRcrtActivity;
import com.renralio.voicebook.app.feature.work.jobknowledge.JobKnowledgeActivity;
import com.renralio.voicebook.wxapi.WXPayEntryActivity;

import logging.Logger;

/**
 * Activity类型解析类
 */

public class ActivityTypeResolver {

    public static int type;

    /**
     * 根据不同的Activity，返回不同的平台类型标识码
     *
     * @param topActivity 当前顶层的Activity
     * @return 平台类型标识码
     */
    public static int getType(Activity topActivity) {

        // Every path inside this block returns, with 30 when none of its URL, subtitle or title
        // tests match, so no later branch ever sees a WebActivity.
        if (topActivity instanceof WebActivity) {
            WebActivity webActivity = (WebActivity) topActivity;
            String subTitle = webActivity.getSubtitle();
            String titleText = webActivity.getTitleText();
            String url = webActivity.getUrl();
            // The feedback URL takes priority over every title and subtitle test: a page loaded
            // from R.string.url_feedback returns 27 whatever its titles say. A URL that
            // InputValidator.isBlank reports as blank skips this test.
            if (!InputValidator.isBlank(url)) {
                if (url.equals(webActivity.getResources().getString(R.string.url_feedback))) {
                    return 27;
                }
            }
            // The chain below mixes exact equals tests with contains tests, and the first true
            // test wins. For example, a subtitle exactly equal to content_info returns 22 even
            // when the title also equals tutorial. The strings come from the activity's current
            // resources, so matches follow the active locale's values.
            if (subTitle.equals(webActivity.getResources().getString(R.string.content_info))) {
                return 22;
            } else if (titleText.equals(webActivity.getResources().getString(R.string.open_volte_tutorial))) {
                return 6;
            } else if (subTitle.contains(webActivity.getResources().getString(R.string.rcrt_info))) {
                return 13;
            } else if (titleText.contains(webActivity.getResources().getString(R.string.video_course_title))) {
                return 3;
            } else if (subTitle.contains(webActivity.getResources().getString(R.string.sign_language_train))) {
                return 8;
            } else if (subTitle.contains(webActivity.getResources().getString(R.string.sign_language_info))) {
                return 9;
            } else if (titleText.equals(webActivity.getResources().getString(R.string.tutorial))) {
                return 12;
            } else if (titleText.equals(webActivity.getResources().getString(R.string.job_knowledge))) {
                return 13;
            }
            return 30;
        }
        // Several pages share one code: 23 is returned for SelfInfo, SetIdentityType, SetNickName,
        // ModifySetName, RebindPhone and SetJob, and 25 for CaptionSetting, TipSentence and
        // CommonSentence, even though they are tested far apart.
        if (topActivity instanceof SelfInfoActivity) {  //个人资料
            return 23;
        }
        if (topActivity instanceof CaptionSettingActivity) {    //字幕设置
            return 25;
        }
        if (topActivity instanceof ChatRecordMainActivity) {    //聊天记录
            return 26;
        }
        if (topActivity instanceof ChatRecordListActivity) {    //聊天记录列表
            return 26;
        }
        if (topActivity instanceof UserDetailActivity) {    //用户详情
            // A UserDetailActivity reports 10 when isChatter() is true and 4 otherwise; 4 is the
            // same code used by the contact, audio chat and video card pages.
            boolean isChatter = ((UserDetailActivity) topActivity).isChatter();
            if (isChatter) {
                return 10;
            }
            return 4;
        }
        // AboutActivity is the only class mapped to 28, while 27 and 30 come only from
        // WebActivity.
        if (topActivity instanceof AboutActivity) {    //关于
            return 28;
        }
        if (topActivity instanceof SetIdentityTypeActivity) {   //选择身份
            return 23;
        }
        if (topActivity instanceof SetNickNameActivity) {   //编辑昵称
            return 23;
        }
        if (topActivity instanceof TipSentenceActivity) {
            return 25;

        }
        if (topActivity instanceof ModifySetNameActivity) {
            return 23;
        }
        // Each capsuji page here (edit, list, work, before) returns 11.
        if (topActivity instanceof ArticleEditActivity) {
            return 11;
        }
        if (topActivity instanceof ArticleListActivity) {
            return 11;
        }
        if (topActivity instanceof WorkActivity) {
            return 11;
        }
        if (topActivity instanceof BeforeActivity) {
            return 11;
        }
        if (topActivity instanceof PaintActivity) { //AI绘画
            return 5;
        }
        // VideoHelpActivity returns 3, the same code as a web page whose title contains
        // video_course_title.
        if (topActivity instanceof VideoHelpActivity) {
            return 3;
        }
        if (topActivity instanceof CommonSentenceActivity) {
            return 25;
        }
        // Both pinyin pages return 15, the code the settings page gives for getFrom() == 1.
        if (topActivity instanceof PinyinActivity) {
            return 15;
        }
        if (topActivity instanceof PinyinDetailActivity) {
            return 15;
        }
        if (topActivity instanceof AudioChatActivity) {
            return 4;
        }
        // CloseActivity and FarActivity are the only classes returning 1 and 2.
        if (topActivity instanceof CloseActivity) {    //近场
            return 1;
        }
        if (topActivity instanceof FarActivity) {    //远程
            return 2;
        }
        if (topActivity instanceof VideoListActivity) {    //视频名片列表
            return 4;
        }
        // CallActivity shares 6 with the web page titled open_volte_tutorial.
        if (topActivity instanceof CallActivity) {
            return 6;
        }
        if (topActivity instanceof ContactActivity) {    //通讯录
            return 4;
        }
        if (topActivity instanceof WXPayEntryActivity) {    //微信支付
            return 24;
        }
        // H5PayActivity comes from the Alipay SDK and WXPayEntryActivity from the app's wxapi
        // package. Both share code 24 with the wallet and pay pages.
        if (topActivity instanceof H5PayActivity){  //支付宝支付
            return 24;
        }
        if (topActivity instanceof VideoChatActivity) { //视频名片
            return 4;
        }
        if (topActivity instanceof RebindPhoneActivity) {//更改手机号
            return 23;
        }
        if (topActivity instanceof WordActivity) {  //词汇首页
            return 16;
        }
        if (topActivity instanceof WordLevelActivity) { //词汇各阶段
            return 16;
        }
        if (topActivity instanceof WordPractiseActivity) {  //词汇老师的训练和随堂练习
            // Free-practice mode moves the word practice page from the word code 16 to 20, the
            // code also used by the exercise book pages.
            boolean isFree = ((WordPractiseActivity) topActivity).isFreeMode();
            if (isFree) {   //自由练习
                return 20;
            }
            return 16;
        }
        if (topActivity instanceof WordGameActivity) {
            return 16;
        }
        if (topActivity instanceof RankingActivity) {   //训练各个模块的排行榜
            String module = ((RankingActivity) topActivity).getModule();
            // Module values other than "word" and "sentence" fall through to 29, the same fallback
            // GalriNexSettingActivity uses. getModule() must not return null, since a switch on a
            // null String throws NullPointerException.
            switch (module) {
                case "word":    //词汇模块
                    return 16;
                case "sentence":    //句子模块
                    return 17;
            }
            return 29;
        }
        if (topActivity instanceof WordScoreDetailActivity) {   //词汇的成绩评级
            return 16;
        }
        if (topActivity instanceof ExerciseBookActivity) {  //各模块的练习册界面
            return 20;
        }
        if (topActivity instanceof SentenceActivity) {  //句子首页面
            return 17;
        }
        if (topActivity instanceof SentenceLevelActivity) { //句子的各个阶段列表页
            return 17;
        }
        if (topActivity instanceof SentencePractiseActivity) {  //句子老师的训练和随堂练习
            // When isFromList() is true, the sentence practice page counts as free practice and
            // returns 20; otherwise it keeps the sentence code 17.
            boolean fromList = ((SentencePractiseActivity) topActivity).isFromList();
            if (fromList) { //自由练习
                return 20;
            }
            return 17;
        }
        if (topActivity instanceof SentenceGameActivity) {
            return 17;
        }
        if (topActivity instanceof SentenceScoreDetailActivity) {   //句子的成绩评级
            return 17;
        }
        if (topActivity instanceof ArticleActivity) {   //段落首页面
            return 18;
        }
        if (topActivity instanceof ArticleLevelActivity) {  //文章对话的各个阶段列表页
            return 18;
        }
        if (topActivity instanceof ArticlePractiseActivity) {   //文章对话老师的训练和随堂练习
            ArticlePractiseActivity articlePractiseActivity = (ArticlePractiseActivity) topActivity;
            // The exercise flag is logged before the branch, so every getType call on an
            // ArticlePractiseActivity has this logging side effect.
            Logger.logExerciseFlag(articlePractiseActivity.isFromExercise());

            if (articlePractiseActivity.isFromExercise()) { //自由练习
                return 20;
            }
            return 18;
        }
        if (topActivity instanceof ArticleExerciseListActivity) {   //文章对话的练习册页面
            return 20;
        }
        // Every voice test page, from home through questionnaire, returns 19.
        if (topActivity instanceof VoiceTestHomeActivity) { //测试主页面
            return 19;
        }
        if (topActivity instanceof VoiceTestingActivity) {  //测试的问题页面
            return 19;
        }
        if (topActivity instanceof VoiceTestResultActivity) {   //测试结果界面
            return 19;
        }
        if (topActivity instanceof VoiceTestFinalReportActivity) {  //测试的最终结果
            return 19;
        }
        if (topActivity instanceof VoiceTestQuestionnaireActivity) {    //问卷调查页面
            return 19;
        }
        if (topActivity instanceof GalriNexSettingActivity) {   //VoiTrain的设置页
            // getFrom() values 1 to 5 map to 15, 16, 17, 18 and 20, and any other value, 0
            // included, gives 29. For example, from = 3 returns 17, the same code as the sentence
            // pages.
            int from = ((GalriNexSettingActivity) topActivity).getFrom();
            switch (from) {
                case 1:
                    return 15;
                case 2:
                    return 16;
                case 3:
                    return 17;
                case 4:
                    return 18;
                case 5:
                    return 20;
            }
            return 29;
        }
        // Wallet, recharge, card, consume and pay pages all return 24, and so does
        // CardGuideActivity below.
        if (topActivity instanceof WalletActivity) {    //钱包
            return 24;
        }
        if (topActivity instanceof RechargeActivity) {  //充值
            return 24;
        }
        if (topActivity instanceof CardActivity) {
            return 24;
        }
        if (topActivity instanceof ConsumeListActivity) {   //消费记录
            return 24;
        }
        if (topActivity instanceof ConsumeLogActivity) {    //消费明细界面
            return 24;
        }
        if (topActivity instanceof PaySuccessActivity) {    //支付成功界面
            return 24;
        }
        if (topActivity instanceof PayActivity) {   //支付界面
            return 24;
        }
        // HelpActivity is the only class mapped to 21.
        if (topActivity instanceof HelpActivity) {  //帮助
            return 21;
        }
        // FarOverlayPayActivity and FarOverlayActivity both return 24, so even if one extends the
        // other, the order of these two checks does not change the code.
        if (topActivity instanceof FarOverlayPayActivity) {
            return 24;
        }
        if (topActivity instanceof FarOverlayActivity) {
            return 24;
        }
        // SignVideoChatActivity, SignChattingActivity and FriendListActivity all give 10, the code
        // UserDetailActivity returns for a chatter.
        if (topActivity instanceof SignVideoChatActivity) {
            return 10;
        }
        if (topActivity instanceof SignChattingActivity) {
            return 10;
        }

        if (topActivity instanceof CardGuideActivity) {
            return 24;
        }
        if (topActivity instanceof FriendListActivity) {
            return 10;
        }
        // HistoryActivity and PaintPictureActivity share 5 with PaintActivity, which is checked
        // much earlier.
        if (topActivity instanceof HistoryActivity) {  //AI绘画
            return 5;
        }
        if (topActivity instanceof PaintPictureActivity) {  //AI绘画
            return 5;
        }
        if (topActivity instanceof SetJobActivity) {
            return 23;
        }
        // The city select, work find, work area, job knowledge and enterprise pages all return 13,
        // matching the rcrt_info and job_knowledge web pages above.
        if (topActivity instanceof CitySelectActivity) {//城市选择
            return 13;
        }
        if (topActivity instanceof WorkFindActivity) {
            return 13;
        }
        // StoreActivity shares 12 with a web page whose title equals tutorial.
        if (topActivity instanceof StoreActivity) {
            return 12;
        }
        if (topActivity instanceof WorkAreaActivity) {
            return 13;
        }
        if (topActivity instanceof JobKnowledgeActivity) {
            return 13;
        }
        if (topActivity instanceof EntRcrtActivity) {
            return 13;
        }
        if (topActivity instanceof EntDtlActivity) {
            return 13;
        }
        // SlTrainActivity and SlVideoActivity return 8 and 9, the same codes as web pages whose
        // subtitle contains sign_language_train or sign_language_info.
        if (topActivity instanceof SlTrainActivity) {
            return 8;
        }
        if (topActivity instanceof SlVideoActivity) {
            return 9;
        }
        // ChatRecordSearchActivity joins ChatRecordMainActivity and ChatRecordListActivity on 26,
        // even though it is tested last.
        if (topActivity instanceof ChatRecordSearchActivity) {   //搜索记录
            return 26;
        }
        // A null topActivity also reaches this line, because instanceof is false for null.
        return 0;   //返回默认值，即未识别
    }
}
