/*
 * Handles the server's reply to a delete request. A reply whose "code" is 0 posts a RemoveItemTask
 * to the RecyclerView, which removes the entity from the adapter's list on the view's thread. Any
 * other code is only logged. A reply lacking "code" or "errMsg" throws JSONException, which is
 * printed, and the list is left as it was.
 */
package app.shorthand;

import androidx.recyclerview.widget.RecyclerView;

import app.socket.ValueCallback2;

import com.renralio.voicebook.app.feature.capsuji.adapter.ArticleListAdapter;
import com.renralio.voicebook.entity.caption.ShorthandListEntity;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteCallback implements ValueCallback2<JSONObject> {
    /**
     * Package-private so that RemoveItemTask can read the adapter, entity and view when it runs.
     */
    final ArticleListAdapter adapter;
    final ShorthandListEntity entity;
    final RecyclerView view;

    public DeleteCallback(ShorthandManager shorthandManager, RecyclerView view, ArticleListAdapter adapter, ShorthandListEntity entity) {
        this.view = view;
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void accept(JSONObject jsonObject) {
        try {
            int code = jsonObject.getInt("code");
            String errMsg = jsonObject.getString("errMsg");
            if (code != 0) {
                Logger.log("code=" + code + " errMsg=" + errMsg);
                return;
            }
            // Posting moves the list change onto the view's UI thread, since the reply may arrive
            // on a socket thread.
            view.post(new RemoveItemTask(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
