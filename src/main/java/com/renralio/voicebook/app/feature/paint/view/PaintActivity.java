/*
 * Runs a writing screen with two ShareView boards, the main board and a rotated copy, kept in
 * step: color picks, font-size choices, typed characters and resets are each applied to both. A
 * two-tab bar picks the input mode. Tab 0 focuses the EditText and turns off touch on the main
 * board, and the other tab hides the keyboard and turns touch on. The choice is stored in
 * PrefStore and restored at startup. Usage time lives in startTime, which starts lazily on touch,
 * typing or keyboard hide and is reported by logTimedEvent on mode switches and on destroy. A
 * fading style panel, a draggable float button, PNG capture and sharing of the rotated board, and
 * a conditional banner ad complete the screen.
 */
package com.renralio.voicebook.app.feature.paint.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.google.android.material.tabs.TabLayout;
import com.iflytek.aikit.utils.log.LogUtil;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.paint.adapter.ColorAdapter;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UriUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.KeyboardHelper;

import data.RequestCodes;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import analytics.EventTracker;

import app.socket.ServerPushManager;

import ads.AdManager;

public class PaintActivity extends BaseActivity {

    @BindView(R.id.tv_paint_style)
    TextView tvPaintStyle;
    @BindView(R.id.tv_paint_rotate)
    TextView tvPaintRotate;
    @BindView(R.id.tv_font_size_two)
    TextView tvFontSizeTwo;
    @BindView(R.id.iv_open_float)
    ImageView ivOpenFloat;
    @BindView(R.id.tv_font_size_one)
    TextView tvFontSizeOne;
    @BindView(R.id.tv_font_size_three)
    TextView tvFontSizeThree;
    @BindView(R.id.et_input_paint)
    EditText etInputPaint;
    @BindView(R.id.paint)
    ShareView mPaint;
    @BindView(R.id.paint_rotate)
    ShareView mPaintRotate;
    @BindView(R.id.tab_layout_1)
    TabLayout tabLayout;
    @BindView(R.id.img_line)
    ImageView imgLine;

    @BindView(R.id.cl_style)
    ConstraintLayout clStyle;
    @BindView(R.id.rv_color)
    RecyclerView rvColor;
    @BindView(com.renralio.voicebook.R.id.bannerContainer)
    FrameLayout mBannerContainer;
    /**
     * Created once by loadBannerView and reused; destroyed in onDestroy.
     */
    private ATBannerView bannerView;
    private ColorAdapter colorAdapter;
    private boolean styleAnimating = false;
    //可选颜色，与颜色名称数组一一对应
    private int[] colors = new int[]{-683631, -837833, -18359, -6772236, -7734937, -7895161, Color.BLACK};
    /**
     * Names for analytics, indexed by the adapter position reported in onColorSelected, so this
     * array must stay the same length and order as colors.
     */
    private String[] colorNames = new String[]{"粉色", "红色", "黄色", "蓝色", "绿色", "灰色", "黑色"};
    //是否开启了放大模式
    private boolean enlargedMode = false;
    /**
     * Becomes true when the fade-in starts, but false only when the fade-out ends, so a tap during
     * fade-out still asks to hide.
     */
    private boolean styleVisible = false;
    Handler handler = new Handler();
    Unbinder binder;
    /**
     * Drag state for the float button: the touch point inside the view at ACTION_DOWN, used to
     * compute per-move offsets.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * Whether rotate mode and its guide line are on; toggled by the rotate button and cleared by
     * resetPaintView.
     */
    private boolean lineShown;
    /**
     * Zero means no timing period is running; startTimer sets it only from zero and logTimedEvent
     * moves it forward.
     */
    private long startTime = 0;
    /**
     * Button position at ACTION_DOWN; an unchanged position at ACTION_UP is treated as a tap, not
     * a drag.
     */
    float floatStartX = 0.0f;
    float floatStartY = 0.0f;

    /**
     * Sends the file through a chooser as an image stream using a provider Uri. NEW_TASK lets any
     * Context start it, and the read grant lets the receiving app open the Uri. A null or missing
     * file only shows a toast.
     */
    public static void shareFile(Context context, File file) {
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, UriUtils.getProviderUri(file, context));
            intent.setType("image/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "分享文件"));
        } else {
            ToastUtils.show("分享文件不存在!");
        }
    }

    @Override
    public void onForegroundResumed() {
        recordResumeTime();
    }

    @Override
    public void onBackgroundChanged() {
        recordPageLeave();
    }

    /**
     * 重置画板
     */
    private void resetPaintView(ShareView paintView) {
        // Enlarged mode needs extra height re-applied after clear; the view is then redrawn,
        // rotate mode is turned off and lineShown is reset, but imgLine is left as is.
        paintView.clear();
        if (enlargedMode) {
            paintView.setExtraHeight(getScreenRealHeight() * 2);
        }
        paintView.invalidate();
        setRotateMode(false);
        lineShown = false;
    }

    /**
     * Rounds half up by adding 0.5 before truncating, e.g. 20 dp at density 3.0 gives 60.5 and
     * then 60 px.
     */
    public int dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (valueInDp * metrics.density + 0.5f);
    }

    /**
     * Creates and attaches the banner only on the first call; later calls only re-apply the size
     * from buildBannerLayoutParams, so it always returns the same cached view.
     */
    private ATBannerView loadBannerView() {
        //重新设置宽、高
        if (bannerView == null) {

            if (bannerView != null) {
                mBannerContainer.removeView(bannerView);
                bannerView.destroy();
            }
            bannerView = AdManager.getInstance().createBannerView(this);
            mBannerContainer.removeAllViews();
            FrameLayout.LayoutParams layoutParams = buildBannerLayoutParams();
            bannerView.setBackgroundColor(Color.WHITE);
            mBannerContainer.addView(bannerView, layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = buildBannerLayoutParams();
            bannerView.setLayoutParams(layoutParams);
        }
        return bannerView;
    }

    /**
     * Width is the display width minus 20 dp, and height is that width divided by 6.4. For
     * example, 1080 px wide at density 3 gives 1080 - 60 = 1020 px, and round(1020 / 6.4) = 159 px
     * high.
     */
    private FrameLayout.LayoutParams buildBannerLayoutParams() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);

        return new FrameLayout.LayoutParams(point.x - dpToPx(this, 20), Math.round((point.x - dpToPx(PaintActivity.this, 20)) / 6.4f));
    }


    /**
     * 尚未开始计时的时候记录开始时间
     */
    private void startTimer() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Enables focus in touch mode before requesting it, so the EditText can actually take focus
     * and the keyboard can attach to it.
     */
    private void focusInput() {
        etInputPaint.setFocusable(true);
        etInputPaint.setFocusableInTouchMode(true);
        etInputPaint.requestFocus();
        showInputKeybord(etInputPaint);
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap after filling it white. The
     * view is laid out at (0,0,w,h) first so that it draws from the bitmap origin. A view with
     * zero width or height makes createBitmap throw.
     */
    private Bitmap captureView(final View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Log.d("这里的大小是：", w + ";" + h);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;   // 生成的图片默认为黑色背景，需要改为白色背景
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, w, h);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Applies the shared board settings, then the saved font size, where "paint_size" defaults to
     * 1, the middle size. setFontSize later replaces the stroke width of 6 set here.
     */
    private void setupPaintView(ShareView paintView) {
        paintView.setGestureEnable(true);
        paintView.setVerticalScrollBarEnabled(true);
        paintView.setBgColor(Color.WHITE);
        paintView.setIsZoomable(false);
        paintView.setStrokeWidth(6);
        // 设置字号
        int writeCharSize = PrefStore.getConfigIntDefault("paint_size", 1);
        setFontSize(writeCharSize, paintView);
    }

    /**
     * The check icon is stored in a static field on ColorItemView, so it outlives this activity
     * until onDestroy sets it back to null. The adapter starts on the last entry, Color.BLACK, and
     * each pick recolors both boards.
     */
    private void setupColorPicker() {
        ColorItemView.checkIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_check_icon);
        //设置颜色列表
        colorAdapter = new ColorAdapter();
        List<Integer> colorList = new ArrayList<>();
        for (int paintColor : colors) {
            colorList.add(paintColor);
        }
        colorAdapter.setColors(colorList);
        colorAdapter.setSelectedPosition(colors.length - 1);
        colorAdapter.setColorListener(new ColorAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color, int position) {
                applyColor(mPaint, color);
                applyColor(mPaintRotate, color);
                EventTracker.track("handwrite", "文字.颜色." + colorNames[position], 0, null);
            }
        });
        rvColor.setAdapter(colorAdapter);
    }

    @Override
    public void setStatusBarTransparent() {
        setStatusBarDark();
    }

    /**
     * Takes a string resource id, not text, and logs its resolved value under the font-style
     * event.
     */
    private void logFontStyle(int str) {
        EventTracker.track("handwrite", "文字.字体." + getResources().getString(str), 0, null);
    }

    /**
     * Screen size is read once here, so later rotation or resize does not update the drag bounds.
     */
    private void setupFloatButton() {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;
        ivOpenFloat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        floatStartX = ivOpenFloat.getX();
                        floatStartY = ivOpenFloat.getY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // The offset is measured from the touch-down point inside the view, and
                        // the new position is clamped to between 0 and the screen size minus the
                        // view size on each axis.
                        float moveX = event.getX() - touchDownX;
                        float moveY = event.getY() - touchDownY;
                        float currX = ivOpenFloat.getX();
                        float currY = ivOpenFloat.getY();
                        int imgHeight = ivOpenFloat.getHeight();
                        int imgWidth = ivOpenFloat.getWidth();
                        //X轴滑动
                        if ((currX + moveX + imgWidth) > screenWidth) {
                            //getX：距离父布局左侧距离，getRawX:距离屏幕左侧距离
                            ivOpenFloat.setX(screenWidth - imgWidth);
                        } else if (currX + moveX <= 0) {
                            ivOpenFloat.setX(0);
                        } else {
                            ivOpenFloat.setX(currX + moveX);
                        }
                        //Y轴滑动
                        if ((currY + moveY + imgHeight) > screenHeight) {
                            ivOpenFloat.setY(screenHeight - imgHeight);
                        } else if ((currY + moveY) <= 0) {
                            ivOpenFloat.setY(0);
                        } else {
                            ivOpenFloat.setY(currY + moveY);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // If the button did not move, the gesture counts as a tap and performClick
                        // fires the @OnClick handler for iv_open_float.
                        float imgUpX = ivOpenFloat.getX();
                        float imgUpY = ivOpenFloat.getY();
                        if (DensityUtils.floatEquals(floatStartX, imgUpX) && DensityUtils.floatEquals(floatStartY, imgUpY)) {
                            ivOpenFloat.performClick();
                            return false;
                        }
                        // Snaps to the nearer side with a 10 dp margin over 200 ms. For example,
                        // on a 1080 px screen, x = 400 is below 540, so the button goes to the
                        // left edge.
                        if (ivOpenFloat.getX() < (screenWidth / 2)) {
                            ViewCompat.animate(ivOpenFloat).setDuration(200).x(DensityUtils.dp2px(PaintActivity.this, 10)).start();
                        } else {
                            ViewCompat.animate(ivOpenFloat).setDuration(200).x(screenWidth - ivOpenFloat.getWidth() - DensityUtils.dp2px(PaintActivity.this, 10)).start();
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Focus is cleared before hiding so the EditText does not pull the keyboard back up.
     */
    private void hideInputKeyboard() {
        etInputPaint.clearFocus();
        hideKeyboard();
    }

    /**
     * Sets the color for all three things the board colors separately: chars, strokes and text.
     */
    private void applyColor(ShareView paintView, int color) {
        paintView.setCharColor(color);
        paintView.setColor(color);
        paintView.setTextColor(color);
    }

    /**
     * In rotate mode the main board's background switches to a theme color and the rotated copy is
     * shown; both branches retint the rotate button to show its state.
     */
    private void setRotateMode(boolean isRotateMode) {
        if (isRotateMode) {
            mPaint.setBgColor(getResources().getColor(R.color.color_paint_1));
            mPaintRotate.setVisibility(View.VISIBLE);
            styleTextView(R.mipmap.ic_paint_2, tvPaintRotate, R.color.color_paint_3);
        } else {
            mPaint.setBgColor(Color.WHITE);
            mPaintRotate.setVisibility(View.GONE);
            styleTextView(R.mipmap.ic_paint_2, tvPaintRotate, R.color.color_paint_2);
        }
    }

    /**
     * Wires the tabs, text input, delete key and keyboard visibility, then restores the saved
     * input mode.
     */
    private void setupInputListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //tab的自己的点击
                if (tabLayout.getSelectedTabPosition() == 0) {
                    focusInput();
                    if (mPaint.canTouch) {
                        logTimedEvent("手写.有效使用");
                    }
                    mPaint.setCanTouch(false);
                    PrefStore.putConfigString("paint_input_mode", "手写.有效使用");
                } else {
                    hideInputKeyboard();
                    if (!mPaint.canTouch) {
                        logTimedEvent("键盘.有效使用");
                    }
                    mPaint.setCanTouch(true);
                    PrefStore.putConfigString("paint_input_mode", "键盘.有效使用");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener is attached before this restore. If tab 0 is already current, TabLayout
        // reports the selection as a reselect, which does nothing here, so the delayed block in
        // initWidgets applies the mode as well. getTabAt(1) requires the layout to have at least
        // two tabs.
        String inputModeStr = PrefStore.getConfigStringDefault("paint_input_mode", "键盘.有效使用");
        if (inputModeStr.equals("键盘.有效使用")) {
            tabLayout.getTabAt(1).select();
        } else {
            tabLayout.getTabAt(0).select();
        }
        etInputPaint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                startTimer();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-adds every character of the whole field to both boards on each change. When a
                // board calls the clear callback, the field is emptied, which fires this watcher
                // again with empty text, and the isEmpty check skips that.
                String writeCharOne = editable.toString();
                if (!TextUtils.isEmpty(writeCharOne)) {
                    char[] contentChars = writeCharOne.toCharArray();
                    for (int i = 0; i < contentChars.length; i++) {
                        writeChar(mPaint, String.valueOf(contentChars[i]), i);
                        writeChar(mPaintRotate, String.valueOf(contentChars[i]), i);
                    }
                }
            }
        });
        etInputPaint.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                startTimer();
                // Removes one char from both boards on key release only, so one press deletes
                // once. Returning false lets the EditText also handle the key.
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    mPaint.deleteLastChar();
                    mPaintRotate.deleteLastChar();
                }
                return false;
            }
        });
        KeyboardHelper.init(this, new KeyboardHelper.KeyboardListener() {

            @Override
            public void onKeyboardShown(int height) {

            }

            @Override
            public void onKeyboardHidden() {
                startTimer();
            }
        });
    }

    /**
     * Every char is added with a callback that empties the EditText when the board asks for it;
     * the position argument is not passed on.
     */
    private void writeChar(ShareView paintView, String charValue, int position) {
        paintView.addChar(charValue, new ShareView.ClearCallback() {
            @Override
            public void onClear() {
                etInputPaint.setText("");
            }
        });
    }

    /**
     * Tints the icon and puts it above the text, then gives the text the same color, so one call
     * sets a tab-like button's active or inactive look.
     */
    private void styleTextView(int res, TextView textView, int color) {
        Drawable drawableBold = getResources().getDrawable(res);
        DrawableCompat.setTint(DrawableCompat.wrap(drawableBold), getResources().getColor(color));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawableBold, null, null);
        textView.setTextColor(getResources().getColor(color));
    }

    /**
     * 距开始计时超过一秒时记录这段时间的使用情况，并重新开始计时
     */
    private void logTimedEvent(String keyboard) {
        // Periods of 1 second or less are not logged and the timer keeps running. For example,
        // started at t and called at t+2500 ms, it logs and reports startTime, then restarts the
        // timer at the current time.
        if (startTime > 0L) {
            long tmpTime = System.currentTimeMillis() - startTime;
            if (tmpTime > 1000L) {
                EventTracker.track("handwrite", keyboard, startTime, null);
                ServerPushManager.reportTasks(ServerPushManager.handwriteMode, ServerPushManager.timingMode, startTime);
                startTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Clears all three size buttons first, then highlights one. Size 0/1/2 maps to text and char
     * width of 30/60/90 dp and stroke width of 6/12/24 dp, with the char stroke doubled only for
     * size 2. Any other value leaves all buttons unhighlighted, the font size at 0 and the stroke
     * width unchanged.
     */
    private void setFontSize(int size, ShareView paintView) {
        tvFontSizeOne.setBackground(null);
        tvFontSizeTwo.setBackground(null);
        tvFontSizeThree.setBackground(null);
        tvFontSizeOne.setTextColor(getResources().getColor(R.color.color_text_view_2));
        tvFontSizeTwo.setTextColor(getResources().getColor(R.color.color_text_view_2));
        tvFontSizeThree.setTextColor(getResources().getColor(R.color.color_text_view_2));
        int fontSize = 0;
        switch (size) {
            case 0:
                tvFontSizeOne.setBackgroundResource(R.drawable.bg_font_size_one);
                tvFontSizeOne.setTextColor(Color.WHITE);
                fontSize = DensityUtils.dp2px(this, 30);
                break;
            case 1:
                tvFontSizeTwo.setBackgroundResource(R.drawable.bg_font_size_one);
                tvFontSizeTwo.setTextColor(Color.WHITE);
                fontSize = DensityUtils.dp2px(this, 60);
                break;
            case 2:
                tvFontSizeThree.setBackgroundResource(R.drawable.bg_font_size_one);
                tvFontSizeThree.setTextColor(Color.WHITE);
                fontSize = DensityUtils.dp2px(this, 90);
                break;
        }
        int charStrokeWidth = DensityUtils.dp2px(this, getResources().getInteger(R.integer.paint_char_stroke_width));
        paintView.setCharStrokeWidth(charStrokeWidth * (size == 2 ? 2 : 1));
        paintView.setTextSize(fontSize);
        paintView.setCharWidth(fontSize);
        switch (size) {
            case 0:
                paintView.setStrokeWidth(DensityUtils.dp2px(this, 6));
                break;
            case 1:
                paintView.setStrokeWidth(DensityUtils.dp2px(this, 12));
                break;
            case 2:
                paintView.setStrokeWidth(DensityUtils.dp2px(this, 24));
                break;
        }
        paintView.setAutoScroll(true);
    }

    /**
     * 设置放大模式
     */
    private void setEnlargedMode(boolean enlarged) {
        // enlargedMode must be set before the resets, because resetPaintView reads it to decide
        // whether to add the doubled screen height.
        if (enlarged) {
            enlargedMode = true;
            mPaint.setAutoScale(false);
            mPaintRotate.setAutoScale(false);
        } else {
            enlargedMode = false;
            mPaint.setAutoScale(true);
            mPaintRotate.setAutoScale(true);
        }
        resetPaintView(mPaint);
        resetPaintView(mPaintRotate);
        // The rotated copy never takes touch; it is fed only through the main board and the same
        // calls made on both.
        mPaintRotate.setCanTouch(false);
        mPaint.setCopyView(mPaintRotate);
        UserSession.setPaintProgressBarMode(enlarged);
    }

    /**
     * Calls made while a fade is running are dropped, not queued. Each fade lasts 500 ms, and the
     * null checks cover the listener firing after ButterKnife has unbound the views.
     */
    private void toggleStylePanel(boolean visible) {
        if(styleAnimating) return;
        if(visible) {
            if(clStyle.getVisibility() == View.VISIBLE) return;

            styleAnimating = true;
            clStyle.setAlpha(0f);
            clStyle.setVisibility(View.VISIBLE);
            styleVisible = true;
            styleTextView(R.mipmap.ic_paint_1, tvPaintStyle, R.color.color_paint_3);
            clStyle.animate().alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(clStyle != null) clStyle.setAlpha(1f);
                    styleAnimating = false;
                }
            }).start();
        } else {
            if(clStyle.getVisibility() == View.GONE) return;

            styleAnimating = true;
            clStyle.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(clStyle != null) {
                        clStyle.setVisibility(View.GONE);
                        styleVisible = false;
                        styleTextView(R.mipmap.ic_paint_1, tvPaintStyle, R.color.color_paint_2);
                    }
                    styleAnimating = false;
                }
            }).start();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any finger lift anywhere on the screen starts the usage timer if it is not already
        // running.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            startTimer();
        }
        return super.dispatchTouchEvent(ev);
    }



    /**
     * Captures the rotated board into a timestamped PNG at the root of external storage and opens
     * the share chooser. Any failure, including unmounted storage, is caught and printed, leaving
     * imagePath empty in the log.
     */
    private void saveViewAsImage(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap = captureView(view);
        String imagePath = "";
        try {
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                File file = new File(sdcardDir,
                        Calendar.getInstance().getTimeInMillis() + ".png");
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    shareFile(PaintActivity.this, file);
                    imagePath = file.getAbsolutePath();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
            } else {
                throw new Exception("创建文件失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e("imagePath=" + imagePath);
        view.destroyDrawingCache();
    }

    /**
     * On Android Q and later, the screen-capture result is stored in FloatService's static fields
     * before the record-permission flow is run again through the handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (requestCode == RequestCodes.SCREEN_CAPTURE) {
                FloatService.projectionResultCode = resultCode;
                FloatService.projectionIntent = data;
                requestRecordPermission(PaintActivity.this, handler);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 记录当前输入方式最后一段的使用时长
        if (tabLayout != null) {
            // This must run before unbind, which nulls tabLayout. Tab 0 means keyboard mode was
            // active, so its last period is logged under the keyboard label.
            logTimedEvent(tabLayout.getSelectedTabPosition() == 0 ? "键盘.有效使用" : "手写.有效使用");
        }
        if (binder != null) {
            binder.unbind();
        }
        recordPageLeave();
        if (bannerView != null) bannerView.destroy();
        ServerPushManager.reportTasks(ServerPushManager.handwriteMode, ServerPushManager.leaveMode, 0);
        // Releases the static check-icon bitmap set in setupColorPicker.
        ColorItemView.checkIcon = null;
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);
        // The float button is hidden while the float translation is shown and comes back when it
        // closes.
        if (event.getEventType() == BaseEvent.EventType.FLOAT_TRANSLATE_SHOW) {
            EventTracker.track("handwrite", "悬浮翻译", 0, null);
            ivOpenFloat.setVisibility(View.GONE);
        }else if(event.getEventType() == BaseEvent.EventType.FLOAT_TRANSLATE_CLOSE) {
            ivOpenFloat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen hides the style panel, so it starts closed when the user returns.
        toggleStylePanel(false);
    }

    @OnClick({R.id.btn_paint_1, R.id.iv_back_6, R.id.tv_paint_style, R.id.tv_paint_rotate, R.id.btn_paint_2, R.id.ll_request_record_permission, R.id.paint, R.id.tv_font_size_one, R.id.tv_font_size_two, R.id.tv_font_size_three, R.id.iv_open_float})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both the float button and the record-permission row start the same permission flow;
            // the float button also gets here from a tap in its touch listener.
            case R.id.iv_open_float:
            case R.id.ll_request_record_permission:
                requestRecordPermission(PaintActivity.this, handler);
                break;
            case R.id.iv_back_6:
                finishActivity();
                break;
            case R.id.tv_paint_style:
                toggleStylePanel(!styleVisible);
                break;
            case R.id.tv_paint_rotate://倒置模式
                // Flips rotate mode and the guide line image together, then logs on or off.
                lineShown = ! lineShown;
                if(lineShown) {
                    imgLine.setVisibility(View.VISIBLE);
                } else {
                    imgLine.setVisibility(View.GONE);
                }
                setRotateMode(lineShown);
                EventTracker.track("handwrite","倒置." + (lineShown ? "开" : "关"), 0, null);
                break;
            case R.id.btn_paint_2://删除
                // Clears both boards and hides the guide line, which resetPaintView itself does
                // not do.
                resetPaintView(mPaint);
                resetPaintView(mPaintRotate);
                imgLine.setVisibility(View.GONE);
                EventTracker.track("handwrite","删除",  0, null);
                break;
            case R.id.paint:
                // In keyboard mode, when mPaint.canTouch is false, tapping the board toggles the
                // keyboard instead of drawing.
                toggleStylePanel(false);
                if(!mPaint.canTouch) toggleKeyboard();
                break;
            case R.id.tv_font_size_one:
                // Each size button updates both boards, saves the index under "paint_size" for the
                // next launch and logs the size name.
                setFontSize(0, mPaint);
                setFontSize(0, mPaintRotate);
                PrefStore.putConfigInt("paint_size", 0);
                logFontStyle(R.string.small);
                break;
            case R.id.tv_font_size_three:
                setFontSize(2, mPaint);
                setFontSize(2, mPaintRotate);
                PrefStore.putConfigInt("paint_size", 2);
                logFontStyle(R.string.big);
                break;
            case R.id.tv_font_size_two:
                setFontSize(1, mPaint);
                setFontSize(1, mPaintRotate);
                PrefStore.putConfigInt("paint_size", 1);
                logFontStyle(R.string.mid);
                break;
            case R.id.btn_paint_1:
                // On Android R and later without all-files access, a dialog is shown whose button
                // handler runs the save; otherwise the rotated board is saved at once.
                if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())){
                    createTwoButtonMessageDialog("允许所有文件访问权限", "青禾想要获取您的【所有文件访问权限】来实现修改头像的功能。", "取消", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            saveViewAsImage(mPaintRotate);
                        }
                    }, false);
                } else {
                    saveViewAsImage(mPaintRotate);
                }
                break;
            default:
                break;
        }
    }

    //----------组件初始化---------------------------------------------------------

    @Override
    public void initView() {
        // Marks the page start with server time, not the device clock.
        resumeTime = TimeUtils.getServerTimeMillis();
    }

    @Override
    public void initData() {

    }

    @Override
    public void recordResumeTime() {
        super.recordResumeTime();
        pageName = getString(R.string.paint_activity_title);
    }

    @Override
    public void initWidgets() {
        // The layout must be set and ButterKnife bound before any @BindView field is used below.
        setContentView(R.layout.activity_paint);
        binder = ButterKnife.bind(this);
        Log.d("页面进入", "进来了，Paint");

        // 读文件有权限访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 1024);
        }

        setupPaintView(mPaint);
        setupPaintView(mPaintRotate);
        setupColorPicker();
        setupFloatButton();
        setupInputListeners();
        styleTextView(R.mipmap.ic_paint_1, tvPaintStyle, R.color.color_paint_2);
        // Runs 500 ms later on the rotated board's queue, after the boards are attached. It sets
        // normal mode, links the copy view and applies the input mode for the current tab,
        // repeating the tab listener's logic without saving the mode.
        mPaintRotate.postDelayed(new Runnable() {
            @Override
            public void run() {
                setEnlargedMode(false);
                if (tabLayout.getSelectedTabPosition() == 0) {
                    focusInput();
                    if (mPaint.canTouch) {
                        logTimedEvent("手写.有效使用");
                    }
                    mPaint.setCanTouch(false);
                } else {
                    hideInputKeyboard();
                    if (!mPaint.canTouch) {
                        logTimedEvent("键盘.有效使用");
                    }
                    mPaint.setCanTouch(true);
                }
            }
        }, 500);
        // The banner is loaded only when UserSession reports it is initialized and isAdSwitchOn
        // returns false.
        if(UserSession.isInitialized() && !UserSession.isAdSwitchOn()) {
            ATBannerView mATBannerView = loadBannerView();
            mATBannerView.loadAd();
            mATBannerView.setBannerAdListener(new ATBannerExListener() {
                @Override
                public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {

                }

                @Override
                public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

                }

                @Override
                public void onBannerLoaded() {

                }

                @Override
                public void onBannerFailed(AdError adError) {

                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {

                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {

                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    // On close, the cached banner is destroyed and the container emptied.
                    loadBannerView().destroy();
                    mBannerContainer.removeAllViews();
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {

                }
            });
        }
        // When the float service is already running, its entry button is hidden from the start.
        if(FloatService.serviceRunning) {
            ivOpenFloat.setVisibility(View.GONE);
        }
        EventTracker.track("handwrite", "手写板", 0, null);
        ServerPushManager.reportTasks(ServerPushManager.handwriteMode, ServerPushManager.enterMode, startTime);
    }
}
