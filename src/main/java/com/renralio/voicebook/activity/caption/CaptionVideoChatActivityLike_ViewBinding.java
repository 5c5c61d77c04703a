/*
 * Wires CaptionVideoChatActivityLike's view fields to the views found by id in a source layout.
 * Twelve of these views get click listeners that all forward to the activity's single
 * onViewClicked(View) method. The clickable views are also held in private fields here so unbind
 * can remove their listeners later. unbind may run only once: it clears the target's fields, then
 * detaches and drops every held listener view.
 */
package com.renralio.voicebook.activity.caption;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.view.floatingActionMenu.FloatingActionButton;
import com.renralio.voicebook.view.floatingActionMenu.FloatingActionMenu;

public class CaptionVideoChatActivityLike_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a non-null value marks the bindings as live.
     */
    private CaptionVideoChatActivityLike target;

    /**
     * Each of these views carries a listener installed in the constructor, and holding them lets
     * unbind clear that listener without looking the view up again.
     */
    private View answerView;
    private View callingView;
    private View handUpView;
    private View fabOneView;
    private View fabTwoView;
    private View fabThreeView;
    private View fabFourView;
    private View fabMenuView;
    private View handUpInCallView;
    private View keyBoardView;
    private View sendView;
    private View layoutTopLeftView;

    /**
     * target is final because the anonymous listeners capture it; source is the root in which
     * every id is searched.
     */
    public CaptionVideoChatActivityLike_ViewBinding(final CaptionVideoChatActivityLike target, View source) {
        this.target = target;

        // Reused for each clickable view: the view is found as a plain View, cast to the field's
        // type, stored for unbind and given a listener.
        View view;
        // Views with no click binding are found and typed in a single call.
        target.ivCallBig = Utils.findRequiredViewAsType(source, R.id.iv_call_big, "field 'ivCallBig'", ImageView.class);
        target.ivCallSmall = Utils.findRequiredViewAsType(source, R.id.iv_call_small, "field 'ivCallSmall'", ImageView.class);
        // The description names both the field and the method, since this id is bound to both.
        view = Utils.findRequiredView(source, R.id.iv_answer, "field 'ivAnswer' and method 'onViewClicked'");
        // castView checks that the found view is an ImageView and fails with the field named in
        // the message if it is not.
        target.ivAnswer = Utils.castView(view, R.id.iv_answer, "field 'ivAnswer'", ImageView.class);
        answerView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on answer reaches
        // onViewClicked once, with the clicked view passed along.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The same find, cast, store and listen steps as for the answer view, here for the calling
        // image.
        view = Utils.findRequiredView(source, R.id.iv_calling, "field 'ivCalling' and method 'onViewClicked'");
        target.ivCalling = Utils.castView(view, R.id.iv_calling, "field 'ivCalling'", ImageView.class);
        callingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The hand-up view, again forwarding its clicks to onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_hand_up, "field 'ivHandUp' and method 'onViewClicked'");
        target.ivHandUp = Utils.castView(view, R.id.iv_hand_up, "field 'ivHandUp'", ImageView.class);
        handUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCalling = Utils.findRequiredViewAsType(source, R.id.tv_calling, "field 'tvCalling'", TextView.class);
        target.rlCall = Utils.findRequiredViewAsType(source, R.id.rl_call, "field 'rlCall'", RelativeLayout.class);
        // Two separate RecyclerViews are bound, one for each id.
        target.mySayList = Utils.findRequiredViewAsType(source, R.id.recycle_view_my_say, "field 'mySayList'", RecyclerView.class);
        target.otherSayList = Utils.findRequiredViewAsType(source, R.id.recycle_view_other_say, "field 'otherSayList'", RecyclerView.class);
        // The four floating action buttons and the menu after them each get their own listener,
        // and all of them route to onViewClicked.
        view = Utils.findRequiredView(source, R.id.fab_one, "field 'fabOne' and method 'onViewClicked'");
        target.fabOne = Utils.castView(view, R.id.fab_one, "field 'fabOne'", FloatingActionButton.class);
        fabOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_two, "field 'fabTwo' and method 'onViewClicked'");
        target.fabTwo = Utils.castView(view, R.id.fab_two, "field 'fabTwo'", FloatingActionButton.class);
        fabTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_three, "field 'fabThree' and method 'onViewClicked'");
        target.fabThree = Utils.castView(view, R.id.fab_three, "field 'fabThree'", FloatingActionButton.class);
        fabThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_four, "field 'fabFour' and method 'onViewClicked'");
        target.fabFour = Utils.castView(view, R.id.fab_four, "field 'fabFour'", FloatingActionButton.class);
        fabFourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // fabMenu is cast to FloatingActionMenu, a different type from the four buttons, and it
        // also forwards clicks.
        view = Utils.findRequiredView(source, R.id.fab_menu, "field 'fabMenu' and method 'onViewClicked'");
        target.fabMenu = Utils.castView(view, R.id.fab_menu, "field 'fabMenu'", FloatingActionMenu.class);
        fabMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This id differs from iv_hand_up, so the two hand-up views are bound separately and both
        // reach onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_hand_up_in_call, "field 'ivHandUpInCall' and method 'onViewClicked'");
        target.ivHandUpInCall = Utils.castView(view, R.id.iv_hand_up_in_call, "field 'ivHandUpInCall'", ImageView.class);
        handUpInCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_key_board, "field 'ivKeyBoard' and method 'onViewClicked'");
        target.ivKeyBoard = Utils.castView(view, R.id.iv_key_board, "field 'ivKeyBoard'", ImageView.class);
        keyBoardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // etEdit is only bound; no listener is attached to it.
        target.etEdit = Utils.findRequiredViewAsType(source, R.id.et_edit, "field 'etEdit'", EditText.class);
        // A TextView used as a click target.
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlCallingBottomKeyboard = Utils.findRequiredViewAsType(source, R.id.rl_calling_bottom_keyboard, "field 'rlCallingBottomKeyboard'", RelativeLayout.class);
        target.rlCalling = Utils.findRequiredViewAsType(source, R.id.rl_calling, "field 'rlCalling'", RelativeLayout.class);
        target.tvInviteYouVideo = Utils.findRequiredViewAsType(source, R.id.tv_invite_you_video, "field 'tvInviteYouVideo'", TextView.class);
        target.tvInviter = Utils.findRequiredViewAsType(source, R.id.tv_inviter, "field 'tvInviter'", TextView.class);
        // The top-left RelativeLayout is the last of the twelve clickable views, and its clicks
        // reach onViewClicked like those of the image buttons.
        view = Utils.findRequiredView(source, R.id.rl_layout_top_left, "field 'rlLayoutTopLeft' and method 'onViewClicked'");
        target.rlLayoutTopLeft = Utils.castView(view, R.id.rl_layout_top_left, "field 'rlLayoutTopLeft'", RelativeLayout.class);
        layoutTopLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound as a plain View, so no cast is made.
        target.controlLayout = Utils.findRequiredView(source, R.id.control_layout, "field 'controlLayout'");
        target.tvCallingTime = Utils.findRequiredViewAsType(source, R.id.tv_calling_time, "field 'tvCallingTime'", TextView.class);
    }

    @Override
    public void unbind() {
        CaptionVideoChatActivityLike target = this.target;
        // Calling unbind twice throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled, 25 in all.
        target.ivCallBig = null;
        target.ivCallSmall = null;
        target.ivAnswer = null;
        target.ivCalling = null;
        target.ivHandUp = null;
        target.tvCalling = null;
        target.rlCall = null;
        target.mySayList = null;
        target.otherSayList = null;
        target.fabOne = null;
        target.fabTwo = null;
        target.fabThree = null;
        target.fabFour = null;
        target.fabMenu = null;
        target.ivHandUpInCall = null;
        target.ivKeyBoard = null;
        target.etEdit = null;
        target.tvSend = null;
        target.rlCallingBottomKeyboard = null;
        target.rlCalling = null;
        target.tvInviteYouVideo = null;
        target.tvInviter = null;
        target.rlLayoutTopLeft = null;
        target.controlLayout = null;
        target.tvCallingTime = null;

        // Listeners are removed through the views held here, because the target's fields were
        // nulled just above; each held reference is then dropped.
        answerView.setOnClickListener(null);
        answerView = null;
        callingView.setOnClickListener(null);
        callingView = null;
        handUpView.setOnClickListener(null);
        handUpView = null;
        fabOneView.setOnClickListener(null);
        fabOneView = null;
        fabTwoView.setOnClickListener(null);
        fabTwoView = null;
        fabThreeView.setOnClickListener(null);
        fabThreeView = null;
        fabFourView.setOnClickListener(null);
        fabFourView = null;
        fabMenuView.setOnClickListener(null);
        fabMenuView = null;
        handUpInCallView.setOnClickListener(null);
        handUpInCallView = null;
        keyBoardView.setOnClickListener(null);
        keyBoardView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        // With this last view cleared, the binding holds no view references.
        layoutTopLeftView.setOnClickListener(null);
        layoutTopLeftView = null;
    }
}
