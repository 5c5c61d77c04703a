/*
 * Declares one operation that fetches a ranking summary for the given request and hands it to a
 * presenter callback.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking;

import com.renralio.voicebook.entity.galrinex.GetRankingEntity;

public interface RankingRequest {
  void requestRanking(IContract.Presenter.RankingCallback callback, GetRankingEntity getRankingEntity);
}
