/*
 * Fills a month calendar grid from a list of day entities, giving every cell the same fixed
 * height. Days of the shown month that have records get blue text on a circular background. Other
 * days of that month get the normal content colour, and days outside the month are grey; both sit
 * on a transparent background. The grid is empty until setEntities supplies a list.
 */
package com.renralio.voicebook.app.feature.self.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 月历中的日期
 */
public class MonthGridAdapter extends BaseAdapter {

    public final BaseActivity activity;

    /**
     * Cell height in pixels. It is truncated when applied, so 52.8 becomes 52.
     */
    public final double rowHeight;

    public List<ChatRecordDateEntity> entities;

    public MonthGridAdapter(BaseActivity activity, double rowHeight) {
        this.activity = activity;
        this.entities = null;
        this.rowHeight = rowHeight;
    }

    public List<ChatRecordDateEntity> getEntities() {
        return entities;
    }

    /**
     * Only replaces the list and does not notify, so the caller must call notifyDataSetChanged for
     * the grid to redraw.
     */
    public void setEntities(List<ChatRecordDateEntity> entities) {
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities == null ? null : entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the integer date, so ids are unique whenever dateValue is unique, which
        // is the same key that equals uses.
        return entities == null ? 0 : entities.get(position).dateValue;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DateViewHolder holder;

        // A view is inflated only when none is recycled. The holder is kept in the tag so later
        // binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_chat_record_date, parent, false);
            holder = new DateViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DateViewHolder) convertView.getTag();
        }

        // 设置行高
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) holder.rootView.getLayoutParams();
        // The cast relies on inflating with an AbsListView parent such as a GridView, which
        // supplies AbsListView.LayoutParams.
        layoutParams.height = (int) rowHeight;
        holder.rootView.setLayoutParams(layoutParams);

        ChatRecordDateEntity entity = entities.get(position);
        holder.dateView.setText(entity.dateText); // 设置文字

        // Boolean.TRUE.equals treats a null isSameMonth as false, so such a day is drawn grey.
        // recordCount is unboxed in the next check, so it must be non-null for days of the month.
        if (Boolean.TRUE.equals(entity.isSameMonth)) {
            if (entity.recordCount > 0) {
                // 此日期下有数据
                holder.dateView.setTextColor(ContextCompat.getColor(activity, R.color._007EFF));
                holder.dateView.setBackgroundResource(R.drawable.shape_circle_yellow);
                // Returning early keeps the circle. Every other path falls through to the
                // transparent background, which clears a circle left on a recycled cell.
                return convertView;
            } else {
                holder.dateView.setTextColor(ContextCompat.getColor(activity, R.color.contentTextColor)); // 设置文字颜色
            }
        } else {
            holder.dateView.setTextColor(ContextCompat.getColor(activity, R.color._C7C7C7)); // 设置文字颜色
        }
        // 设置透明背景
        holder.dateView.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));

        return convertView;
    }


    public class DateViewHolder {
        public View rootView;
        public TextView dateView;

        public DateViewHolder(View rootView) {
            this.rootView = rootView;
            this.dateView = rootView.findViewById(R.id.fragment_chat_view_date_text_view);
        }
    }

    /**
     * 月历中一天的数据
     */
    public static class ChatRecordDateEntity implements Serializable {
        public Long dateValue; // 整数的日期
        public String dateText; // 显示的文本
        public Boolean isSameMonth; // 是否属于当前月
        public Integer recordCount; // 此日期下的记录数

        public ChatRecordDateEntity(Long dateValue, String dateText, Boolean isSameMonth, Integer recordCount) {
            this.dateValue = dateValue;
            this.dateText = dateText;
            this.isSameMonth = isSameMonth;
            this.recordCount = recordCount;
        }

        /**
         * Equality and hashCode use only dateValue, so two entities for the same date with
         * different counts compare equal. A null dateValue makes both methods throw
         * NullPointerException.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            ChatRecordDateEntity that = (ChatRecordDateEntity) obj;
            return this.dateValue.equals(that.dateValue);
        }

        @Override
        public int hashCode() {
            return dateValue.hashCode();
        }
    }

}
