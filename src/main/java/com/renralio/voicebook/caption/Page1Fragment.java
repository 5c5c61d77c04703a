/*
 * Shows a read-only caption field in the text size and color chosen in preferences, with a delete
 * button that empties the field and both text buffers. Views and buffers sit in static fields, so
 * other classes can reach them, and each onCreateView replaces them. On pause, a pendingClick
 * value of 1 triggers a click on clickButton. Every resume resets pendingClick to 0 and scrolls
 * CaptionFragment.messageList to the position equal to messages.size().
 */
package com.renralio.voicebook.caption;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.CaptionOptions;
import com.renralio.voicebook.util.PrefsHelper;

public class Page1Fragment extends Fragment {

    public static EditText resultText;
    public static Button clickButton;
    public static ImageButton deleteButton;
    public ScrollView scrollView;
    public StringBuilder captionBuilder = new StringBuilder();
    public static StringBuilder textBuffer;
    public static String[] cachedTexts;
    public static String[] cachedLabels;
    public static Dialog dialog;
    public static int pendingClick = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.caption_page_1, container, false);

        scrollView = (ScrollView) rootview.findViewById(R.id.scroll);
        // A new buffer with room for 150 characters is made on each view creation, and the static
        // field then refers to this one.
        textBuffer = new StringBuilder(150);

        clickButton = (Button) rootview.findViewById(R.id.click_button);
        clickButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press is turned into a normal click, so whatever click listener is
                // attached handles both gestures; returning true consumes the long press.
                clickButton.performClick();
                return true;
            }
        });
        deleteButton = (ImageButton) rootview.findViewById(R.id.caption_page_1_delete_imgbtn);
        resultText = (EditText) rootview.findViewById(R.id.edit_text_result);
        // Without focus the field can't be typed into, so it only shows text that is set in code.
        resultText.setFocusable(false);
        // Preference indexes pick entries from the CaptionOptions arrays, with index 1 as the size
        // default and index 0 as the color default; Color.parseColor throws if the chosen string
        // is not a color it can parse.
        resultText.setTextSize(CaptionOptions.textSizes[PrefsHelper.getInt(getContext(), "caption_text_size_index", 1)]);
        resultText.setTextColor(Color.parseColor(CaptionOptions.textColors[PrefsHelper.getInt(getContext(), "caption_text_color_index", 0)]));

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three stores are cleared together so that later text starts from empty.
                resultText.setText(null);
                captionBuilder = new StringBuilder();
                textBuffer.setLength(0);
            }
        });

        return rootview;
    }

    @Override
    public void onPause() {

        if (pendingClick == 1) {

            clickButton.performClick();
        }

        super.onPause();
    }

    @Override
    public void onResume() {

        CaptionFragment.messageList.setSelection(CaptionFragment.messages.size());
        pendingClick = 0;

        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

}
