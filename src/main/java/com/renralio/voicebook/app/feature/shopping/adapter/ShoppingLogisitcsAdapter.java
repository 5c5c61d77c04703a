/*
 * Shows a shipment's tracking traces as a timeline and turns mobile numbers inside each trace text
 * into tappable links. The row at position 0 gets the blue dot, darker text and no connecting
 * line, and the other rows get grey styling. On bind, extractPhoneNumbers finds the numbers and
 * each one gets a colored ClickableSpan over its text. LinkMovementMethod then routes taps to
 * OnPhoneNumberClickListener with the matched number.
 */
package com.renralio.voicebook.app.feature.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.shopping.ShoppingOrderDetailsEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShoppingLogisitcsAdapter extends RecyclerView.Adapter<ShoppingLogisitcsAdapter.LogisticsViewHolder> {

    public Context context;
    public List<ShoppingOrderDetailsEntity.LogisticsInfo.TracesInfo> items;
    public OnPhoneNumberClickListener listener;

    public ShoppingLogisitcsAdapter(Context context, List<ShoppingOrderDetailsEntity.LogisticsInfo.TracesInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns every match in text order, repeats included. The pattern is a 1 followed by ten
     * digits, with word boundaries, so longer runs of digits do not match. A sentence with no
     * match yields an empty list, and a null sentence throws from the matcher.
     */
    public final List<String> extractPhoneNumbers(String sentence) {
        List<String> phoneNumbers = new ArrayList<>();
        Pattern pattern = Pattern.compile("\\b1\\d{10}\\b");
        Matcher matcher = pattern.matcher(sentence);

        while (matcher.find()) {
            phoneNumbers.add(matcher.group());
        }
        return phoneNumbers;
    }
    @Override
    public void onBindViewHolder(@NonNull LogisticsViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ShoppingOrderDetailsEntity.LogisticsInfo.TracesInfo item = items.get(position);
        holder.dotView.setBackgroundResource(position == 0?R.drawable.shape_dot_blue:R.drawable.shape_dot_grey);
        // Text colors are set for both cases on each bind, so recycled rows lose the first row's
        // darker color.
        holder.contentView.setTextColor(Color.parseColor(position == 0?"#333333":"#666666"));
        holder.locationView.setTextColor(Color.parseColor(position == 0?"#333333":"#666666"));
        holder.locationView.setText(item.getLocation());
        // The first trace hides its connecting line and every later row shows it. Both states are
        // set so recycled holders are reset.
        holder.lineView.setVisibility(position == 0?View.GONE:View.VISIBLE);
        holder.timeView.setText(item.getTime());
        // 解析电话号码并设置点击事件
        SpannableString spannableString = new SpannableString(item.getContext());
        List<String> phoneNumbers = extractPhoneNumbers(spannableString.toString());
        if(phoneNumbers != null) {
            for (int num = 0; num < phoneNumbers.size()  ; num++) {
                // Splitting on the number with limit -1 makes strSplit[0] the text before its
                // first occurrence, so that length is where the span starts. For "call 12345678901
                // now", strSplit[0] is "call ", so the span covers indices 5 to 16.
                String[] strSplit = spannableString.toString().split(phoneNumbers.get(num), -1);
                // A copy of the loop index is needed because the anonymous class can only capture
                // effectively final locals.
                int finalNum = num;
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null) {
                            listener.onPhoneNumberClick(phoneNumbers.get(finalNum));
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // The link color is applied on top of the default link drawing, which also
                        // underlines the text.
                        ds.setColor(Color.parseColor("#467CFD"));
                    }
                }, strSplit[0].length(), strSplit[0].length() + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 11 is the length of Chinese phone numbers
            }
        }
        holder.contentView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @NonNull
    @Override
    public LogisticsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_logistics, parent, false);
        return new LogisticsViewHolder(view);
    }

    public void setListener(OnPhoneNumberClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class LogisticsViewHolder extends RecyclerView.ViewHolder {
        public View dotView;
        public View lineView;
        public TextView locationView;
        public TextView contentView;
        public TextView timeView;
        public LogisticsViewHolder(@NonNull View itemView) {
            super(itemView);
            dotView = itemView.findViewById(R.id.dot_view);
            lineView = itemView.findViewById(R.id.line_view);
            locationView = itemView.findViewById(R.id.product_name_tv);
            contentView = itemView.findViewById(R.id.content_tv);
            timeView = itemView.findViewById(R.id.time_tv);
        }
    }

    public interface OnPhoneNumberClickListener {
        void onPhoneNumberClick(String phoneNumber);
    }
}
