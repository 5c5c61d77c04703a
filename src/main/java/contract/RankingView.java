package contract;

import com.renralio.voicebook.entity.galrinex.RankingDataList;

/**
 * The ranking screen as its presenter sees it: takes the user's rank on the day and overall, the
 * share of users beaten, the share tip and the rows around the user.
 */
public interface RankingView {
    void onRankingLoaded(int rank, int platRank, String beatAll, String shareTip, RankingDataList dataList);
}
