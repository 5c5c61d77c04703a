package com.renralio.voicebook.app.feature.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.renralio.voicebook.app.feature.other.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The deaf-product page: its script shows a tutorial that the icon then opens, and links open in the browser screen. */
@RunWith(RobolectricTestRunner.class)
public class DeafProductFragmentTest {
    @Test
    public void pageScriptOpensTutorialAndLinks() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeafProductFragment fragment = new DeafProductFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(fragment.productUrl, shadowOf(fragment.webView).getLastLoadedUrl());

        DeafProductFragment.JsBridge page = fragment.new JsBridge();
        page.showTutorial("https://pro.service.example/tutorial/#/product");
        shadowOf(Looper.getMainLooper()).idle();
        fragment.ivTutorial.performClick();
        Intent tutorial = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals("https://pro.service.example/tutorial/#/product", tutorial.getStringExtra(WebActivity.WEB_URL));

        page.link("", "空链接");
        assertNull(shadowOf(app).getNextStartedActivity());
        page.link("https://pro.service.example/product/#/1", "助听器");
        assertEquals("https://pro.service.example/product/#/1",
                shadowOf(app).getNextStartedActivity().getStringExtra(WebActivity.WEB_URL));
    }
}
