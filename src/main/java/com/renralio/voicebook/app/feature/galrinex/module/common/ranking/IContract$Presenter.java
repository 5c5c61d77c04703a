/*
 * Declares the ranking screen's presenter contract. A Presenter is a LifecycleObserver that takes
 * ranking data through showRanking, and RankingCallback hands back today's and this week's rank,
 * their sort names and the ranking list.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking;

import androidx.lifecycle.LifecycleObserver;

import com.renralio.voicebook.entity.galrinex.GetRankingEntity;
import com.renralio.voicebook.entity.galrinex.RankingDataList;

interface IContract {

    interface Presenter extends LifecycleObserver {

        interface RankingCallback {
            void onRankingDataLoaded(int todayRanking, int weekRanking,
                                     String todaySortName, String weekSortName, RankingDataList rankingdata);
        }

        void showRanking(GetRankingEntity data);
    }
}
