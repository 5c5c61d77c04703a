package com.renralio.voicebook.app.feature.find.adapter;

import android.view.View;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.dialog.BottomActionDialog;
import com.renralio.voicebook.app.feature.find.entity.PostsEntity;

/**
 * A tap only opens the confirmation dialog. DeleteConfirmListener later reads these fields to send
 * the delete request, so they hold the values from the bind that created this listener.
 */
public class PostDeleteClickListener implements View.OnClickListener {

    public final PostsAdapter adapter;
    public final PostsEntity.PostBean bean;
    public final int position;
    public final PostsAdapter.PostsViewHolder holder;

    public PostDeleteClickListener(PostsAdapter adapter, PostsEntity.PostBean bean, int position, PostsAdapter.PostsViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        BottomActionDialog dialog = new BottomActionDialog(PostsAdapter.getContext(adapter), PostsAdapter.getContext(adapter).getResources()
                .getString(R.string.confirm_delete_post));
        dialog.setActionListener(new DeleteConfirmListener(PostDeleteClickListener.this));
        dialog.show();
    }
}
