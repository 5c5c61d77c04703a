/*
 * Carries out a confirmed post delete: when the bottom action dialog reports a click, it reads the
 * adapter, post bean, position and view holder stored in the delete click listener. It passes them
 * to PostsAdapter.removePost, with the holder's delete button as the view used for the UI update.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import com.renralio.voicebook.app.feature.find.dialog.BottomActionDialog;
import com.renralio.voicebook.app.feature.find.entity.PostsEntity;

public class DeleteConfirmListener implements BottomActionDialog.ActionListener {

    /**
     * Source of all four values that onClick reads; they are read at click time, not at
     * construction.
     */
    public final PostDeleteClickListener clickListener;

    public DeleteConfirmListener(PostDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick() {
        PostsAdapter adapter = clickListener.adapter;
        PostsEntity.PostBean bean = clickListener.bean;
        int position = clickListener.position;
        PostsAdapter.PostsViewHolder holder = clickListener.holder;
        PostsAdapter.removePost(adapter, bean, position, holder.deleteButton);
    }
}
