/*
 * Shows the call history as rows with a name or number, date, duration and type icon, built from
 * CallLogEntity values. onBindViewHolder first decides what goes in the name and number lines,
 * then styles the row by call Type, loading the icon with Glide and setting the name colour. Every
 * branch sets both icon and colour, so a recycled row does not keep another call's style. Rows
 * share one click listener and carry their entity as the view tag. CallLogEntity sorts newest
 * first by callTime and treats two calls as equal when number and type match.
 */
package com.renralio.voicebook.app.feature.capcall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.util.InputValidator;

import java.util.List;

/**
 * 拨打电话里面的 拨号记录
 */
public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.CallLogHolder> {

    public Context context;

    public View.OnClickListener clickListener;

    /**
     * May be null, which counts as an empty list.
     */
    public List<CallLogEntity> callLogs;


    /**
     *  构造方法
     */
    public CallLogAdapter(Context context, List<CallLogEntity> callLogs, View.OnClickListener clickListener) {
        this.context = context;
        this.callLogs = callLogs;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(CallLogHolder holder, int position) {
        // 从集合中获取实体
        CallLogEntity callLog = callLogs.get(position);

        // 处理通话号码
        if (callLog.callName != null && !InputValidator.isBlank(callLog.callName)){
            // 联系人名称
            holder.nameText.setText(callLog.callName);

            // 通话号码
            if (!InputValidator.isBlank(callLog.callName)){
                // The number line shows only when the name is not blank. A blank name shows the
                // number in the name line instead.
                holder.numberText.setText(callLog.callNumber);
                holder.numberText.setVisibility(View.VISIBLE);
            }else {
                holder.numberText.setVisibility(View.GONE);
            }
        }else {
            // A null or blank name puts the number in the name line and hides the number line.
            holder.nameText.setText(callLog.callNumber);
            holder.numberText.setVisibility(View.GONE);
        }

        // 通话日期
        holder.dateText.setText(callLog.callDate);
        // 通话时长
        holder.durationText.setText(callLog.callDuration);

        // 处理不同的拨号类型
        switch (callLog.callType) {
            // UNKNOWN clears the icon and uses the ordinary name colour.
            case CALL_IN:
                // 呼入图标
                Glide.with(context).load(R.drawable.ic_type_icon_1).into(holder.typeIcon);
                // 呼入字体颜色
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_name_text_2));
                break;
            // An outgoing call whose duration is null shows the call_connect_failed string instead
            // of the duration set above.
            case CALL_OUT:
                // 呼出图标
                Glide.with(context).load(R.drawable.ic_type_icon_3).into(holder.typeIcon);
                // 呼出字体颜色
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_name_text_2));
                // 若无通话时长，则表示未接
                if (callLog.callDuration == null){
                    // 未接标签
                    holder.durationText.setText(R.string.call_connect_failed);
                }
                break;
            case CALL_MISS:
                // 未接图标
                Glide.with(context).load(R.drawable.ic_type_icon_2).into(holder.typeIcon);
                // 未接字体颜色
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_name_text_1));
                break;
            default:
                // Clears any icon a recycled holder still shows from an earlier call.
                Glide.with(context).clear(holder.typeIcon);
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_name_text_2));
                break;
        }

        // 设置绑定数据
        holder.rootView.setTag(callLog);
        // 设置点击事件
        holder.rootView.setOnClickListener(clickListener);
    }

    /**
     * Every row uses the same layout, so viewType is not consulted.
     */
    @Override
    public CallLogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CallLogHolder(LayoutInflater.from(context).inflate(R.layout.item_call_log, parent, false));
    }

    /**
     * 设置通话记录
     */
    public void setCallLogs(List<CallLogEntity> callLogs) {
        // Replaces the list and rebinds every row; a null list empties the view.
        this.callLogs = callLogs;
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (callLogs == null) ? 0 : callLogs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a list present this returns the default single type, 0. -1 appears only while the
        // list is null, when no row exists.
        if (callLogs == null) {
            return -1;
        } else {
            return super.getItemViewType(position);
        }
    }


    /**
     * 拨打记录实体
     */
    public static class CallLogEntity implements Comparable<CallLogEntity> {

        /**
         * 记录id
         */
        public final Long callId;

        /**
         * 记录名称
         */
        public final String callName;

        /**
         * 通话号码
         */
        public final String callNumber;

        /**
         * 通话日期
         */
        public final String callDate;

        public final Long callTime;

        /**
         * 通话时长
         */
        public final String callDuration;

        /**
         * 呼出类型
         */
        public final Type callType;

        /**
         * callNumber must not be null because it is trimmed here. Trimming makes " 123" and "123"
         * equal under equals and hashCode.
         */
        public CallLogEntity(Long callId, String callName, String callNumber, Type callType, String callDate, String callDuration, Long callTime) {
            this.callId = callId;
            this.callName = callName;
            this.callNumber = callNumber.trim();
            this.callType = callType;
            this.callDate = callDate;
            this.callDuration = callDuration;
            this.callTime = callTime;
        }

        @Override
        public int compareTo(@NonNull CallLogEntity that) {
            // Reverses the natural order so the larger callTime comes first. Example:
            // this.callTime 100 and that.callTime 200 give 200.compareTo(100) = 1, so this sorts
            // after that, newest first. callTime must not be null.
            return that.callTime.compareTo(this.callTime);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CallLogEntity that = (CallLogEntity) o;
            // Identity is the number plus the type only. Two incoming calls from the same number
            // at different times are equal, while an incoming and an outgoing call from that
            // number are not. callId, date and duration are ignored.
            return callNumber.equals(that.callNumber) && (callType == that.callType);
        }

        @Override
        public int hashCode() {
            int result = callNumber.hashCode();
            // Combines the same two fields that equals uses, so equal entities share a hash.
            result = 31 * result + callType.hashCode();
            return result;
        }

    }

    /**
     * 拨打电话内容的类型
     */
    public enum Type {

        /**
         * 拨入电话
         */
        CALL_IN,
        /**
         * 拨出电话
         */
        CALL_OUT,
        /**
         * 未接电话
         */
        CALL_MISS,
        /**
         * 未知类型电话
         */
        UNKNOWN
    }

    /**
     * 拨打电话内容控制器
     */
    public class CallLogHolder extends RecyclerView.ViewHolder {

        /**
         * 联系人名称
         */
        public TextView nameText;

        /**
         * 通话号码
         */
        public TextView numberText;

        /**
         * 日期文本
         */
        public TextView dateText;

        /**
         * 通话时长
         */
        public TextView durationText;

        /**
         * 类型图标
         */
        public ImageView typeIcon;

        /**
         * 内容容器
         */
        public View rootView;

        public CallLogHolder(View view) {
            super(view);
            this.rootView = view;
            nameText = view.findViewById(R.id.call_name_text);
            numberText = view.findViewById(R.id.call_number_text);
            dateText = view.findViewById(R.id.call_date_text);
            durationText = view.findViewById(R.id.call_duration_text);
            // typeIcon is the view with id call_out_icon, and it is used for every call type.
            typeIcon = view.findViewById(R.id.call_out_icon);
        }
    }

}
