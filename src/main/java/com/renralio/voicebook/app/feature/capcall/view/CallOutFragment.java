/*
 * Runs a phone dial pad: fourteen key layouts are gathered into keyLayoutList when the view is
 * built, and this fragment is their click, touch and long-click listener. Key clicks append the
 * key's label to edtInput up to eleven characters. The delete key drops the last character, or
 * clears the field on a long press. The submit key swaps in a configured mapped number before
 * asking the hosting CallActivity to dial. Touch events only repaint the pressed key, and the
 * order of keyLayoutList matters because setupListeners and getSecondLastLayout find the submit
 * and delete keys by position.
 */
package com.renralio.voicebook.app.feature.capcall.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseFragment;

import data.ConfigOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Used for calling phone keyboard interface.
 */

public class CallOutFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {
    /**
     * Scroll container around the input; every edit scrolls it fully right so the newest digits
     * stay in view.
     */
    public HorizontalScrollView hsvInput;
    /**
     * Holds the number being typed; read by submitCall and rewritten by the append, delete and
     * clear methods.
     */
    public EditText edtInput;
    /**
     * Filled by bindKeyLayouts in a fixed order: ten digits, the star and pound keys, then submit
     * and delete as the last two entries.
     */
    public final List<RelativeLayout> keyLayoutList = new ArrayList<>();

    /*
    Click the key "1" to "#" to update the input number
     */
    public final void appendKey(View v) {
        // The clicked view is a key layout, and its label TextView is found inside it by the
        // matching id; any other view leaves tvKey null, so the click is ignored.
        TextView tvKey;
        final int vId = v.getId();
        if (vId == R.id.id_ll_0) {
            tvKey = v.findViewById(R.id.tv_key_0);
        } else if (vId == R.id.id_ll_1) {
            tvKey = v.findViewById(R.id.tv_key_1);
        } else if (vId == R.id.id_ll_2) {
            tvKey = v.findViewById(R.id.tv_key_2);
        } else if (vId == R.id.id_ll_3) {
            tvKey = v.findViewById(R.id.tv_key_3);
        } else if (vId == R.id.id_ll_4) {
            tvKey = v.findViewById(R.id.tv_key_4);
        } else if (vId == R.id.id_ll_5) {
            tvKey = v.findViewById(R.id.tv_key_5);
        } else if (vId == R.id.id_ll_6) {
            tvKey = v.findViewById(R.id.tv_key_6);
        } else if (vId == R.id.id_ll_7) {
            tvKey = v.findViewById(R.id.tv_key_7);
        } else if (vId == R.id.id_ll_8) {
            tvKey = v.findViewById(R.id.tv_key_8);
        } else if (vId == R.id.id_ll_9) {
            tvKey = v.findViewById(R.id.tv_key_9);
        } else if (vId == R.id.id_ll_jing) {
            tvKey = v.findViewById(R.id.tv_key_jing);
        } else if (vId == R.id.id_ll_xing) {
            tvKey = v.findViewById(R.id.tv_key_xing);
        } else {
            tvKey = null;
        }
        if (tvKey == null) {
            return;
        }

        // The label text decides what is typed, so the star and pound keys are filtered here by
        // their text rather than by id.
        final String key = tvKey.getText().toString();
        if ("*".equals(key) || "#".equals(key)) {
            // "*" and "#" are not appended
            return;
        }

        // The number has at most 11 digits
        final String lastInput = edtInput.getText().toString();
        // Example: with ten characters typed, the key is appended to make eleven; at eleven
        // characters the press does nothing and shows no message.
        if (lastInput.length() < 11) {
            edtInput.setText(String.format("%s%s", lastInput, tvKey.getText()));
            // Moves the cursor to the end of the new text, whose length is the old text plus the
            // label.
            edtInput.setSelection((lastInput + tvKey.getText()).length());
            hsvInput.fullScroll(View.FOCUS_RIGHT);
        }
    }

    /**
     * Long press the delete key to delete all numbers
     */
    public final void clearInput() {
        // Empties the field; submitCall also calls this after a successful dial.
        edtInput.setText("");
        hsvInput.fullScroll(View.FOCUS_RIGHT);
    }

    /**
     * Enter the "delete" key, press once to delete a number
     * Single delete trigger
     */
    public final void deleteLastChar() {
        // Returns without change when there is nothing to delete.
        if (edtInput.getText() == null) {
            return;
        }
        if (edtInput.getText().length() < 1) {
            return;
        }
        final StringBuffer last = new StringBuffer(edtInput.getText().toString());
        // Removes only the final character, so "1380" becomes "138", and the shortened text is set
        // back whole.
        last.delete(last.length() - 1, last.length());
        edtInput.setText(last.toString());
        hsvInput.fullScroll(View.FOCUS_RIGHT);
    }

    /**
     * Dial the number in the input box, using its mapped number if one is configured
     * If dialing succeeds, the input is cleared
     */
    public final void submitCall() {
        // The raw typed text is the lookup key; when numberMappings is null or has no entry for
        // it, the typed number itself is dialed.
        final String src = edtInput.getText().toString();
        // look up the mapped number
        String dest = ConfigOptions.numberMappings != null ? ConfigOptions.numberMappings.get(src) : null;
        dest = dest == null ? src : dest;
        // The hosting activity must be a CallActivity or the cast throws; dialNumber gets both the
        // number to dial and the typed one, and the input is kept when it returns false.
        if (((CallActivity) activity).dialNumber(dest, src)) {
            clearInput();
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated without attaching, so the caller adds the returned view to its parent.
        final View view = layoutInflater.inflate(
                R.layout.fragment_caller_main_out, viewGroup, false);
        hsvInput = view.findViewById(R.id.id_input);
        edtInput = view.findViewById(R.id.id_tv_number);

        // Collect the layouts of the virtual keyboard keys
        bindKeyLayouts(view);
        return view;
    }

    @Override
    public void initData() {

    }

    /**
     * Relies on bindKeyLayouts having filled keyLayoutList; the last entry, the delete key, also
     * gets the long-click listener, and on an empty list that lookup would throw.
     */
    @Override
    public void setupListeners() {
        // Every key gets the click listener, but only entries before the last two get the touch
        // listener, so submit and delete get no press highlight from onTouch.
        for (int i = 0; i < keyLayoutList.size(); i++) {
            // The interface key touches the drop state
            if (i < keyLayoutList.size() - 2)
                keyLayoutList.get(i).setOnTouchListener(CallOutFragment.this);
            // Click the interface button event
            keyLayoutList.get(i).setOnClickListener(CallOutFragment.this);
        }
        // Delete button press event
        keyLayoutList.get(keyLayoutList.size() - 1).setOnLongClickListener(CallOutFragment.this);
    }

    /**
     * Collects the key layouts; the last two are the submit and delete keys
     */
    public final void bindKeyLayouts(View parentView) {
        // The add order sets each key's index; submit and delete must stay last because
        // setupListeners and getSecondLastLayout locate them by position.
        RelativeLayout llKey = parentView.findViewById(R.id.id_ll_1);
        keyLayoutList.add(llKey);
        llKey = parentView.findViewById(R.id.id_ll_2);
        keyLayoutList.add(llKey);
        llKey = parentView.findViewById(R.id.id_ll_3);
        keyLayoutList.add(llKey);
        llKey = parentView.findViewById(R.id.id_ll_4);
        keyLayoutList.add(llKey);
        llKey = parentView.findViewById(R.id.id_ll_5);
        keyLayoutList.add(llKey);
        llKey = parentView.findViewById(R.id.id_ll_6);
        keyLayoutList.add(llKey);
        llKey = parentView.findViewById(R.id.id_ll_7);
        keyLayoutList.add(llKey);
        llKey = parentView.findViewById(R.id.id_ll_8);
        keyLayoutList.add(llKey);
        llKey = parentView.findViewById(R.id.id_ll_9);
        keyLayoutList.add(llKey);
        llKey = parentView.findViewById(R.id.id_ll_0);
        keyLayoutList.add(llKey);
        llKey = parentView.findViewById(R.id.id_ll_xing);
        keyLayoutList.add(llKey);
        llKey = parentView.findViewById(R.id.id_ll_jing);
        keyLayoutList.add(llKey);
        llKey = parentView.findViewById(R.id.id_ll_submit);
        keyLayoutList.add(llKey);
        llKey = parentView.findViewById(R.id.id_ll_delete);
        keyLayoutList.add(llKey);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; any key other than submit and delete goes to appendKey, which
        // ignores ids it does not know.
        if (v.getId() == R.id.id_ll_submit) {
            // Phone dialing entry
            submitCall();

        } else if (v.getId() == R.id.id_ll_delete) {
            // Clean single click entry
            deleteLastChar();

        } else {
            // Keyboard input entry
            appendKey(v);
        }
    }

    /**
     * Used to process long press buttons, only the delete button is long pressed
     */
    @Override
    public boolean onLongClick(View v) {
        // Returning false for other views leaves the event unconsumed; returning true for delete
        // consumes it, so the normal click that would delete one character does not also fire on
        // release.
        if (v.getId() != R.id.id_ll_delete) {
            return false;
        }
        // Delete all input entry
        clearInput();
        return true;
    }

    /**
     * Switches the key's image and text color while it is pressed
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Get the current telephone keyboard interface display component
        RelativeLayout llKey = (RelativeLayout) v;
        // Each digit, star and pound key has its own image and label ids; submit and delete match
        // none of them, which leaves both null.
        final int vId = v.getId();
        ImageView ivKey = null;
        TextView tvKey = null;
        if (vId == R.id.id_ll_1) {
            ivKey = llKey.findViewById(R.id.id_iv_key_n1);
            tvKey = llKey.findViewById(R.id.tv_key_1);

        } else if (vId == R.id.id_ll_2) {
            ivKey = llKey.findViewById(R.id.id_iv_key_n2);
            tvKey = llKey.findViewById(R.id.tv_key_2);
        } else if (vId == R.id.id_ll_3) {
            ivKey = llKey.findViewById(R.id.id_iv_key_n3);
            tvKey = llKey.findViewById(R.id.tv_key_3);
        } else if (vId == R.id.id_ll_4) {
            ivKey = llKey.findViewById(R.id.id_iv_key_n4);
            tvKey = llKey.findViewById(R.id.tv_key_4);
        } else if (vId == R.id.id_ll_5) {
            ivKey = llKey.findViewById(R.id.id_iv_key_n5);
            tvKey = llKey.findViewById(R.id.tv_key_5);
        } else if (vId == R.id.id_ll_6) {
            ivKey = llKey.findViewById(R.id.id_iv_key_n6);
            tvKey = llKey.findViewById(R.id.tv_key_6);
        } else if (vId == R.id.id_ll_7) {
            ivKey = llKey.findViewById(R.id.id_iv_key_n7);
            tvKey = llKey.findViewById(R.id.tv_key_7);
        } else if (vId == R.id.id_ll_8) {
            ivKey = llKey.findViewById(R.id.id_iv_key_n8);
            tvKey = llKey.findViewById(R.id.tv_key_8);
        } else if (vId == R.id.id_ll_9) {
            ivKey = llKey.findViewById(R.id.id_iv_key_n9);
            tvKey = llKey.findViewById(R.id.tv_key_9);
        } else if (vId == R.id.id_ll_0) {
            ivKey = llKey.findViewById(R.id.id_iv_key_n0);
            tvKey = llKey.findViewById(R.id.tv_key_0);
        } else if (vId == R.id.id_ll_xing) {
            ivKey = llKey.findViewById(R.id.id_iv_key_xing);
            tvKey = llKey.findViewById(R.id.tv_key_xing);
        } else if (vId == R.id.id_ll_jing) {
            ivKey = llKey.findViewById(R.id.id_iv_key_jing);
            tvKey = llKey.findViewById(R.id.tv_key_jing);
        }
        // Keys without a matching image and label are left untouched.
        if (ivKey == null || tvKey == null) {
            return false;
        }
        switch (event.getAction()) {
            // On press, the key gets the gray background and a white label.
            case MotionEvent.ACTION_DOWN:
                // pressed
                ivKey.setImageResource(R.drawable.rectangle_rounded_gray);
                tvKey.setTextColor(ContextCompat.getColor(getActivity(), com.renralio.voicebook.R.color.white));
                break;

            // Cancel is handled like release, so a press that slides off the key or is interrupted
            // still restores the white background and the primary-color label.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lift up or click
                ivKey.setImageResource(R.drawable.rectangle_rounded_white);
                tvKey.setTextColor(ContextCompat.getColor(getActivity(), com.renralio.voicebook.R.color.colorPrimary));
                break;

            default:
                break;

        }
        // The touch is never consumed, so the click listener still receives the tap after the
        // highlight.
        return false;
    }

    /**
     * Returns the entry before the last, which in the list built by bindKeyLayouts is the submit
     * key layout; returns null before the list is filled.
     */
    public View getSecondLastLayout() {
        if (keyLayoutList.size() > 0) {
            return keyLayoutList.get(keyLayoutList.size() - 2);
        }
        return null;
    }
}
