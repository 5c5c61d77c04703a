/*
 * Lists report reasons as check boxes and keeps one chosen reason, which can also be cleared. Each
 * click updates the checked flags in the reason beans, reports the current index and its state to
 * the select listener, and rebinds every row so the boxes match the beans.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.entity.ReportReasonListEntity;

import java.util.List;

/**
 * 动态-举报原因适配器
 */
public class ReportReasonAdapter extends RecyclerView.Adapter<ReportReasonAdapter.ReportReasonViewHolder> {

    public List<ReportReasonListEntity.ReportReasonBean> reasons;
    public Context context;
    /**
     * Index of the last tapped reason; it starts at 0 even when no reason is checked.
     */
    public int selectedIndex = 0;
    public SelectListener selectListener;

    public ReportReasonAdapter(Context context, List<ReportReasonListEntity.ReportReasonBean> reasons) {
        this.reasons = reasons;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ReportReasonViewHolder holder, int position) {
        ReportReasonListEntity.ReportReasonBean reason = reasons.get(position);
        holder.checkBox.setText(reason.getReason());
        holder.checkBox.setChecked(reason.isChecked());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected reason toggles it; tapping another unchecks the old one and
                // checks the new one. Example: 0 checked, tap 2 gives 0 unchecked and 2 checked,
                // onSelect(2, true); tap 2 again gives onSelect(2, false).
                if (position == selectedIndex && !reasons.get(position).isChecked()) {
                    reasons.get(selectedIndex).setChecked(true);
                } else {
                    reasons.get(selectedIndex).setChecked(false);
                }
                if (position != selectedIndex) {
                    selectedIndex = position;
                    reasons.get(selectedIndex).setChecked(true);
                }
                // selectListener must be set before the first click.
                selectListener.onSelect(selectedIndex, reasons.get(selectedIndex).isChecked());
                // The CheckBox toggles itself on click, so every row is rebound to match the bean
                // flags just set.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public ReportReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReportReasonViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_report_reason, parent, false));
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than an error.
        return reasons == null ? 0 : reasons.size();
    }

    public interface SelectListener {
        void onSelect(int index, boolean isSelected);
    }

    public class ReportReasonViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;

        public ReportReasonViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_report_reason);
        }
    }
}
