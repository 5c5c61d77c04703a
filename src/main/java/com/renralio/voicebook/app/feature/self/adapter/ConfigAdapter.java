/*
 * Supplies rows for a ListView of settings choices, each shown as one line of text. getView reuses
 * recycled rows through a holder stored as the view's tag. It colours the row at selectedPosition
 * with the primary colour and all other rows with the normal text colour. For text-size items it
 * applies the item's value as the pixel size, so each option previews itself.
 */
package com.renralio.voicebook.app.feature.self.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renralio.voicebook.R;

import java.util.List;

public class ConfigAdapter extends BaseAdapter {

    public List<ConfigItemEntity> items;
    public Context context;
    /**
     * -1 means no selection, because no row position equals it. setSelectedPosition does not
     * refresh the list, so callers must notify the adapter to recolour rows.
     */
    public int selectedPosition = -1;

    public ConfigAdapter(Context context, List<ConfigItemEntity> items) {
        this.context = context;
        this.items = items;
    }

    public List<ConfigItemEntity> getItems() {
        return items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConfigViewHolder holder = null;
        // A new row stores its holder as its tag, and a recycled row gets the holder back from
        // that tag.
        if (null == convertView) {
            holder = new ConfigViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_config, parent, false);
            holder.textView = convertView.findViewById(R.id.text_view_2);
            convertView.setTag(holder);
        } else {
            holder = (ConfigViewHolder) convertView.getTag();
        }

        ConfigItemEntity configItemEntity = this.items.get(position);
        holder.textView.setText(configItemEntity.text);
        if (selectedPosition == position) {
            holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.color_text_view_2));
        }
        if (configItemEntity.type == ConfigTypeEnum.TEXTSIZE) {
            // value must hold a Float here. Casting an Object to float unboxes through Float, so
            // any other boxed type throws ClassCastException.
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)configItemEntity.value);
        }

        return convertView;
    }

    public class ConfigViewHolder {
        public TextView textView;
    }

    public enum ConfigTypeEnum {LANGUAGE, VOICER, TEXTSIZE, LINESPACE, OTHER}

    public static class ConfigItemEntity {
        public ConfigTypeEnum type;
        public String text;
        public Object value;

        public ConfigItemEntity() {

        }

        public ConfigItemEntity(String text) {
            this.text = text;
        }

        public ConfigItemEntity(String text, ConfigTypeEnum type) {
            this.text = text;
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ConfigItemEntity that = (ConfigItemEntity) o;
            // Items are equal when their text matches. type and value are ignored, and text must
            // not be null for equals or hashCode.
            return text.equals(that.text);
        }

        @Override
        public int hashCode() {
            return text.hashCode();
        }
    }
}
