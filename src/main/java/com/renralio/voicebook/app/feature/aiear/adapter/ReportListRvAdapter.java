/*
 * Binds report summaries into rows of a multi-type RecyclerView adapter that has a single row
 * type, showing each test's time and left/right averages. It switches between a normal mode, which
 * shows a usage marker, and an edit mode, which shows a selection box coloured by each item's
 * checked flag. The public editMode field is read on every bind, so changing it affects only rows
 * bound afterwards.
 */
package com.renralio.voicebook.app.feature.aiear.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.aiear.entity.AiEarTestReportListEntity;
import com.renralio.voicebook.util.TimeUtils;

import java.util.List;
import java.util.Locale;

public class ReportListRvAdapter extends BaseMultiItemQuickAdapter<AiEarTestReportListEntity,BaseViewHolder> {

    public boolean editMode=false;
    public String averageFormat;
    public ReportListRvAdapter(List<AiEarTestReportListEntity> data) {
        super(data);
        averageFormat = RenraLioApplication.getAppContext().getResources().getString(R.string.ui_ai_ear_data_average);
        addItemType(0, R.layout.adapter_ai_ear_report_list);
    }

    @Override
    public void convert(BaseViewHolder helper, AiEarTestReportListEntity item) {

        helper.setText(R.id.ui_report_list_info_time, TimeUtils.formatDefault(0,item.getTestTime()));
        // The format string receives the left and right averages, in that order, as its two
        // arguments.
        helper.setText(R.id.ui_report_list_info_average, String.format(Locale.getDefault(),averageFormat,item.getLeftAverage(),item.getRightAverage()));

        // The usage marker is hidden whenever edit mode is on, even for the item in use.
        helper.setVisible(R.id.ui_report_list_info_using,item.isUsing()&&!editMode);
        helper.setVisible(R.id.ui_report_list_info_selected,editMode);

        helper.setBackgroundRes(R.id.ui_report_list_info_selected,item.isChecked()?R.drawable.shape_round_5dp_color_5e78e0:R.drawable.shape_round_5dp_stroke_7f);

    }

    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
