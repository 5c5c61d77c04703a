/*
 * Shows a list of common sentences in a RecyclerView that switches between an edit mode and a
 * drag-to-sort mode. The list starts empty (null) until setSentences supplies it, and each
 * setSentences or setPageModel call redraws every row. Each holder reads its sentence and the
 * shared pageModel to decide which buttons to show. Clicks go to one external OnItemClickListener
 * with the row position. Touches on the drag button start a drag through the ItemTouchHelper
 * passed in with setItemTouchHelper. Removed sentences that have a non-negative id are collected
 * in deletedIds for the caller to read back.
 */
package com.renralio.voicebook.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.CommonSentence;

import java.util.LinkedList;
import java.util.List;

/**
 * 功能：RecyclerView的Item拖拽排序adapter
 */
public class CommonSentenceAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so removeSentence and drag reordering change the caller's own
     * list.
     */
    private List<CommonSentence> sentences;

    // 当前页面模式，编辑内容 or 拖拽排序
    private PageModel pageModel;

    // 已删除记录的ID
    private List<Integer> deletedIds;

    // 拖拽管理类
    private ItemTouchHelper itemTouchHelper;

    // item点击监听器
    private OnItemClickListener onItemClickListener;

    /**
     * Starts in edit mode with no list, so getItemCount reports 0 until setSentences is called.
     */
    public CommonSentenceAdapter() {
        sentences = null;
        pageModel = PageModel.EDIT_CONTENT;
        deletedIds = new LinkedList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position argument is not passed on to updateView, which looks up its own position
        // through getAdapterPosition.
        bindHolder((SentenceHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return sentences == null ? 0 : sentences.size();
    }

    public SentenceHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_common_sentence, parent, false);

        return new SentenceHolder(view);
    }

    public void bindHolder(SentenceHolder holder, int position) {
        holder.updateView();
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    /**
     * 设置模式并通知数据集已经改变
     */
    public void setPageModel(PageModel pageModel) {
        this.pageModel = pageModel;
        // Every row is rebound so that each holder re-reads pageModel and swaps its button
        // visibility.
        this.notifyDataSetChanged();
    }

    public List<Integer> getDeletedIds() {
        return deletedIds;
    }

    public List<CommonSentence> getSentences() {
        return sentences;
    }

    public CommonSentence getSentence(int position) {
        return sentences.get(position);
    }

    public void setSentences(List<CommonSentence> sentences) {
        this.sentences = sentences;
        this.notifyDataSetChanged();
    }

    /**
     * Records the id only when it is zero or more, so id 5 goes into deletedIds but id -1 is
     * dropped without a trace. No notify call is made here, so the caller must tell the
     * RecyclerView about the removal.
     */
    public void removeSentence(int position) {

        CommonSentence sentence = sentences.get(position);

        if (sentence.getId() >= 0) {
            deletedIds.add(sentence.getId());
        }

        sentences.remove(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 自定义RecyclerView的holder
     */
    class SentenceHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnTouchListener {

        private TextView sentenceText;

        private View modifyButton;
        private View deleteButton;
        private View dragButton;

        public SentenceHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.ib_delete_item_common_sentence);
            dragButton = itemView.findViewById(R.id.ib_drag_item_common_sentence);
            modifyButton = itemView.findViewById(R.id.ib_modify_item_common_sentence);
            // The row, the delete button and the modify button all report through the same
            // onClick, so the listener tells them apart by the view it receives.
            itemView.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            dragButton.setOnTouchListener(this);
            modifyButton.setOnClickListener(this);
            sentenceText = (TextView) itemView.findViewById(R.id.tv_sentence_item_common_sentence);
        }

        /**
         * 通过对应位置的数据绑定控件
         */
        public void updateView() {

            CommonSentence sentence = CommonSentenceAdapter.this.getSentence(getAdapterPosition());
            sentenceText.setText(sentence.getText());

            // Edit mode shows only the modify button, and the sort mode shows delete and drag in
            // its place.
            if (PageModel.EDIT_CONTENT == pageModel) {
                deleteButton.setVisibility(View.GONE);
                dragButton.setVisibility(View.GONE);
                modifyButton.setVisibility(View.VISIBLE);
            }else {
                deleteButton.setVisibility(View.VISIBLE);
                dragButton.setVisibility(View.VISIBLE);
                modifyButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until setOnItemClickListener has been called.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        /**
         * 当拖拽按钮被触摸时触发，触发拖拽事件
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int id = v.getId();

            // Runs for every touch event that reaches the drag button, not only for the first
            // press, and needs setItemTouchHelper to have been called first.
            if (id == dragButton.getId())
                itemTouchHelper.startDrag(this);

            // Returning false leaves the touch event unconsumed, so it still goes on to the view's
            // other handling.
            return false;
        }
    }

    // item点击监听器接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public enum PageModel {
        EDIT_CONTENT, DRAG_SORT
    }
}
