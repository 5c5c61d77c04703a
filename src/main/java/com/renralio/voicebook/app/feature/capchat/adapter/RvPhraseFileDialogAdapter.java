/*
 * Shows editable phrase rows, with a separate background for the selected phrase. Each EditText
 * writes its edits back into the PhraseFileBean at its position. Binding detaches the holder's
 * previous TextWatcher, fills the field, sets the background and then attaches a fresh watcher for
 * the row just bound. A null phrases list gives no rows.
 */
package com.renralio.voicebook.app.feature.capchat.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.capchat.data.PhraseFileBean;

import java.util.List;

public class RvPhraseFileDialogAdapter extends RecyclerView.Adapter<RvPhraseFileDialogAdapter.ViewHolder> {

    public List<PhraseFileBean> phrases;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_rv_phrase_file_dialog, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 先移除复用视图上旧的监听，避免把新文本写入旧位置
        if (holder.textWatcher != null) {
            holder.editText.removeTextChangedListener(holder.textWatcher);
        }
        // No watcher is attached at this point, so filling the field does not write the same text
        // back into the bean.
        holder.editText.setText(phrases.get(position).getContent());
        // The background is set in both branches so a recycled row does not keep the selection
        // style.
        if (phrases.get(position).isSelect()){   // 如果item是被选中的，则更换掉它的背景
            holder.itemLayout.setBackgroundResource(R.drawable.bg_item_layout_1);
        }else {
            holder.itemLayout.setBackgroundResource(R.drawable.bg_item_layout_2);
        }

        // The new watcher captures this bind's position and is kept in the holder so the next bind
        // can detach it.
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only this callback acts: it stores the field's full text as the phrase content, and
            // the other two callbacks are empty.
            @Override
            public void afterTextChanged(Editable s) {

                if (s!=null && !s.equals("")){
                    phrases.get(position).setContent(s.toString());
                }

            }
        };
        holder.editText.addTextChangedListener(holder.textWatcher);

    }

    @Override
    public int getItemCount() {
        return phrases == null ? 0 : phrases.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout itemLayout;
        public EditText editText;
        /**
         * The watcher currently attached to editText, null until the first bind.
         */
        public TextWatcher textWatcher;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout); // item布局
            editText = (EditText) itemView.findViewById(R.id.edit_text);

        }
    }

}
