/*
 * Practice tab fragment that shows voice-game progress and a scrolling ad list. initView binds the
 * views and runs initTrainData, which installs a fresh VoiceTrainPresenter as a lifecycle
 * observer, restores training preferences into AppConstants and starts the ad request. Progress
 * data flows from the repository to the presenter to showVoiceGameData, which switches to the UI
 * thread. Ad data flows through loadAdWords into the shared adWords list and then refreshAdapter.
 * Resume and pause report enter, leave and dwell time to ServerPushManager, and the click handler
 * opens the practice screens only when the socket session is authenticated.
 */
package com.renralio.voicebook.app.feature.main.voice_train;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import analytics.EventTracker;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.data.AdvWords16Bean;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.main.adapter.RvAdWorkAdapter;
import com.renralio.voicebook.app.feature.galrinex.module.article.ArticleActivity;
import com.renralio.voicebook.app.feature.galrinex.module.common.HelpActivity;
import com.renralio.voicebook.app.feature.galrinex.module.common.exercise_book.ExerciseBookActivity;
import com.renralio.voicebook.app.feature.galrinex.module.pinyin.view.PinyinActivity;
import com.renralio.voicebook.app.feature.galrinex.module.sentence.SentenceActivity;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.VoiceTestHomeActivity;
import com.renralio.voicebook.app.feature.galrinex.module.word.WordActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.galrinex.EnterVoiceGameDataEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import event.ChatEvent;

import config.AppConstants;
import json.JsonUtils;
import data.ServiceConfig;
import app.socket.ServerPushManager;
import app.socket.SocketManager2;

/**
 * description：练习界面
 */
public class VoiceTrainFragment extends LazyFragment implements VoiceTrainView{
    @BindView(R.id.rv_ad_work)
    public RecyclerView rvAdWork;
    @BindView(R.id.id_wen)
    public ImageView idWen;
    @BindView(R.id.iv_ci)
    public ImageView ivCi;
    @BindView(R.id.iv_ju)
    public ImageView ivJu;
    @BindView(R.id.view_my_practise_book)
    public View vMyPractiseBook;
    @BindView(R.id.view_pronunciation_test)
    public View vPronunciationTest;
    @BindView(R.id.tv_wen_type)
    public TextView tvWenType;
    @BindView(R.id.tv_ju_type)
    public TextView tvJuType;
    @BindView(R.id.tv_ci_type)
    public TextView tvCiType;
    @BindView(R.id.tv_fav_num)
    public TextView tvFavNum;
    @BindView(R.id.tv_test_score)
    public TextView tvTestScore;
    @BindView(R.id.tv_pinyin_tip)
    public TextView tvPinyinTip;
    @BindView(R.id.iv_yin)
    public ImageView ivYin;
    public RvAdWorkAdapter adapter;
    /**
     * This same list instance is handed to RvAdWorkAdapter, so it is cleared and refilled only on
     * the UI thread inside loadAdWords.
     */
    public List<AdvWords16Bean> adWords=new ArrayList<>();
    /**
     * Static, so it is shared by all instances and outlives the fragment. It holds the raw data
     * string of the latest ad response and is written before parsing, so it keeps even a response
     * that then fails to parse.
     */
    public static String cachedAdData ="";
    //上次恢复界面的时间
    public long resumeTimeMillis = 0L;
    /**
     * Null until initTrainData runs, and replaced with a new instance each time initView runs
     * again.
     */
    public IVoiceTrainContract$Presenter presenter;
    public Unbinder unbinder;

    /**
     * Stores the lazy flag under is_lazy_load in the arguments bundle, so the flag survives the
     * fragment being recreated from saved state.
     */
    public static VoiceTrainFragment newInstance(boolean isLazy){
        VoiceTrainFragment fragment=new VoiceTrainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_lazy_load", isLazy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        // Binding must come before initTrainData, because the ad callback ends in refreshAdapter,
        // which uses rvAdWork.
        unbinder = ButterKnife.bind(this, view);
        initTrainData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_voice_train;
    }
    /**
     * Maps null to "" so that setText never receives null; any non-empty string comes back
     * unchanged, e.g. null gives "" and "ba" gives "ba".
     */
    public final String orEmpty(String s) {
        return s == null || s.length() == 0 ? "" : s;
    }

    /**
     * Fetches the ad list over HTTP. Parsing runs on the callback's thread; only the list update
     * and the adapter refresh run on the UI thread.
     */
    public final void loadAdWords() {

        HttpUtils.get("https://api.example/service/openapi/v16/adList?category=3", new HttpUtils.HttpServiceCallback() {
            @Override
            public void onResponse(JSONObject result, int code) {
                try {
                    // A response without a data field throws here and lands in the catch, leaving
                    // both adWords and the cache untouched.
                    String data = result.getString("data");
                    cachedAdData=data;
                    Log.d("返回的文字数据是：最新：", "返回的文字数据是：最新：" + data);
                    List<AdvWords16Bean> advWords16Beans = JsonUtils.parseList(data, AdvWords16Bean.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // An empty result keeps the previous items instead of blanking the
                            // list, but refreshAdapter still runs, so the adapter is attached on
                            // the first load.
                            if(advWords16Beans.size()>0) {
                                adWords.clear();
                                adWords.addAll(advWords16Beans);
                            }
                            refreshAdapter();
                            Log.d("返回的文字数据是：最新：", "返回的文字数据是：最新：" + "---"+data+","+adWords.size());
                        }
                    });
                } catch (Exception e) {
                    // A failure while reading or parsing the response is only logged, and nothing
                    // is retried.
                    Log.d("返回图片数据是", e.toString());
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * The cast assumes the host is a BaseActivity; showVoiceGameData later uses activity to reach
     * the UI thread.
     */
    public final void initTrainData() {
        activity = (BaseActivity) getActivity();
        //初始化数据
        if (presenter != null) getLifecycle().removeObserver(presenter);
        presenter = new VoiceTrainPresenter(this);
        // If the fragment is already started or resumed, addObserver replays the missed lifecycle
        // events, so the presenter's ON_RESUME handler requests data at once.
        getLifecycle().addObserver(presenter);



        //先恢复练习偏好
        AppConstants.trainSpeed = PrefStore.getConfigIntDefault("train_speed", 25);
        AppConstants.trainVoicer = PrefStore.getConfigIntDefault("train_voicer", 1);
        // Only voicer values 0 to 4 are accepted, so a stored 7 or -1 falls back to 1. The speed
        // is used as stored, with no range check.
        if (AppConstants.trainVoicer < 0 || AppConstants.trainVoicer > 4) AppConstants.trainVoicer = 1;

        //获取滚动数据

      loadAdWords();

    }

    /**
     * Starts the given activity with the host activity as context and passes no extras.
     */
    public final void openActivity(Class<? extends Activity> clazz) {
            Intent intent = new Intent(getActivity(), clazz);
            startActivity(intent);
    }
    /**
     * Forwards to the presenter, whose handler is empty. setUserVisibleHint calls this only after
     * isLoaded() is true.
     */
    public final void onHidden() {
        presenter.onHidden();
    }

    public final void onShown() {
        presenter.onShown();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshAdapter()
    {


        // Skipped while the views are unbound.
        if (rvAdWork == null) return;
        // A call on a RecyclerView without an adapter creates and attaches one; later calls only
        // notify it. adWords is never reassigned, only cleared and refilled.
        if (adapter == null || rvAdWork.getAdapter() == null) {
            // The adapter holds a reference to adWords, so later notifyDataSetChanged calls show
            // whatever loadAdWords has put into it.
            adapter=new RvAdWorkAdapter(getActivity(),adWords);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            rvAdWork.setAdapter(adapter);
            rvAdWork.setLayoutManager(linearLayoutManager);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showVoiceGameData(EnterVoiceGameDataEntity data) {
        // The values are copied into locals on the caller's thread so that the Runnable below can
        // capture them as effectively final.
        boolean isTest = data.isIsTest();
        double lastTest = data.getLastTest();
        String alphabetic = orEmpty(data.getAlphabetic());
        String word = orEmpty(data.getWord());
        String sentence = orEmpty(data.getSentence());
        String article = orEmpty(data.getArticle());
        int collectNumber = data.getCollectNumber();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Drops the update if the fragment is being removed or is not yet loaded. The
                // tvWenType check catches views that unbind nulled after onDestroyView.
                if (isRemoving()||!isLoaded()) return;
                if(tvWenType==null)return;
                tvWenType.setText(article);
                tvJuType.setText(sentence);
                tvCiType.setText(word);
                tvPinyinTip.setText(alphabetic);
                tvFavNum.setText(String.valueOf(collectNumber));
                // The cast truncates the score, so 87.9 shows as 87分.
                tvTestScore.setText(((int) lastTest)+"分");
                // Set only when the views were updated, so a dropped update leaves the previous
                // test flag in place.
                AppConstants.isTest = isTest;
            }
        });
    }

    /**
     * The presenter is not registered itself, so the fragment passes chat events on to it.
     */
    @Override
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);
        // The cast holds because initTrainData only ever assigns a VoiceTrainPresenter. The
        // presenter reloads data when the event type is CONNECTED_AND_UPDATE_SELF_INFO.
        if (event instanceof ChatEvent && presenter != null) {
            ((VoiceTrainPresenter) presenter).onEventBus((ChatEvent) event);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Unbinding nulls every bound view field, which is what the null checks in
            // refreshAdapter and showVoiceGameData detect.
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Replaces the SYSTEM_UI_FLAG_LAYOUT_STABLE flag that onResume sets while this page is
        // shown.
        setSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //停留
        ServerPushManager.reportTasks(ServerPushManager.voiceGameMode, ServerPushManager.leaveMode, 0L);
        //上报sp
        if (resumeTimeMillis > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            // Dwell time is reported only for stays longer than one second, and the report carries
            // the resume timestamp. For example, a stay of 800 ms sends only the leave report,
            // while a stay of 1500 ms also sends the timing report.
            if ((currentTimeMillis - resumeTimeMillis) > 1000) {
                ServerPushManager.reportTasks(ServerPushManager.voiceGameMode, ServerPushManager.timingMode, resumeTimeMillis);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An offscreen tab is resumed before its lazy load creates the presenter.
        if (presenter != null) presenter.refresh();
        // Tells the socket manager that this page is current, as the hearing tab does with
        // "toHear".
        SocketManager2.getInstance().setCurrentPage("toVoiceGame");
        setSystemUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        //停留sp
        ServerPushManager.reportTasks(ServerPushManager.voiceGameMode, ServerPushManager.enterMode, 0L);
        resumeTimeMillis = System.currentTimeMillis();
    }

    @OnClick({R.id.iv_back, R.id.iv_yin, R.id.iv_ci, R.id.iv_ju, R.id.id_wen, R.id.view_my_practise_book, R.id.tv_help,R.id.view_pronunciation_test,R.id.iv_service})
    public void onViewClicked(View view) {
        // Stays empty for back and for the four practice entries. Only the practice book,
        // pronunciation test, help and service cases set a tracking label, and the practice book
        // and test set it only when authenticated.
        String Event="";
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_yin:
                // Each practice screen opens only while the socket session is authenticated;
                // otherwise a centered info_query_processing toast is shown and nothing opens.
                if (SocketManager2.getInstance().isAuthenticated()) openActivity(PinyinActivity.class);
                else ((BaseActivity) getActivity()).showCenterToast(getString(R.string.info_query_processing));
                break;
            case R.id.iv_ci:
                if (SocketManager2.getInstance().isAuthenticated()) openActivity(WordActivity.class);
                else ((BaseActivity) getActivity()).showCenterToast(getString(R.string.info_query_processing));
                break;
            case R.id.iv_ju:
                if (SocketManager2.getInstance().isAuthenticated()) openActivity(SentenceActivity.class);
                else ((BaseActivity) getActivity()).showCenterToast(getString(R.string.info_query_processing));
                break;
            case R.id.id_wen:
                if (SocketManager2.getInstance().isAuthenticated()) openActivity(ArticleActivity.class);
                else ((BaseActivity) getActivity()).showCenterToast(getString(R.string.info_query_processing));
                break;
            case R.id.view_my_practise_book:
                if (SocketManager2.getInstance().isAuthenticated()) {
                    openActivity(ExerciseBookActivity.class);
                    Event="我的练习本";
                } else ((BaseActivity) getActivity()).showCenterToast(getString(R.string.info_query_processing));
                break;
            case R.id.view_pronunciation_test:
                if (SocketManager2.getInstance().isAuthenticated()) {
                    Event="发音测试";
                    openActivity(VoiceTestHomeActivity.class);
                } else ((BaseActivity) getActivity()).showCenterToast(getString(R.string.info_query_processing));
                break;
            case R.id.tv_help:
                startActivity(new Intent(getContext(), HelpActivity.class));
                Event="使用帮助";
                break;
            case R.id.iv_service:
                // Builds the dialog body in code: a centered, wrap-content TextView capped at 280
                // dp that shows the first entry of ServiceConfig.wechatIds, so that list needs at
                // least one entry.
                TextView textView = new TextView(getActivity());
                textView.setMaxWidth(DensityUtils.dp2px(getActivity(), 280.0F));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                textView.setLayoutParams(layoutParams);
                textView.setText(ServiceConfig.wechatIds.get(0));
                // getDimension returns pixels, so the unit is PX, which keeps the sp_16 size from
                // being scaled a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
                showOneButtonDialog("客服微信：", textView, getResources().getString(R.string.jump_wechat_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShareUtils.copyWechatIdAndOpen(getActivity());
                        dialog.dismiss();
                    }
                }, Boolean.TRUE);
                Event="客服";

                break;
        }


        // Sends the label under the voiceGame analytics category once the click has been handled.
        if(Event!="")EventTracker.onEvent("voiceGame",Event, 0L, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes that arrive before isLoaded() reports true are dropped rather than
        // forwarded.
        if (isLoaded()) {
            if (isVisibleToUser) {
                onShown();
            } else {
                onHidden();
            }
        }
    }
}
