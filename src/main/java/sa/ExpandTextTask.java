/*
 * Renders @-mention text into a TextView and, when it wraps past two lines, adds a tappable
 * collapse or full-text trigger. The full text is set first to measure it. It is then cut after
 * the second line or kept whole, and the trigger is appended as a span that re-binds the text in
 * the opposite state.
 */
package sa;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.entity.AtUserBean;
import com.renralio.voicebook.app.feature.find.utils.FindApi;

import java.util.List;

public class ExpandTextTask implements Runnable {

    public final CommentItemBinder binder;

    public final String content;

    public final List<AtUserBean> userList;

    public final TextView textView;

    public final boolean isExpanded;

    public ExpandTextTask(CommentItemBinder binder, String content, List<AtUserBean> userList, TextView textView, boolean isExpanded) {
        this.binder = binder;
        this.content = content;
        this.userList = userList;
        this.textView = textView;
        this.isExpanded = isExpanded;
    }

    @Override
    public void run() {
        SpannableStringBuilder builder = FindApi.buildAtSpannable(CommentItemBinder.contextOf(
                this.binder), this.content, this.userList);
        // The full text is set here only so that getLineCount and getLayout reflect it before the
        // choice below.
        this.textView.setText(builder);
        if (this.textView.getLineCount() > 2) {
            // getLineEnd(1) is the end of the second line when collapsed. When expanded, the end
            // of the last line is used.
            int index = this.textView.getLayout().getLineEnd(this.isExpanded ? this.textView.getLineCount() - 1 : 1);
            CharSequence trigger = this.isExpanded ? " 收起" : "...全文";
            if (!this.isExpanded) {
                // Cuts 5 chars before the end of line 2 to make room for the trigger, e.g. line
                // end 40 keeps chars 0-34 plus a space. An index below 5 cuts from the start.
                builder = builder.replace(Math.max(0, index - 5), builder.length(), " ");
            }
            builder.append(trigger);
            CommentItemBinder contextCompat = this.binder;
            ExpandTextTask expand = this;
            AtUserSpan span = new ExpandToggleSpan(expand);
            span.setColor(CommentItemBinder.contextOf(contextCompat).getResources().getColor(R.color.find_at_color));
            // Only the last two characters, the label's final word, are clickable. For example, a
            // builder of length 38 gets a span from 36 to 38.
            builder.setSpan(span, builder.length() - 2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.textView.setText(builder);
            // Without this movement method the trigger span would receive no clicks.
            this.textView.setMovementMethod(TimedLinkMovementMethod.getInstance());
        } else {
            // With two lines or fewer no trigger is added, and the text is set again through
            // FindApi.setAtText.
            FindApi.setAtText(CommentItemBinder.contextOf(this.binder), this.content, this.userList, textView);
        }
    }
}
