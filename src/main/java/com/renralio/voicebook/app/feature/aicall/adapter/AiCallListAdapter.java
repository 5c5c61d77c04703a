/*
 * Lists local contacts by name and number and highlights the parts that match a search keyword. It
 * also maps a sidebar letter to the first adapter row whose contact letter begins with it:
 * findSectionPosition asks getPositionForLetter, and when that letter has no rows it may step to a
 * neighbouring letter in the given list and try again.
 */
package com.renralio.voicebook.app.feature.aicall.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.entity.LocalContactEntity;

import java.util.List;

import app.contacts.TelephoneAssistant;

public class AiCallListAdapter extends BaseMultiItemQuickAdapter<LocalContactEntity, BaseViewHolder> {

    /**
     * Starts empty. Since String.contains("") is true, every number and name is passed through
     * highlightPrimaryText until a keyword is set.
     */
    public String keyword;

    public AiCallListAdapter(List<LocalContactEntity> data) {
        super(data);
        addItemType(0, R.layout.call_list_contact_item);
        keyword = "";
    }

    @Override
    public void convert(BaseViewHolder helper, LocalContactEntity item) {
        // Each text is passed to highlightPrimaryText only when it contains the current keyword;
        // otherwise the plain string is set.
        helper.setText(R.id.tv_number, item.getNumber().contains(keyword) ? TelephoneAssistant.highlightPrimaryText(mContext, item.getNumber(), keyword) : item.getNumber());
        helper.setText(R.id.tv_name, item.getName().contains(keyword) ? TelephoneAssistant.highlightPrimaryText(mContext, item.getName(), keyword) : item.getName());
    }

    /**
     * The letter must be non-empty, because only its first char is searched. When that char has no
     * rows, a letter that is missing from the list, or the first listed letter, retries with the
     * next listed letter. The last listed letter retries with the one before it, and any other
     * letter returns -1. Example with letters [A, B, C]: if A has no rows it tries B, if C has no
     * rows it tries B, and if B has no rows it returns -1.
     */
    public int findSectionPosition(String letter, List<String> letters) {
        int firstLetterPosition = getPositionForLetter(letter.charAt(0));
        if (firstLetterPosition == -1) {
            int index = letters.indexOf(letter);
            if (index <= 0) {
                index = index + 1;
                if (index > letters.size() - 1) return firstLetterPosition;
            } else if (index < letters.size() - 1) {
                return firstLetterPosition;
            } else index = index - 1;
            return findSectionPosition(letters.get(index), letters);
        } else return firstLetterPosition;
    }

    /**
     * Scans rows in order and returns the first one whose contact letter, upper-cased, starts with
     * the given char, or -1 if none does. The argument itself is not upper-cased.
     */
    public int getPositionForLetter(char letter) {
        int index = -1;
        for (int i = 0; i < getItemCount(); i++) {
            LocalContactEntity entity = getData().get(i);
            String firstLetter = entity.getLetter().toUpperCase();
            if (firstLetter.charAt(0) == letter) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
