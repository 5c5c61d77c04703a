/*
 * Shows the sentence levels as list rows, each with its text, pinyin, an optional score ring and a
 * locked or unlocked look. The list is held by reference and replaced through setData, which
 * redraws every row; a null list counts as empty. Each bind sets every state-dependent view in
 * both branches, so a recycled row drops the previous level's score and lock state.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.level;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.widget.RoundProgressView;
import com.renralio.voicebook.entity.galrinex.FindTypeContentDataEntity;
import com.renralio.voicebook.util.UserSession;

import java.util.List;

import image.ImageLoader2;

public class RvAdapter extends RecyclerView.Adapter<RvAdapter.Holder> {
   private static final int BG_COLOR_UNLOCKED = Color.WHITE;
   private static final int BG_COLOR_LOCKED = Color.parseColor("#F5F5F5");
   public Context context;
   public List<FindTypeContentDataEntity.LevelArrBean> levels;

   public RvAdapter(Context context, List<FindTypeContentDataEntity.LevelArrBean> levels) {
      this.context = context;
      this.levels = levels;
   }

   @Override
   public void onBindViewHolder(Holder holder, int position) {
      FindTypeContentDataEntity.LevelArrBean bean = this.levels.get(position);
      // The cast truncates the average, so 87.9 becomes 87 for both the ring and the label.
      int average = (int)bean.getAverage();
      String pinyin = bean.getPinyin();
      String value = bean.getValue();
      bean.isIsCurrent();
      boolean isFinished = bean.isIsFinished();
      boolean free = bean.isFree();
      holder.tvLevel.setText(value);
      holder.tvLevelPinyin.setText(pinyin);
      if (isFinished) {
         // The score view is inflated lazily the first time a finished level is shown
         if (holder.progressContainer == null) {
            // A ViewStub can be inflated only once, which is why the null check on the container
            // guards this call. Later binds reuse the inflated views through the holder fields.
            holder.progressContainer = (FrameLayout)holder.stub.inflate();
            holder.roundProgressView = (RoundProgressView)holder.progressContainer.findViewById(R.id.roundProgressView);
            holder.tvProgressValue = (TextView)holder.progressContainer.findViewById(R.id.tv_pro_data);
            // The ring is animated on every bind of a finished level, so a recycled holder
            // shows the new score.
            holder.roundProgressView.animateProgress(average);
         } else {
            holder.progressContainer.setVisibility(View.VISIBLE);
            holder.roundProgressView.animateProgress(average);
         }

         holder.tvProgressValue.setText(String.valueOf(average));
      } else if (holder.progressContainer != null) {
         holder.progressContainer.setVisibility(View.INVISIBLE);
      }

      // A row counts as unlocked when the level is free or the session's VIP data shows the game
      // bought. Otherwise the lock icon, grey background and locked dot are shown.
      if (free || UserSession.getVip().isVoiGameBuy()) {
         holder.ivLock.setVisibility(View.INVISIBLE);
         holder.itemView.setBackgroundColor(BG_COLOR_UNLOCKED);
         ImageLoader2.getInstance().loadResource(this.context, R.drawable.level_unlock, holder.ivSmallDot);
      } else {
         holder.ivLock.setVisibility(View.VISIBLE);
         holder.itemView.setBackgroundResource(R.color.text_gray4);
         ImageLoader2.getInstance().loadResource(this.context, R.drawable.level_locked, holder.ivSmallDot);
      }

   }

   @Override
   public RvAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView attaches the row itself.
      return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sentence_level_item, parent, false));
   }

   public void setData(List<FindTypeContentDataEntity.LevelArrBean> levels) {
      this.levels = levels;
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      List<FindTypeContentDataEntity.LevelArrBean> list = this.levels;
      return list == null ? 0 : list.size();
   }

   /**
    * The score container, ring and score label are not bound here. They stay null until the stub
    * is inflated during a bind.
    */
   public class Holder extends RecyclerView.ViewHolder {
      @BindView(R.id.iv_lock)
      public ImageView ivLock;
      @BindView(R.id.iv_small_dot)
      public ImageView ivSmallDot;
      public RoundProgressView roundProgressView;
      @BindView(R.id.stub)
      public ViewStub stub;
      public FrameLayout progressContainer;
      @BindView(R.id.tv_level)
      public TextView tvLevel;
      @BindView(R.id.tv_level_pinyin)
      public TextView tvLevelPinyin;
      public TextView tvProgressValue;

      public Holder(View itemView) {
         super(itemView);
         ButterKnife.bind(this, itemView);
      }
   }
}
