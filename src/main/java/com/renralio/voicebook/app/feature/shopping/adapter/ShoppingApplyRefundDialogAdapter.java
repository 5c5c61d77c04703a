/*
 * Shows refund reasons as a single-choice list. The chosen index lives in selectedPosition, and
 * binding marks that row's check icon as selected. A tap does not change the selection by itself;
 * it only passes the position to the listener, which has to call setSelectedPosition for the check
 * to move.
 */
package com.renralio.voicebook.app.feature.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;

import java.util.List;

public class ShoppingApplyRefundDialogAdapter extends RecyclerView.Adapter<ShoppingApplyRefundDialogAdapter.ReasonViewHolder> {

    public Context context;
    public List<String> reasons;
    public OnReasonSelectedListener listener;

    /**
     * -1 means no reason is chosen; it matches no row.
     */
    public int selectedPosition = -1;

    public ShoppingApplyRefundDialogAdapter(Context context, List<String> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    @NonNull
    @Override
    public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_shopping_apply_refund_dialog, parent, false);
        return new ReasonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ReasonViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.reasonText.setText(reasons.get(position));
        // The selected state lets the icon's drawable switch its look, and rebinding resets it on
        // recycled rows.
        holder.checkIcon.setSelected(selectedPosition == position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The adapter's selection is left as it is here; only the listener is told.
                    listener.onSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reasons == null ? 0 : reasons.size();
    }

    public class ReasonViewHolder extends RecyclerView.ViewHolder {

        public TextView reasonText;
        public ImageView checkIcon;

        public ReasonViewHolder(@NonNull View itemView) {
            super(itemView);
            reasonText = itemView.findViewById(R.id.reason_text);
            checkIcon = itemView.findViewById(R.id.shopping_banner_image);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // All rows are rebound, so both the old and the new check icon update.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setListener(OnReasonSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnReasonSelectedListener {
        void onSelected(int position);
    }
}
