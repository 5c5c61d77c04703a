/*
 * Shows one month of chat history as a 42-cell calendar grid, each cell carrying one day's record
 * count. initView sets the shared calendar to midnight and, once the container is measured,
 * creates the adapter and calls updateMonthView, which sets the labels and rebuilds the cells
 * through buildMonthEntries. That method publishes the cells first, then asks RecordService for
 * each in-month day's count; callbacks fill the cells, and onDayRecordLoaded redraws once all have
 * arrived, while loadGeneration keeps callbacks from an earlier rebuild out of the progress.
 * Arrows, the month picker and taps on outside cells move the calendar; a day with records opens a
 * list whose result replaces its cell.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.adapter.MonthGridAdapter;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.TimeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChatRecordMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public MonthGridAdapter gridAdapter;//月视图
    /**
     * Holds a date inside the shown month at midnight; every navigation path changes it and then
     * rebuilds the view from it.
     */
    public Calendar calendar;//日历
    public String[] monthNames;//月名
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.mChoiceButton)
    public LinearLayout mChoiceButton;
    @BindView(R.id.mMonthTip)
    public TextView mMonthTip;
    @BindView(R.id.mTopTip)
    public TextView mTopTip;
    @BindView(R.id.mBottomContainer)
    public RelativeLayout mBottomContainer;
    @BindView(R.id.mGrid)
    public GridView mGrid;
    @BindView(R.id.mTopImage)
    public ImageView mTopImage;
    @BindView(R.id.mBottomImage)
    public ImageView mBottomImage;
    @BindView(R.id.mLastMonth)
    public ImageButton mLastMonth;
    @BindView(R.id.mNextMonth)
    public ImageButton mNextMonth;
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    /**
     * Number of in-month days whose counts are requested in the current build; loadedDayCount
     * counts the callbacks received so far, and both are reset at each rebuild.
     */
    public int monthDayCount;
    public int loadedDayCount;
    /**
     * Bumped on every rebuild; a count callback only reports progress while the value it captured
     * still matches, so late answers for an earlier month cannot complete the current one.
     * volatile so the read in whatever thread runs the callback sees the latest value.
     */
    private volatile int loadGeneration;
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    public Unbinder unbinder;

    /**
     * Converts Calendar.DAY_OF_WEEK (SUNDAY = 1 to SATURDAY = 7) to a column where Monday is 0 and
     * Sunday is 6; adding 7 keeps the operand non-negative, e.g. Sunday gives (1 - 2 + 7) % 7 = 6
     * and Wednesday (4) gives 2.
     */
    public static int toMondayBasedIndex(int dayOfWeek) {
        return (dayOfWeek - 2 + 7) % 7;
    }

    /**
     * Hides the picker's day column so only year and month can be chosen. From Lollipop on it
     * looks up the platform "day" view id and hides that view when both the id and the view exist;
     * on older versions it searches the picker's declared fields for mDaySpinner or mDayPicker by
     * reflection. Any exception is printed and swallowed, so the dialog still opens, just with the
     * day column showing.
     */
    public final void hideDaySpinner(DatePicker datePicker) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
                if (daySpinnerId != 0) {
                    View daySpinner = datePicker.findViewById(daySpinnerId);

                    if (daySpinner != null) {
                        daySpinner.setVisibility(View.GONE);
                    }
                }
            } else {
                Field[] datePickerFields = datePicker.getClass().getDeclaredFields();
                for (Field datePickerField : datePickerFields) {
                    if ("mDaySpinner".equals(datePickerField.getName()) || "mDayPicker".equals(datePickerField.getName())) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        try {
                            dayPicker = datePickerField.get(datePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 上个月(view)
     */
    public final void showPreviousMonth() {
        // Calendar.add clamps the day, e.g. 31 March becomes the last day of February, so the
        // calendar stays inside the target month.
        calendar.add(Calendar.MONTH, -1);
        // runOnUiThread runs the update at once when already on the UI thread, as with button
        // clicks, and posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateMonthView();
            }
        });
    }

    /**
     * Puts the progress indicator at 0 before the cells are rebuilt; it reaches 100 once every
     * in-month count has come back.
     */
    public final void reloadMonthDays(final boolean action) {
        showProgress(0);
        buildMonthEntries();
    }

    /**
     * Mirror of showPreviousMonth; 31 January moves to the last day of February.
     */
    public final void showNextMonth() {
        calendar.add(Calendar.MONTH, 1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateMonthView();
            }
        });
    }

    /**
     * Called once per current-generation count callback; it returns early until the callbacks
     * match monthDayCount, e.g. the 30th answer in a 30-day month, then completes progress and
     * redraws the grid with the counts the callbacks wrote into the cells.
     */
    public final void onDayRecordLoaded() {
        loadedDayCount++;
        if (loadedDayCount < monthDayCount) {
            return;
        }
        showProgress(100);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gridAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initView() {
        pageName = "聊天记录";
        Glide.with(this)
                .load(R.drawable.bg_chat_calendar_date)
                .into(mTopImage);
        Glide.with(this)
                .load(R.drawable.bg_chat_calendar_day)
                .into(mBottomImage);
        Glide.with(this)
                .load(R.drawable.bg_pagination_last)
                .into(mLastMonth);
        Glide.with(this)
                .load(R.drawable.bg_pagination_next)
                .into(mNextMonth);
        // monthNames is indexed by the zero-based Calendar.MONTH in updateMonthView, so the array
        // needs twelve entries.
        monthNames = this.getResources().getStringArray(R.array.month);
        // Zeroing the time fields makes calendar midnight of today; cells built from clones of it
        // carry midnight timestamps too.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Deferred with post so the container has been laid out; its height divided by 6 gives the
        // row height of the six-row grid, e.g. 720 px makes 120.0 per row. The adapter, and with
        // it the first month load, only exists after this runs, and the isFinishing check skips
        // both when the screen is closing.
        mBottomContainer.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                gridAdapter = new MonthGridAdapter(ChatRecordMainActivity.this, mBottomContainer.getHeight() / 6d);
                mGrid.setAdapter(gridAdapter);
                updateMonthView();
            }
        });
        resumeTime = TimeUtils.getServerTimeMillis();
    }

    public final void updateTitle() {
        tvTitle.setText(getString(R.string.chat_title));
    }

    @Override
    public void initData() {
        mChoiceButton.setOnClickListener(this);
        mLastMonth.setOnClickListener(this);
        mNextMonth.setOnClickListener(this);
        mGrid.setOnItemClickListener(this);
    }

    @Override
    public void initWidgets() {
        // The layout must be set before ButterKnife.bind, which fills every @BindView field; all
        // code that reads those fields depends on this having run.
        setContentView(R.layout.activity_chat_record_main);
        unbinder = ButterKnife.bind(this);
        ivIcon.setImageResource(R.drawable.ic_close_x);
        // The close icon gets an image but stays hidden, while the search label is shown and opens
        // the search screen through its own listener.
        ivIcon.setVisibility(View.GONE);
        tvSearch.setVisibility(View.VISIBLE);
        tvSearch.setOnClickListener(v -> openSearchActivity());
        updateTitle();
    }

    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }

    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public final void updateMonthView() {
        // Calendar.MONTH is zero-based, hence + 1 for the displayed number, e.g. MONTH 0 shows as
        // 1.
        String year_month = String.format(getString(R.string.calendar_toptitle_format), calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1));
        mMonthTip.setText(year_month);
        mTopTip.setText(monthNames[calendar.get(Calendar.MONTH)]);
        reloadMonthDays(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one onItemClick uses when opening the record list; the returned
        // entity replaces the cell that equals it, so matching depends on the entity's equals, and
        // a result with no equal cell changes nothing.
        if (RESULT_OK == resultCode && 1 == requestCode) {

            MonthGridAdapter.ChatRecordDateEntity chatRecordDateEntity = (MonthGridAdapter.ChatRecordDateEntity) data.getSerializableExtra("0x001");
            int index = gridAdapter.getEntities().indexOf(chatRecordDateEntity);
            if (index >= 0) {
                gridAdapter.getEntities().set(index, chatRecordDateEntity);
                gridAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void openSearchActivity() {
        startActivity(new Intent(this, ChatRecordSearchActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Only mChoiceButton and the two month arrows are registered with this listener in
        // initData; tvSearch has its own lambda.
        switch (v.getId()) {
            case R.id.mChoiceButton:
                showDatePickerDialog();
                break;
            case R.id.mLastMonth:
                showPreviousMonth();
                break;
            case R.id.mNextMonth:
                showNextMonth();
                break;
            case R.id.tv_search:
                openSearchActivity();
                Log.e("TAG", "onClick: search");
                break;
            default:
                break;
        }
    }

    public final void showDatePickerDialog() {
        final View view = getLayoutInflater().inflate(R.layout.layout_date_picker_aligned_right, null, false);
        final DatePicker datePicker = view.findViewById(R.id.mDatePicker);
        // The picker starts on the calendar's current date.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        hideDaySpinner(datePicker);
        //新建弹出框对象
        createViewDialogDefault(getString(R.string.chat_select_title), view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Only the positive button moves the calendar; set(year, month, day)
                        // leaves the time fields at midnight. Every button then dismisses the
                        // dialog.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateMonthView();
                            }
                        });
                        break;
                }
                dialog.dismiss();
            }
        }, null);
    }

    /**
     * Fills 42 cells, six weeks of Monday-first columns: trailing days of the previous month,
     * every day of the current month marked in-month, then following days up to 42, all from
     * clones so the shared calendar is untouched. For a 30-day month starting on Wednesday,
     * weekDay is 2, so the previous Monday and Tuesday come first (offsets -2 and -1), the 30 days
     * make 32 cells and ten next-month days fill the rest. At most 6 + 31 = 37 cells precede the
     * padding, so the grid always has six rows.
     */
    public final void buildMonthEntries() {
        final List<MonthGridAdapter.ChatRecordDateEntity> entities = new ArrayList<>(42);
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
        int weekDay = toMondayBasedIndex(c.get(Calendar.DAY_OF_WEEK));
        Integer defDayCount = 0;
        for (int i = 0; i < weekDay; i++) {
            Calendar c2 = (Calendar) c.clone();
            c2.add(Calendar.DAY_OF_MONTH, i - weekDay);
            entities.add(new MonthGridAdapter.ChatRecordDateEntity(c2.getTimeInMillis(), String.valueOf(c2.get(Calendar.DAY_OF_MONTH)), false, defDayCount));
        }
        monthDayCount = 0;
        loadedDayCount = 0;
        // Counters and the generation are reset before any query starts, so this build's callbacks
        // count from zero and older builds' callbacks fail the generation check.
        final int generation = ++loadGeneration;
        int dayIndex = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar c3 = (Calendar) calendar.clone();
        c3.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < dayIndex; i++) {
            entities.add(new MonthGridAdapter.ChatRecordDateEntity(c3.getTimeInMillis(), String.valueOf(c3.get(Calendar.DAY_OF_MONTH)), true, defDayCount));
            c3.add(Calendar.DAY_OF_MONTH, 1);
            monthDayCount++;
        }
        //用下个月的日期补满42格
        int dayCount = entities.size();
        Calendar c4 = (Calendar) calendar.clone();
        c4.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // c4 starts on the last day and steps forward before each add, so the first padding cell
        // is day 1 of the next month.
        for (int i = dayCount; i < 42; i++) {
            c4.add(Calendar.DAY_OF_MONTH, 1);
            entities.add(new MonthGridAdapter.ChatRecordDateEntity(c4.getTimeInMillis(), String.valueOf(c4.get(Calendar.DAY_OF_MONTH)), false, defDayCount));
        }

        // The adapter gets the cells before the counts arrive; the callbacks write into these same
        // objects, and the redraw in onDayRecordLoaded shows them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gridAdapter.setEntities(entities);
                gridAdapter.notifyDataSetChanged();
            }
        });

        // One query per in-month cell, monthDayCount in all; each callback stores its count on its
        // own cell even when its generation is stale, but only current ones advance the progress.
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).isSameMonth) {
                final MonthGridAdapter.ChatRecordDateEntity entity = entities.get(i);
                RecordService.getInstance().queryCount(entity.dateValue, new ThreadUtils.ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        entity.recordCount = (result);
                        if (generation == loadGeneration) {
                            onDayRecordLoaded();
                        }
                    }
                });
            }
        }
        // Completes the progress when every callback already ran before the loop ended.
        if (loadedDayCount >= monthDayCount) {
            showProgress(100);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map straight into the 42-cell list set by buildMonthEntries.
        MonthGridAdapter.ChatRecordDateEntity entity = gridAdapter.getEntities().get(position);
        if (!Boolean.TRUE.equals(entity.isSameMonth)) {
            // calendar lies inside the shown month, so leading cells are earlier and trailing
            // cells later; tapping either moves to the month it belongs to.
            if (entity.dateValue < calendar.getTimeInMillis()) {
                showPreviousMonth();
                return;
            }
            showNextMonth();
            return;
        }
        // Days with a count of zero or less show a toast instead of opening the list.
        if (entity.recordCount <= 0) {
            showToast2(getString(R.string.chat_empty_tip));
            return;
        }
        //聊天记录列表里面的数据
        Intent intent = new Intent(this, ChatRecordListActivity.class);
        intent.putExtra("0x001", entity);
        // Request code 1 ties the answer to onActivityResult, which writes the returned entity
        // back into the grid.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is only set in initWidgets, hence the null check; after unbind the bound view
        // fields are null.
        if (unbinder != null) {
            unbinder.unbind();
        }
        recordPageLeave();
    }

    @OnClick({R.id.iv_back, R.id.iv_icon})
    public void onViewClicked(View view) {
        // iv_back and iv_icon reach this method through the binding class; the hidden iv_icon has
        // no action.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_icon:
                break;
        }
    }
}
