/*
 * Lists chat records in a RecyclerView, colours the first match of a search keyword in each
 * record's text, and shows a timestamp only for single-mode records. Clicks go through one shared
 * listener built by setOnItemClickListener. Each row stores its entity as the root view's tag, and
 * the listener reads that tag back and passes the entity to the callback.
 */
package com.renralio.voicebook.app.feature.self.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callback.ItemClickCallback;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.entity.caption.ChatRecordEntity;
import com.renralio.voicebook.entity.user.UserEntity;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.TimeUtils;

import java.util.List;

public class ChatRecordAdapter extends RecyclerView.Adapter<ChatRecordAdapter.ChatRecordViewHolder> {

    public String keyword;
    /**
     * Resolved once from colorPrimary when the adapter is constructed.
     */
    public int highlightColor;
    public BaseActivity activity;
    public List<ChatRecordEntity> entities;
    public View.OnClickListener itemClickListener;

    public ChatRecordAdapter(BaseActivity activity, List<ChatRecordEntity> entities) {
        this.activity = activity;
        this.entities = entities;
        this.highlightColor = this.activity.getResources().getColor(R.color.colorPrimary);
    }

    public List<ChatRecordEntity> getEntities() {
        return entities;
    }

    @Override
    public void onBindViewHolder(ChatRecordViewHolder holder, int position) {
        ChatRecordEntity item = entities.get(position);
        String content = item.getContent();
        SpannableString sp = new SpannableString(content);
        // A blank keyword leaves the text without any span.
        if (InputValidator.isBlank(keyword)) {
            // do nothing
        } else {
            // indexOf is case-sensitive and finds only the first occurrence. With content "hello
            // world" and keyword "wor" it returns 6, so the span covers characters 6 up to 9.
            int keywordPosition = content.indexOf(keyword);
            if (keywordPosition >= 0) {
                sp.setSpan(new ForegroundColorSpan(highlightColor), keywordPosition, keywordPosition + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        holder.contentView.setText(sp);
        // Non-single records get an empty time, which also clears any time left on a recycled
        // holder.
        if (item.getMode().equals(UserEntity.UserModeEnum.SINGLE.getValue())) {
            holder.timeView.setText(TimeUtils.formatDefault(6, item.getTimestamp()));
        } else {
            holder.timeView.setText("");
        }

        holder.rootView.setTag(getEntities().get(position));
        // The listener is read at bind time, so rows bound before setOnItemClickListener keep a
        // null listener until they are bound again.
        holder.rootView.setOnClickListener(itemClickListener);
    }

    @Override
    public ChatRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_chat_record, parent, false);
        return new ChatRecordViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (null == entities) {
            return 0;
        }
        return entities.size();
    }

    public void setEntities(List<ChatRecordEntity> entities) {
        this.entities = entities;
        this.notifyDataSetChanged();
    }

    public class ChatRecordViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView contentView;
        public TextView timeView;

        public ChatRecordViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            this.rootView.setLongClickable(true);
            this.contentView = itemView.findViewById(R.id.content_view_1);
            this.timeView = itemView.findViewById(R.id.time_view);
        }
    }

    /**
     * Does not refresh the list. The keyword only takes effect on rows bound afterwards, so
     * callers must notify the adapter themselves.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnItemClickListener(final ItemClickCallback<ChatRecordEntity> callback) {
        // The clicked view's tag must be the ChatRecordEntity set in onBindViewHolder, or the cast
        // fails.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRecordEntity entity = (ChatRecordEntity) v.getTag();
                callback.onItemClick(entity);
            }
        };
    }
}
