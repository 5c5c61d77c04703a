/*
 * Runs a ContentResolver query through AsyncQueryHandler and passes a non-null result cursor,
 * already moved to its first row, to the one registered QueryCallback. The callback takes over the
 * cursor from then on, since this class never closes it.
 */
package app.contacts;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

public class ContactQueryHandler extends AsyncQueryHandler {
    public QueryCallback callback;

    public interface QueryCallback {
        /**
         * 查询结果返回
         *
         * @param token  请求ID
         * @param cookie 额外数据
         * @param cursor 查询数据
         */
        void onQueryResult(int token, Object cookie, Cursor cursor);
    }

    public void setCallback(QueryCallback callback) {
        this.callback = callback;
    }

    public ContactQueryHandler(ContentResolver cr) {
        super(cr);

    }

    @Override
    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        // With no callback or a null cursor the result is dropped, so the caller is never told the
        // query finished.
        if (callback == null) return;
        if (cursor == null) return;
        try {
            cursor.moveToFirst();
            callback.onQueryResult(token, cookie, cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
