/*
 * Fills a calendar-style grid with dates, giving each cell a fixed height supplied by the caller.
 * Dates come from setDates and each date entity is keyed by its dateValue, which also serves as
 * the item id. A cell's text colour and background show whether the date belongs to the shown
 * month and whether it has any records. Setting new dates does not refresh the grid by itself, so
 * the caller must notify the adapter afterwards.
 */
package com.renralio.voicebook.adapter;

import androidx.core.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：日期内容表的适配器
 */

public class MonthGridAdapter extends BaseAdapter {

    private final BaseActivity activity;
    /**
     * The height is given as a double and truncated when applied, so 87.9 becomes an 87-pixel
     * cell.
     */
    private final double itemHeight;

    private List<ChatRecordDateEntity> dates;

    public MonthGridAdapter(BaseActivity activity, double itemHeight) {
        this.activity = activity;
        this.dates = null;
        this.itemHeight = itemHeight;
    }

    public List<ChatRecordDateEntity> getDates() {
        return dates;
    }

    public void setDates(List<ChatRecordDateEntity> dates) {
        this.dates = dates;
    }

    public static class ChatRecordDateEntity implements Serializable{

        public Long dateValue;
        public String dateText;
        public Boolean isSameMonth;
        public Integer recordCount;

        public ChatRecordDateEntity(Long dateValue, String dateText, Boolean isSameMonth, Integer recordCount) {
            this.dateValue = dateValue;
            this.dateText = dateText;
            this.isSameMonth = isSameMonth;
            this.recordCount = recordCount;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ChatRecordDateEntity that = (ChatRecordDateEntity) o;

            // Equality and hashing use only dateValue, so two entries for the same date are
            // treated as one even if their counts differ.
            return dateValue.equals(that.dateValue);

        }

        @Override
        public int hashCode() {
            return dateValue.hashCode();
        }
    }

    @Override
    public int getCount() {
        return dates == null ? 0 : dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates == null ? null : dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The date value itself is the row id, so ids stay tied to dates rather than grid
        // positions.
        return dates == null ? 0 : dates.get(position).dateValue;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DateViewHolder holder;

        if(convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.item_chat_record_date, parent, false);

            holder = new DateViewHolder(convertView);

            convertView.setTag(holder);

        } else {
            holder = (DateViewHolder) convertView.getTag();
        }

        // 设置相应区域的高度
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) holder.rootView.getLayoutParams();
        // Applied on every call, recycled or new, so all cells keep the same height even when the
        // grid reuses views.
        layoutParams.height = (int)itemHeight;
        holder.rootView.setLayoutParams(layoutParams);

        // 绑定数据
        ChatRecordDateEntity viewEntity = dates.get(position);

        holder.dateText.setText(viewEntity.dateText);

        // 设置信息
        if(Boolean.TRUE.equals(viewEntity.isSameMonth)) {
            if (viewEntity.recordCount > 0) {
                holder.dateText.setTextColor(ActivityCompat.getColor(activity, R.color.colorWhite));
                holder.dateText.setBackgroundResource(R.drawable.chat_record_date_background);
            } else {
                holder.dateText.setTextColor(ActivityCompat.getColor(activity, R.color.colorBlack));
                holder.dateText.setBackgroundColor(ActivityCompat.getColor(activity, R.color.transparent));
            }
        } else {
            holder.dateText.setTextColor(ActivityCompat.getColor(activity, R.color.colorNotActive));
            holder.dateText.setBackgroundColor(ActivityCompat.getColor(activity, R.color.transparent));
        }

        return convertView;

    }

    private class DateViewHolder {

        public View rootView;
        public TextView dateText;

        public DateViewHolder(View rootView) {
            this.rootView = rootView;
            this.dateText = (TextView) rootView.findViewById(R.id.tv_item_chat_record_date_text);
        }
    }
}
