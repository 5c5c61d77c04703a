/*
 * Connects a FindSocialFragment to the views of its inflated layout. The constructor looks up each
 * view by id in source and stores typed references in the fragment's fields. It also attaches
 * click listeners that all forward to the fragment's single onViewClicked(View), which tells the
 * sources apart by the view it is given. The views that carry listeners are also kept in this
 * binding's own fields, so that unbind() can detach them later. The constructor runs once on the
 * UI thread after inflation, and unbind() must follow exactly once, since a second call throws.
 */
package com.renralio.voicebook.app.feature.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.renralio.voicebook.R;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

/**
 * Implements ButterKnife's Unbinder; its only state is the target fragment and the eleven views
 * given click listeners, each set in the constructor and nulled in unbind().
 */
public class FindSocialFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() treats null here as the sign that the
     * bindings were already cleared.
     */
    public FindSocialFragment target;
    public View viewIvPublish;
    public View viewTvFree;
    /**
     * Holds the view with id rlService; from here on the field names do not follow the ids
     * (viewTvShowTopic holds tvFriendNum, viewIvRefresh holds tvSearch and so on), so pair fields
     * with views by the assignments in the constructor.
     */
    public View viewIvSearchClick;
    public View viewTvShowTopic;
    public View viewIvShowTopic;
    public View viewIvFavor;
    public View viewIvComment;
    public View viewIvAtMe;
    public View viewTvSecTopic;
    public View viewIvPublish1;
    public View viewIvRefresh;

    @UiThread
    public FindSocialFragment_ViewBinding(final FindSocialFragment target, View source) {
        this.target = target;
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner_1, "field 'banner'", Banner.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        // viewPoint and viewFTopicBottom are bound as plain View, so any view class is accepted
        // for them.
        target.viewPoint = Utils.findRequiredView(source, R.id.view_point, "field 'viewPoint'");
        target.tvFirstTopic = Utils.findRequiredViewAsType(source, R.id.tv_first_topic, "field 'tvFirstTopic'", TextView.class);
        target.viewFTopicBottom = Utils.findRequiredView(source, R.id.view_f_topic_bottom, "field 'viewFTopicBottom'");
        target.tvSecTopic = Utils.findRequiredViewAsType(source, R.id.tv_sec_topic, "field 'tvSecTopic'", TextView.class);
        target.tvThirdTopic = Utils.findRequiredViewAsType(source, R.id.tv_third_topic, "field 'tvThirdTopic'", TextView.class);
        target.tvFourthTopic = Utils.findRequiredViewAsType(source, R.id.tv_fourth_topic, "field 'tvFourthTopic'", TextView.class);
        target.tvFifthTopic = Utils.findRequiredViewAsType(source, R.id.tv_fifth_topic, "field 'tvFifthTopic'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_2, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // For a view that is both a field and a click source, the view is found once as a plain
        // View, then castView checks its type for the field while the uncast reference is kept for
        // unbind().
        View view = Utils.findRequiredView(source, R.id.ivPublish, "field 'ivPublish' and method 'onViewClicked'");
        target.ivPublish = Utils.castView(view, R.id.ivPublish, "field 'ivPublish'", ImageView.class);
        this.viewIvPublish = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that follow an accepted one until
        // the main thread re-enables it, so a fast double tap reaches onViewClicked once; the flag
        // is shared by all such listeners, so taps on two different views in that window also
        // count as one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onViewClicked(view2);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tvFree, "field 'tvFree' and method 'onViewClicked'");
        target.tvFree = Utils.castView(view2, R.id.tvFree, "field 'tvFree'", TextView.class);
        this.viewTvFree = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                target.onViewClicked(view3);
            }
        });
        // The three count views are bound only as fields, with no listener; clicks for favor,
        // comment and at-me go through the llFavorCounts, llCommentCounts and llAtMeCounts views
        // below.
        target.tvNumFavor = Utils.findRequiredViewAsType(source, R.id.tv_num_favor, "field 'tvNumFavor'", TextView.class);
        target.tvNumComment = Utils.findRequiredViewAsType(source, R.id.tv_num_comment, "field 'tvNumComment'", TextView.class);
        target.tvNumAtMe = Utils.findRequiredViewAsType(source, R.id.tv_num_at_me, "field 'tvNumAtMe'", TextView.class);
        // From here on each view is looked up only to receive a listener; none is stored in the
        // fragment, so the fragment can tell them apart only by the id of the view passed to
        // onViewClicked.
        View view3 = Utils.findRequiredView(source, R.id.rlService, "method 'onViewClicked'");
        this.viewIvSearchClick = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.tvFriendNum, "method 'onViewClicked'");
        this.viewTvShowTopic = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.llFavorCounts, "method 'onViewClicked'");
        this.viewIvShowTopic = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.llCommentCounts, "method 'onViewClicked'");
        this.viewIvFavor = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.llAtMeCounts, "method 'onViewClicked'");
        this.viewIvComment = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view8 = Utils.findRequiredView(source, R.id.tvAllTopic, "method 'onViewClicked'");
        this.viewIvAtMe = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view9 = Utils.findRequiredView(source, R.id.ivAddFriend, "method 'onViewClicked'");
        this.viewTvSecTopic = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view10 = Utils.findRequiredView(source, R.id.ivMessage, "method 'onViewClicked'");
        this.viewIvPublish1 = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View view11 = Utils.findRequiredView(source, R.id.tvSearch, "method 'onViewClicked'");
        this.viewIvRefresh = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FindSocialFragment target = this.target;
        // A second call finds target already null and throws instead of touching the view fields,
        // which are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.banner = null;
        target.appBar = null;
        target.viewPoint = null;
        target.tvFirstTopic = null;
        target.viewFTopicBottom = null;
        target.tvSecTopic = null;
        target.tvThirdTopic = null;
        target.tvFourthTopic = null;
        target.tvFifthTopic = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.ivPublish = null;
        target.tvFree = null;
        target.tvNumFavor = null;
        target.tvNumComment = null;
        target.tvNumAtMe = null;
        // Each listener holds the fragment, so setting it to null stops a view that outlives the
        // fragment from keeping the fragment reachable or dispatching clicks to it.
        this.viewIvPublish.setOnClickListener(null);
        this.viewIvPublish = null;
        this.viewTvFree.setOnClickListener(null);
        this.viewTvFree = null;
        this.viewIvSearchClick.setOnClickListener(null);
        this.viewIvSearchClick = null;
        this.viewTvShowTopic.setOnClickListener(null);
        this.viewTvShowTopic = null;
        this.viewIvShowTopic.setOnClickListener(null);
        this.viewIvShowTopic = null;
        this.viewIvFavor.setOnClickListener(null);
        this.viewIvFavor = null;
        this.viewIvComment.setOnClickListener(null);
        this.viewIvComment = null;
        this.viewIvAtMe.setOnClickListener(null);
        this.viewIvAtMe = null;
        this.viewTvSecTopic.setOnClickListener(null);
        this.viewTvSecTopic = null;
        this.viewIvPublish1.setOnClickListener(null);
        this.viewIvPublish1 = null;
        this.viewIvRefresh.setOnClickListener(null);
        this.viewIvRefresh = null;
    }
}
