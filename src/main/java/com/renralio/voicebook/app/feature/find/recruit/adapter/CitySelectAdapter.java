/*
 * Shows a city list in which the first city of each initial letter carries a visible letter
 * header, and finds header rows for a side index. setCities builds letterTags as a list parallel
 * to cities, with one tag per city. onBindViewHolder reads both lists at the same position, so
 * cities should only be replaced through setCities. Taps reach the optional listener with the
 * bound position.
 */
package com.renralio.voicebook.app.feature.find.recruit.adapter;

import listener.OnItemClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容摘要：可选城市列表适配器
 *
 */
public class CitySelectAdapter extends RecyclerView.Adapter<CitySelectAdapter.VH> {

    public List<CityEntity> cities = new ArrayList<>();
    /**
     * Holds one tag per city; tags that are not headers hold ' '.
     */
    public List<LetterTag> letterTags = new ArrayList<>();

    public OnItemClickListener listener;

    public List<CityEntity> getCities() {
        return cities;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recruit_city_list, viewGroup, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int i) {
        vh.tvCity.setText(cities.get(i).getCity());
        if (letterTags.get(i).isHeader) {
            vh.tvLetterTag.setVisibility(View.VISIBLE);
            // Appending an empty string turns the char into a String. A bare char would widen to
            // int and select setText(int), which treats the value as a resource id.
            vh.tvLetterTag.setText(letterTags.get(i).letter + "");
        } else {
            vh.tvLetterTag.setVisibility(View.GONE);
        }
        vh.itemView.setOnClickListener(view -> {
            if (listener != null)
                listener.onItemClick(i);
        });

    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_letter_tag)
        public TextView tvLetterTag;
        @BindView(R.id.tv_city)
        public TextView tvCity;

        public VH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public void setCities(List<CityEntity> cities) {
        this.cities = cities;
        letterTags = new ArrayList<>();
        // For example, pinyins BEIJING, BAODING, CHANGSHA give the tags B header, blank, C header.
        // A city heads its group only when it is the first index with its initial, so cities
        // sharing an initial need to be adjacent. Each pinyin must be non-empty, because charAt(0)
        // is read.
        for (int i = 0; i < cities.size(); i++) {
            char first = getPinyinAt(i).charAt(0);
            if (i == findFirstPositionOfLetter(first)) {
                if (first >= 'A' && first <= 'Z') {
                    letterTags.add(new LetterTag(first, true));
                } else {
                    // Initials outside A to Z all share one '#' header.
                    letterTags.add(new LetterTag('#', true));
                }
            } else {
                letterTags.add(new LetterTag(' ', false));
            }
        }
    }

    public final String getPinyinAt(int i) {
        return cities.get(i).getPinyin();
    }

    public final int findFirstPositionOfLetter(int letter) {
        if (letter < 'A' || letter > 'Z') {
            letter = '#';
        }
        char letterChar;
        for (int i = 0; i < cities.size(); i++) {
            // While setCities runs, letterTags holds tags only for indices below i. A header tag
            // already built is compared by its tag letter, and any other row by its pinyin
            // initial; both are folded to '#' outside A to Z. Returns -1 when nothing matches.
            if (letterTags.size() > i && letterTags.get(i).isHeader) {
                letterChar = letterTags.get(i).letter;
            } else {
                letterChar = getPinyinAt(i).charAt(0);
            }
            if (letterChar < 'A' || letterChar > 'Z') {
                letterChar = '#';
            }
            if (letterChar == letter) {
                return i;
            }
        }
        return -1;
    }


    public int findLetterPosition(String letter) {
        char target;
        for (int i = 0; i < letterTags.size(); i++) {
            target = letterTags.get(i).letter;
            // Only header tags match, so the result is a letter's first row, or -1. The letter
            // argument must be non-empty.
            if (letterTags.get(i).isHeader && letter.charAt(0) == target) {
                return i;
            }
        }
        return -1;
    }

    public class LetterTag {
        public char letter;
        public boolean isHeader;

        public LetterTag(char letter, boolean isHeader) {
            this.letter = letter;
            this.isHeader = isHeader;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
