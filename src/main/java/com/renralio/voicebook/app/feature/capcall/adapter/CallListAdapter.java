/*
 * Shows local contacts in a RecyclerView as two kinds of row: contact rows with a name and number,
 * and letter rows with a single label. Each LocalEntity carries its own type. getItemViewType
 * returns that type, so onCreateViewHolder picks the matching layout and holder and
 * onBindViewHolder fills it. Contact rows share one click listener and carry their entity as the
 * view tag, so the listener can read which contact was tapped.
 */
package com.renralio.voicebook.app.feature.capcall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;

import java.util.List;

/**
 * 本地联系人列表适配器
 */
public class CallListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 上下文
    public Context context;

    // 列表数据
    public List<LocalEntity> entities;

    // 点击事件接口
    public View.OnClickListener clickListener;

    /**
     * 构造方法
     */
    public CallListAdapter(Context context, List<LocalEntity> entities, View.OnClickListener clickListener) {
        // Stores the list reference and the shared click listener. The list may be null, which
        // shows no rows.
        this.context = context;
        this.entities = entities;
        this.clickListener = clickListener;
    }

    /**
     * 设置联系人列表
     */
    public void setEntities(List<LocalEntity> entities) {
        // Replaces the whole list and rebinds every row.
        this.entities = entities;
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (entities == null) ? 0 : entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1001 for contact rows and 1002 for letter rows, taken from each entity. -1 is
        // returned only when the list is null, and then getItemCount is 0, so no row is requested.
        if (entities != null) {
            LocalEntity entity = entities.get(position);
            return entity.getType();
        } else {
            return -1;
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocalEntity entity = entities.get(position);

        // Tags the row with its entity before attaching clickListener, so the listener reads the
        // tapped contact from getTag.
        if (holder.getItemViewType() == LocalEntity.TYPE_NORMAL) {
            ContactHolder contactHolder = (ContactHolder)holder;
            contactHolder.nameText.setText(entity.name);
            contactHolder.numberText.setText(entity.number);
            contactHolder.rootView.setTag(entity);
            contactHolder.rootView.setOnClickListener(clickListener);
        } else if (holder.getItemViewType() == LocalEntity.TYPE_LETTER) {
            ((LetterHolder)holder).letterText.setText(entity.letter);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the two entity types yields no holder.
        if (viewType == LocalEntity.TYPE_NORMAL) {
            return new ContactHolder(LayoutInflater.from(context).inflate(R.layout.item_call_list_1, parent, false));
        } else if (viewType == LocalEntity.TYPE_LETTER) {
            return new LetterHolder(LayoutInflater.from(context).inflate(R.layout.item_call_list_2, parent, false));
        }
        return null;
    }

    /**
     * 联系人控制器
     */
    public class ContactHolder extends RecyclerView.ViewHolder {

        /**
         * 控制器容器
         */
        public View rootView;

        /**
         * 联系人姓名
         */
        public TextView nameText;

        /**
         * 联系人号码
         */
        public TextView numberText;

        public ContactHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            nameText = rootView.findViewById(R.id.contact_name_text);
            numberText = rootView.findViewById(R.id.contact_number_text);
        }
    }

    /**
     * 字母控制器
     */
    public class LetterHolder extends RecyclerView.ViewHolder {

        public final TextView letterText;

        public LetterHolder(View view) {
            super(view);
            letterText = view.findViewById(R.id.list_letter_text);
        }
    }

    /**
     * 联系人实体
     */
    public static class LocalEntity {

        // 常量
        private static final int TYPE_NORMAL = 1001; // 代表使用类型为联系人
        private static final int TYPE_LETTER = 1002; // 代表使用类型为字母

        /**
         * 使用类型
         */
        private final int type;

        /**
         * 联系人Id
         */
        public Long contactId;

        /**
         * 联系人名称
         */
        public String name;

        /**
         * 联系人号码
         */
        public String number;

        /**
         * 列表字母
         */
        private String letter;

        /**
         * 构造方法（常规）
         */
        public LocalEntity(Long contactId, String number, String name) {
            // Contact entries leave letter null. The type is fixed at construction and cannot
            // change.
            this.contactId = contactId;
            this.name = name;
            this.number = number;
            this.type = TYPE_NORMAL;
        }

        /**
         * 构造方法（字母）
         */
        public LocalEntity(String letter) {
            // Letter entries leave contactId and name null, so under equals they match only
            // themselves.
            this.letter = letter;
            this.type = TYPE_LETTER;
        }

        public int getType() {
            return type;
        }

        @Override
        public boolean equals(Object o) {
            // Two entries that have a contactId are equal when the ids match, whatever their names
            // or numbers; for example, two entries with id 5 and different numbers are equal.
            // Without an id, entries compare by name, and with neither only the same object is
            // equal. hashCode follows the same rule.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LocalEntity that = (LocalEntity) o;
            if (contactId != null){
                return contactId.equals(that.contactId);
            }else {
                if (name != null){
                    return name.equals(that.name);
                }else {
                    return false;
                }

            }
        }

        @Override
        public int hashCode() {
            // Uses contactId when present, otherwise the name, as equals does; with neither it is 0.
            // Example: contactId 5 gives 5 whatever the name.
            int result = contactId != null ? contactId.hashCode() : (name != null ? name.hashCode() : 0);
            return result;
        }
    }
}
