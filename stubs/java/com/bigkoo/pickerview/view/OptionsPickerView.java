// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (library not served here):
// a dialog with up to three linked NumberPickers that reports the chosen positions to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final boolean cyclic;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private CharSequence title;
    private final int[] selected = new int[3];
    private NumberPicker np1, np2, np3;
    private AlertDialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, boolean cyclic) {
        this.context = context;
        this.listener = listener;
        this.cyclic = cyclic;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void setTitleText(CharSequence title) {
        this.title = title;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public void show() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        np1 = addPicker(root);
        np2 = options2 != null ? addPicker(root) : null;
        np3 = options3 != null ? addPicker(root) : null;
        fill(np1, options1, selected[0]);
        refresh(1);
        np1.setOnValueChangedListener((p, o, n) -> { selected[0] = n; selected[1] = 0; selected[2] = 0; refresh(1); });
        if (np2 != null) np2.setOnValueChangedListener((p, o, n) -> { selected[1] = n; selected[2] = 0; refresh(2); });
        if (np3 != null) np3.setOnValueChangedListener((p, o, n) -> selected[2] = n);
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(root)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (listener != null) listener.onOptionsSelect(selected[0], selected[1], selected[2], root);
                })
                .create();
        dialog.show();
    }

    private NumberPicker addPicker(LinearLayout root) {
        NumberPicker np = new NumberPicker(context);
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        root.addView(np, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return np;
    }

    /** Refills the pickers after the given level so they list the children of the chosen entries. */
    private void refresh(int fromLevel) {
        if (fromLevel <= 1 && np2 != null) {
            fill(np2, at(options2, selected[0]), selected[1]);
        }
        if (np3 != null) {
            List<List<T>> level = at(options3, selected[0]);
            fill(np3, at(level, selected[1]), selected[2]);
        }
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private void fill(NumberPicker np, List<T> items, int value) {
        int n = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(n, 1)];
        for (int i = 0; i < labels.length; i++) labels[i] = i < n ? String.valueOf(items.get(i)) : "";
        np.setDisplayedValues(null);
        np.setMinValue(0);
        np.setMaxValue(labels.length - 1);
        np.setDisplayedValues(labels);
        int v = Math.min(Math.max(value, 0), labels.length - 1);
        np.setValue(v);
        np.setWrapSelectorWheel(cyclic);
        if (np == np2) selected[1] = v;
        if (np == np3) selected[2] = v;
    }
}
