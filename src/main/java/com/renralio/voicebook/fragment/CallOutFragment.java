/*
 * Implements a dial pad. Digit keys append to an input field, the delete key removes the last
 * digit or clears the field on long press, and the call key starts a call through the hosting
 * CallActivity. bindKeyLayouts fills keyLayouts in a fixed order, and initViews depends on that
 * order to give press highlighting to the twelve symbol keys and a long-press listener to the
 * delete key at the end. The field holds at most 11 characters and ignores * and #, and a dialed
 * number is labelled with the matching cached contact name when one exists.
 */
package com.renralio.voicebook.fragment;

import androidx.core.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.activity.caption.CallActivity;
import com.renralio.voicebook.cache.ContactCache;
import com.renralio.voicebook.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨号盘.
 */
public class CallOutFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    // Views.
    private HorizontalScrollView numberScrollView;
    private EditText numberInput;
    /**
     * Key layouts in the order 1–9, *, 0, #, call, delete; initViews relies on the last two being
     * call and delete.
     */
    private final List<RelativeLayout> keyLayouts = new ArrayList<>();


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_call_out, container, false);
        numberScrollView = (HorizontalScrollView) view.findViewById(R.id.sc_number_horizontal_);
        numberInput = (EditText) view.findViewById(R.id.et_number_callOut);
        bindKeyLayouts(view);
        return view;
    }


    @Override
    protected void initViews() {
        // Indexes 0 to 11 are the symbol keys and get press highlighting; call and delete get only
        // click listeners.
        for (int i = 0; i < keyLayouts.size(); i++) {
            if (i < keyLayouts.size() - 2) {
                keyLayouts.get(i).setOnTouchListener(this);
            }
            keyLayouts.get(i).setOnClickListener(this);
        }

        // The last entry is the delete key, whose long press clears the input.
        keyLayouts.get(keyLayouts.size() - 1).setOnLongClickListener(this);
    }


    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View view) {
        // Any view that is not delete or call is treated as a symbol key and must contain a
        // tv_number child.
        switch (view.getId()) {
            case R.id.rl_layout_callOut_delete: //点击删除按钮.
                deleteDigit();
                break;
            case R.id.rl_layout_callOut_call: //点击呼叫按钮.
                dialNumber();
                break;
            //点击数字按钮.
            default:
                appendDigit(view);
                break;
        }
    }


    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.rl_layout_callOut_delete:
                clearInput();
                return true;
            default:
                return false;
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the twelve symbol key layouts have this listener, so the cast and the iv_number and
        // tv_number lookups hold for every caller.
        RelativeLayout layout = (RelativeLayout) view;
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_number);
        TextView textView = (TextView) layout.findViewById(R.id.tv_number);

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down shows the pressed background with white text; up or cancel restores it, so
                // a drag off the key does not leave it highlighted.
                imageView.setImageResource(R.drawable.call_num_background_down);
                textView.setTextColor(ActivityCompat.getColor(getActivity(), R.color.white));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                imageView.setImageResource(R.drawable.call_num_background_up);
                textView.setTextColor(ActivityCompat.getColor(getActivity(), R.color.colorPrimary));
                break;
            default:
                break;
        }

        // Not consumed, so the click is still delivered.
        return false;
    }


    //...........................Inner Methods........................//
    private void appendDigit(View view) {
        TextView textView = (TextView) view.findViewById(R.id.tv_number);
        String digit = textView.getText().toString();
        // The * and # keys are ignored, so only 0 to 9 reach the field.
        if ("*".equals(digit) || "#".equals(digit)) {
            return;
        }

        String lastNumber = numberInput.getText().toString();
        // A digit is appended only while fewer than 11 characters are present; example: at 10
        // characters the eleventh is added, and at 11 further taps do nothing.
        if (lastNumber.length() < 11) {
            numberInput.setText(String.format("%s%s", lastNumber, textView.getText()));
            // The caret is moved to the end and the scroll view pushed right so the newest digit
            // stays visible.
            numberInput.setSelection((lastNumber + textView.getText()).length());
            numberScrollView.fullScroll(View.FOCUS_RIGHT);
        }
    }


    private void bindKeyLayouts(View view) {
        // Cleared first because the list is a field that outlives the view, so a rebuilt view does
        // not append a second set of keys.
        keyLayouts.clear();
        RelativeLayout layout1 = (RelativeLayout) view.findViewById(R.id.rl_layout_callOut_1);
        keyLayouts.add(layout1);
        RelativeLayout layout2 = (RelativeLayout) view.findViewById(R.id.rl_layout_callOut_2);
        keyLayouts.add(layout2);
        RelativeLayout layout3 = (RelativeLayout) view.findViewById(R.id.rl_layout_callOut_3);
        keyLayouts.add(layout3);
        RelativeLayout layout4 = (RelativeLayout) view.findViewById(R.id.rl_layout_callOut_4);
        keyLayouts.add(layout4);
        RelativeLayout layout5 = (RelativeLayout) view.findViewById(R.id.rl_layout_callOut_5);
        keyLayouts.add(layout5);
        RelativeLayout layout6 = (RelativeLayout) view.findViewById(R.id.rl_layout_callOut_6);
        keyLayouts.add(layout6);
        RelativeLayout layout7 = (RelativeLayout) view.findViewById(R.id.rl_layout_callOut_7);
        keyLayouts.add(layout7);
        RelativeLayout layout8 = (RelativeLayout) view.findViewById(R.id.rl_layout_callOut_8);
        keyLayouts.add(layout8);
        RelativeLayout layout9 = (RelativeLayout) view.findViewById(R.id.rl_layout_callOut_9);
        keyLayouts.add(layout9);
        RelativeLayout layout10 = (RelativeLayout) view.findViewById(R.id.layout_callOut_star);
        keyLayouts.add(layout10);
        RelativeLayout layout11 = (RelativeLayout) view.findViewById(R.id.rl_layout_callOut_0);
        keyLayouts.add(layout11);
        RelativeLayout layout12 = (RelativeLayout) view.findViewById(R.id.rl_layout_callOut_well);
        keyLayouts.add(layout12);
        RelativeLayout layout13 = (RelativeLayout) view.findViewById(R.id.rl_layout_callOut_call);
        keyLayouts.add(layout13);
        RelativeLayout layout14 = (RelativeLayout) view.findViewById(R.id.rl_layout_callOut_delete);
        keyLayouts.add(layout14);
    }


    private void dialNumber() {
        String number = numberInput.getText().toString();
        // The name is looked up by the exact typed string; with no match the number itself is used
        // as the name.
        String name = ContactCache.numberNames.get(number);
        if (name == null) {
            name = number;
        }
        boolean success = ((CallActivity) activity).tryStartCall(name, number);
        // The field is cleared only when tryStartCall reports success, so a refused call leaves
        // the number in place for another try.
        if (success) {
            clearInput();
        }
    }


    private void deleteDigit() {
        // Empty input is left alone; otherwise the last character is removed and the view scrolled
        // right to show the end.
        if (numberInput.getText() != null && numberInput.getText().length() >= 1) {
            StringBuffer number = new StringBuffer(numberInput.getText().toString());
            StringBuffer stringBuffer = number.delete(number.length() - 1, number.length());
            numberInput.setText(stringBuffer.toString());
            numberScrollView.fullScroll(View.FOCUS_RIGHT);
        }
    }


    private void clearInput() {
        numberInput.setText("");
        numberScrollView.fullScroll(View.FOCUS_RIGHT);
    }

}
