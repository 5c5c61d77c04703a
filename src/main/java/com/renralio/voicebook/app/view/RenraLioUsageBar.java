/*
 * Horizontal remaining-time bar whose filled image width is proportional to remainder/total, with
 * a label group that follows the end of the bar. initView inflates the layout into this view and
 * binds the four child views. The setters only store state, and only setRemainder triggers
 * refreshBar, which reads the current widths and rewrites the child layout params. Unlimited mode,
 * or a negative total, fills the whole bar and shows unlimitedText instead of minutes.
 */
package com.renralio.voicebook.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralio.voicebook.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class RenraLioUsageBar extends RelativeLayout {

    @BindView(R.id.iv_bar)
    public ImageView ivBar;

    @BindView(R.id.tv_remain)
    public TextView tvRemain;

    @BindView(R.id.tv_remain_time)
    public TextView tvRemainTime;

    @BindView(R.id.ll_free_remain_time_set)
    public LinearLayout llFreeRemainTimeSet;

    public int total = 100;// 总时长
    public int remainder = 0;// 剩余时长
    public boolean using = true; // 是否正在使用中
    public boolean unlimited = false;// 是否不限时
    public String unlimitedText = "不限时";

    public RenraLioUsageBar(Context context) {
        super(context);
        initView(context);
    }

    public RenraLioUsageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RenraLioUsageBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.renralio_usage_bar, this);
        ButterKnife.bind(this);
    }

    public void setRemainder(int remainder) {
        this.remainder = remainder;
        refreshBar();
    }

    public void setRemainder(int remainder, int total) {
        this.remainder = remainder;
        this.total = total;
        refreshBar();
    }

    /**
     * Only stores the flag, which shows on the next refreshBar or setRemainder call.
     */
    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
    }

    public void setUnlimitedText(String unlimitedText) {
        this.unlimitedText = unlimitedText;
    }

    /**
     * Like setUnlimited, this takes effect only on the next refresh.
     */
    public void setUsing(boolean using) {
        this.using = using;
    }

    /**
     * 刷新显示
     */
    public final void refreshBar() {
        // The work is posted, so it runs later on the UI thread and reads the getWidth values at
        // that time rather than at call time.
        post(new Runnable() {

            @Override
            public void run() {
                if (using) {
                    ivBar.setBackgroundResource(R.drawable.ic_bar_green);
                } else {
                    ivBar.setBackgroundResource(R.drawable.ic_bar_grey);
                }
                int totalWidth = getWidth(); // 进度条总长度px
                int llWidth = llFreeRemainTimeSet.getWidth(); // 文字集合组件宽度
                int maxLeftMargin = totalWidth - llWidth;// 文字集合组件可设置的最大margin值（距离父组件左侧）
                int currentWidth = 0;// 当前进度条px长度
                int leftMargin = 0;
                ViewGroup.LayoutParams layoutParamsIvBar = ivBar.getLayoutParams();
                LayoutParams layoutParamsRangLl = (LayoutParams) llFreeRemainTimeSet.getLayoutParams();

                if (unlimited || total < 0) {
                    layoutParamsIvBar.width = totalWidth;
                    layoutParamsRangLl.setMargins(maxLeftMargin, 0, 0, 0);

                    // 设置文本
                    tvRemain.setVisibility(GONE);
                    tvRemainTime.setText(unlimitedText);
                } else {
                    // Worked example: remainder 30, total 100, bar 600 px and label group 100 px
                    // give currentWidth 180, leftMargin 130 and maxLeftMargin 500. The label's
                    // centre then sits over the end of the bar.
                    currentWidth = (int) (remainder * 1.0d / total * totalWidth);
                    leftMargin = currentWidth - llWidth / 2;// 根据当前进度条长度，计算文字集合组件距离父组件左侧的距离
                    layoutParamsIvBar.width = currentWidth;
                    // Clamps the label inside the bar. Near full it stops at maxLeftMargin. With
                    // remainder 5 in the example above (width 30, leftMargin -20), it is pinned to
                    // 0.
                    if (leftMargin >= maxLeftMargin) {
                        layoutParamsRangLl.setMargins(maxLeftMargin, 0, 0, 0);
                    } else if (leftMargin > 0) {
                        layoutParamsRangLl.setMargins(leftMargin, 0, 0, 0);
                    } else if (leftMargin <= 0) {
                        layoutParamsRangLl.setMargins(0, 0, 0, 0);
                    }

                    // 设置文本
                    tvRemain.setVisibility(VISIBLE);
                    // The minutes text is built from the raw remainder, not from the pixel width.
                    tvRemainTime.setText(remainder + "分钟");
                }
            }
        });
    }
}
