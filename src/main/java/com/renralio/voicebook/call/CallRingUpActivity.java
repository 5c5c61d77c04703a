/*
 * Tip screen that CallService opens when a call goes off-hook. Its radio button lets the user stop
 * future showings by writing false to the preference the service checks first; the button and the
 * close icon both just close the screen.
 */
package com.renralio.voicebook.call;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.PrefsHelper;

/**
 * 通话提示activity
 */
public class CallRingUpActivity extends Activity {
    private Button alreadyKnowButton;
    private RadioButton noMoreRemindRadio;//不再提醒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_ring_up);
        alreadyKnowButton = findViewById(R.id.activity_call_ring_up_already_know_bt);
        noMoreRemindRadio = findViewById(R.id.activity_call_ring_up_no_more_remind_radiobt);
        noMoreRemindRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a checked state stores anything, and nothing here writes true back, so
                // turning the tip off cannot be undone from this screen.
                if (noMoreRemindRadio.isChecked()){
                    // This key and value must match what CallService reads; it reads them with a
                    // default of true.
                    PrefsHelper.putBoolean(getApplicationContext(), "whether_show_when_call_ring_up", false);
                }
            }
        });

        alreadyKnowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.activity_call_ring_up_cancel_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
