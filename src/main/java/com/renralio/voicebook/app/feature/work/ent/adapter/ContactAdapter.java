/*
 * Shows a list of strings in a RecyclerView, one text row per string, and reports taps to an
 * optional listener with the row's position and string. Each bound row stores its position as a
 * tag and shares one click listener, which reads the tag back to find the string.
 */
package com.renralio.voicebook.app.feature.work.ent.adapter;

import listener.ItemClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.VH> {

    public List<String> items = new ArrayList<>();

    public ItemClickListener<String> listener;

    /**
     * Keeps the caller's list itself and does not notify the view, so the caller must refresh the
     * RecyclerView afterwards.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setListener(ItemClickListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ContactAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contactor, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactAdapter.VH holder, int position) {
        final String s = items.get(position);
        holder.tvContent.setText(s);
        // onItemClick reads this tag back as the position, so it reflects where the row was when
        // it was last bound.
        holder.tvContent.setTag(position);
        holder.tvContent.setOnClickListener(itemClickListener);
    }

    private void onItemClick(View view) {
        // With no listener set, taps are ignored and the tag is not read.
        if (listener != null) {
            int position = (int) view.getTag();
            String item = items.get(position);
            listener.onItemClick(position, item);
        }
    }

    /**
     * One shared listener for every row; the row is told apart only by its tag.
     */
    public View.OnClickListener itemClickListener = (view) -> onItemClick(view);

    public class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        public TextView tvContent;

        public VH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
