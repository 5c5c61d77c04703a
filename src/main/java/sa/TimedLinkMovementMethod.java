/*
 * Link movement method that lets clickable spans handle touches and passes other taps to the text
 * view's parent, so a row holding link text still responds to clicks and long clicks. A single
 * shared instance, with its lastTouchTime, serves every text view that uses it.
 */
package sa;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class TimedLinkMovementMethod extends LinkMovementMethod {

    /**
     * Time of the last ACTION_DOWN that a span handled, from System.currentTimeMillis.
     */
    public long lastTouchTime;

    public static TimedLinkMovementMethod instance;

    /**
     * Creates the shared instance lazily on first call, without locking.
     */
    public static TimedLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new TimedLinkMovementMethod();
        }
        return instance;
    }

    // Touches the links don't handle go to the parent view: a click within 500 ms of the last handled press, else a long click.
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean isHandledEvent = super.onTouchEvent(widget, buffer, event);
        if (!isHandledEvent) {
            // Only the release is forwarded, so a down or move that no link takes triggers no
            // parent action.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ViewParent parent = widget.getParent();
                if (parent instanceof ViewGroup) {
                    long pressTime = System.currentTimeMillis() - lastTouchTime;
                    if (pressTime < 500) {
                        ((ViewGroup) parent).performClick();
                    } else {
                        ((ViewGroup) parent).performLongClick();
                    }
                }
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchTime = System.currentTimeMillis();
            }
        }
        return isHandledEvent;
    }
}
