/*
 * Shows a list of score entries as cells, each with a key label, the score as text, and a circular
 * progress bar filled to that score in one fixed color. Each new holder sets up its bar from the
 * adapter's color once, and binding a position only sets the texts and the progress.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.renralio.voicebook.R;
import com.renralio.voicebook.entity.galrinex.TestScoreEntity;

import java.util.List;

public class RvAdapter extends RecyclerView.Adapter<RvAdapter.Holder> {

    public List<TestScoreEntity> scores;
    public int progressColor;

    public RvAdapter(List<TestScoreEntity> scores, int progressColor) {
        this.scores = scores;
        this.progressColor = progressColor;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_voice_test_result, parent, false);
        return new Holder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TestScoreEntity item = scores.get(position);
        String key = item.getKey();
        // The score is cast to int once, so the text and the bar show the same whole number.
        int value = (int) item.getValue();
        holder.tvKey.setText(key);
        holder.tvScore.setText(value + "");
        holder.circlePb.setProgress(value);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return scores == null ? 0 : scores.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.circle_pb)
        public CircleProgressBar circlePb;
        @BindView(R.id.tv_key)
        public TextView tvKey;
        @BindView(R.id.tv_score)
        public TextView tvScore;

        /**
         * Holder is an inner class, so it reads the enclosing adapter's progressColor. The bar
         * runs from 0 to 100, so a score of 75 fills three quarters of the ring. Equal start and
         * end colors give a single color.
         */
        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            circlePb.setMax(100);
            circlePb.setProgressStartColor(progressColor);
            circlePb.setProgressEndColor(progressColor);
            circlePb.setProgressFormatter(null);
        }
    }
}
