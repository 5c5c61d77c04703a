package com.renralio.voicebook.app.feature.work.ent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * A company's page (opened by EntRcrtActivity with its url): the page's "contact" call lists the
 * company's contacts; an email is copied on tap, a phone is dialled once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class EntDtlActivityTest {
    private static void tap(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_content).performClick();
    }

    @Test
    public void pageContactsAreCopiedAndDialled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntDtlActivity.class)
                .putExtra(EntDtlActivity.EXTRA_URL, "https://pro.service.example/ent/#/detail/1");
        EntDtlActivity activity = Robolectric.buildActivity(EntDtlActivity.class, intent).setup().get();
        assertEquals("https://pro.service.example/ent/#/detail/1", shadowOf(activity.wvMain).getLastLoadedUrl());

        EntDtlActivity.JsBridge page = (EntDtlActivity.JsBridge) shadowOf(activity.wvMain).getJavascriptInterface("android");
        page.contact("{\"person\":[\"王经理\"],\"phone\":[\"02088886666\",\"13900001111\"],\"email\":[\"hr@ent.example\"]}");
        EntContactDialog dialog = (EntContactDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("王经理"), dialog.contactAdapter.items);
        assertEquals(2, dialog.rvPhone.getAdapter().getItemCount());

        tap(dialog.rvEmail, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hr@ent.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(dialog.rvPhone, 1);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900001111", call.getDataString());
    }

    @Test
    public void contactCalledFromTheBridgeThreadShowsTheDialog() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntDtlActivity.class)
                .putExtra(EntDtlActivity.EXTRA_URL, "https://pro.service.example/ent/#/detail/1");
        EntDtlActivity activity = Robolectric.buildActivity(EntDtlActivity.class, intent).setup().get();
        EntDtlActivity.JsBridge page = (EntDtlActivity.JsBridge) shadowOf(activity.wvMain).getJavascriptInterface("android");
        Throwable[] failure = new Throwable[1];
        // a WebView calls its bridge on a background thread that has no looper
        Thread bridge = new Thread(() -> {
            try {
                page.contact("{\"person\":[\"王经理\"],\"phone\":[\"02088886666\"],\"email\":[\"hr@ent.example\"]}");
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failure[0]);
        EntContactDialog dialog = (EntContactDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("王经理"), dialog.contactAdapter.items);
    }
}
