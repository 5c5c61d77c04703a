/*
 * Feeds a RecyclerView with three kinds of rows: a header with a score chart, a start button and a
 * tests-used text; one row per voice test record; and a footer that is measured and then hidden.
 * Record positions are offset by one for the header, and the footer follows the last record.
 * updateData swaps in the list and pushes it to the header holder kept from onCreateViewHolder.
 * The footer view and its measured height are read back by the hosting screen.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test;

import android.content.Context;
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

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.widget.LineCharBottomDateText;
import com.renralio.voicebook.app.feature.galrinex.widget.LineChartView;
import com.renralio.voicebook.entity.galrinex.GetVoiceTestDataEntity;
import com.renralio.voicebook.util.DensityUtils;

import logging.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int scoreTextSize = DensityUtils.sp2px(12);
    private Context context;
    private List<GetVoiceTestDataEntity.ContentsBean> testList = new ArrayList<>();
    /**
     * Date with year, month and day characters; the time format below gives 24-hour HH:mm, whose
     * hour bindItemViewHolder parses.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /**
     * Header holder kept at creation so updateData can push data to it directly.
     */
    private HeadViewHolder headViewHolder;
    private OnTestClickListener listener;
    /**
     * Set by the footer holder: the view on creation, the height only after layout, so
     * footerHeight reads 0 until then.
     */
    private View footerView;
    private int footerHeight;

    public RvAdapter(Context context, OnTestClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public View getFooterView() {
        return footerView;
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    /**
     * The list is kept by reference, so later changes by the caller change getItemCount; callers
     * must notify the adapter themselves.
     */
    public void updateData(List<GetVoiceTestDataEntity.ContentsBean> testList, int remainderNumber) {
        this.testList = testList;
        headViewHolder.bindData(testList, remainderNumber);
    }

    @Override
    public int getItemCount() {
        // An empty list shows only the header; otherwise 3 records give 5 positions: 0 header, 1
        // to 3 records, 4 footer.
        return testList.isEmpty() ? 1 : testList.size() + 2;
    }

    /**
     * Types are 1 header, 2 record, 3 footer; with an empty list every position gets the header
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        if (testList.isEmpty()) {
            return 1;
        } else if (position == 0) {
            return 1;
        } else if (position == testList.size() + 1) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * The int parameter carries the view type from getItemViewType; an unknown type falls to the
     * default and also builds a header.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view;
        switch (position) {
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itrain_header_voice_test, viewGroup, false);
                headViewHolder = new HeadViewHolder(view);
                return headViewHolder;
            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ilayout_train_record_item, viewGroup, false);
                return new Holder(view);
            case 3:
                footerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itrain_footer_voice_test, viewGroup, false);
                return new FooterViewHolder(footerView);
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itrain_header_voice_test, viewGroup, false);
                headViewHolder = new HeadViewHolder(view);
                return headViewHolder;
        }
    }

    /**
     * Footer holders need no binding here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        switch (viewHolder.getItemViewType()) {
            case 1:
                bindHeadViewHolder((HeadViewHolder) viewHolder);
                break;
            case 2:
                bindItemViewHolder((Holder) viewHolder);
                break;
        }
    }

    private void bindHeadViewHolder(final HeadViewHolder headViewHolder) {
        headViewHolder.tvStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    private void bindItemViewHolder(final Holder holder) {
        // Adapter position minus one skips the header: position 1 reads testList index 0.
        int adapterPosition = holder.getAdapterPosition();
        int tempPosition = adapterPosition - 1;
        GetVoiceTestDataEntity.ContentsBean contentsBean = testList.get(tempPosition);
        // The average is truncated: 87.9 gives "87分", and the span covers only the last character,
        // index 2 to 3, so just the unit is drawn at 12sp.
        int score = (int) contentsBean.getAverage();
        SpannableString spannableString = new SpannableString(score + "分");
        spannableString.setSpan(new AbsoluteSizeSpan(scoreTextSize),
                spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvScore.setText(spannableString);
        String dateText = dateFormat.format(contentsBean.getTime());
        holder.tvDate.setText(dateText);
        String timeText = timeFormat.format(contentsBean.getTime());
        holder.tvTime.setText(timeText);
        // The hour is the text before the colon; hours 0 to 5 and 19 to 23 get ic_record_time_0, 6
        // to 18 get ic_record_time_1, so 18:30 gives _1 and 19:05 gives _0.
        int hourStart = Integer.parseInt(timeText.substring(0, timeText.indexOf(":")));
        if (hourStart < 6 || hourStart > 18) {
            holder.ivTime.setImageResource(R.drawable.ic_record_time_0);
        } else {
            holder.ivTime.setImageResource(R.drawable.ic_record_time_1);
        }
        String report = contentsBean.getReport();
        holder.tvContent.setText(report);
    }

    public interface OnTestClickListener {
        void onClick(View v);
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.iv_time)
        ImageView ivTime;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;

        Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Header holder with the chart, its date labels and the tests-used text; chart step spacing is
     * fixed at 25 on creation.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_start_test)
        TextView tvStartTest;
        @BindView(R.id.line_chart_view)
        LineChartView lineChartView;
        @BindView(R.id.lc_bottom_text)
        LineCharBottomDateText lcBottomText;
        @BindView(R.id.tv_test_chance_left)
        TextView tvTestChanceLeft;

        private DateFormat chartDateFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            lineChartView.setStepSpace(25);
        }

        /**
         * A null list only logs and leaves the header unchanged. The text shows tests used out of
         * two, as 2 minus remaining: remainderNumber 1 gives 本周已测试1/2次.
         */
        public void bindData(List<GetVoiceTestDataEntity.ContentsBean> contentsBeans, int remainderNumber) {
            if (contentsBeans == null) {
                Logger.log("entity==null");
                return;
            }

            updateChart(contentsBeans);
            String num = "本周已测试" + (2 - remainderNumber) + "/2次";
            tvTestChanceLeft.setText(num);
            int margin = DensityUtils.dp2px(context, 20);
            lcBottomText.setMarginLeft(margin);
        }

        /**
         * Takes at most the first five records, then reverses both lists so the first record comes
         * last in the chart data; with seven records, entries 0 to 4 are passed as 4,3,2,1,0, each
         * with an MM/dd label.
         */
        private void updateChart(List<GetVoiceTestDataEntity.ContentsBean> contentsBeans) {
            List<LineChartView.DataPoint> serverData = new ArrayList<>(contentsBeans.size());
            List<String> dateList = new ArrayList<>(contentsBeans.size());
            int count = 5;//最多5个点
            for (GetVoiceTestDataEntity.ContentsBean data : contentsBeans) {
                if (count <= 0) {
                    break;
                }
                int average = (int) data.getAverage();
                LineChartView.DataPoint e = new LineChartView.DataPoint(average);
                serverData.add(e);
                String dateText = chartDateFormat.format(data.getTime());
                dateList.add(dateText);
                count--;
            }
            Collections.reverse(serverData);
            Collections.reverse(dateList);
            lineChartView.setData(serverData);
            lcBottomText.setDateText(dateList);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        /**
         * The posted task runs after layout, so getHeight gives the real height; the footer is
         * then hidden until the activity shows it during a load-more.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    footerHeight = itemView.getHeight();
                    itemView.setVisibility(View.GONE);
                }
            });
        }
    }
}
