package com.renralio.voicebook.app.view.verificationCode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The code field draws its cells and bottom lines in the colors the caller sets on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerificationCodeEditTextTest {

    private static Bitmap draw(VerificationCodeEditText field) {
        field.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        field.layout(0, 0, 400, 100);
        Bitmap bitmap = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        field.onDraw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void bottomLineTakesTheColorSetLater() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerificationCodeEditText field = new VerificationCodeEditText(activity);
        field.setPadding(0, 0, 0, 0);
        field.setBottomNormalColor(android.R.color.holo_red_dark);

        // The empty field's last cell is not the selected one: its bottom line is the normal line.
        Bitmap drawn = draw(field);
        assertEquals(ContextCompat.getColor(activity, android.R.color.holo_red_dark), drawn.getPixel(350, 98));
    }

    @Test
    public void selectedCellTakesTheBackgroundSetLater() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerificationCodeEditText field = new VerificationCodeEditText(activity);
        field.setPadding(0, 0, 0, 0);
        field.setSelectedBackgroundColor(android.R.color.holo_blue_dark);

        // The empty field's first cell is the selected one.
        Bitmap drawn = draw(field);
        assertEquals(ContextCompat.getColor(activity, android.R.color.holo_blue_dark), drawn.getPixel(10, 40));
    }

    /** A 400 px wide field on a screen, laid out once. */
    private static VerificationCodeEditText shown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerificationCodeEditText field = new VerificationCodeEditText(activity);
        activity.setContentView(field, new ViewGroup.LayoutParams(400, 100));
        shadowOf(Looper.getMainLooper()).idle();
        return field;
    }

    @Test
    public void cellsRefitWhenTheFiguresChangeAfterLayout() {
        VerificationCodeEditText field = shown();
        field.setFigures(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(80, field.cellWidth); // five cells share the 400 px
    }

    @Test
    public void cellsRefitWhenTheMarginChangesAfterLayout() {
        VerificationCodeEditText field = shown();
        field.setVerCodeMargin(20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(85, field.cellWidth); // (400 - 3 gaps of 20) / 4
    }
}
