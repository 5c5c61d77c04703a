/*
 * Fetches the user's ranking summary over the socket manager, splits the reply into four scalar
 * values and a ranking list, and passes both to the presenter callback.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.entity.galrinex.GetRankingEntity;
import com.renralio.voicebook.entity.galrinex.RankingDataList;

import app.socket.ResultListener;
import app.socket.SocketManager2;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingRequestImpl implements RankingRequest {

  @Override
  public void requestRanking(IContract.Presenter.RankingCallback callback, GetRankingEntity getRankingEntity) {
    SocketManager2.getInstance().fetchMyRankingSummary(getRankingEntity,
            new ResultListener<JSONObject, Integer>() {
              @Override
              public void onSuccess(JSONObject data) {
                // The defaults stay in place for every field from the first missing or mistyped
                // key onward, because the first JSONException skips the remaining reads.
                int myIndex = 0, lastIndex = 0;
                String percent = "", tip = "";
                try {
                  myIndex = data.getInt("myIndex");
                  lastIndex = data.getInt("lastIndex");
                  percent = data.getString("percent");
                  tip = data.getString("tip");
                } catch (JSONException e) {
                  e.printStackTrace();
                }

                // The four scalar keys are stripped from the reply object itself before parsing,
                // so the remaining JSON maps onto RankingDataList alone; removing an absent key
                // does nothing.
                data.remove("myIndex");
                data.remove("lastIndex");
                data.remove("percent");
                data.remove("tip");
                String json = data.toString();
                RankingDataList rankingDataList = JSON.parseObject(json, RankingDataList.class);
                // This runs on whichever thread the socket listener calls back on, because nothing
                // here switches threads.
                callback.onRankingDataLoaded(myIndex, lastIndex, percent, tip, rankingDataList);
              }

              @Override
              public void onFail(Integer integer) {

              }
            });
  }
}
