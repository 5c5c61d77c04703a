/*
 * Lets the user fill a text field with one of ten preset entries, kept one per line in
 * tts_data.txt under the app's storage path. On the first view creation that finds the stored flag
 * unset, ten string resources are written to that file. The flag is then set only if the write
 * succeeded, so a failed write is tried again next time. An alert button opens a dialog whose ten
 * rows each copy one entry into titleEditText, and a further row opens TextActivity to edit the
 * entries.
 */
package com.renralio.voicebook.caption;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.util.CaptionOptions;
import com.renralio.voicebook.util.PrefsHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class Page2Fragment extends Fragment {

    /**
     * Static, so it refers to the field of the most recently created view of this fragment.
     */
    public static EditText titleEditText;
    private ImageButton alertButton;
    private TextView titleView1;
    private TextView titleView2;
    private TextView titleView3;
    private TextView titleView4;
    private TextView titleView5;
    private TextView titleView6;
    private TextView titleView7;
    private TextView titleView8;
    private TextView titleView9;
    private TextView titleView10;
    private TextView editTitleView;
    private Dialog ttlDialog;
    /**
     * Holds the loaded entries. The dialog row at position n reads list position n, so onStart
     * pads the list to at least ten before any row can be chosen.
     */
    private ArrayList<String> ttlList = new ArrayList<>();

    public static String[] ttsTextsA;
    public static String[] ttsTextsB;
    public static String[] ttsTextsC;
    public static Button clickButton;
    public static Dialog spareDialog;

    /**
     * Returns true only when every line was written and the writer closed without error. A failure
     * on close turns an earlier true back to false, because buffered text is flushed when the
     * writer closes.
     */
    private boolean saveTtlData(ArrayList<String> ttlData) {

        BufferedWriter bw = null;
        boolean saved = false;

        try {
            // The file name is appended directly to the storage path with no separator added, and
            // the stream replaces any existing file.
            FileOutputStream fos = new FileOutputStream(PrefsHelper.getStoragePath(getContext()) + "tts_data.txt");
            // Uses the platform default charset, the same one the reader in loadTtlData uses, so
            // text reads back as written.
            bw = new BufferedWriter(new OutputStreamWriter(fos));

            for (String data : ttlData) {
                bw.append(data);
                // Each entry ends with a newline, so readLine later gives one entry per line with
                // the terminator removed.
                bw.append("\n");
            }
            saved = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    saved = false;
                }
            }
        }

        return saved;
    }

    /**
     * Returns the file's lines in order, or an empty list when the file is missing. If reading
     * fails partway, it returns the lines read before the failure, and it never returns null.
     */
    public ArrayList<String> loadTtlData() {

        BufferedReader br = null;
        ArrayList<String> data = new ArrayList<>();

        try {
            FileInputStream fis = new FileInputStream(PrefsHelper.getStoragePath(getContext()) + "tts_data.txt");
            br = new BufferedReader(new InputStreamReader(fis));

            String line;
            while ((line = br.readLine()) != null) {
                data.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.caption_page_2, container, false);

        // The flag defaults to false, so a fresh install seeds the file.
        if (!PrefsHelper.getBoolean(getContext(), "whether_tts_data_stored", false)) {

            ArrayList<String> ttlData = new ArrayList<>();
            ttlData.add(getString(R.string.ttl_text_1));
            ttlData.add(getString(R.string.ttl_text_2));
            ttlData.add(getString(R.string.ttl_text_3));
            ttlData.add(getString(R.string.ttl_text_4));
            ttlData.add(getString(R.string.ttl_text_5));
            ttlData.add(getString(R.string.ttl_text_6));
            ttlData.add(getString(R.string.ttl_text_7));
            ttlData.add(getString(R.string.ttl_text_8));
            ttlData.add(getString(R.string.ttl_text_9));
            ttlData.add(getString(R.string.ttl_text_10));

            boolean bl = saveTtlData(ttlData);
            if (bl) {
                PrefsHelper.putBoolean(getContext(), "whether_tts_data_stored", true);
            }
        }

        titleEditText = (EditText) rootView.findViewById(R.id.edit_text_ttl);
        // Lets long chosen text scroll inside the field.
        titleEditText.setMovementMethod(new ScrollingMovementMethod());
        titleEditText.setTextSize(CaptionOptions.textSizes[PrefsHelper.getInt(getContext(), "caption_text_size_index", 1)]);
        titleEditText.setTextColor(Color.parseColor(CaptionOptions.textColors[PrefsHelper.getInt(getContext(), "caption_text_color_index", 0)]));

        alertButton = (ImageButton) rootView.findViewById(R.id.caption_page_2_alert_imgbtn);
        // The listener reads ttlDialog only when tapped, and by then the dialog below has been
        // built.
        alertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ttlDialog.show();
            }
        });

        // Built once per view creation. Its row texts are filled in onStart, which runs after
        // onCreateView.
        ttlDialog = new Dialog(getContext(), R.style.dialog);
        ttlDialog.setContentView(R.layout.list_item_ttl_text);
        titleView1 = (TextView) ttlDialog.findViewById(R.id.ttl_1);
        titleView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectTtl(0);
            }
        });
        titleView2 = (TextView) ttlDialog.findViewById(R.id.ttl_2);
        titleView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectTtl(1);
            }
        });
        titleView3 = (TextView) ttlDialog.findViewById(R.id.ttl_3);
        titleView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectTtl(2);
            }
        });
        titleView4 = (TextView) ttlDialog.findViewById(R.id.ttl_4);
        titleView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectTtl(3);
            }
        });
        titleView5 = (TextView) ttlDialog.findViewById(R.id.ttl_5);
        titleView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectTtl(4);
            }
        });
        titleView6 = (TextView) ttlDialog.findViewById(R.id.ttl_6);
        titleView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectTtl(5);
            }
        });
        titleView7 = (TextView) ttlDialog.findViewById(R.id.ttl_7);
        titleView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectTtl(6);
            }
        });
        titleView8 = (TextView) ttlDialog.findViewById(R.id.ttl_8);
        titleView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectTtl(7);
            }
        });
        titleView9 = (TextView) ttlDialog.findViewById(R.id.ttl_9);
        titleView9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectTtl(8);
            }
        });
        titleView10 = (TextView) ttlDialog.findViewById(R.id.ttl_10);
        titleView10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectTtl(9);
            }
        });
        editTitleView = (TextView) ttlDialog.findViewById(R.id.ttl_edit);
        editTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog closes after the editor is launched. When the editor finishes and
                // this fragment starts again, onStart shows the saved entries.
                getContext().startActivity(new Intent(getContext(), TextActivity.class));
                ttlDialog.dismiss();
            }
        });

        clickButton = (Button) rootView.findViewById(R.id.click_button);

        return rootView;
    }

    /**
     * index runs from 0 to 9 to match the tapped row, and the padding in onStart makes sure those
     * positions exist.
     */
    private void selectTtl(int index) {

        titleEditText.setText(ttlList.get(index).toString());
        ttlDialog.dismiss();
    }

    @Override
    public void onStart() {

        // Reloads on every start so changes saved in TextActivity reach the dialog. The seeding
        // step and the editor both write exactly ten lines; a missing or short file is padded
        // with empty entries so every row has one.
        ttlList = loadTtlData();
        while (ttlList.size() < 10) {
            ttlList.add("");
        }
        // Lines after the tenth are loaded but never shown.
        titleView1.setText(ttlList.get(0).toString());
        titleView2.setText(ttlList.get(1).toString());
        titleView3.setText(ttlList.get(2).toString());
        titleView4.setText(ttlList.get(3).toString());
        titleView5.setText(ttlList.get(4).toString());
        titleView6.setText(ttlList.get(5).toString());
        titleView7.setText(ttlList.get(6).toString());
        titleView8.setText(ttlList.get(7).toString());
        titleView9.setText(ttlList.get(8).toString());
        titleView10.setText(ttlList.get(9).toString());

        super.onStart();

    }
}
