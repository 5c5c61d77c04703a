/*
 * Click span for the expand or collapse trigger that re-binds the task's content with the opposite
 * expanded flag, so the same text view is redrawn in the other state.
 */
package sa;

import android.view.View;

import androidx.annotation.NonNull;

public class ExpandToggleSpan extends AtUserSpan {

    public final ExpandTextTask task;

    public ExpandToggleSpan(ExpandTextTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (task.isExpanded) {
            task.binder.bindExpandableText(task.textView, false, task.content, task.userList);
        } else {
            task.binder.bindExpandableText(task.textView, true, task.content, task.userList);
        }
    }
}
