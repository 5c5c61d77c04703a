/*
 * Shows a five-page image guide in a ViewPager2, with a row of dot indicators below it. setupViews
 * loads the five drawables into the adapter, then has buildIndicators make one dot per page.
 * setupListeners registers a page-change callback that goes through the static notifyPageSelected
 * to highlightIndicator, which enables only the dot at the selected page. highlightIndicator
 * relies on buildIndicators having filled llIndicator first; on an empty row its loop does
 * nothing. The "don't show again" click dismisses the dialog and then calls
 * TelephoneAssistant.postShowOutGuide.
 */
package com.renralio.voicebook.app.feature.aicall.dialog.guide;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseDialogFragment;
import com.renralio.voicebook.app.feature.aicall.adapter.AiCallGuideViewPagerAdapter;
import com.renralio.voicebook.util.DensityUtils;

import app.contacts.TelephoneAssistant;
import ui.WindowStyler;

import java.util.ArrayList;
import java.util.List;

public class AiCallGuideDialog extends BaseDialogFragment {

    @BindView(R.id.vp)
    public ViewPager2 vp;
    @BindView(R.id.ll_indicator)
    public LinearLayout llIndicator;

    @Override
    public void setupViews() {
        // Without an activity the drawables cannot be loaded, so the dialog closes at once and no
        // adapter is set. dismissAllowingStateLoss avoids the exception a plain dismiss throws
        // after state has been saved.
        if( getActivity() == null ){
            dismissAllowingStateLoss();
            return;
        }

        // The page order is the list order, and the indicator index must match it for highlighting
        // to line up.
        List<AiCallGuideViewPagerAdapter.GuideViewPagerEntity> vpData = new ArrayList<>();
        AiCallGuideViewPagerAdapter.GuideViewPagerEntity entityFirst = new AiCallGuideViewPagerAdapter.GuideViewPagerEntity(ContextCompat.getDrawable(getActivity(),R.drawable.ic_entity_first));
        AiCallGuideViewPagerAdapter.GuideViewPagerEntity entitySecond = new AiCallGuideViewPagerAdapter.GuideViewPagerEntity(ContextCompat.getDrawable(getActivity(),R.drawable.ic_entity_second));
        AiCallGuideViewPagerAdapter.GuideViewPagerEntity entityThird = new AiCallGuideViewPagerAdapter.GuideViewPagerEntity(ContextCompat.getDrawable(getActivity(),R.drawable.ic_entity_third));
        AiCallGuideViewPagerAdapter.GuideViewPagerEntity entityFourth = new AiCallGuideViewPagerAdapter.GuideViewPagerEntity(ContextCompat.getDrawable(getActivity(),R.drawable.ic_entity_fourth));
        AiCallGuideViewPagerAdapter.GuideViewPagerEntity entityFifth = new AiCallGuideViewPagerAdapter.GuideViewPagerEntity(ContextCompat.getDrawable(getActivity(),R.drawable.ic_entity_fifth));
        vpData.add(entityFirst);
        vpData.add(entitySecond);
        vpData.add(entityThird);
        vpData.add(entityFourth);
        vpData.add(entityFifth);
        AiCallGuideViewPagerAdapter adapter = new AiCallGuideViewPagerAdapter(vpData);
        vp.setAdapter(adapter);

        // The dot count comes from the list size, so adding or removing a page keeps the pages and
        // dots in step.
        buildIndicators(vpData.size());
    }

    /**
     * Each dot is 12dp square with 6dp on each side, so each takes 24dp of the row; five dots take
     * 120dp. All dots share one background, and only their enabled flag differs.
     */
    public final void buildIndicators(int count) {

        if( getContext() == null ) return;

        // Old dots are removed first, so a second call rebuilds the row instead of appending to
        // it.
        if (llIndicator.getChildCount() > 0) {
            llIndicator.removeAllViews();
        }

        for (int i = 0; i < count; i++) {
            View view = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(),12f), DensityUtils.dp2px(getContext(),12f));
            params.leftMargin = DensityUtils.dp2px(getContext(),6f);
            params.rightMargin = DensityUtils.dp2px(getContext(),6f);
            view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_ai_call_guide));
            // The dot for the pager's current item starts enabled, so the row is correct before
            // any page change is reported.
            if (i == vp.getCurrentItem()) {
                view.setEnabled(true);
            } else {
                view.setEnabled(false);
            }
            llIndicator.addView(view, params);
        }
    }

    @Override
    public void setupListeners() {
        vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                notifyPageSelected(AiCallGuideDialog.this, position);
            }
        });

    }

    /**
     * Forwards to the given dialog's highlightIndicator, which must already have its indicator row
     * built.
     */
    public static void notifyPageSelected(AiCallGuideDialog dialog, int position) {
        dialog.highlightIndicator(position);
    }

    /**
     * Each child is enabled only if its index equals position. For example, position 2 of 5
     * enables child 2 and disables 0, 1, 3 and 4. A position outside the child range leaves every
     * dot disabled.
     */
    public final void highlightIndicator(int position) {
        for (int i = 0; i < llIndicator.getChildCount(); i++) {
            View child = llIndicator.getChildAt(i);
            child.setEnabled(i == position);
        }
    }

    public static AiCallGuideDialog newInstance() {

        Bundle args = new Bundle();

        AiCallGuideDialog fragment = new AiCallGuideDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getContentView() {
        return R.layout.dialog_ai_call_guide;
    }

    @Override
    public void loadData() {

    }

    @Override
    public float getDimAmount() {
        // A heavier dim than the start guide's 0.7.
        return 0.85f;
    }

    @Override
    public void onWindowReady(Window window) {
        super.onWindowReady(window);
        WindowStyler.apply(window);
    }

    @OnClick({R.id.tv_dont_show_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_dont_show_again:
                // The dialog is dismissed before the out-guide request is posted.
                dismissAllowingStateLoss();
                TelephoneAssistant.postShowOutGuide();
                break;
        }
    }
}
