/*
 * Asks the shared SocketManager2 for content of type "sentence" matching the given text, and hands
 * the resulting FindTypeContentDataEntity to the caller's callback.
 */
package galrinex.sentence;

import com.renralio.voicebook.entity.galrinex.FindTypeContentDataEntity;

import callback.ResultCallback;
import app.socket.SocketManager2;
import app.socket.ValueCallback2;

public class SentenceQuery {
    public static void querySentence(final String text, final ResultCallback<FindTypeContentDataEntity> callback) {
        SocketManager2.getInstance().findTypeContents(new ValueCallback2<FindTypeContentDataEntity>() {
            @Override
            public void accept(FindTypeContentDataEntity result) {
                // The result is forwarded as received, with no checks, so the callback must handle
                // whatever SocketManager2 delivers.
                callback.onResult(result);
            }
        }, "sentence", text);
    }
}
