package com.renralio.voicebook.app.feature.paint.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Saved drawings: the history lists them newest first and opens the one picked in the picture screen,
 * where it can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private static File drawing(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void drawingsListNewestFirstAndOpenThePickedOne() throws Exception {
        File dir = new File(FileUtils.getInternalPaintsDir());
        assertTrue(dir.mkdirs());
        File older = drawing(dir, "1700000000000.png");
        File newer = drawing(dir, "1700000005000.png");
        assertTrue(new File(dir, "notes.txt").createNewFile());

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), history.adapter.paths);

        history.adapter.itemClickListener.onHistorySelected(newer.getAbsolutePath());
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(PaintPictureActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), opened.getStringExtra("pic_path"));

        PaintPictureActivity picture = Robolectric.buildActivity(PaintPictureActivity.class, opened).setup().get();
        assertEquals(60, picture.bitmap.getHeight());
        assertTrue(picture.adapter.getItemCount() > 0);
        picture.ivToolbarIcon2.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!newer.exists() && picture.isFinishing());
    }
}
