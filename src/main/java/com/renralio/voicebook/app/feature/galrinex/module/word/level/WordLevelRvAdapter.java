/*
 * Adapter for the level rows: each row shows the level text and pinyin, a score ring once the
 * level is finished, and a lock when the level is neither free nor covered by a purchased game.
 * The list is replaced as a whole through setLevels, and a null list counts as zero rows. The
 * score ring lives in a ViewStub that each holder inflates the first time it shows a finished
 * level, after which the holder only toggles its visibility.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.level;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.widget.RoundProgressView;
import com.renralio.voicebook.entity.galrinex.FindTypeContentDataEntity;
import com.renralio.voicebook.util.UserSession;

import java.util.List;

import image.ImageLoader2;

public class WordLevelRvAdapter extends RecyclerView.Adapter<WordLevelRvAdapter.WordLevelViewHolder> {

  static {
    Color.parseColor("#F5F5F5");
  }

  public Context context;
  /**
   * May be null; the activity builds the adapter with null and passes the real list later.
   */
  public List<FindTypeContentDataEntity.LevelArrBean> levels;

  public WordLevelRvAdapter(Context context, List<FindTypeContentDataEntity.LevelArrBean> levels) {
    this.context = context;
    this.levels = levels;
  }

  @NonNull
  @Override
  public WordLevelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_level, parent, false);
    return new WordLevelViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull WordLevelViewHolder holder, int position) {
    FindTypeContentDataEntity.LevelArrBean levelItem = levels.get(position);
    // Cast to int for both the ring animation and the score label.
    int average = (int) levelItem.getAverage();
    String pinyin = levelItem.getPinyin();
    String value = levelItem.getValue();
    levelItem.isIsCurrent();
    boolean isFinished = levelItem.isIsFinished();
    boolean isFree = levelItem.isFree();

    holder.tvLevel.setText(value);
    holder.tvLevelPinyin.setText(pinyin);

    if (isFinished) {
      // The stub inflates only once per holder. Reused holders toggle visibility and animate the
      // ring to the new average.
      if (holder.progressContainer == null) {
        FrameLayout fl = (FrameLayout) holder.stub.inflate();
        holder.progressContainer = fl;
        holder.roundProgress = fl.findViewById(R.id.topRoundProgressView);
        holder.tvScore = fl.findViewById(R.id.tv_score);
        holder.roundProgress.animateProgress(average);
      } else {
        holder.progressContainer.setVisibility(View.VISIBLE);
        holder.roundProgress.animateProgress(average);
      }
      holder.tvScore.setText(String.valueOf(average));
    } else if (holder.progressContainer != null) {
      holder.progressContainer.setVisibility(View.INVISIBLE);
    }

    // Both branches set the lock, the background and the dot, so a reused holder carries no lock
    // state over from its previous row.
    if (isFree || UserSession.getVip()
        .isVoiGameBuy()) {
      holder.ivLock.setVisibility(View.INVISIBLE);
      holder.itemView.setBackgroundColor(Color.WHITE);
      ImageLoader2.getInstance()
          .loadResource(context, R.drawable.ic_empty, holder.ivSmallDot);
    } else {
      holder.ivLock.setVisibility(View.VISIBLE);
      holder.itemView.setBackgroundResource(R.drawable.border_empty_gray);
      ImageLoader2.getInstance()
          .loadResource(context, R.drawable.ic_empty_gray, holder.ivSmallDot);
    }

  }

  @Override
  public int getItemCount() {
    // A null list gives zero rows instead of a NullPointerException before the first load.
    if (levels == null) return 0;
    return levels.size();
  }

  /**
   * Replaces the reference rather than copying it, and redraws every row.
   */
  public void setLevels(List<FindTypeContentDataEntity.LevelArrBean> levels) {
    this.levels = levels;
    notifyDataSetChanged();
  }

  public class WordLevelViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_level_pinyin)
    public TextView tvLevelPinyin;
    @BindView(R.id.tv_level)
    public TextView tvLevel;
    @BindView(R.id.iv_small_dot)
    public ImageView ivSmallDot;
    @BindView(R.id.lock_stub)
    public ViewStub stub;
    @BindView(R.id.iv_lock)
    public ImageView ivLock;
    /**
     * These three stay null until this holder first binds a finished level and inflates the stub.
     */
    public TextView tvScore;
    public RoundProgressView roundProgress;
    public FrameLayout progressContainer;

    public WordLevelViewHolder(@NonNull View itemView) {
      super(itemView);
      // Fills the @BindView fields from itemView through the holder's view-binding class.
      ButterKnife.bind(this, itemView);
    }
  }
}
