/*
 * Converts lists of score entities into JSON key/value arrays and sends them with an average score
 * through SocketManager2. The reply's remaining count, time and report text go to a
 * ReportCallback. requestReport is the entry point: it builds the request on a ThreadUtils task,
 * converting each list with toJsonArray. The socket reply is parsed inside the ValueCallback2, and
 * nothing is kept between calls.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result.final_report;

import com.renralio.voicebook.entity.galrinex.TestScoreEntity;
import com.renralio.voicebook.util.ThreadUtils;

import java.util.List;

import logging.Logger;
import app.socket.SocketManager2;
import app.socket.ValueCallback2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDataHelper {


    /**
     * Takes a raw List and passes it straight on, so every element must be a TestScoreEntity or
     * the cast inside toScoreJsonArray fails at runtime.
     */
    public static JSONArray toJsonArray(List scoreEntities) throws JSONException {
        return toScoreJsonArray(scoreEntities);
    }

    /**
     * Each entity becomes {"key": ..., "value": ...} in list order; an empty list yields an empty
     * array and a null list throws on size().
     */
    public static JSONArray toScoreJsonArray(List<TestScoreEntity> scoreEntities) throws JSONException {
        JSONArray scoreArray = new JSONArray();
        TestScoreEntity testScoreEntity;
        for (int i = 0; i < scoreEntities.size(); i++) {
            testScoreEntity = scoreEntities.get(i);
            JSONObject item = new JSONObject();
            item.put("key", testScoreEntity.getKey());
            item.put("value", testScoreEntity.getValue());
            scoreArray.put(item);
        }
        Logger.log(scoreArray.toString());
        return scoreArray;
    }

    public static void requestReport(final int averageScore, final List<TestScoreEntity> initialList, final List<TestScoreEntity> finalList, final ReportCallback callback) {
        // Building and sending run on ThreadUtils, so the callback must not assume it runs
        // on the main thread.
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                JSONObject requestBody = new JSONObject();
                try {
                    requestBody.put("average", averageScore);
                    requestBody.put("initialsScores", toJsonArray(initialList));
                    requestBody.put("finalsScores", toJsonArray(finalList));
                    requestBody.put("isExit", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SocketManager2.getInstance().submitVoiceTest(requestBody, new ValueCallback2<JSONObject>() {
                    @Override
                    public void accept(JSONObject response) {
                        int remainderNumber = 0;
                        double time = 0;
                        // All three reply fields must be present: a missing or mistyped one throws
                        // before onReportResult, so the callback is then not called for that
                        // reply.
                        try {
                            remainderNumber = response.getInt("remainderNumber");
                            time = response.getDouble("time");
                            String report = response.getString("report");
                            callback.onReportResult(remainderNumber, time, report);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public interface ReportCallback {
        void onReportResult(int remainderNumber, double time, String report);
    }

}
