/*
 * Shows a list of membership cards. Each row has a level icon, a name coloured by level, a rights
 * text with enlarged opening characters, and a lock cover. Rows map onto the cards list shifted by
 * offset, so row 0 shows cards[offset], and taps report the index into cards. The setters only
 * store values and send no change notice, so callers must refresh the list themselves. setOffset
 * clamps against the list it currently holds, so call it after setData.
 */
package com.renralio.voicebook.app.feature.pay.adapter;

import com.renralio.voicebook.R;
import listener.OnItemClickListener;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.entity.pay.CardEntity;
import com.renralio.voicebook.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CardGuideAdapter extends RecyclerView.Adapter<CardGuideAdapter.VH> {

    public OnItemClickListener clickListener;

    public class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_current_card)
        public ImageView ivCurrentCard;
        @BindView(R.id.tv_current_card_name)
        public TextView tvCurrentCardName;
        @BindView(R.id.tv_current_card_rights)
        public TextView tvCurrentCardRights;
        @BindView(R.id.v_cover)
        public View vCover;
        @BindView(R.id.iv_lock_2)
        public ImageView ivLock;

        public VH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public int offset=0;
    /**
     * Indexed by card level minus one, so levels 1 to 4 pick these entries in order; for example,
     * level 2 gets ic_card_guide_4.
     */
    public int[] levelIcons = new int[]{
            R.drawable.ic_card_guide_1,
            R.drawable.ic_card_guide_4,
            R.drawable.ic_card_guide_3,
            R.drawable.ic_card_guide_2
    };
    public List<CardEntity> cards = new ArrayList<>();//所有的卡信息
    public boolean showRemainderMessage;   //显示剩余消息
    /**
     * -1 turns locking off; any other value covers the cards whose level is below it.
     */
    public int lockLevel=-1;    //需要上锁的Level

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_guide,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        CardEntity card=cards.get(position+offset);
        //卡图标
        holder.ivCurrentCard.setImageResource(levelIcons[card.getCardLevel()-1]);
        //权益
        SpannableString ss=new SpannableString(card.getMessage(showRemainderMessage));
        // The enlarged span covers the first 4 characters plus the length of getRemainderHour, or
        // 6 characters when the remainder time is 0; a remainder hour text of "12" also gives 6.
        // The message must be at least that long, because setSpan rejects an end past the text.
        int length=4;
        if(card.getRemainderTime()==0){
            length=6;
        }else {
            length+= card.getRemainderHour().length();
        }
        ss.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(21.0F)),0,length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tvCurrentCardRights.setText(ss);
        //卡名字
        holder.tvCurrentCardName.setText(card.getName());
        int color;
        // Maps levels to colours in the same order as levelIcons, so icon and name match: level 2
        // uses color_card_guide_4 and level 4 uses color_card_guide_2.
        switch (card.getCardLevel()) {
            case 1:
                color=holder.tvCurrentCardName.getResources().getColor(R.color.color_card_guide_1);
                break;
            case 2:
                color=holder.tvCurrentCardName.getResources().getColor(R.color.color_card_guide_4);
                break;
            case 3:
                color=holder.tvCurrentCardName.getResources().getColor(R.color.color_card_guide_3);
                break;
            case 4:
                color=holder.tvCurrentCardName.getResources().getColor(R.color.color_card_guide_2);
                break;
            default:
                color=holder.tvCurrentCardName.getResources().getColor(R.color.color_card_guide_6);
        }
        holder.tvCurrentCardName.setTextColor(color);
        holder.itemView.setOnClickListener(v -> {
            // Adds offset back so the listener gets the card's index in cards; for example, row 1
            // with offset 2 reports 3.
            int index = position + offset;
            if (clickListener != null) {
                clickListener.onItemClick(index);
            }
        });
        //上锁
        if(lockLevel!=-1&&card.getCardLevel()<lockLevel){
            holder.vCover.setVisibility(View.VISIBLE);
            holder.ivLock.setVisibility(View.VISIBLE);
        }else {
            holder.vCover.setVisibility(View.GONE);
            holder.ivLock.setVisibility(View.GONE);
        }
    }

    public void setLockLevel(int lockLevel){
        this.lockLevel=lockLevel;
    }

    public void setData(List<CardEntity> cards){
        this.cards=cards;
    }

    public void setShowRemainderMessage(boolean showRemainderMessage){
        this.showRemainderMessage=showRemainderMessage;
    }

    public List<CardEntity> getData(){
        return cards;
    }

    @Override
    public int getItemCount() {
        // Clamped at 0, so an offset at or past the end gives an empty list rather than a negative
        // count.
        return cards.size()-offset>0?cards.size()-offset:0;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOffset(int offset){
        // An offset past the end is pulled back to the last card: 5 cards with offset 7 give 4,
        // leaving one row. An empty list gives 0.
        if(offset>=cards.size()) {
            if (cards.size() > 0) {
                offset = cards.size() - 1;
            }else {
                offset=0;
            }
        }
        this.offset=offset;
    }

}
