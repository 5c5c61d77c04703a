/*
 * Shows a month as a 42-cell grid that starts on Monday, with each day of that month carrying a
 * chat record count that is loaded asynchronously. The calendar field holds the month on display.
 * The previous and next buttons, the date picker and taps on cells outside the month all change
 * it, then call showCurrentMonth, which relabels the screen and rebuilds the grid through
 * buildDays. A generation counter makes count callbacks from a superseded build stop reporting
 * completion. The grid adapter is created only once the bottom container has been laid out, so its
 * height can be split into six rows. Tapping a day that has records opens ChatRecordListActivity,
 * and an OK result from it replaces the matching cell.
 */
package com.renralio.voicebook.activity.self;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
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
import com.renralio.voicebook.adapter.MonthGridAdapter;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.manager.CommonSentenceManager;
import com.renralio.voicebook.util.ThreadUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 聊天记录主界面
 *  1 显示当前月份表格 默认当前日期
 * １周一开选
 * ２有记录天数显示标记
 */
public class ChatRecordMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 日期条目的传递键
     */
    public static final String DATE_ENTITY_CODE = "0x001";
    /**
     * 打开详情的请求码
     */
    private static final int REQUEST_CODE_OPEN_DETAIL = 1;
    /**
     * 全局参数
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Returned by ButterKnife.bind in initLayout and released in onDestroy.
     */
    private Unbinder unbinder;
    private LinearLayout choiceButton;
    private ImageView topImage;
    private RelativeLayout bottomContainer;
    private GridView gridView;
    private ImageView bottomImage;
    private ImageButton lastButton;
    private ImageButton nextButton;

    private TextView tipText;

    /**
     * The month on display, set to midnight in initData. Month changes add to it or set it, and
     * buildDays only reads clones of it.
     */
    private Calendar calendar;

    /**
     * Created inside the post in initData once the container has a height. It is null until that
     * post runs.
     */
    private MonthGridAdapter gridAdapter;

    private TextView centerTipText;

    /**
     * Indexed by Calendar.MONTH, from 0 to 11, for the centre label.
     */
    private String[] monthNames;

    /**
     * 当前月份天数
     */
    private int currentMonthDays;
    /**
     * 已加载记录条目
     */
    private int loadedCount;
    /**
     * Raised by every buildDays. Each count callback compares the value it captured with this one
     * and skips completion when they differ. It is volatile, so callbacks on other threads see the
     * latest value.
     */
    private volatile int loadGeneration;

    /**
     * 显示下一月
     */
    private void showNextMonth() {
        // Calendar.add carries over into the year and clamps the day to the new month's length, so
        // the last month plus one gives month 0 of the next year.
        calendar.add(Calendar.MONTH, 1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCurrentMonth();
            }
        });
    }

    /**
     * * 获得周一下标<br/>
     * * 如周三: calendar.get(Calendar.DAY_OF_WEEK)的值为4<br/>
     * * Calendar.MONDAY:2 - 2 = 0<br/>
     * * Calendar.TUESDAY:3 - 2 = 1<br/>
     * * Calendar.WEDNESDAY: 4 - 2 = 2<br/>
     * * Calendar.THURSDAY: 5 - 2 = 3<br/>
     * * Calendar.FRIDAY: 6 - 2 = 4<br/>
     * * Calendar.SATURDAY: 7 - 2 = 5<br/>
     * * Calendar.SUNDAY: 1 - 2 = -1<br/>
     * * 求模结果:(-1+7)%7 = 6 <br/>
     * * 故Calendar.SUNDAY的Index为6 <br/>
     *
     * @param dayOfWeek Calendar.DAY_OF_WEEK的值
     * @return 周一下标Index
     */
    public static int getMondayIndex(int dayOfWeek) {
        return (dayOfWeek - 2 + 7) % 7;
    }

    /**
     * 隐藏指定日期
     *
     * @param datePicker 日期选择器
     */
    private void hideDayField(DatePicker datePicker) {
        try {
            // From Lollipop on, the day column is found through the platform's "day" view id. A
            // result of 0 means no such id exists, and nothing is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int idDay = Resources.getSystem().getIdentifier("day", "id", "android");
                if (idDay != 0) {
                    View dayPickerView = datePicker.findViewById(idDay);
                    if (dayPickerView != null) {
                        dayPickerView.setVisibility(View.GONE);
                    }
                }
            } else {
                // On older versions, the picker's declared fields with either of the two names are
                // read by reflection, and their views are hidden.
                Field[] datePickerfFields = datePicker.getClass().getDeclaredFields();
                for (Field datePickerField : datePickerfFields) {
                    if ("mDaySpinner".equals(datePickerField.getName()) || ("mDayPicker").equals(datePickerField.getName())) {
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
        } catch (Exception e) {
            // Any failure in either branch is printed and swallowed, and the picker then keeps its
            // day column.
            e.printStackTrace();
        }
    }

    /**
     * 重新加载日历
     *
     * @param resetCalendar 未使用
     */
    private void reloadCalendar(boolean resetCalendar) {
        // The flag is not read. Every call rebuilds the grid from the current calendar.
        showLoading(0);
        //获取月数据
        buildDays();
    }

    private void initTitle() {
        tvTitle.setText(getString(R.string.chat_record_main_title));
    }

    private void findViews() {
        choiceButton = findViewById(R.id.ll_chat_record_main_choice_button);
        topImage = findViewById(R.id.iv_chat_record_main_top_image);
        bottomContainer = findViewById(R.id.rl_chat_record_main_bottom_container);
        gridView = findViewById(R.id.gv_chat_record_grid);
        bottomImage = findViewById(R.id.iv_chat_record_main_bottom_image);
        lastButton = findViewById(R.id.ib_chat_record_main_last);
        nextButton = findViewById(R.id.ib_chat_record_main_next);
        tipText = findViewById(R.id.tv_chat_record_main_tip);
        centerTipText = findViewById(R.id.tv_chat_record_main_center_tip);
    }

    /**
     * 显示当前日期
     */
    private void showCurrentMonth() {
        // The format gets the year and a month from 1 to 12, because Calendar.MONTH counts from 0.
        String buttonText = String.format(
                getString(R.string.chat_record_main_button_text),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1
        );
        tipText.setText(buttonText);
        centerTipText.setText(monthNames[calendar.get(Calendar.MONTH)]);
        // Labels are updated before the rebuild. Callers run this on the UI thread because it
        // touches views.
        reloadCalendar(false);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_chat_record_main);
        // Binds tvTitle and the click handlers for the back and text views. It must come before
        // initTitle, which uses tvTitle.
        unbinder = ButterKnife.bind(this);
        initTitle();
        findViews();
    }

    @Override
    protected void initView() {
        choiceButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    /**
     * 构造天
     */
    private void buildDays() {
        //生成42个单元格
        final List<MonthGridAdapter.ChatRecordDateEntity> days = new ArrayList<>(42);
        //周一开始来生成
        Calendar date = (Calendar) calendar.clone();
        date.set(Calendar.DAY_OF_MONTH, date.getActualMinimum(Calendar.DAY_OF_MONTH)); //设置为该月第一天
        //获取1号的周一下标
        int dow = getMondayIndex(date.get(Calendar.DAY_OF_WEEK));
        //生成上月显示数据
        for (int i = 0; i < dow; i++) {
            // These cells are the days before the 1st. With the 1st on a Wednesday, dow is 2,
            // which gives offsets -2 and -1: the previous month's last two days, marked as outside
            // the month with count 0.
            Calendar date1 = (Calendar) date.clone();
            date1.add(Calendar.DAY_OF_MONTH, i - dow);
            days.add(new MonthGridAdapter.ChatRecordDateEntity(date1.getTimeInMillis(), "" + date1.get(Calendar.DAY_OF_MONTH), false, 0));
        }
        // Both counters are reset before any count request is made, so the completion check in
        // onRecordCountLoaded starts from zero for this month.
        loadedCount = currentMonthDays = 0;
        // Captured for this build's callbacks. A later build raises loadGeneration, and these
        // older callbacks then stop advancing loadedCount.
        final int generation = ++loadGeneration;
        //获取当前月的天数
        int dm = this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // date2 is stepped one day per loop iteration. Each cell keeps only its millis and its day
        // number.
        Calendar date2 = (Calendar) this.calendar.clone();
        //设置为该月第一天 Calendar.DAY_OF_MONTH=1
        date2.set(Calendar.DAY_OF_MONTH, this.calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        //生成当月显示数据,这个月的天
        for (int i = 0; i < dm; i++) {
            Calendar date3 = (Calendar) date2.clone();
            days.add(new MonthGridAdapter.ChatRecordDateEntity(date3.getTimeInMillis(),
                    "" + date3.get(Calendar.DAY_OF_MONTH), true, 0));
            date2.add(Calendar.DAY_OF_MONTH, 1);
            // Ends equal to dm, which is the number of count callbacks this build waits for.
            currentMonthDays++;
        }
        // len is the leading padding plus the month's days. For example, a 31-day month starting
        // on Wednesday gives 2 + 31 = 33, so 9 cells from the next month fill the grid to 42.
        int len = days.size();
        //重置日历为最后一天
        Calendar date4 = (Calendar) this.calendar.clone();
        // The walk starts from the last day, and one day is added before each use, so the first
        // trailing cell is the next month's 1st.
        date4.set(Calendar.DAY_OF_MONTH, this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        //设置下月显示数据
        for (int i = len; i < 42; i++) {
            date4.add(Calendar.DAY_OF_MONTH, 1);
            days.add(new MonthGridAdapter.ChatRecordDateEntity(date4.getTimeInMillis(),
                    "" + date4.get(Calendar.DAY_OF_MONTH),
                    false,
                    0));
        }
        // The grid shows the new dates at once with counts of 0, and the counts arrive later.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //设置适配器
                gridAdapter.setDates(days);
                gridAdapter.notifyDataSetChanged();
            }
        });
        // One count request is made per day of the shown month. Each result is written into the
        // same entity the adapter holds, so one final notify is enough to show all of them.
        for (int i = 0; i < days.size(); i++) {
            //获取当月天语音聊天条目数目
            if (days.get(i).isSameMonth) {
                final MonthGridAdapter.ChatRecordDateEntity entity = days.get(i);
                //获取某日语音聊天记录数目
                CommonSentenceManager.getInstance().getRecordCountByDay(entity.dateValue, new ThreadUtils.ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer count) {
                        // The count is stored even for a superseded build, but only the current
                        // build advances loadedCount.
                        entity.recordCount = count;
                        if (generation == loadGeneration) {
                            onRecordCountLoaded();
                        }
                    }
                });
            }
        }
    }

    /**
     * 当前月加载完成
     */
    private void onRecordCountLoaded() {
        // Completion comes once every day of the month has reported, for example 30 callbacks for
        // a 30-day month. Only then is loading set to 100 and the grid refreshed.
        loadedCount++;
        if (loadedCount >= currentMonthDays) {
            showLoading(100);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gridAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 显示日期选择框
     * 进行跳月操作
     */
    private void showDatePicker() {
        View view = getLayoutInflater().inflate(R.layout.dialog_birth_choice, null, false);
        final DatePicker picker = view.findViewById(R.id.dp_user_birth);
        // The picker opens on the day currently in calendar, so the shown month is preselected.
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        // Only the year and month are meant to be chosen, so the day column is hidden.
        hideDayField(picker);
        DialogInterface.OnClickListener choiceListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The hidden day value is still passed to set, and the zeroed time of day
                        // is left as it is.
                        ChatRecordMainActivity.this.calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showCurrentMonth();
                            }
                        });
                        break;
                    default:
                        break;
                }
                // Dismissed for every button, after any positive choice has been queued.
                dialog.dismiss();
            }
        };
        showDefaultButtonsDialog(getString(R.string.chat_record_main_choice_time), view, choiceListener, null);
    }

    /**
     * 显示上一月
     */
    private void showPrevMonth() {
        // Works like showNextMonth in reverse: month 0 minus one becomes month 11 of the previous
        // year.
        calendar.add(Calendar.MONTH, -1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCurrentMonth();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The data is read only for an OK result from the detail request, which is the only case
        // in which the list screen attaches the entity.
        if (RESULT_OK == resultCode && REQUEST_CODE_OPEN_DETAIL == requestCode) {
            MonthGridAdapter.ChatRecordDateEntity entity = (MonthGridAdapter.ChatRecordDateEntity) data.getSerializableExtra(DATE_ENTITY_CODE);
            // indexOf matches cells by equals. The returned entity then replaces that cell, so its
            // changed record count shows.
            int index = gridAdapter.getDates().indexOf(entity);
            if (index >= 0) {
                //更新显示
                gridAdapter.getDates().set(index, entity);
                gridAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
        Glide.with(this).load(Integer.valueOf(R.drawable.chat_record_top_background)).dontAnimate().into(topImage);//加载图片
        Glide.with(this).load(Integer.valueOf(R.drawable.chat_record_grid_backgroud)).dontAnimate().into(bottomImage);
        Glide.with(this).load(Integer.valueOf(R.drawable.chat_record_main_last)).dontAnimate().into(lastButton);
        Glide.with(this).load(Integer.valueOf(R.drawable.chat_record_main_next)).dontAnimate().into(nextButton);
        monthNames = getResources().getStringArray(R.array.chinese_month_array);
        //获取日历
        calendar = Calendar.getInstance();
        // The time of day is set to midnight, so the calendar's millis fall at the start of the
        // shown day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Posted so that it runs after the container is laid out; before that, getHeight gives 0.
        // The height is split over six grid rows, so 900 px gives 150 px per cell. This is also
        // the first call to showCurrentMonth.
        bottomContainer.post(new Runnable() {
            @Override
            public void run() {
                double height = ChatRecordMainActivity.this.bottomContainer.getHeight();
                double itemHeight = height / 6;
                //设置适配器
                gridAdapter = new MonthGridAdapter(ChatRecordMainActivity.this, itemHeight);
                gridView.setAdapter(gridAdapter);
                showCurrentMonth();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_chat_record_main_choice_button:
                //选择日期,隐藏日期
                showDatePicker();
                break;
            case R.id.ib_chat_record_main_last:
                //上一月
                showPrevMonth();
                break;
            case R.id.ib_chat_record_main_next:
                showNextMonth();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings after the superclass teardown.
        unbinder.unbind();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MonthGridAdapter.ChatRecordDateEntity entity = gridAdapter.getDates().get(position);
        // Cells outside the month only turn the page. A leading cell's dateValue is earlier than
        // the calendar's time, which lies inside the shown month, so it goes back; trailing cells
        // go forward.
        if (!Boolean.TRUE.equals(entity.isSameMonth)) {
            //其他月份 确保上下一月无缝切换 需要翻页
            if (entity.dateValue < calendar.getTimeInMillis()) {
                //上个月
                showPrevMonth();
            } else {
                //下个月
                showNextMonth();
            }
        } else {
            //显示本月
            if (entity.recordCount <= 0) {
                //没有记录
                showToast(getString(R.string.chat_record_main_no_records));
            } else {
                //显示详情
                Intent detail = new Intent(this, ChatRecordListActivity.class);
                // The entity is passed under the shared key. ChatRecordListActivity reads it with
                // the same key and sends it back after deletions.
                detail.putExtra(DATE_ENTITY_CODE, entity);
                startActivityForResult(detail, REQUEST_CODE_OPEN_DETAIL);
            }
        }
    }

    @OnClick({R.id.ll_back, R.id.ll_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_text:
                // Rebuilds the grid for the same month, refetching every day's count.
                reloadCalendar(true);
                break;
            default:
                break;
        }
    }
}
