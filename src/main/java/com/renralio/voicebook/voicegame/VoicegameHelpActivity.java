/*
 * Shows the game help page with a toolbar as its action bar, whose up arrow returns to
 * MainActivity.
 */
package com.renralio.voicebook.voicegame;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NavUtils;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.renralio.voicebook.MainActivity;
import com.renralio.voicebook.R;

public class VoicegameHelpActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voicegame_help);

        toolbar = (Toolbar) findViewById(R.id.toolbar_set);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Makes the toolbar show the home item that onOptionsItemSelected treats as up
            // navigation.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            Intent intent1 = new Intent(this, MainActivity.class);
            // navigateUpTo finishes this screen and returns to the MainActivity target instead of
            // stacking a new copy on top.
            NavUtils.navigateUpTo(this, intent1);
        } else {
            // Any other item is left to the framework, whose return value says whether it was
            // consumed.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
