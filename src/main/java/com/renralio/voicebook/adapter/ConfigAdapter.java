/*
 * Fills a ListView of settings labels from a list of ConfigItem. Rows are recycled through a
 * holder kept in each view's tag. A row's label shows the item's title and, for text-size or
 * text-colour items, renders in the size or colour stored in the item's value.
 */
package com.renralio.voicebook.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renralio.voicebook.R;

import java.util.List;

/**
 * Config配置的Adapter
 */

public class ConfigAdapter extends BaseAdapter {
    private Context context;
    private List<ConfigItem> items;

    public ConfigAdapter(Context context, List<ConfigItem> items) {
        this.context = context;
        this.items = items;
    }

    public List<ConfigItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // The list is held by reference and is not checked for null, so it must be given before
        // the list asks for a count.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConfigAdapter.ConfigViewHolder holder;

        if (convertView == null) {
            holder = new ConfigViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.config_list_item, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.tv_config_item);
            convertView.setTag(holder);
        } else {
            holder = (ConfigViewHolder) convertView.getTag();
        }

        ConfigItem item = items.get(position);
        holder.label.setText(item.title);

        if (item.type == ConfigTypeEnum.TEXTSIZE) {
            // The value must be a Float in pixels for TEXTSIZE and an Integer colour for
            // TEXTCOLOR, or the cast throws. Other types leave the label's size and colour as the
            // reused view last had them.
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) item.value);
        } else if (item.type == ConfigTypeEnum.TEXTCOLOR) {
            holder.label.setTextColor((Integer) item.value);
        }

        return convertView;
    }

    private class ConfigViewHolder {
        TextView label;
    }

    public static class ConfigItem {

        public ConfigItem(String title) {
            this.title = title;
        }

        public ConfigItem(String title, ConfigTypeEnum type) {
            this.title = title;
            this.type = type;
        }

        public ConfigItem() {
        }

        public String title;
        public ConfigTypeEnum type;
        public Object value;

        /**
         * Two items count as equal when their titles match, whatever their type or value, so list
         * lookups by a title-only ConfigItem find the full entry.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ConfigItem that = (ConfigItem) o;

            return title.equals(that.title);

        }

        @Override
        public int hashCode() {
            return title.hashCode();
        }
    }

    public enum ConfigTypeEnum {
        LANGUAGE, VOICER, TEXTSIZE, TEXTCOLOR, OTHER
    }
}
