/*
 * Shows a list of phone number strings in an adapter-backed list view, one text row per
 * NumberItemEntity. Row views are reused through a holder stored as each view's tag.
 */
package com.renralio.voicebook.app.feature.capcall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renralio.voicebook.R;

import java.util.List;

/**
 * 联系人号码适配器
 */
public class ContactNumberAdapter extends BaseAdapter {

    // 上下文
    public Context context;

    // 号码列表
    public List<NumberItemEntity> numbers;

    public ContactNumberAdapter(Context context, List<NumberItemEntity> numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list shows no rows.
        return this.numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return this.numbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they stay the same only while the list does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NumberHolder numberHolder;

        // A fresh row is inflated and its holder saved as the tag. A recycled row gets its holder
        // back from the tag, which skips the findViewById lookup.
        if (convertView == null) {
            numberHolder = new NumberHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_number, parent, false);

            numberHolder.numberText = convertView.findViewById(R.id.contact_call_number_text);

            convertView.setTag(numberHolder);
        } else {
            numberHolder = (NumberHolder) convertView.getTag();
        }

        NumberItemEntity number = this.numbers.get(position);

        numberHolder.numberText.setText(number.text);

        return convertView;
    }

    /**
     * 号码控制器
     */
    public class NumberHolder {
        /**
         * 号码文本
         */
        public TextView numberText;
    }

    /**
     * 号码实体
     */
    public static class NumberItemEntity {
        public String text; // 文本

        public NumberItemEntity(String text) {
            this.text = text;
        }
    }
}
