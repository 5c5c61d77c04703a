/*
 * Lists language options as rows with a name and a checkbox, and keeps at most one row checked
 * through selectedIndex, where -1 means none is checked. A tap reads the row position from the
 * root's tag, moves the selection, redraws all rows and then passes the index to the optional
 * listener. setItems and setSelectedIndex only store their values, so the rows change only on the
 * next bind or notify.
 */
package com.renralio.voicebook.app.feature.capchat.adapter;

import com.renralio.voicebook.R;
import listener.OnItemClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;

import java.util.ArrayList;
import java.util.List;

public class LangAdapter extends RecyclerView.Adapter<LangAdapter.VH> {

    public List<ConfigAdapter.ConfigItemEntity> items = new ArrayList<>();

    public int selectedIndex = -1;

    public OnItemClickListener listener;

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_lang, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ConfigAdapter.ConfigItemEntity item = items.get(position);
        holder.tvLang.setText(item.text);
        //reset
        holder.cbSelected.setChecked(position == selectedIndex);
        // The tag holds the position at bind time; for example the third row gets 2, and
        // onItemClick casts it back to int.
        holder.rlRoot.setTag(position);
        holder.rlRoot.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public View.OnClickListener itemClickListener = v -> onItemClick(v);

    private void onItemClick(View v) {
        int index = (int) v.getTag();
        this.selectedIndex = index;
        // A full refresh is needed because the previously checked row must also be unchecked. For
        // example, moving the selection from 0 to 2 redraws row 0 unchecked and row 2 checked.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemClick(index);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ConfigAdapter.ConfigItemEntity> items) {
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_lang)
        public TextView tvLang;
        @BindView(R.id.cb_selected)
        public CheckBox cbSelected;
        @BindView(R.id.rl_root)
        public RelativeLayout rlRoot;
        public VH(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind fills the three @BindView fields from itemView through the matching
            // binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
