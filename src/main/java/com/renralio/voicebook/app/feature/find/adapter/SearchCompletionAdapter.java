/*
 * Shows search suggestions in grey-marked text: each row draws either the title or the text of a
 * completion item and wraps every character that also appears in the current keyword in a grey
 * font tag. setKeyword stores the keyword after passing it through FindApi.removeDuplicateChars,
 * and the markup is rendered by Html.fromHtml. Tapping a row reports its position to the item
 * click listener.
 */
package com.renralio.voicebook.app.feature.find.adapter;

import listener.OnItemClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.entity.SearchCompletionEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;

import java.util.List;

/**
 * 搜索自动补全适配器
 */
public class SearchCompletionAdapter extends RecyclerView.Adapter<SearchCompletionAdapter.SearchCompletionHolder> {

    public Context context;
    public List<SearchCompletionEntity.CompletionItem> items;
    public OnItemClickListener itemClickListener;
    /**
     * Starts empty, so rows show plain text until setKeyword is called.
     */
    public String keyword = "";
    /**
     * Chosen once at construction: true shows item titles, false shows item texts.
     */
    public boolean useTitle;

    public SearchCompletionAdapter(Context context, List<SearchCompletionEntity.CompletionItem> items, boolean useTitle) {
        this.context = context;
        this.items = items;
        this.useTitle = useTitle;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchCompletionHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time; itemClickListener must be set before
                // taps.
                itemClickListener.onItemClick(position);
            }
        });
        String key;
        if (useTitle) {
            key = items.get(position).getTitle();
        } else {
            key = items.get(position).getText();
        }
        char[] titleChars = key.toCharArray();
        char[] keyChars = keyword.toCharArray();
        StringBuffer sb = new StringBuffer(key);
        // Each character of the key is compared with every keyword character, and each match wraps
        // that character in a 20-character opening tag and a closing tag. Example: key "abc" with
        // keyword "b" gives "a<font color=#999999>b</font>c".
        for (int i = 0; i < titleChars.length; i++) {
            for (int j = 0; j < keyChars.length; j++) {
                if (titleChars[i] == keyChars[j]) {
                    if (sb.length() > titleChars.length) {
                        // offset of the character after the markup inserted so far
                        int start = sb.length() - titleChars.length + i;
                        sb.insert(start, "<font color=#999999>");
                        // The opening tag is 20 characters long, so start + 20 is the matched
                        // character and start + 21 is just after it.
                        sb.insert(start + 20 + 1, "</font>");
                    } else {
                        // With no markup inserted yet, character i is still at offset i.
                        sb.insert(i, "<font color=#999999>");
                        sb.insert(i + 20 + 1, "</font>");
                    }
                }
            }
        }
        holder.textView.setText(Html.fromHtml(sb.toString()));
    }

    @NonNull
    @Override
    public SearchCompletionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchCompletionHolder(LayoutInflater.from(context).inflate(R.layout.adapter_search_completion, parent, false));
    }

    public void setKeyword(String keyword) {
        // Only affects rows bound after this call; the caller must refresh the list to re-mark
        // rows already shown.
        this.keyword = FindApi.removeDuplicateChars(keyword);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    public class SearchCompletionHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView textView;

        public SearchCompletionHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ln_container);
            textView = itemView.findViewById(R.id.tv_completion);
        }
    }
}
