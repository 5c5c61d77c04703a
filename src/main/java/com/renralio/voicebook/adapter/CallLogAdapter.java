/*
 * Shows call-log entries in a RecyclerView: each row gets name and number, date, duration and a
 * direction icon, and the row's root view carries the entry as its tag so the shared click
 * listener can tell which call was tapped. setItems swaps the whole list and redraws. CallLogItem
 * sorts newest first and counts two entries as equal when number and call type match, whatever
 * their time.
 */
package com.renralio.voicebook.adapter;

import android.content.Context;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralio.voicebook.R;

import java.util.List;

public class CallLogAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CallLogItem> items;
    private View.OnClickListener itemClickListener;

    public CallLogAdapter(Context context, List<CallLogItem> items, View.OnClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }

    public CallLogHolder createHolder(ViewGroup parent, int viewType) {
        return new CallLogHolder(LayoutInflater.from(context).inflate(R.layout.item_call_log, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindHolder((CallLogHolder) holder, position);
    }

    public void bindHolder(CallLogHolder holder, int position) {
        CallLogItem item = items.get(position);
        // With no name, the number moves to the name line and the number line is blanked; the
        // blank is needed because holders are reused and would otherwise keep an earlier row's
        // number.
        if (item.name != null) {
            holder.nameText.setText(item.name);
            holder.numberText.setText(item.number);
        } else {
            holder.nameText.setText(item.number);
            holder.numberText.setText("");
        }
        holder.dateText.setText(item.date);
        // Set before the switch so the outgoing-call case below can override it.
        holder.durationText.setText(item.duration);

        // UNKNOWN falls to the default case, which clears the icon and uses the normal name colour.
        switch (item.type) {
            case CALL_IN:
                com.bumptech.glide.Glide.with(context).load(R.drawable.call_incoming).into(holder.typeIcon);
                // The colour is set in every branch because a recycled holder would otherwise keep
                // the previous row's colour.
                holder.nameText.setTextColor(ActivityCompat.getColor(context, R.color.colorCallText));
                break;
            case CALL_OUT:
                com.bumptech.glide.Glide.with(context).load(R.drawable.call_outgoing).into(holder.typeIcon);
                holder.nameText.setTextColor(ActivityCompat.getColor(context, R.color.colorCallText));
                // An outgoing call with no duration shows the connect-failed text instead.
                if (item.duration == null) {
                    holder.durationText.setText(R.string.call_connect_failed);
                }
                break;
            case CALL_MISS:
                com.bumptech.glide.Glide.with(context).load(R.drawable.call_missed).into(holder.typeIcon);
                // Missed calls use their own name colour.
                holder.nameText.setTextColor(ActivityCompat.getColor(context, R.color.c6));
                break;
            default:
                com.bumptech.glide.Glide.with(context).load((Integer) null).into(holder.typeIcon);
                holder.nameText.setTextColor(ActivityCompat.getColor(context, R.color.colorCallText));
                break;
        }

        // The listener gets the CallLogItem back from the view's tag.
        holder.rootView.setTag(item);
        holder.rootView.setOnClickListener(itemClickListener);
    }

    public void setItems(List<CallLogItem> items) {
        this.items = items;
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 when there is no list; otherwise the default type, as every row uses one layout.
        return items == null ? -1 : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    public enum Type {
        CALL_IN, CALL_OUT, CALL_MISS, UNKNOWN
    }

    /**
     * 通话记录条目，按时间倒序排序
     */
    public static class CallLogItem implements Comparable {
        public final Long id;
        public final String name;
        public final String number;
        public final Type type;
        public final String date;
        public final String duration;
        public final Long timestamp;

        public CallLogItem(Long id, String name, String number, Type type, String date, String duration, Long timestamp) {
            this.id = id;
            this.name = name;
            // trim() makes a null number throw here and drops surrounding spaces before equals and
            // hashCode use it, e.g. " 123 " is stored as "123".
            this.number = number.trim();
            this.type = type;
            this.date = date;
            this.duration = duration;
            this.timestamp = timestamp;
        }

        public int compareByTimestamp(CallLogItem another) {
            // Arguments are swapped, so a later timestamp sorts first: 200 before 100. A null
            // timestamp on either side throws.
            return another.timestamp.compareTo(this.timestamp);
        }

        @Override
        public int compareTo(Object o) {
            // Raw Comparable: comparing with anything other than a CallLogItem throws
            // ClassCastException.
            return compareByTimestamp((CallLogItem) o);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CallLogItem item = (CallLogItem) o;

            // Only number and type count, so two incoming calls from one number at different times
            // are equal, which matters in sets or when removing duplicates.
            return number.equals(item.number) && type == item.type;

        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals, so equal items hash alike.
            int result = number.hashCode();
            result = 31 * result + type.hashCode();
            return result;
        }
    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class CallLogHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView nameText;
        public TextView numberText;
        public TextView dateText;
        public TextView durationText;
        public ImageView typeIcon;

        public CallLogHolder(View view) {
            super(view);
            rootView = view;
            nameText = (TextView) view.findViewById(R.id.tv_name_item_call_log);
            numberText = (TextView) view.findViewById(R.id.tv_number_item_call_log);
            dateText = (TextView) view.findViewById(R.id.tv_date_item_call_log);
            durationText = (TextView) view.findViewById(R.id.tv_duration_item_call_log);
            typeIcon = (ImageView) view.findViewById(R.id.iv_type_item_call_log);
        }
    }

}
