/*
 * Shows one list of test scores as four colored grids, one per score band. newInstance stores the
 * list and a lazy-load flag in the arguments. When initView runs, the views are bound with
 * ButterKnife and dispatchScoreLists reads the list back and sorts entries into bands. Each
 * non-empty band then gets its RecyclerView with an RvAdapter, a six-column GridLayoutManager and
 * a GridItemDecoration, and onDestroyView releases the binding.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result.final_report;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.LazyFragment;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result.GridItemDecoration;
import com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result.RvAdapter;
import com.renralio.voicebook.entity.galrinex.TestScoreEntity;

import java.util.ArrayList;
import java.util.List;

public class ReportFragment extends LazyFragment {

    /**
     * Background colors handed to RvAdapter, one per band, in dispatchScoreLists.
     */
    public static final int GREEN_COLOR = Color.parseColor("#d3eeb7");
    public static final int YELLOW_COLOR = Color.parseColor("#f7f5b7");
    public static final int PURPLE_COLOR = Color.parseColor("#efc4f7");
    public static final int RED_COLOR = Color.parseColor("#f6acb4");
    @BindView(R.id.rv_voicing_correct)
    public RecyclerView rvVoicingCorrect;
    @BindView(R.id.rv_suitable_practise)
    public RecyclerView rvSuitablePractise;
    @BindView(R.id.rv_more_practise)
    public RecyclerView rvMorePractise;
    @BindView(R.id.rv_strengthen_practise)
    public RecyclerView rvStrengthenPractise;
    public Unbinder unbinder;
    /**
     * Assigned here only in dispatchScoreLists, from the fragment arguments; null before that
     * runs.
     */
    public List<TestScoreEntity> scores;

    /**
     * The cast requires the caller to pass an ArrayList, since any other List type throws
     * ClassCastException here, and putParcelableArrayList stores the elements as Parcelables.
     */
    public static ReportFragment newInstance(List<TestScoreEntity> scores) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_lazy_load", true);
        args.putParcelableArrayList("list", (ArrayList) scores);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        // Binding comes first because dispatchScoreLists writes through the four RecyclerView
        // fields that ButterKnife fills in.
        unbinder = ButterKnife.bind(this, view);
        dispatchScoreLists();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stays null when initView never ran, so unbinding is skipped.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 将得分80分及以上的放入voicingCorrectList
     * voicingCorrectList的recyclerview对应的颜色为绿色（GREEN_COLOR）
     * <p>
     * 在60到80的放入fixedSuitablePractiseList，recyclerview为黄色（YELLOW_COLOR）
     * <p>
     * 在30到60的放入fixedMorePractiseList，recyclerview为紫色（PURPLE_COLOR）
     * <p>
     * 在0到30的放入fixedStrengthenPractiseList，recyclerview为红色（RED_COLOR）
     */
    public final void dispatchScoreLists() {

        // A missing list leaves all four grids without content.
        scores = getArguments().getParcelableArrayList("list");
        if (scores == null) {
            return;
        }

        // Band lists are created only when a score lands in them, so a null list later means that
        // band's RecyclerView gets no adapter at all.
        List<TestScoreEntity> voicingCorrectList = null;
        List<TestScoreEntity> fixedSuitablePractiseList = null;
        List<TestScoreEntity> fixedMorePractiseList = null;
        List<TestScoreEntity> fixedStrengthenPractiseList = null;

        TestScoreEntity testScoreEntity;
        float value;
        int integerValue;
        for (int i = 0; i < scores.size(); i++) {
            testScoreEntity = scores.get(i);
            value = testScoreEntity.getValue();
            // The score is truncated before comparing: 79.9 becomes 79 and falls in the 60 band,
            // not the 80 band.
            integerValue = (int) value;
            if (integerValue >= 80) {
                if (voicingCorrectList == null) {
                    voicingCorrectList = new ArrayList<>();
                }
                voicingCorrectList.add(testScoreEntity);
            } else if (integerValue >= 60) {

                if (fixedSuitablePractiseList == null) {
                    fixedSuitablePractiseList = new ArrayList<>();
                }
                fixedSuitablePractiseList.add(testScoreEntity);
            } else if (integerValue >= 30) {

                if (fixedMorePractiseList == null) {
                    fixedMorePractiseList = new ArrayList<>();
                }

                fixedMorePractiseList.add(testScoreEntity);

            } else if (integerValue >= 0) {

                if (fixedStrengthenPractiseList == null) {
                    fixedStrengthenPractiseList = new ArrayList<>();
                }
                fixedStrengthenPractiseList.add(testScoreEntity);
            }
        }

        if (voicingCorrectList != null) {
            RvAdapter adapter1 = new RvAdapter(voicingCorrectList, GREEN_COLOR);
            rvVoicingCorrect.setAdapter(adapter1);
            // Six columns: with 7 entries the grid lays out a full row of 6 and a second row
            // holding 1.
            rvVoicingCorrect.setLayoutManager(new GridLayoutManager(getContext(), 6));
            // GridItemDecoration receives the band's entry count together with the same column
            // count as the layout manager.
            rvVoicingCorrect.addItemDecoration(new GridItemDecoration(voicingCorrectList.size(), 6));
        }


        if (fixedSuitablePractiseList != null) {
            RvAdapter adapter2 = new RvAdapter(fixedSuitablePractiseList, YELLOW_COLOR);
            rvSuitablePractise.setAdapter(adapter2);
            rvSuitablePractise.setLayoutManager(new GridLayoutManager(getContext(), 6));
            rvSuitablePractise.addItemDecoration(new GridItemDecoration(fixedSuitablePractiseList.size(), 6));
        }


        if (fixedMorePractiseList != null) {
            RvAdapter adapter3 = new RvAdapter(fixedMorePractiseList, PURPLE_COLOR);
            rvMorePractise.setAdapter(adapter3);
            rvMorePractise.setLayoutManager(new GridLayoutManager(getContext(), 6));
            rvMorePractise.addItemDecoration(new GridItemDecoration(fixedMorePractiseList.size(), 6));
        }

        if (fixedStrengthenPractiseList != null) {
            RvAdapter adapter4 = new RvAdapter(fixedStrengthenPractiseList, RED_COLOR);
            rvStrengthenPractise.setAdapter(adapter4);
            rvStrengthenPractise.setLayoutManager(new GridLayoutManager(getContext(), 6));
            rvStrengthenPractise.addItemDecoration(new GridItemDecoration(fixedStrengthenPractiseList.size(), 6));
        }


    }
}
