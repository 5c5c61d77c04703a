/*
 * Backs a RecyclerView of saved common sentences that switches between two modes. EDIT_CONTENT
 * shows only an edit button on each row, and DRAG_SORT shows delete and drag controls instead.
 * Taps on the row, the delete view and the edit view all go to one OnItemClickListener with the
 * adapter position, so the listener tells them apart by view. Touching the drag handle starts a
 * drag through the ItemTouchHelper set from outside. remove records the ids of removed sentences
 * so a caller can read them back through getRemovedIds.
 */
package com.renralio.voicebook.app.feature.self.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.caption.CommonSentenceEntity;

import java.util.LinkedList;
import java.util.List;

public class CommonSentenceAdapter extends RecyclerView.Adapter<CommonSentenceAdapter.CommonSentenceViewHolder> {

    /**
     * Null until setEntities is called; getItemCount reports 0 in the meantime.
     */
    public List<CommonSentenceEntity> entities = null;
    public PageModel pageModel = PageModel.EDIT_CONTENT;
    public OnItemClickListener listener;
    public ItemTouchHelper itemTouchHelper;

    public CommonSentenceAdapter() {

    }

    /**
     * Ids of sentences taken out by remove, kept in removal order; nothing in this class clears
     * it.
     */
    public List<Integer> removedIds = new LinkedList<>();

    public enum PageModel {EDIT_CONTENT, DRAG_SORT}

    public CommonSentenceEntity getItem(int position) {
        return entities.get(position);
    }

    public List<CommonSentenceEntity> getEntities() {
        return entities;
    }

    public List<Integer> getRemovedIds() {
        return removedIds;
    }

    public void remove(int position) {
        CommonSentenceEntity commonSentenceEntity = entities.get(position);
        // Only ids of 0 or more are recorded. A row with a negative id leaves the list without
        // being added here.
        if (commonSentenceEntity.getId() >= 0) {
            removedIds.add(commonSentenceEntity.getId());
        }
        // The RecyclerView is not notified, so the caller must report the removal.
        entities.remove(position);
    }

    @Override
    public int getItemCount() {
        if (null == entities) {
            return 0;
        }
        return entities.size();
    }

    @Override
    public void onBindViewHolder(CommonSentenceViewHolder holder, int position) {
        // bind takes the row from the position passed in.
        holder.bind(position);
    }

    @Override
    public CommonSentenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_sentence, parent, false);
        return new CommonSentenceViewHolder(view);
    }

    public void setEntities(List<CommonSentenceEntity> entities) {
        this.entities = entities;
        super.notifyDataSetChanged();
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setPageModel(PageModel pageModel) {
        this.pageModel = pageModel;
        // A full rebind is needed because every visible row changes which controls it shows.
        super.notifyDataSetChanged();
    }

    public class CommonSentenceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {

        public TextView contentView;
        public View deleteView, dragHandle, editView;

        public CommonSentenceViewHolder(View itemView) {
            super(itemView);

            deleteView = itemView.findViewById(R.id.delete_view);
            dragHandle = itemView.findViewById(R.id.drag_handle);
            editView = itemView.findViewById(R.id.edit_view);

            itemView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            dragHandle.setOnTouchListener(this);
            editView.setOnClickListener(this);
            this.contentView = itemView.findViewById(R.id.content_view_2);

        }

        /**
         * Rebinds at the holder's current adapter position rather than at a position passed in.
         */
        public void bind() {
            bind(getAdapterPosition());
        }

        private void bind(int position) {
            CommonSentenceEntity entity = CommonSentenceAdapter.this.getItem(position);
            this.contentView.setText(entity.getContent());

            if (PageModel.EDIT_CONTENT == pageModel) {
                this.deleteView.setVisibility(View.GONE);
                this.dragHandle.setVisibility(View.GONE);
                this.editView.setVisibility(View.VISIBLE);
            } else {
                this.deleteView.setVisibility(View.VISIBLE);
                this.dragHandle.setVisibility(View.VISIBLE);
                this.editView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (null == listener) {
                return;
            }
            // The clicked view is passed so the listener can tell a row tap from a delete or edit
            // tap.
            listener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            // itemTouchHelper must be set before the handle is touched. The drag starts on any
            // touch event on the handle, and returning false leaves the event unconsumed.
            if (id == this.dragHandle.getId()) {
                itemTouchHelper.startDrag(this);
            }
            return false;
        }

    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
