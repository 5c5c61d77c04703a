/*
 * RecyclerView adapter that shows identity choices as tiles, some with a free-text field.
 * setIdentityList must supply the data before anything shows, since a null list counts as zero
 * items. Selection lives in each item's isSelect flag. updateSelection can force that flag to
 * match one chosen position on the next rebind. Tile clicks go to the OnItemClickListener. Typed
 * text is written back into the item by a TextWatcher that stays attached only while the field has
 * focus.
 */
package com.renralio.voicebook.app.feature.login.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.login.SelectIdentityEntity;

import java.util.List;

import listener.OnItemClickListener;

public class SetIdentityAdapter extends RecyclerView.Adapter<SetIdentityAdapter.HotTopicViewHolder> {
    public Context context;
    public List<SelectIdentityEntity.SelectIdentityInfo> identityList;

    public class HotTopicViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView titleView;
        public EditText inputView;
        /**
         * The watcher built at the last bind, kept so the next bind can detach it before the
         * reused view shows another position.
         */
        private TextWatcher watcher;

        public HotTopicViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.linear_item);
            titleView = itemView.findViewById(R.id.tv_title);
            inputView = itemView.findViewById(R.id.ed_content);
        }
    }

    public SetIdentityAdapter(Context context) {
        this.context = context;
    }

    public OnItemClickListener listener;
    /**
     * -1 matches no position, so with selectable true every item's flag is cleared on its next
     * bind.
     */
    public int selectedPosition = -1;
    /**
     * When false, binding keeps each item's stored isSelect, so several tiles can stay
     * highlighted.
     */
    public boolean selectable = false;

    @NonNull
    @Override
    public HotTopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HotTopicViewHolder(LayoutInflater.from(context).inflate(R.layout.rec_identity_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HotTopicViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Detach before setText, or filling in this item's text would fire the old watcher and
        // copy it into the previously bound item.
        if (holder.watcher != null) {
            holder.inputView.removeTextChangedListener(holder.watcher);
        }
        holder.titleView.setText(identityList.get(position).getSelectName());
        holder.inputView.setText(identityList.get(position).getEdName());
        // The field stays hidden except for the two entries whose attention_name or need_name
        // equals one of the literals checked below; each of those gets its own hint.
        holder.inputView.setVisibility(View.GONE);
        if (identityList.get(position).getAttention_name() != null && identityList.get(position).getAttention_name().equals("以上无关注")) {
            holder.inputView.setVisibility(View.VISIBLE);
            holder.inputView.setHint("请输入您日常购买最多的产品");
        } else if (identityList.get(position).getNeed_name() != null && identityList.get(position).getNeed_name().equals("其他")) {
            holder.inputView.setVisibility(View.VISIBLE);
            holder.inputView.setHint("请输入您日常还需要哪些服务");
        }
        // Applied only in selectable mode: the flag becomes true for selectedPosition and false
        // for every other row as it binds.
        if (selectable) {
            identityList.get(position).setSelect(selectedPosition == position);
        }

        if (identityList.get(position).isSelect()) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
            holder.container.setBackgroundResource(R.drawable.ic_rec_item_sel);
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
            holder.container.setBackgroundResource(R.drawable.ic_rec_item_bg);
        }
        // Captures this bind's position, so afterTextChanged stores the whole current text as that
        // item's edName.
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                identityList.get(position).setEdName(s.toString());
            }
        };
        holder.watcher = watcher;
        // If the field already has focus, the focus listener will not fire again, so the watcher
        // is attached here.
        if (holder.inputView.hasFocus()) {
            holder.inputView.addTextChangedListener(watcher);
        }
        // Gaining focus attaches the watcher, highlights the tile and marks the item selected
        // without notifying the adapter or clearing other items. Losing focus detaches it so later
        // programmatic text changes are not written back.
        holder.inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.inputView.addTextChangedListener(watcher);
                    holder.container.setBackgroundResource(R.drawable.ic_rec_item_sel);
                    identityList.get(position).setSelect(true);
                } else {
                    holder.inputView.removeTextChangedListener(watcher);
                }
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must have been called before a tile is clicked; the position passed
                // is the one captured at bind time.
                listener.onItemClick(position);
            }
        });
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every row, so onBindViewHolder applies the new selection rule
     * to all items.
     */
    public void updateSelection(int selectedPosition, boolean selectable) {
        this.selectedPosition = selectedPosition;
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return identityList == null ? 0 : identityList.size();
    }

    public void setIdentityList(List<SelectIdentityEntity.SelectIdentityInfo> identityList) {
        this.identityList = identityList;
    }
}
