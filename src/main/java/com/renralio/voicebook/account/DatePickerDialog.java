/*
 * Date-picker dialog fragment that reports the chosen date to a listener. Callers set the listener
 * and, optionally, an initial date before the dialog is shown. onCreateDialog builds the dialog,
 * caps the date at now, applies the initial date, then any min and max bounds. Accept turns the
 * picker's year, month and day into a Date.
 */
package com.renralio.voicebook.account;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;

import com.renralio.voicebook.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends DialogFragment implements View.OnClickListener {

    private DatePicker datePicker;
    private Button cancelButton;
    private Button acceptButton;

    /**
     * Read only in onCreateDialog, so changing it after the dialog is created has no effect on the
     * picker.
     */
    private Date selectedDate;
    private Date minDate, maxDate;
    private DateSelectListener listener;

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public interface DateSelectListener {
        void onDateSelected(Date date);
        void onCancel();
    }

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // With no listener, both buttons do nothing. onClick itself never dismisses the dialog.
        if(listener != null) {
            if (id == R.id.dialog_dashboard_date_cancel) {
                listener.onCancel();
            }else if(id == R.id.dialog_dashboard_date_accept) {
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                Calendar calendar = Calendar.getInstance();
                // Calendar.getInstance starts at the current moment, so only the date changes and
                // the time of day is kept. DatePicker and Calendar both count months from 0, e.g.
                // 5 March is month 2 in both.
                calendar.set(year, month, day);
                listener.onDateSelected(calendar.getTime());
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width =  WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);

        datePicker = (DatePicker) dialog.findViewById(R.id.dialog_dashboard_date_datePicker);
        //最大时间为实际时间
        datePicker.setMaxDate(System.currentTimeMillis());
        cancelButton = (Button) dialog.findViewById(R.id.dialog_dashboard_date_cancel);
        acceptButton = (Button) dialog.findViewById(R.id.dialog_dashboard_date_accept);

        if(selectedDate != null){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDate);
            // Stops the picker's inner fields from taking keyboard focus.
            datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            datePicker.updateDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        }

        if(minDate != null) {
            datePicker.setMinDate(minDate.getTime());
        }

        if(maxDate != null){
            datePicker.setMaxDate(maxDate.getTime());
        }

        cancelButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);

        return dialog;
    }
}
