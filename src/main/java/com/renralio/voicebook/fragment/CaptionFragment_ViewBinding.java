/*
 * Connects CaptionFragment's clickable views to its two onViewClicked overloads. The constructor
 * finds each required view by id and gives it a debouncing listener that forwards the click. The
 * scan button calls the no-argument overload, and every other view passes itself to the
 * one-argument switch. unbind removes the listeners and drops the references, and it may run only
 * once.
 */
package com.renralio.voicebook.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class CaptionFragment_ViewBinding implements Unbinder {

    private CaptionFragment target;

    /**
     * Views are kept in fields so that unbind can detach their listeners later.
     */
    private View recordView;
    private View createRoomView;
    private View enterRoomView;
    private View functionOneView;
    private View functionTwoView;
    private View functionThreeView;
    private View functionFourView;
    private View scanView;

    public CaptionFragment_ViewBinding(CaptionFragment target, View view) {
        this.target = target;

        // findRequiredView fails when the id is absent from the inflated view, and the quoted text
        // names the method in its error message.
        recordView = Utils.findRequiredView(view, R.id.iv_record, "method 'onViewClicked'");
        // DebouncingOnClickListener ignores further clicks that follow too soon after one it has
        // handled, which keeps a double tap from opening two screens.
        recordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        createRoomView = Utils.findRequiredView(view, R.id.ll_create_chat_room, "method 'onViewClicked'");
        createRoomView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        enterRoomView = Utils.findRequiredView(view, R.id.ll_enter_chat_room, "method 'onViewClicked'");
        enterRoomView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        functionOneView = Utils.findRequiredView(view, R.id.function_one, "method 'onViewClicked'");
        functionOneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        functionTwoView = Utils.findRequiredView(view, R.id.function_two, "method 'onViewClicked'");
        functionTwoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        functionThreeView = Utils.findRequiredView(view, R.id.function_three, "method 'onViewClicked'");
        functionThreeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        functionFourView = Utils.findRequiredView(view, R.id.function_four, "method 'onViewClicked'");
        functionFourView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        scanView = Utils.findRequiredView(view, R.id.scan, "method 'onViewClicked'");
        scanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Scan uses the overload with no arguments, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Clearing each listener stops the views from holding on to the fragment after it is
        // unbound.
        recordView.setOnClickListener(null);
        recordView = null;
        createRoomView.setOnClickListener(null);
        createRoomView = null;
        enterRoomView.setOnClickListener(null);
        enterRoomView = null;
        functionOneView.setOnClickListener(null);
        functionOneView = null;
        functionTwoView.setOnClickListener(null);
        functionTwoView = null;
        functionThreeView.setOnClickListener(null);
        functionThreeView = null;
        functionFourView.setOnClickListener(null);
        functionFourView = null;
        scanView.setOnClickListener(null);
        scanView = null;
    }
}
