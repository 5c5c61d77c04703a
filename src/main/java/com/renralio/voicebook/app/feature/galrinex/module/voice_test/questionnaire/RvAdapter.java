/*
 * Shows answer options as cards in a RecyclerView, where each option pairs its text (key) with a
 * selected flag (value), and keeps at most one option selected through selectItem.
 * onBindViewHolder turns each flag into a black or white circle and a primary or grey-toned card
 * colour. Until setItems is called the list is null and the adapter shows no rows.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.questionnaire;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.galrinex.widget.BlackWhiteCircle;
import com.renralio.voicebook.entity.galrinex.KVEntity;

import logging.Logger;

import java.util.List;

public class RvAdapter extends RecyclerView.Adapter<RvAdapter.Holder> {
    /**
     * Held by reference, so changes made through selectItem also change the caller's list.
     */
    public List<KVEntity<String,Boolean>> items;

    /**
     * Needs items set and index in 0..size-1, otherwise get throws; clearing every flag first
     * keeps a single selection, e.g. with three options selectItem(1) leaves false, true, false,
     * then all rows are redrawn.
     */
    public void selectItem(int index){
        for (KVEntity<String, Boolean> item : items) {
            item.setValue(false);
        }

        items.get(index).setValue(true);
        notifyDataSetChanged();

    }

    /**
     * Both colours are read once, when the class is first loaded, so the application context must
     * already exist by then.
     */
    public static final int selectedColor = RenraLioApplication.getAppContext().getResources().getColor(R.color.colorPrimary);
    public static final int unselectedColor = RenraLioApplication.getAppContext().getResources().getColor(R.color.color_unselected_color);
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Logger.log(position);
        KVEntity<String, Boolean> item = items.get(position);
        String answer = item.getKey();

        // The flag is unboxed here, so every item needs a non-null value; both branches set the
        // circle and the card, so a recycled row never keeps the old look.
        if (item.getValue()){
            holder.blackWhiteC.setBlack();
            holder.cvRoot.setCardBackgroundColor(selectedColor);
        }else{
            holder.blackWhiteC.setWhite();
            holder.cvRoot.setCardBackgroundColor(unselectedColor);
        }

        holder.tvAnswer.setText(answer);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_2, parent, false);
        return new Holder(view);
    }

    public void setItems(List<KVEntity<String,Boolean>> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which lets the adapter be attached before any question
        // arrives.
        return items == null ? 0 : items.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_answer)
        public TextView tvAnswer;
        @BindView(R.id.black_white_c)
        public BlackWhiteCircle blackWhiteC;
        @BindView(R.id.cv_root)
        public CardView cvRoot;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
