/*
 * Edits the ten entries in tts_data.txt that Page2Fragment offers in its dialog. onStart loads the
 * file into ten text fields and pads with empty strings when the file has fewer than ten lines.
 * The save button strips all whitespace from each field, writes the ten results back one per line
 * and leaves the screen. The toolbar serves as the action bar, and its up arrow goes to
 * MainActivity.
 */
package com.renralio.voicebook.caption;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NavUtils;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renralio.voicebook.MainActivity;
import com.renralio.voicebook.R;
import com.renralio.voicebook.util.PrefsHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class TextActivity extends AppCompatActivity {

    private Toolbar toolbar = null;
    private Button saveButton;
    private EditText titleEdit1;
    private EditText titleEdit2;
    private EditText titleEdit3;
    private EditText titleEdit4;
    private EditText titleEdit5;
    private EditText titleEdit6;
    private EditText titleEdit7;
    private EditText titleEdit8;
    private EditText titleEdit9;
    private EditText titleEdit10;
    /**
     * Filled only in onStart from the file; saving builds its own list from the fields instead.
     */
    ArrayList<String> ttlList = new ArrayList<>();

    /**
     * Replaces the file with one entry per line. An I/O failure is only printed, and the caller
     * leaves the screen either way.
     */
    private void saveTtlData(ArrayList<String> ttlData) {

        BufferedWriter bw = null;

        try {
            // Builds the path the same way Page2Fragment does, so both classes read and write one
            // file.
            FileOutputStream fos = new FileOutputStream(PrefsHelper.getStoragePath(getApplicationContext()) + "tts_data.txt");

            bw = new BufferedWriter(new OutputStreamWriter(fos));

            for (String data : ttlData) {
                bw.append(data);
                bw.append("\n");
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the lines in file order. A missing file prints the exception and gives an empty
     * list.
     */
    public ArrayList<String> loadTtlData() {

        BufferedReader br = null;
        ArrayList<String> data = new ArrayList<>();

        try {
            FileInputStream fis = new FileInputStream(PrefsHelper.getStoragePath(getApplicationContext()) + "tts_data.txt");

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
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ttl_text);

        toolbar = (Toolbar) findViewById(R.id.toolbar_set);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow is enabled only when a bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        titleEdit1 = (EditText) findViewById(R.id.ttl_et_1);
        titleEdit2 = (EditText) findViewById(R.id.ttl_et_2);
        titleEdit3 = (EditText) findViewById(R.id.ttl_et_3);
        titleEdit4 = (EditText) findViewById(R.id.ttl_et_4);
        titleEdit5 = (EditText) findViewById(R.id.ttl_et_5);
        titleEdit6 = (EditText) findViewById(R.id.ttl_et_6);
        titleEdit7 = (EditText) findViewById(R.id.ttl_et_7);
        titleEdit8 = (EditText) findViewById(R.id.ttl_et_8);
        titleEdit9 = (EditText) findViewById(R.id.ttl_et_9);
        titleEdit10 = (EditText) findViewById(R.id.ttl_et_10);

        saveButton = (Button) findViewById(R.id.ttl_save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<String> newTtlList = new ArrayList<>();
                // Removing every whitespace character, inner spaces and line breaks included,
                // keeps each entry on a single line of the file; for example, "good morning" is
                // saved as "goodmorning".
                newTtlList.add(titleEdit1.getText().toString().replaceAll("\\s", ""));
                newTtlList.add(titleEdit2.getText().toString().replaceAll("\\s", ""));
                newTtlList.add(titleEdit3.getText().toString().replaceAll("\\s", ""));
                newTtlList.add(titleEdit4.getText().toString().replaceAll("\\s", ""));
                newTtlList.add(titleEdit5.getText().toString().replaceAll("\\s", ""));
                newTtlList.add(titleEdit6.getText().toString().replaceAll("\\s", ""));
                newTtlList.add(titleEdit7.getText().toString().replaceAll("\\s", ""));
                newTtlList.add(titleEdit8.getText().toString().replaceAll("\\s", ""));
                newTtlList.add(titleEdit9.getText().toString().replaceAll("\\s", ""));
                newTtlList.add(titleEdit10.getText().toString().replaceAll("\\s", ""));

                // Ten lines are written each time, empty ones included, so each entry keeps its
                // row position in the dialog.
                saveTtlData(newTtlList);

                // Runs only after the write has finished, because the write happens on this same
                // thread.
                onBackPressed();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean return_val;

        int id = item.getItemId();

        if (id == android.R.id.home) {

            // Up goes to MainActivity through NavUtils, and a handled home press returns true.
            NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class));

            return_val = true;
        } else {

            // Any other menu item falls through to the default handling.
            return_val = super.onOptionsItemSelected(item);
        }

        return return_val;
    }

    @Override
    public void onStart() {

        // Runs on every start, so it overwrites any unsaved edits with the file contents. A missing
        // or short file is padded with empty entries so every field has one.
        ttlList = loadTtlData();
        while (ttlList.size() < 10) {
            ttlList.add("");
        }
        titleEdit1.setText(ttlList.get(0).toString());
        titleEdit2.setText(ttlList.get(1).toString());
        titleEdit3.setText(ttlList.get(2).toString());
        titleEdit4.setText(ttlList.get(3).toString());
        titleEdit5.setText(ttlList.get(4).toString());
        titleEdit6.setText(ttlList.get(5).toString());
        titleEdit7.setText(ttlList.get(6).toString());
        titleEdit8.setText(ttlList.get(7).toString());
        titleEdit9.setText(ttlList.get(8).toString());
        titleEdit10.setText(ttlList.get(9).toString());

        super.onStart();
    }
}
