/*
 * Shows training categories as a tab strip over a view pager. initView binds the views, builds the
 * title navigator and the pager adapter, then requests the label list. The reply fills both
 * adapters with the same list, so tab i matches page i. A failed or unparseable reply finishes the
 * host activity, and the search icon asks SlTrainActivity to push the search fragment.
 */
package com.renralio.voicebook.app.feature.sltrain;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.LazyFragment;
import com.renralio.voicebook.app.feature.sltrain.adapter.SltPagerAdapter;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import logging.Logger;

import java.util.List;

import app.socket.SignLangApi;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.json.JSONException;

import app.navigation.TitleNavigatorAdapter;

public class SlTrainFragment extends LazyFragment {

    @BindView(R.id.iv_toolbar_icon)
    public ImageView ivToolbarIcon;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.mi_main)
    public MagicIndicator miMain;
    @BindView(R.id.vp_main)
    public ViewPager vpMain;
    @BindView(R.id.line)
    public View line;
    public Unbinder unbinder;

    public TitleNavigatorAdapter navigatorAdapter;

    /**
     * Set only through newInstance. A fragment recreated by the system starts with this null, and
     * onViewClicked then falls back to the host activity.
     */
    public SlTrainActivity activity;
    public SltPagerAdapter pagerAdapter;

    public static SlTrainFragment newInstance(SlTrainActivity activity) {
        SlTrainFragment fragment = new SlTrainFragment();
        fragment.setActivity(activity);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        // Binding must come first because the calls that follow use the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        tvTitle.setText(R.string.sl_train_title);
        ivToolbarIcon.setImageResource(R.drawable.ic_sl_search);
        line.setVisibility(View.GONE);
        initNavigator();
        // Both adapters must exist before initData, because the reply handler writes into them.
        initPager();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sl_train;
    }

    @Override
    public void initData() {
        // Any non-zero code is treated as fatal for the screen: the error is logged, a toast is
        // shown and the host activity is closed.
        SignLangApi.getSignLangTrainLabels((code, message, data) -> {
            if (code != 0) {
                Logger.logResponse(code, message, data);
                ToastUtils.show("获取数据失败，请重试");
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            }

            try {
                List<String> list = JSON.parseArray(data.getJSONArray("labels").toString(), String.class);
                // The adapters are updated only on the main thread.
                ThreadUtils.runOnMainThread(() -> updateLabels(list));
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show("解析数据失败，请重试");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }


        });
    }

    private void updateLabels(List<String> list) {
        // The same list drives the titles and the pages, which keeps their positions aligned.
        navigatorAdapter.setTitles(list);
        navigatorAdapter.notifyDataSetChanged();

        pagerAdapter.setCategories(list);
        pagerAdapter.notifyDataSetChanged();
    }

    public final void initNavigator() {
        navigatorAdapter = new TitleNavigatorAdapter();
        navigatorAdapter.setItemClickListener(this::onLabelSelected);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // The tab strip starts 80 dp in from the left, converted to pixels for the device density.
        commonNavigator.setPadding(DensityUtils.dp2px(getContext(), 80.0F), 0, 0, 0);
        commonNavigator.setAdapter(navigatorAdapter);
        miMain.setNavigator(commonNavigator);
    }

    public final void initPager() {
        pagerAdapter = new SltPagerAdapter(getChildFragmentManager(), 1);
        vpMain.setAdapter(pagerAdapter);
        // ViewPager raises a limit below 1 to 1, so one page on each side is still kept alive.
        vpMain.setOffscreenPageLimit(0);
        // Keeps the indicator's selection and scroll in step with page swipes.
        ViewPagerHelper.bind(miMain, vpMain);
    }

    /**
     * Tapping a title moves the pager, and the helper binding then updates the indicator.
     */
    private void onLabelSelected(int position, String text) {
        vpMain.setCurrentItem(position);
    }

    public void setActivity(SlTrainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset keep unbind from running twice, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


    @OnClick({R.id.back, R.id.iv_toolbar_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;

            case R.id.iv_toolbar_icon:
                // Uses the activity passed to newInstance, or the host activity after recreation.
                if (activity == null && getActivity() instanceof SlTrainActivity) {
                    activity = (SlTrainActivity) getActivity();
                }
                if (activity != null) {
                    activity.showSearchFragment();
                }
                break;
        }
    }
}
