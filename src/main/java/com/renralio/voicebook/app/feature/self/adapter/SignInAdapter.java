/*
 * Draws one cell per entry in the check-in list. The first getConsecutiveDays cells are shown as
 * signed, with a stroked background, a tick icon and the signed-in string. The remaining cells are
 * unsigned and show their own list entry as the label. setCheckIn replaces the data and redraws
 * the whole list.
 */
package com.renralio.voicebook.app.feature.self.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.user.CheckInEntity;

/**
 * 签到列表
 */
public class SignInAdapter extends RecyclerView.Adapter<SignInAdapter.SignInViewHolder> {

    public CheckInEntity checkIn;

    public Context context;

    public SignInAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SignInViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_in, parent, false);
        return new SignInViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SignInViewHolder holder, int position) {
        // With 3 consecutive days, positions 0 to 2 are signed and position 3 onward are not. Both
        // branches set all three views, so recycled cells never keep a stale state.
        if (position <= checkIn.getConsecutiveDays() - 1) {
            holder.container.setBackgroundResource(R.drawable.shape_stroke_signin);
            holder.icon.setImageResource(R.mipmap.ic_sign_ok);
            holder.dayText.setText(context.getResources().getString(R.string.has_signed_in));
        } else {
            holder.container.setBackgroundResource(R.drawable.shape_signin);
            holder.icon.setImageResource(R.mipmap.ic_sign_not);
            // The list entry is cast to CharSequence, so entries must be strings or another
            // CharSequence, otherwise a ClassCastException is thrown.
            holder.dayText.setText((CharSequence) checkIn.getList().get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null checkIn gives zero rows, so onBindViewHolder is never reached before setCheckIn
        // supplies data.
        return checkIn == null ? 0 : checkIn.getList().size();
    }

    public class SignInViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout container;

        public ImageView icon;

        public TextView dayText;

        public SignInViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_sign_in_container_layout);
            icon = itemView.findViewById(R.id.item_sign_in_status_icon_view);
            dayText = itemView.findViewById(R.id.item_sign_in_day_text_view);
        }
    }

    public void setCheckIn(CheckInEntity checkIn) {
        this.checkIn = checkIn;
        this.notifyDataSetChanged(); // 更新列表
    }
}
