/*
 * Asks the socket manager singleton for module collection counts, and in the asynchronous response
 * reads each entry's count field from moduleNumArr, in array order, into a list passed to the
 * callback.
 */
package app.modules;

import java.util.ArrayList;
import java.util.List;

import app.socket.SocketManager2;
import app.socket.ValueCallback2;

import callback.ResultCallback;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleCountLoader {
    public void loadModuleCounts(ResultCallback<List<Integer>> callback) {
        // The 3 is only an initial capacity; the list grows with however many entries arrive.
        final List<Integer> moduleNums = new ArrayList<>(3);
        SocketManager2.getInstance().fetchModuleCollectNum(new ValueCallback2<JSONObject>() {
            @Override
            public void accept(JSONObject response) {
                try {
                    final JSONArray moduleNumArr = response.getJSONArray("moduleNumArr");
                    final int len = moduleNumArr.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject it = moduleNumArr.getJSONObject(i);
                        final int count = it.getInt("count");
                        Logger.debug(count);
                        moduleNums.add(count);
                    }
                } catch (JSONException e) {
                    Logger.error(e);
                    // On any parse error the callback is never invoked and the counts collected so
                    // far are discarded.
                    return;
                }
                callback.onResult(moduleNums);
            }
        });
    }
}
