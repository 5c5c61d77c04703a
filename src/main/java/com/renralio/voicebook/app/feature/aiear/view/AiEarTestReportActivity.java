/*
 * Shows one hearing-test report: it loads the report for the test id passed in the intent, draws
 * each ear's eight scores as two lines on a chart and fills in the summary, advice and average
 * texts. The report is requested again on every onStart, and its callback fills the score arrays
 * and the applied flag before the chart and apply button are redrawn. Sharing is done in two
 * passes: the avatar is first downloaded on a worker thread and kept in shareAvatar, then the
 * report body is snapshotted under a header and written to a PNG for the share dialog. A two-step
 * guide overlay is shown automatically on the first successful load, and afterwards from the guide
 * icon; any touch while it is visible advances it.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import com.renralio.voicebook.util.ServerHost;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aiear.entity.AiEarTestReportEntity;
import com.renralio.voicebook.app.view.GuideMaskView;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ShareUtil;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.LayoutUtils;
import com.renralio.voicebook.util.CrashReporter;

import app.hearing.HearingAidManager;
import app.socket.TestResultApi;
import shadow.ShadowHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class AiEarTestReportActivity extends BaseActivity {

    @BindView(R.id.iv_close)
    public ImageView ivIcon;
    @BindView(R.id.cl_body)
    public ConstraintLayout clBody;
    @BindView(R.id.rl_guide)
    public RelativeLayout rlGuide;
    @BindView(R.id.gmv)
    public GuideMaskView mGuideMaskView;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_guide)
    public TextView tvGuide;
    @BindView(R.id.tv_next)
    public TextView tvNextGuide;
    @BindView(R.id.sv)
    public ScrollView mScrollView;
    @BindView(R.id.cl_main)
    public ConstraintLayout clMain;
    @BindView(R.id.cl_outer)
    public ConstraintLayout clOuter;
    @BindView(R.id.tv_apply)
    public TextView tvApply;
    @BindView(R.id.tv_suggestion_1)
    public AppCompatTextView tvSuggestion1;
    @BindView(R.id.chart)
    public LineChart lineChart;
    @BindView(R.id.tv_time)
    public AppCompatTextView tvTime;
    @BindView(R.id.tv_suggestion_2)
    public AppCompatTextView tvSuggestion2;
    @BindView(R.id.tv_results)
    public AppCompatTextView tvResults;

    public String testId;
    /**
     * X positions of the eight plotted points; each index selects a label in frequencyLabels, so 1
     * shows "125" and 8 shows "8k".
     */
    public int[] frequencyIndexes = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * Per-frequency scores in the same order as frequencyIndexes; requestReport overwrites all
     * eight before it calls updateChart.
     */
    public int[] rightEarScores = new int[]{80, 87, 75, 83, 79, 82, 88, 77};
    public int[] leftEarScores = new int[]{40, 47, 35, 43, 39, 42, 48, 37};
    /**
     * Ten labels for x positions 0 to 9: position 0 is blank, 1 to 8 are the test frequencies and
     * 9 carries the unit, matching the axis range of 0 to 9 set in setupLineChart.
     */
    public String[] frequencyLabels = new String[]{"", "125", "250", "500", "1k", "2k", "4k", "6k", "8k", "Hz"};

    /**
     * Current guide step, only ever 0 or 1; showGuide resets it to 0 and nextGuideStep hides the
     * guide once it is past 1.
     */
    public int guideStep = 0;

    /**
     * Mirrors whether this report is the one in use; it decides the apply button's look and blocks
     * a repeat submitApply.
     */
    public boolean applied = false;

    /**
     * Avatar fetched off the main thread before a share; createShareBitmap uses it once and clears
     * it.
     */
    private Bitmap shareAvatar;

    /**
     * Maps each bound click to its action; iv_close goes through backToList so the user can land
     * on the report list, while ib_back just finishes.
     */
    @OnClick({R.id.ib_back, R.id.iv_close, R.id.iv_guide, R.id.tv_share, R.id.tv_apply, R.id.tv_suggestion_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_close:
                backToList();
                break;
            case R.id.iv_guide:
                showGuide();
                break;
            case R.id.tv_share:
                shareReport();
                break;
            case R.id.tv_apply:
                submitApply();
                break;
            case R.id.tv_suggestion_2:
                openKnowMore();
                break;
        }
    }

    /**
     * Set from the intent; when true, backToList only finishes, because the list is already below
     * this screen.
     */
    public boolean isFromList=false;

    /**
     * Reads the test id and the list flag from the intent and finishes at once on a blank id;
     * onStart then sees isFinishing and makes no request.
     */
    @Override
    public void initView() {
        testId = getIntent().getStringExtra("key_test_id");
        isFromList=getIntent().getBooleanExtra("key_is_from_list",false);

        if (InputValidator.isBlank(testId)){
            ToastUtils.postShortToastRes(R.string.text_report_id_invalid);
            finish();
        }
    }

    /**
     * Binds the views and prepares the chart axes; the apply button gets the same white style as
     * the not-applied state until the report says otherwise.
     */
    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_ai_ear_test_report);
        ButterKnife.bind(this);

        tvTitle.setText(R.string.title_ai_ear_report);
        ivIcon.setImageResource(R.drawable.close_black);

        ShadowHelper.setShadow(tvApply, Color.WHITE, DensityUtils.dp2px(this, 17f), Color.parseColor("#96424242"),
                DensityUtils.dp2px(this, 4f), 0, 0);

        setupLineChart();
    }

    @Override
    public void initData() {
    }

    /**
     * Only assigns the inherited pageName; onStart calls the base recordResumeTime directly.
     */
    @Override
    public void recordResumeTime() {
        pageName = "助听功能.测听报告";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Reloads the report on each start, so coming back to this screen shows fresh data, but not
     * while the activity is finishing.
     */
    @Override
    public void onStart() {
        super.onStart();
        super.recordResumeTime();

        if (!isFinishing()) {
            requestReport();
        }
    }

    /**
     * Records the page leave before the base onStop runs.
     */
    @Override
    public void onStop() {
        recordPageLeave();
        super.onStop();
    }

    /**
     * The callback may not run on the main thread, so the finishing check comes first and all view
     * work is moved onto the UI thread. On success the left and right lists must hold at least
     * eight values each; only the first eight are copied into the score arrays. The arrays and the
     * applied flag are set before updateChart and updateApplyButton, which read them.
     */
    public final void requestReport() {
        TestResultApi.getTestResult(testId, (code, error, response) -> {
            if (isFinishing()) {
                return;
            }

            runOnUiThread(() -> {
                if (code == 0) {
                    AiEarTestReportEntity report = JSON.parseObject(response.toString(), AiEarTestReportEntity.class);
                    tvTime.setText(TimeUtils.formatDefault(0, report.getTestTime()));
                    tvSuggestion1.setText(report.getReport());
                    setSuggestionText(report.getAdvice());
                    tvResults.setText(String.format(Locale.getDefault(), getString(R.string.text_ai_ear_report_results),
                            report.getLeft().getAverage(), report.getRight().getAverage()));
                    for (int i = 0; i < 8; ++i) {
                        leftEarScores[i] = report.getLeft().getList().get(i);
                        rightEarScores[i] = report.getRight().getList().get(i);
                    }

                    applied = report.isIsUsing();

                    updateChart();
                    updateApplyButton();

                    // The flag is stored before the guide is shown so it appears only on the first
                    // successful load; posting to clBody defers showGuide until layout, when
                    // clBody's window position and size are known.
                    if (!PrefStore.getAppBoolean("first_ai_ear_test_report_guide")) {
                        PrefStore.putAppBoolean("first_ai_ear_test_report_guide", true);
                        clBody.post(this::showGuide);
                    }
                } else {
                    showErrorAndFinish(code, error);
                }
            });
        });
    }

    /**
     * Two known codes are replaced by local messages; any other code shows the error text as
     * passed in. Every call ends the activity.
     */
    public final void showErrorAndFinish(int code, String error) {
        if (code == 64011) {
            error = getString(R.string.text_ai_ear_test_not_found);
        } else if (code == 64014) {
            error = getString(R.string.text_ai_ear_report_detail_not_found);
        }

        ToastUtils.postShortToast(error);
        finish();
    }

    /**
     * Two visual states: when applied, a grey background with white text and the applied label;
     * otherwise a white background with primary-colored text and the apply label.
     */
    public final void updateApplyButton() {
        if (applied) {
            ShadowHelper.setShadow(tvApply, Color.parseColor("#a7a7a7"), DensityUtils.dp2px(this, 17f), Color.parseColor("#96424242"),
                    DensityUtils.dp2px(this, 4f), 0, 0);
            tvApply.setTextColor(Color.WHITE);
            tvApply.setText(R.string.text_applied);
        } else {
            ShadowHelper.setShadow(tvApply, Color.WHITE, DensityUtils.dp2px(this, 17f), Color.parseColor("#96424242"),
                    DensityUtils.dp2px(this, 4f), 0, 0);
            tvApply.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvApply.setText(R.string.text_apply);
        }
    }

    /**
     * Sets up the fixed chart frame once; updateChart only replaces the data. Touch, the legend
     * and the right axis are all turned off, so the chart is static.
     */
    public final void setupLineChart() {
        lineChart.setDescription(null);
        lineChart.setTouchEnabled(false);

        // 折线图右边Y轴
        YAxis rightYAxis = lineChart.getAxisRight();
        rightYAxis.setEnabled(false);

        // 折线图底部X轴
        XAxis bottomXAxis = lineChart.getXAxis();
        bottomXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Forcing ten labels over the range 0 to 9 puts one label at each whole position, so each
        // of the eight points sits under its frequency label with blank and "Hz" at the ends.
        bottomXAxis.setAxisMinimum(0);
        bottomXAxis.setAxisMaximum(9f);
        bottomXAxis.setLabelCount(10, true);
        bottomXAxis.setValueFormatter(new IndexAxisValueFormatter(frequencyLabels));
        bottomXAxis.setAxisLineColor(Color.parseColor("#080808"));
        bottomXAxis.setAxisLineWidth(1f);
        bottomXAxis.setTextSize(12f);

        // 折线图左边Y轴
        YAxis leftYAxis = lineChart.getAxisLeft();
        // The axis is inverted, so larger dB values plot lower on the chart, and it spans -20 to
        // 130.
        leftYAxis.setInverted(true);
        leftYAxis.setAxisMinimum(-20f);
        leftYAxis.setAxisMaximum(130f);
        leftYAxis.setLabelCount(13);
        leftYAxis.setAxisLineColor(Color.parseColor("#080808"));
        leftYAxis.setAxisLineWidth(1f);
        leftYAxis.setZeroLineWidth(1f);
        leftYAxis.setZeroLineColor(Color.parseColor("#080808"));
        leftYAxis.setDrawZeroLine(true);
        // Labels at or below -20 read "dB", labels from above -20 up to under 130 show the value
        // with no decimals, and 130 or more is blank; 40.0 is shown as "40".
        leftYAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value <= -20f) {
                    return "dB";
                } else if (value < 130f) {
                    return String.format(Locale.getDefault(), "%.0f", value);
                } else {
                    return "";
                }
            }
        });
        leftYAxis.setTextSize(12f);

        lineChart.getLegend().setEnabled(false);
    }

    /**
     * Builds one data set per ear from the shared x indexes and the current score arrays; with the
     * legend turned off, only the line colors tell the ears apart. invalidate makes the chart
     * redraw with the new data.
     */
    public final void updateChart() {
        List<Entry> rightEarScoreEntries = new ArrayList<>();
        for (int i = 0; i < frequencyIndexes.length; ++i) {
            rightEarScoreEntries.add(new Entry(frequencyIndexes[i], rightEarScores[i]));
        }

        LineDataSet rightEarScoreSet = new LineDataSet(rightEarScoreEntries, "右耳");
        rightEarScoreSet.setColor(Color.parseColor("#FFDF5B4F"));
        rightEarScoreSet.setDrawCircles(true);
        rightEarScoreSet.setCircleColor(Color.parseColor("#FFDF5B4F"));
        rightEarScoreSet.setCircleRadius(5f);
        rightEarScoreSet.setCircleHoleRadius(3.5f);
        rightEarScoreSet.setDrawValues(false);

        ChartData<ILineDataSet> lineData = new LineData(rightEarScoreSet);

        List<Entry> leftEarScoreEntries = new ArrayList<>();
        for (int i = 0; i < frequencyIndexes.length; ++i) {
            leftEarScoreEntries.add(new Entry(frequencyIndexes[i], leftEarScores[i]));
        }

        LineDataSet leftEarScoreSet = new LineDataSet(leftEarScoreEntries, "左耳");
        leftEarScoreSet.setColor(Color.parseColor("#FF71B0EF"));
        leftEarScoreSet.setDrawCircles(true);
        leftEarScoreSet.setCircleColor(Color.parseColor("#FF71B0EF"));
        leftEarScoreSet.setCircleRadius(5f);
        leftEarScoreSet.setCircleHoleRadius(3.5f);
        leftEarScoreSet.setDrawValues(false);

        lineData.addDataSet(leftEarScoreSet);

        lineChart.setData((LineData) lineData);
        lineChart.invalidate();
    }

    /**
     * Appends a space and the learn-more text to the advice and colors and underlines only that
     * tail. With advice "Rest" and a ten-character suggestion, the string is 15 long and the span
     * covers 5 to 15. A click anywhere on the view calls openKnowMore.
     */
    public final void setSuggestionText(String report) {
        String suggestion = getString(R.string.text_learn_more);
        SpannableString ss = new SpannableString(report + " " + suggestion);
        int suggestionIndex = ss.length() - suggestion.length();
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF7D65")), suggestionIndex, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), suggestionIndex, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSuggestion2.setText(ss);
    }

    /**
     * First pass with no avatar: the download runs on a new thread, then this method runs again on
     * the UI thread with shareAvatar set, which makes it go on to the drawing pass. A null avatar
     * shows the load-failed toast and stops without a second pass.
     */
    public final void shareReport() {
        if (shareAvatar == null) {
            new Thread(() -> {
                Bitmap avatar = createAvatarCircle();
                runOnUiThread(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    if (avatar == null) {
                        showLoadFailed();
                        return;
                    }
                    shareAvatar = avatar;
                    shareReport();
                });
            }).start();
            return;
        }
        Bitmap shareBitmap = createShareBitmap(clBody);
        if (shareBitmap == null){
            // 头像格式错误或者加载失败，分享报告头像无法展示
            ThreadUtils.runOnMainThread(this::showLoadFailed);
            return;
        }

        // 1. 将分享图片写入到本地
        File file = new File(UserSession.getDataDir() + "share.png");

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect on the output.
            shareBitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the share is dropped without a dialog.
            return;
        }

        // 2. 打开分享框，传入 file 的绝对路径
        ShareUtil.showShareDialog(this, file.getAbsolutePath(), AiEarTestReportActivity::trackShareReport);
    }

    /**
     * Passed to the share dialog as its callback and logs the share event name through
     * CrashReporter.
     */
    public static void trackShareReport() {
        CrashReporter.getInstance().onLogSent("助听功能.听力检测.分享报告");
    }

    /**
     * Builds the share image: 360dp wide and 147dp taller than the captured body, so the header,
     * footer and the snapshot all fit. The avatar is taken from shareAvatar and the field is
     * cleared, so each stored avatar serves one share only. Returns null when no avatar can be
     * had.
     */
    public Bitmap createShareBitmap(View bodyView) {

        // 分享背景图
        int bitmapWidth = DensityUtils.dp2px(this, 360f);
        int bitmapHeight = DensityUtils.dp2px(this, 147f);
        int contentWidth = bitmapWidth ;
        bodyView.buildDrawingCache();
        Bitmap cacheBitmap=bodyView.getDrawingCache();
        int contentHeight = cacheBitmap.getHeight();
        Bitmap outerBitmap = Bitmap.createBitmap(contentWidth, bitmapHeight+contentHeight, Bitmap.Config.ARGB_8888);
        Bitmap shareIcon = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
        Bitmap cropPhoto[] = new Bitmap[]{shareAvatar};
        shareAvatar = null;
        // Without an avatar fetched in advance, it is downloaded here. The download needs the
        // network, which Android does not allow on the main thread; join blocks the caller until
        // the download ends or fails.
        if (cropPhoto[0] == null) {
            Thread thread2 = new Thread(() -> {
                Bitmap bitmap = createAvatarCircle();
                cropPhoto[0] = bitmap;
            });
            thread2.start();
            try {
                thread2.join();
            }catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (cropPhoto[0] == null||outerBitmap==null){
            // 头像格式错误或者加载失败，分享报告头像无法展示
            return null;
        }
        // Centers the snapshot horizontally; a 340dp-wide body leaves 10dp on each side, and every
        // later x offset starts from this value.
        float startX=(bitmapWidth-cacheBitmap.getWidth())/2.0f;

        //画布
        Canvas canvas = new Canvas(outerBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The background drawable is stretched over the whole output bitmap before anything else
        // is drawn on it.
        Drawable shareBg=getResources().getDrawable(R.drawable.share_rv_bg);
        shareBg.setBounds(0,0,outerBitmap.getWidth(),outerBitmap.getHeight());
        shareBg.draw(canvas);

        //画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);// 消除锯齿
        paint.setFilterBitmap(true);

        // Header: the avatar at 12.5dp from the top, then the nickname and the title with
        // baselines at 32.5dp and 59.5dp, 65.5dp from the column's left edge, clear of the avatar.
        canvas.drawBitmap(cropPhoto[0], startX+DensityUtils.dp2px(this,4.0f), DensityUtils.dp2px(this,12.5f), paint);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(DensityUtils.sp2px(16f));
        paint.setColor(Color.WHITE);
        canvas.drawText(UserSession.getCurrentUser().getUserNick(),startX+DensityUtils.dp2px(this,65.5f), DensityUtils.dp2px(this,32.5f), paint);
        paint.setTextSize(DensityUtils.sp2px(18f));
        canvas.drawText(getString(R.string.text_share_report_title),startX+DensityUtils.dp2px(this,65.5f), DensityUtils.dp2px(this,59.5f),paint);
        // The body snapshot starts 72dp down, so every footer position adds contentHeight to move
        // below it.
        canvas.drawBitmap(cacheBitmap,startX,DensityUtils.dp2px(this,72f),paint);

        paint.setTextSize(DensityUtils.sp2px(16f));
        // The two description baselines work out to 102dp and 124dp below the snapshot's height
        // offset.
        canvas.drawText(getString(R.string.text_share_report_description_1),startX+DensityUtils.dp2px(this,4f),DensityUtils.dp2px(this,86.5f)+contentHeight+DensityUtils.dp2px(this,15.5f),paint);
        canvas.drawText(getString(R.string.text_share_report_description_2),startX+DensityUtils.dp2px(this,4f),DensityUtils.dp2px(this,108.5f)+contentHeight+DensityUtils.dp2px(this,15.5f),paint);
        Rect src = new Rect();
        Rect dst = new Rect();
        src.right = shareIcon.getWidth();
        src.bottom = shareIcon.getHeight();
        // The icon keeps its pixel height and is drawn 58dp wide, ending 7.5dp inside the right
        // edge of the snapshot column; with startX at 10dp its right edge sits at 342.5dp.
        dst.top=DensityUtils.dp2px(this,79f)+contentHeight;
        dst.bottom=DensityUtils.dp2px(this,79f)+contentHeight+shareIcon.getHeight();
        dst.right=(int)(bitmapWidth-startX-DensityUtils.dp2px(this,7.5f));
        dst.left= dst.right-DensityUtils.dp2px(this,58f);
        canvas.drawBitmap(shareIcon, src, dst, paint);

        return outerBitmap;
    }

    /**
     * Makes a round avatar with a white ring: in an offscreen layer a white circle 2dp smaller
     * than the radius is drawn, then the photo, scaled to the full square, is drawn with SRC_IN so
     * only the part inside that circle remains. Restoring merges the layer back. A second bitmap
     * gets a full-size white circle with the clipped photo on top, leaving a 2dp white ring.
     * Returns null if the download fails.
     */
    public final Bitmap createAvatarCircle() {
        Bitmap bm = downloadBitmap(UserSession.getCurrentUser().getUserAvatar());
        if (bm == null){
            return null;
        }
        float piexl = DensityUtils.dp2px(this,50.5f);
        float radius = piexl/2.0f;
        Bitmap output = Bitmap.createBitmap((int)piexl, (int)piexl,
                Bitmap.Config.ARGB_8888);
        PaintFlagsDrawFilter pdf=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Canvas canvas = new Canvas(output);
        canvas.setDrawFilter(pdf);
        Paint paint = new Paint();
        paint.setAntiAlias(true);// 消除锯齿
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);

        canvas.saveLayer(new RectF(0, 0, piexl, piexl), paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawCircle(radius, radius, radius-DensityUtils.dp2px(this,2f), paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        //原始图片绘制到output上
        Rect src = new Rect(0, 0, bm.getWidth(), bm.getHeight());// 原始图片的尺寸大小

        //原始图片最终绘制到的位置
        Rect desRect=new Rect(0, 0, (int)piexl,(int)piexl);
        canvas.drawBitmap(bm,src,desRect,paint);
        // The transfer mode is cleared here so the same paint draws the white ring normally on the
        // second canvas.
        paint.setXfermode(null);

        canvas.restore();

        Bitmap output2 = Bitmap.createBitmap((int)piexl, (int)piexl,
                Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(output2);
        canvas2.setDrawFilter(pdf);
        canvas2.drawCircle(radius, radius, radius, paint);
        canvas2.drawBitmap(output, 0, 0, paint);
        return output2;
    }

    /**
     * Blocking network call, so callers run it off the main thread. The avatar value goes through
     * ServerHost.url before the connection opens. Only an HTTP 200 response is decoded, and
     * decodeStream gives null for data it cannot decode. Any other status shows the load-failed
     * toast on the UI thread, and exceptions are only printed; both return null. The connection is
     * closed in every case.
     */
    public final Bitmap downloadBitmap(String urlString) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(ServerHost.url(urlString));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(5000);
            connection.connect();

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                Bitmap bm = BitmapFactory.decodeStream(is);
                return bm;
            }else {
                runOnUiThread(this::showLoadFailed);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Skips the toast once the activity is finishing, since this is reached from background
     * callbacks too.
     */
    public final void showLoadFailed() {
        if(isFinishing()){
            return;
        }
        showToast2(getString(R.string.text_code_response_err));
    }

    /**
     * Does nothing when already applied. On success the flag and the button are updated on the UI
     * thread and the hearing-aid manager is asked to fetch its data again so its state follows the
     * new choice. Any error code goes through showErrorAndFinish, which also closes this screen.
     */
    public final void submitApply() {
        if (applied) {
            return;
        }

        showProgress(0);

        TestResultApi.useTestResult(testId, (code, error, response) -> {
            if (code == 0) {
                if (isFinishing()) {
                    return;
                }

                runOnUiThread(() -> {
                    showProgress(100);
                    ToastUtils.postShortToastRes(R.string.toast_apply_success);
                    applied = true;
                    updateApplyButton();
                    // 更新助听状态
                    HearingAidManager.getInstance().fetchData();
                });
            } else {
                showErrorAndFinish(code, error);
            }
        });
    }

    /**
     * Opens the web screen, passing the learn-more text as its title, the page address and a
     * tracking name under the keys it reads.
     */
    public final void openKnowMore(){
        Intent intent = new Intent(RenraLioApplication.getAppContext(), AiEarWebActivity.class);
        intent.putExtra("0x00000002",getString(R.string.text_learn_more));
        intent.putExtra("0x00000001","https://pro.app.example/hearing/know-more/#/");
        intent.putExtra("function_Name","助听功能.了解更多");
        startActivity(intent);
    }

    /**
     * Opens the report list first when this screen was not started from it, so closing always
     * lands on the list.
     */
    public final void backToList() {
        if (!isFromList) {
            Intent intent = new Intent(this, AiEarTestReportListActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * While the guide is visible, any touch-down anywhere moves it to the next step; the event is
     * still passed on as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (rlGuide.getVisibility() == View.VISIBLE) {
                nextGuideStep();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * clBody is lowered back to Z 0 before either branch, undoing the lift that step 0 gave it.
     * Step 0 advances to step 1, and step 1 hides the guide.
     */
    public final void nextGuideStep() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clBody.setZ(0f);
        }

        if (guideStep < 1) {
            showGuideStep(++guideStep);
        } else {
            hideGuide();
        }
    }

    /**
     * Always restarts at step 0 and sets the dim mask color before drawing the first hole.
     */
    public final void showGuide() {
        rlGuide.setVisibility(View.VISIBLE);
        guideStep = 0;
        mGuideMaskView.setMaskColor(Color.parseColor("#B2080808"));
        showGuideStep(guideStep);
    }

    public final void hideGuide() {
        rlGuide.setVisibility(View.GONE);
    }

    /**
     * Step 0 lifts clBody above the mask, cuts a rounded hole around it and places the guide text
     * below it, or above it when there is no room below. Step 1 scrolls to the bottom and
     * highlights the apply button with both texts above it.
     */
    public final void showGuideStep(int step) {
        switch (step) {
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    clBody.setZ(1f);
                }

                int[] backgroundViewLocation = new int[2];
                clBody.getLocationInWindow(backgroundViewLocation);

                // 根据 clBody 的引导高亮区域决定scrollView的引导区域
                if (backgroundViewLocation[1] < mScrollView.getTop()) {
                    mGuideMaskView.setPiercedInfoRect(backgroundViewLocation[0], mScrollView.getTop(), clBody.getWidth(),
                            clBody.getHeight() - (mScrollView.getTop() - backgroundViewLocation[1]));
                } else {
                    mGuideMaskView.setPiercedInfoRect(backgroundViewLocation[0], backgroundViewLocation[1],
                            clBody.getWidth(), clBody.getHeight());
                }

                mGuideMaskView.setPiercedCornerRadius(DensityUtils.dp2px(this, 10));
                mGuideMaskView.invalidate();

                // Measuring with no constraints gives the text's natural height, which the
                // overflow check needs before layout has run.
                tvGuide.measure(0, 0);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvGuide.getLayoutParams();
                LayoutUtils.clearCenterRules(layoutParams);
                layoutParams.leftMargin = DensityUtils.dp2px(this, 70);
                layoutParams.topMargin = (int) (mGuideMaskView.getPiercedInfoRect().bottom + DensityUtils.dp2px(this, 17));
                // If the text would run past clOuter's bottom, it is moved 17dp above the hole
                // instead.
                if (layoutParams.topMargin + tvGuide.getMeasuredHeight() > clOuter.getHeight()) {
                    layoutParams.topMargin = (int) (mGuideMaskView.getPiercedInfoRect().top - DensityUtils.dp2px(this, 17) - tvGuide.getMeasuredHeight());
                }

                tvGuide.setLayoutParams(layoutParams);

                tvGuide.setText(R.string.ai_ear_test_report_guide_text_1);

                // Posted so the next-step label is placed from tvGuide's right and top after the
                // new margins have been laid out.
                tvGuide.post(this::positionNextGuide);
                break;
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    clBody.setZ(0f);
                }

                // Scrolls to the bottom of the content, so the apply button is on screen before
                // its bounds are used for the hole.
                mScrollView.scrollTo(0, clMain.getHeight() - mScrollView.getHeight());

                // The hole takes the apply button's bounds with -4dp passed on both sides, and its
                // corner radius matches the button's 17dp shadow radius.
                mGuideMaskView.setPiercedInfoRectByView(tvApply, -DensityUtils.dp2px(this, 4),
                        -DensityUtils.dp2px(this, 4));
                mGuideMaskView.setPiercedCornerRadius(DensityUtils.dp2px(this, 17));
                mGuideMaskView.invalidate();

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tvNextGuide.getLayoutParams();
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The next-step label sits 17dp above the hole, and the guide text 15dp above that
                // label, both centered horizontally.
                layoutParams2.topMargin = (int) (mGuideMaskView.getPiercedInfoRect().top - DensityUtils.dp2px(this, 17) - tvNextGuide.getHeight());

                tvGuide.setText(R.string.ai_ear_test_report_guide_text_2);
                tvGuide.measure(0, 0);
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) tvGuide.getLayoutParams();
                layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams3.topMargin = layoutParams2.topMargin - DensityUtils.dp2px(this, 15) - tvGuide.getMeasuredHeight();
                tvGuide.setLayoutParams(layoutParams3);
                break;
            default:
                break;
        }
    }

    /**
     * Places the next-step label 16.5dp to the right of the guide text and 7dp above its top; the
     * center rules are cleared so the margins take effect.
     */
    private void positionNextGuide() {
        // 将下一步文字定位到引导文字右侧
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvNextGuide.getLayoutParams();
        LayoutUtils.clearCenterRules(lp);
        lp.leftMargin = tvGuide.getRight() + DensityUtils.dp2px(this, 16.5f);
        lp.topMargin = tvGuide.getTop() - DensityUtils.dp2px(this, 7f);
        tvNextGuide.setLayoutParams(lp);
    }

}
