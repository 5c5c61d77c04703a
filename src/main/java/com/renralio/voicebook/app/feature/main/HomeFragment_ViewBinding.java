/*
 * Connects HomeFragment's view fields to the views of an inflated layout, looked up by resource
 * id, and sends clicks from a set of those views to the fragment's one onViewClicked handler. The
 * constructor does all the work in one pass: it finds each required view, checks its type, stores
 * it on the fragment and, for clickable views, keeps a second reference here and attaches a
 * debounced listener. unbind reverses this, nulling the fragment's fields, detaching every
 * listener it attached and dropping its own references. The fragment and the viewXxx fields are
 * the shared state; build once with the root view, then call unbind exactly once, because a second
 * call throws.
 */
package com.renralio.voicebook.app.feature.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import me.relex.circleindicator.CircleIndicator2;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it stays set for the life of the binding, and unbind sets it to
     * null, which is how a second unbind is detected.
     */
    public HomeFragment target;

    /**
     * Each viewXxx field holds one view that got a click listener, including the views
     * that have no field on the fragment. They exist so unbind can detach exactly those listeners.
     */
    public View viewLlScan;

    public View viewIvToHand;

    public View viewIvVideoDating;

    public View viewIvChatRecord;

    public View viewTvVideoIllustrate;

    public View viewImgAids01;

    public View viewImgAids02;

    public View viewImgAids03;

    public View viewImgActivity01;

    public View viewImgActivity02;

    public View viewImgActivity03;

    public View viewImgWork01;

    public View viewImgWork02;

    public View viewImgWork03;

    public View viewImgShopping01;

    public View viewImgShopping02;

    public View viewImgShopping03;

    public View viewRelAction01;

    public View viewRelAction02;

    public View viewRelAction03;

    public View viewRelAction04;

    public View viewRelAction05;

    public View viewRelAction06;

    public View viewRelAction07;

    public View viewRelAction08;

    public View viewRelAction09;

    public View viewRelAction10;

    public View viewRelAction11;

    public View viewRelAction12;

    public View viewRelAction13;

    public View viewRelAction14;

    public View viewRelAction15;

    public View viewRelAction16;

    public View viewRelAction17;

    public View viewRelAction18;

    public View viewRelAction19;

    /**
     * Must run on the main thread, since it reads views and sets listeners. A missing id or a view
     * of the wrong class throws IllegalStateException here, so the fragment is either fully bound
     * or the binding is never returned.
     */
    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        // Stored before any lookup so that unbind has the fragment to clear; the listeners below
        // capture the final parameter instead, not this field.
        this.target = target;

        // One scratch variable is reused for each clickable view; it is lookup result, cast source
        // and listener host in turn.
        View view;
        // findRequiredView throws IllegalStateException if the id is absent from source; the
        // description names both the field and the method, so the error says which binding failed.
        view = Utils.findRequiredView(source, R.id.ll_scan, "field 'llScan' and method 'onViewClicked'");
        // castView checks the found view is a LinearLayout and throws IllegalStateException on a
        // mismatch, rather than failing later with a ClassCastException in fragment code.
        target.llScan = Utils.castView(view, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
        // A separate reference to the same view, kept because unbind nulls target.llScan before it
        // removes the listener and still needs the view then.
        viewLlScan = view;
        // The listener ignores a click that arrives before the previous click's re-enable has run
        // on the main thread, and that state is shared by every such listener, so a fast double
        // tap, even on two different views, reaches the fragment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this class calls this same method with the clicked view, so
                // the fragment tells the views apart from v itself.
                target.onViewClicked(v);
            }
        });
        // findRequiredViewAsType does the lookup and the type check in one call; with no listener
        // attached, no viewXxx field is needed.
        target.discreteScrollView = Utils.findRequiredViewAsType(source, R.id.discrete_scroll_view, "field 'discreteScrollView'", DiscreteScrollView.class);
        // Bound like the line above: a required lookup with a type check, no listener.
        target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", CircleIndicator2.class);
        // The id iv_hand_to_voice and the field ivToHand do not share a name, so a search for one
        // will not find the other.
        view = Utils.findRequiredView(source, R.id.iv_hand_to_voice, "field 'ivToHand' and method 'onViewClicked'");
        target.ivToHand = Utils.castView(view, R.id.iv_hand_to_voice, "field 'ivToHand'", ImageView.class);
        viewIvToHand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same four steps as llScan: find, cast to ImageView, keep the view, attach the listener.
        view = Utils.findRequiredView(source, R.id.iv_video_dating, "field 'ivVideoDating' and method 'onViewClicked'");
        target.ivVideoDating = Utils.castView(view, R.id.iv_video_dating, "field 'ivVideoDating'", ImageView.class);
        viewIvVideoDating = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same pattern; a missing iv_chat_record id stops the whole binding here.
        view = Utils.findRequiredView(source, R.id.iv_chat_record, "field 'ivChatRecord' and method 'onViewClicked'");
        target.ivChatRecord = Utils.castView(view, R.id.iv_chat_record, "field 'ivChatRecord'", ImageView.class);
        viewIvChatRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A TextView made clickable the same way as the image views around it.
        view = Utils.findRequiredView(source, R.id.tv_video_illustrate, "field 'tvVideoIllustrate' and method 'onViewClicked'");
        target.tvVideoIllustrate = Utils.castView(view, R.id.tv_video_illustrate, "field 'tvVideoIllustrate'", TextView.class);
        viewTvVideoIllustrate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Only bound, not clickable; clicks on it go wherever the fragment itself routes them.
        target.tvMoreHearingAidsMore = Utils.findRequiredViewAsType(source, R.id.tv_more_hearing_aids_more, "field 'tvMoreHearingAidsMore'", TextView.class);
        // Each of the aids, activity, work and shopping groups has three cards bound the same way:
        // the image is clickable, while its video, cover and title views that follow are only
        // bound.
        view = Utils.findRequiredView(source, R.id.img_aids_01, "field 'imgAids01' and method 'onViewClicked'");
        target.imgAids01 = Utils.castView(view, R.id.img_aids_01, "field 'imgAids01'", ImageView.class);
        viewImgAids01 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The non-clickable parts of card 01: bound for the fragment to fill, with no listener and
        // no viewXxx field.
        target.imgAidsVideo01 = Utils.findRequiredViewAsType(source, R.id.img_aids_video_01, "field 'imgAidsVideo01'", ImageView.class);
        target.tvAidsCover01 = Utils.findRequiredViewAsType(source, R.id.tv_aids_cover_01, "field 'tvAidsCover01'", TextView.class);
        target.tvAidsTitle01 = Utils.findRequiredViewAsType(source, R.id.tv_aids_title_01, "field 'tvAidsTitle01'", TextView.class);
        // Card 02 repeats the card 01 steps with its own ids.
        view = Utils.findRequiredView(source, R.id.img_aids_02, "field 'imgAids02' and method 'onViewClicked'");
        target.imgAids02 = Utils.castView(view, R.id.img_aids_02, "field 'imgAids02'", ImageView.class);
        viewImgAids02 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imgAidsVideo02 = Utils.findRequiredViewAsType(source, R.id.img_aids_video_02, "field 'imgAidsVideo02'", ImageView.class);
        target.tvAidsCover02 = Utils.findRequiredViewAsType(source, R.id.tv_aids_cover_02, "field 'tvAidsCover02'", TextView.class);
        target.tvAidsTitle02 = Utils.findRequiredViewAsType(source, R.id.tv_aids_title_02, "field 'tvAidsTitle02'", TextView.class);
        // Card 03, the last of the aids group.
        view = Utils.findRequiredView(source, R.id.img_aids_03, "field 'imgAids03' and method 'onViewClicked'");
        target.imgAids03 = Utils.castView(view, R.id.img_aids_03, "field 'imgAids03'", ImageView.class);
        viewImgAids03 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imgAidsVideo03 = Utils.findRequiredViewAsType(source, R.id.img_aids_video_03, "field 'imgAidsVideo03'", ImageView.class);
        target.tvAidsCover03 = Utils.findRequiredViewAsType(source, R.id.tv_aids_cover_03, "field 'tvAidsCover03'", TextView.class);
        target.tvAidsTitle03 = Utils.findRequiredViewAsType(source, R.id.tv_aids_title_03, "field 'tvAidsTitle03'", TextView.class);
        // Only bound, like tvMoreHearingAidsMore; it has no listener here.
        target.tvActivityMore = Utils.findRequiredViewAsType(source, R.id.tv_activity_more, "field 'tvActivityMore'", TextView.class);
        // The activity group starts here and follows the aids card layout.
        view = Utils.findRequiredView(source, R.id.img_activity_01, "field 'imgActivity01' and method 'onViewClicked'");
        target.imgActivity01 = Utils.castView(view, R.id.img_activity_01, "field 'imgActivity01'", ImageView.class);
        viewImgActivity01 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Non-clickable parts of activity card 01.
        target.imgActivityVideo01 = Utils.findRequiredViewAsType(source, R.id.img_activity_video_01, "field 'imgActivityVideo01'", ImageView.class);
        target.tvActivityCover01 = Utils.findRequiredViewAsType(source, R.id.tv_activity_cover_01, "field 'tvActivityCover01'", TextView.class);
        target.tvActivityTitle01 = Utils.findRequiredViewAsType(source, R.id.tv_activity_title_01, "field 'tvActivityTitle01'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_activity_02, "field 'imgActivity02' and method 'onViewClicked'");
        target.imgActivity02 = Utils.castView(view, R.id.img_activity_02, "field 'imgActivity02'", ImageView.class);
        viewImgActivity02 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imgActivityVideo02 = Utils.findRequiredViewAsType(source, R.id.img_activity_video_02, "field 'imgActivityVideo02'", ImageView.class);
        target.tvActivityCover02 = Utils.findRequiredViewAsType(source, R.id.tv_activity_cover_02, "field 'tvActivityCover02'", TextView.class);
        target.tvActivityTitle02 = Utils.findRequiredViewAsType(source, R.id.tv_activity_title_02, "field 'tvActivityTitle02'", TextView.class);
        // Third activity card; its image gets the shared handler.
        view = Utils.findRequiredView(source, R.id.img_activity_03, "field 'imgActivity03' and method 'onViewClicked'");
        target.imgActivity03 = Utils.castView(view, R.id.img_activity_03, "field 'imgActivity03'", ImageView.class);
        viewImgActivity03 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imgActivityVideo03 = Utils.findRequiredViewAsType(source, R.id.img_activity_video_03, "field 'imgActivityVideo03'", ImageView.class);
        target.tvActivityCover03 = Utils.findRequiredViewAsType(source, R.id.tv_activity_cover_03, "field 'tvActivityCover03'", TextView.class);
        target.tvActivityTitle03 = Utils.findRequiredViewAsType(source, R.id.tv_activity_title_03, "field 'tvActivityTitle03'", TextView.class);
        // Only bound; the work group's clickable images follow.
        target.tvWorkMore = Utils.findRequiredViewAsType(source, R.id.tv_work_more, "field 'tvWorkMore'", TextView.class);
        // Work card 01: the image is clickable, its video, cover and title are only bound.
        view = Utils.findRequiredView(source, R.id.img_work_01, "field 'imgWork01' and method 'onViewClicked'");
        target.imgWork01 = Utils.castView(view, R.id.img_work_01, "field 'imgWork01'", ImageView.class);
        viewImgWork01 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imgWorkVideo01 = Utils.findRequiredViewAsType(source, R.id.img_work_video_01, "field 'imgWorkVideo01'", ImageView.class);
        target.tvWorkCover01 = Utils.findRequiredViewAsType(source, R.id.tv_work_cover_01, "field 'tvWorkCover01'", TextView.class);
        target.tvWorkTitle01 = Utils.findRequiredViewAsType(source, R.id.tv_work_title_01, "field 'tvWorkTitle01'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_work_02, "field 'imgWork02' and method 'onViewClicked'");
        target.imgWork02 = Utils.castView(view, R.id.img_work_02, "field 'imgWork02'", ImageView.class);
        viewImgWork02 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imgWorkVideo02 = Utils.findRequiredViewAsType(source, R.id.img_work_video_02, "field 'imgWorkVideo02'", ImageView.class);
        target.tvWorkCover02 = Utils.findRequiredViewAsType(source, R.id.tv_work_cover_02, "field 'tvWorkCover02'", TextView.class);
        target.tvWorkTitle02 = Utils.findRequiredViewAsType(source, R.id.tv_work_title_02, "field 'tvWorkTitle02'", TextView.class);
        // Last work card.
        view = Utils.findRequiredView(source, R.id.img_work_03, "field 'imgWork03' and method 'onViewClicked'");
        target.imgWork03 = Utils.castView(view, R.id.img_work_03, "field 'imgWork03'", ImageView.class);
        viewImgWork03 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imgWorkVideo03 = Utils.findRequiredViewAsType(source, R.id.img_work_video_03, "field 'imgWorkVideo03'", ImageView.class);
        target.tvWorkCover03 = Utils.findRequiredViewAsType(source, R.id.tv_work_cover_03, "field 'tvWorkCover03'", TextView.class);
        target.tvWorkTitle03 = Utils.findRequiredViewAsType(source, R.id.tv_work_title_03, "field 'tvWorkTitle03'", TextView.class);
        // Only bound; the shopping group follows the same card layout.
        target.tvShoppingMore = Utils.findRequiredViewAsType(source, R.id.tv_shopping_more, "field 'tvShoppingMore'", TextView.class);
        // Shopping card 01 image, routed to onViewClicked.
        view = Utils.findRequiredView(source, R.id.img_shopping_01, "field 'imgShopping01' and method 'onViewClicked'");
        target.imgShopping01 = Utils.castView(view, R.id.img_shopping_01, "field 'imgShopping01'", ImageView.class);
        viewImgShopping01 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imgShoppingVideo01 = Utils.findRequiredViewAsType(source, R.id.img_shopping_video_01, "field 'imgShoppingVideo01'", ImageView.class);
        target.tvShoppingCover01 = Utils.findRequiredViewAsType(source, R.id.tv_shopping_cover_01, "field 'tvShoppingCover01'", TextView.class);
        target.tvShoppingTitle01 = Utils.findRequiredViewAsType(source, R.id.tv_shopping_title_01, "field 'tvShoppingTitle01'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_shopping_02, "field 'imgShopping02' and method 'onViewClicked'");
        target.imgShopping02 = Utils.castView(view, R.id.img_shopping_02, "field 'imgShopping02'", ImageView.class);
        viewImgShopping02 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imgShoppingVideo02 = Utils.findRequiredViewAsType(source, R.id.img_shopping_video_02, "field 'imgShoppingVideo02'", ImageView.class);
        target.tvShoppingCover02 = Utils.findRequiredViewAsType(source, R.id.tv_shopping_cover_02, "field 'tvShoppingCover02'", TextView.class);
        target.tvShoppingTitle02 = Utils.findRequiredViewAsType(source, R.id.tv_shopping_title_02, "field 'tvShoppingTitle02'", TextView.class);
        // Last shopping card; after it the clickable card images are done.
        view = Utils.findRequiredView(source, R.id.img_shopping_03, "field 'imgShopping03' and method 'onViewClicked'");
        target.imgShopping03 = Utils.castView(view, R.id.img_shopping_03, "field 'imgShopping03'", ImageView.class);
        viewImgShopping03 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imgShoppingVideo03 = Utils.findRequiredViewAsType(source, R.id.img_shopping_video_03, "field 'imgShoppingVideo03'", ImageView.class);
        target.tvShoppingCover03 = Utils.findRequiredViewAsType(source, R.id.tv_shopping_cover_03, "field 'tvShoppingCover03'", TextView.class);
        target.tvShoppingTitle03 = Utils.findRequiredViewAsType(source, R.id.tv_shopping_title_03, "field 'tvShoppingTitle03'", TextView.class);
        // The four RelativeLayouts are only bound, with no listeners.
        target.relOne = Utils.findRequiredViewAsType(source, R.id.rel_one, "field 'relOne'", RelativeLayout.class);
        target.relTwo = Utils.findRequiredViewAsType(source, R.id.rel_two, "field 'relTwo'", RelativeLayout.class);
        target.relThree = Utils.findRequiredViewAsType(source, R.id.rel_three, "field 'relThree'", RelativeLayout.class);
        target.relFour = Utils.findRequiredViewAsType(source, R.id.rel_four, "field 'relFour'", RelativeLayout.class);
        target.tvMoreBottom = Utils.findRequiredViewAsType(source, R.id.tv_more_bottom, "field 'tvMoreBottom'", TextView.class);
        // Only bound; the fragment gets the scroll container with its NestedScrollView type
        // checked.
        target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestScrollView'", NestedScrollView.class);
        // Only bound, unlike ivToHand above, which is clickable.
        target.ivHandLang = Utils.findRequiredViewAsType(source, R.id.iv_hand_lang, "field 'ivHandLang'", ImageView.class);
        // From here on the views have no field on the fragment: the description names only the
        // method, nothing is cast, and the view lives only in a viewRelActionNN field.
        view = Utils.findRequiredView(source, R.id.ll_home_more, "method 'onViewClicked'");
        // The NN suffix counts binding order, not the id: viewRelAction01 is ll_home_more,
        // viewRelAction02 is v_home_5 and viewRelAction09 is v_home_1.
        viewRelAction01 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // v_home_5 is bound before v_home_3, v_home_2, v_home_4 and v_home_1, so none of these
        // suffixes can be read off the id.
        view = Utils.findRequiredView(source, R.id.v_home_5, "method 'onViewClicked'");
        viewRelAction02 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_home_3, "method 'onViewClicked'");
        viewRelAction03 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_home_2, "method 'onViewClicked'");
        viewRelAction04 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_home_4, "method 'onViewClicked'");
        viewRelAction05 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ai_ear_aid, "method 'onViewClicked'");
        viewRelAction06 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_appointment_web, "method 'onViewClicked'");
        viewRelAction07 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ll_far_translate_2 lands in viewRelAction08 and ll_far_translate_1 in viewRelAction10;
        // the pairs are bound out of numeric order.
        view = Utils.findRequiredView(source, R.id.ll_far_translate_2, "method 'onViewClicked'");
        viewRelAction08 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_home_1, "method 'onViewClicked'");
        viewRelAction09 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_far_translate_1, "method 'onViewClicked'");
        viewRelAction10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_close_activity, "method 'onViewClicked'");
        viewRelAction11 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_check_and_start_offline, "method 'onViewClicked'");
        viewRelAction12 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // btn_home is kept only as a plain View; no type is checked because nothing here needs
        // one.
        view = Utils.findRequiredView(source, R.id.btn_home, "method 'onViewClicked'");
        viewRelAction13 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_check_mode_selected, "method 'onViewClicked'");
        viewRelAction14 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_text_to_hand, "method 'onViewClicked'");
        viewRelAction15 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ll_web_page_2 is viewRelAction16 and ll_web_page_1 is viewRelAction17.
        view = Utils.findRequiredView(source, R.id.ll_web_page_2, "method 'onViewClicked'");
        viewRelAction16 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_web_page_1, "method 'onViewClicked'");
        viewRelAction17 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_record_wav, "method 'onViewClicked'");
        viewRelAction18 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The last required view; once this returns, every viewXxx field is non-null, which unbind
        // relies on when it calls setOnClickListener on each without a null check.
        view = Utils.findRequiredView(source, R.id.ll_text_to_voice, "method 'onViewClicked'");
        viewRelAction19 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local so the field can be cleared at once while the rest of the method still
        // reaches the fragment.
        HomeFragment target = this.target;
        // The null target marks a binding already cleared, so a second unbind throws
        // IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field nulling, so that if any step below throws, a later unbind still
        // fails at the guard rather than running part of the work again.
        this.target = null;

        // After this block the fragment holds none of the bound views; fragment code that reads
        // these fields later gets null, so it must not touch them after unbind.
        target.llScan = null;
        target.discreteScrollView = null;
        target.circleIndicator = null;
        target.ivToHand = null;
        target.ivVideoDating = null;
        target.ivChatRecord = null;
        target.tvVideoIllustrate = null;
        target.tvMoreHearingAidsMore = null;
        target.imgAids01 = null;
        target.imgAidsVideo01 = null;
        target.tvAidsCover01 = null;
        target.tvAidsTitle01 = null;
        target.imgAids02 = null;
        target.imgAidsVideo02 = null;
        target.tvAidsCover02 = null;
        target.tvAidsTitle02 = null;
        target.imgAids03 = null;
        target.imgAidsVideo03 = null;
        target.tvAidsCover03 = null;
        target.tvAidsTitle03 = null;
        target.tvActivityMore = null;
        target.imgActivity01 = null;
        target.imgActivityVideo01 = null;
        target.tvActivityCover01 = null;
        target.tvActivityTitle01 = null;
        target.imgActivity02 = null;
        target.imgActivityVideo02 = null;
        target.tvActivityCover02 = null;
        target.tvActivityTitle02 = null;
        target.imgActivity03 = null;
        target.imgActivityVideo03 = null;
        target.tvActivityCover03 = null;
        target.tvActivityTitle03 = null;
        target.tvWorkMore = null;
        target.imgWork01 = null;
        target.imgWorkVideo01 = null;
        target.tvWorkCover01 = null;
        target.tvWorkTitle01 = null;
        target.imgWork02 = null;
        target.imgWorkVideo02 = null;
        target.tvWorkCover02 = null;
        target.tvWorkTitle02 = null;
        target.imgWork03 = null;
        target.imgWorkVideo03 = null;
        target.tvWorkCover03 = null;
        target.tvWorkTitle03 = null;
        target.tvShoppingMore = null;
        target.imgShopping01 = null;
        target.imgShoppingVideo01 = null;
        target.tvShoppingCover01 = null;
        target.tvShoppingTitle01 = null;
        target.imgShopping02 = null;
        target.imgShoppingVideo02 = null;
        target.tvShoppingCover02 = null;
        target.tvShoppingTitle02 = null;
        target.imgShopping03 = null;
        target.imgShoppingVideo03 = null;
        target.tvShoppingCover03 = null;
        target.tvShoppingTitle03 = null;
        target.relOne = null;
        target.relTwo = null;
        target.relThree = null;
        target.relFour = null;
        target.tvMoreBottom = null;
        target.nestScrollView = null;
        target.ivHandLang = null;

        // Each listener holds the captured fragment and this binding, so detaching it breaks the
        // path from the view back to them; the view is then dropped here too.
        viewLlScan.setOnClickListener(null);
        viewLlScan = null;
        viewIvToHand.setOnClickListener(null);
        viewIvToHand = null;
        viewIvVideoDating.setOnClickListener(null);
        viewIvVideoDating = null;
        viewIvChatRecord.setOnClickListener(null);
        viewIvChatRecord = null;
        viewTvVideoIllustrate.setOnClickListener(null);
        viewTvVideoIllustrate = null;
        // The card images are detached in the order they were bound.
        viewImgAids01.setOnClickListener(null);
        viewImgAids01 = null;
        viewImgAids02.setOnClickListener(null);
        viewImgAids02 = null;
        viewImgAids03.setOnClickListener(null);
        viewImgAids03 = null;
        viewImgActivity01.setOnClickListener(null);
        viewImgActivity01 = null;
        viewImgActivity02.setOnClickListener(null);
        viewImgActivity02 = null;
        viewImgActivity03.setOnClickListener(null);
        viewImgActivity03 = null;
        viewImgWork01.setOnClickListener(null);
        viewImgWork01 = null;
        viewImgWork02.setOnClickListener(null);
        viewImgWork02 = null;
        viewImgWork03.setOnClickListener(null);
        viewImgWork03 = null;
        viewImgShopping01.setOnClickListener(null);
        viewImgShopping01 = null;
        viewImgShopping02.setOnClickListener(null);
        viewImgShopping02 = null;
        viewImgShopping03.setOnClickListener(null);
        viewImgShopping03 = null;
        // The views with no fragment field are reachable only through these fields, so this is the
        // one place their listeners can be detached.
        viewRelAction01.setOnClickListener(null);
        viewRelAction01 = null;
        viewRelAction02.setOnClickListener(null);
        viewRelAction02 = null;
        viewRelAction03.setOnClickListener(null);
        viewRelAction03 = null;
        viewRelAction04.setOnClickListener(null);
        viewRelAction04 = null;
        viewRelAction05.setOnClickListener(null);
        viewRelAction05 = null;
        viewRelAction06.setOnClickListener(null);
        viewRelAction06 = null;
        viewRelAction07.setOnClickListener(null);
        viewRelAction07 = null;
        viewRelAction08.setOnClickListener(null);
        viewRelAction08 = null;
        viewRelAction09.setOnClickListener(null);
        viewRelAction09 = null;
        // Each setOnClickListener(null) also drops the DebouncingOnClickListener, so a click still
        // queued for that view no longer reaches onViewClicked.
        viewRelAction10.setOnClickListener(null);
        viewRelAction10 = null;
        viewRelAction11.setOnClickListener(null);
        viewRelAction11 = null;
        viewRelAction12.setOnClickListener(null);
        viewRelAction12 = null;
        viewRelAction13.setOnClickListener(null);
        viewRelAction13 = null;
        viewRelAction14.setOnClickListener(null);
        viewRelAction14 = null;
        viewRelAction15.setOnClickListener(null);
        viewRelAction15 = null;
        viewRelAction16.setOnClickListener(null);
        viewRelAction16 = null;
        viewRelAction17.setOnClickListener(null);
        viewRelAction17 = null;
        viewRelAction18.setOnClickListener(null);
        viewRelAction18 = null;
        // The last reference; after this the binding holds no fragment and no views.
        viewRelAction19.setOnClickListener(null);
        viewRelAction19 = null;
    }
}
