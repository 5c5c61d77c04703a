/*
 * Shows search results in a RecyclerView, with one extra footer row after the records. Each record
 * row shows its content with the first keyword match coloured, a formatted timestamp and a blank
 * status. The footer shows a loading or end text depending on the loading flag. Clicks on record
 * rows go through one shared listener that reads the row position stored in the view tag.
 * setKeyword and setLoading do not refresh anything, so callers must notify the adapter
 * themselves.
 */
package com.renralio.voicebook.app.feature.self.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.entity.caption.ChatRecordEntity;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.TimeUtils;

import java.util.List;

public class SearchRecordAdapter extends RecyclerView.Adapter {

    private static final int TYPE_ITEM = 0; //普通布局
    private static final int TYPE_FOOTER = 1;  //脚布局 加载更多

    public BaseActivity activity;

    public List<ChatRecordEntity> records;
    public String keyword; // 要搜索的关键词
    public int highlightColor; // 关键词高亮颜色

    public boolean loading = false;

    public SearchRecordAdapter(BaseActivity activity, List<ChatRecordEntity> records) {
        this.activity = activity;
        this.records = records;

        this.highlightColor = activity.getResources().getColor(R.color.colorPrimary);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    /**
     * The listener is created here but only attached during binding. Rows bound before this call
     * keep the earlier, possibly null, listener until they are rebound.
     */
    public void setOnItemClickListener(listener.ItemClickListener<ChatRecordEntity> listener) {
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the position recorded in onBindViewHolder, which is then used to
                // look up the record.
                int position = (int) v.getTag();
                listener.onItemClick(position, records.get(position));
            }
        };
    }

    public View.OnClickListener clickListener;


    @Override
    public int getItemCount() {
        // The extra slot is the footer, so a null or empty list still yields one row showing only
        // the footer.
        return this.records != null ? this.records.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 records the count is 6, so position 5 is the footer and positions 0 to 4 are
        // records.
        int dataItemCount = this.getItemCount() - 1; // 最后一项是脚布局
        if (position == dataItemCount)
        {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordViewHolder) {
            RecordViewHolder vh = (RecordViewHolder) holder;

            // Only record rows reach this branch, so position is always below records.size().
            ChatRecordEntity record = records.get(position);

            String text = record.getContent();
            SpannableString spannable = new SpannableString(text);
            // Only the first occurrence is coloured. Content without the exact keyword is left
            // uncoloured, because indexOf gives -1 then and setSpan rejects a negative start.
            if (!InputValidator.isBlank(keyword)) {
                int start = text.indexOf(keyword);
                if (start >= 0) {
                    // With text "xaby" and keyword "ab", start is 1 and characters 1 to 3 (end
                    // exclusive) are coloured.
                    spannable.setSpan(new ForegroundColorSpan(highlightColor), start, start + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            RecordViewHolder.getContent(vh).setText(spannable); // 记录内容
            RecordViewHolder.getTime(vh).setText(TimeUtils.formatDefault(8, record.getTimestamp())); // 时间戳
            RecordViewHolder.getStatus(vh).setText(""); // 搜索结果不显示状态
            RecordViewHolder.getItemView(vh).setTag(position); // 点击时据此取得位置
            RecordViewHolder.getItemView(vh).setOnClickListener(this.clickListener); // 单击事件
        } else if (holder instanceof FootVH) {
            FootVH vh = (FootVH) holder;
            // The text reflects loading at bind time. After setLoading, the last position must be
            // rebound for the footer to change.
            vh.tvFootTips.setText(loading ? "正在加载中..." : "已经到底了！");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEM produces a footer holder.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(this.activity).inflate(R.layout.view_chat_record, parent, false);
            return new RecordViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_foot, parent, false);
            return new FootVH(view);
        }
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView contentView;
        public TextView statusView;
        public TextView timeView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            // Long clicks are enabled here, but no long-click listener is attached in this
            // adapter.
            itemView.setLongClickable(true); // 设置长按事件
            this.contentView = itemView.findViewById(R.id.fragment_chat_view_content_text_view);
            this.statusView = itemView.findViewById(R.id.fragment_chat_view_status_text_view);
            this.timeView = itemView.findViewById(R.id.fragment_chat_view_time_text_view);
        }

        public static TextView getContent(RecordViewHolder holder) {
            return holder.contentView;
        }

        public static TextView getTime(RecordViewHolder holder) {
            return holder.timeView;
        }

        public static TextView getStatus(RecordViewHolder holder) {
            return holder.statusView;
        }

        public static View getItemView(RecordViewHolder holder) {
            return holder.rootView;
        }
    }

    /**
     * 底部的vh
     */
    public class FootVH extends RecyclerView.ViewHolder {

        /**
         * Filled by the generated binding when ButterKnife.bind runs in the constructor.
         */
        @BindView(R.id.item_foot_tip)
        public TextView tvFootTips;

        public FootVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
