package api;

import com.renralio.voicebook.entity.galrinex.GetRankingEntity;
import com.renralio.voicebook.entity.galrinex.RankingDataList;

import app.socket.SocketManager2;
import callback.ResultCallback;

/**
 * The ranking pages of a level over the main socket: the rows around the user ("getMyRanking",
 * paged up or down from a row) and the whole board from the top ("getTopRanking").
 */
public final class RankingApi {
    private RankingApi() {
    }

    public static void fetchMyRanking(ResultCallback<RankingDataList> callback, GetRankingEntity entity) {
        SocketManager2.getInstance().fetchMyRanking(entity, callback::onResult);
    }

    public static void fetchTotalRanking(ResultCallback<RankingDataList> callback, GetRankingEntity entity) {
        SocketManager2.getInstance().fetchTopRanking(entity, callback::onResult);
    }
}
