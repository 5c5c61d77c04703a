package com.renralio.voicebook.app.feature.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.renralio.voicebook.app.feature.player.manager.VideoCacheManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

/** Video player: a video is downloaded into the cache and played from there, later without the network. */
@RunWith(RobolectricTestRunner.class)
public class VoiPlayerActivityTest {

    @Test
    public void playsTheDownloadedCopyThenTheCache() throws Exception {
        byte[] video = new byte[4096];
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/lesson/1.mp4", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            exchange.getResponseBody().write(video);
            exchange.close();
        });
        http.start();
        String url = "http://localhost:" + http.getAddress().getPort() + "/lesson/1.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiPlayerActivity.class).putExtra("extra_video_url", url);

        VoiPlayerActivity first = Robolectric.buildActivity(VoiPlayerActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && first.getPlayer().getCurrentMediaItem() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        http.stop(0);
        String cached = VideoCacheManager.Companion.getInstance().getCachedPath(url);
        assertNotNull(cached);
        assertEquals(video.length, new File(cached).length());
        assertEquals(Uri.fromFile(new File(cached)), uriOf(first.getPlayer().getCurrentMediaItem()));

        VoiPlayerActivity second = Robolectric.buildActivity(VoiPlayerActivity.class, intent).setup().get();
        assertEquals(Uri.fromFile(new File(cached)), uriOf(second.getPlayer().getCurrentMediaItem()));
    }

    private static Uri uriOf(MediaItem item) {
        return item == null ? null : item.localConfiguration.uri;
    }
}
