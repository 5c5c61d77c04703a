/*
 * Passes ranking requests from the view to a RankingRequestImpl and hands the five result values
 * back to the view unchanged through onRankingLoaded.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import contract.RankingView;
import com.renralio.voicebook.entity.galrinex.GetRankingEntity;
import com.renralio.voicebook.entity.galrinex.RankingDataList;

/**
 * 排行榜的presenter
 */

public class RankingPresenter implements IContract.Presenter{

    public RankingView view;
    public RankingRequest model;
    /**
     * Called when the owning lifecycle reaches ON_DESTROY, because the activity registers this
     * presenter as an observer; it does no work.
     */
    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy(){
    }

    public RankingPresenter(RankingView view) {
        this.view = view;
        model = new RankingRequestImpl();
    }

    @Override
    public void showRanking(GetRankingEntity getRankingEntity) {
        model.requestRanking(new RankingCallback() {
            @Override
            public void onRankingDataLoaded(int rank, int platRank, String beatAll, String shareTip,
                                             RankingDataList dataList) {
                view.onRankingLoaded(rank,platRank,beatAll,shareTip,dataList);
            }
        },getRankingEntity);
    }
}
