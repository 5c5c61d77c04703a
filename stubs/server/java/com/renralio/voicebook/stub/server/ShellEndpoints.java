/*
 * Stand-in for the endpoints of the app's main screen (pro.service.example, app-server.example): the
 * welfare lists of the home tab by category in pages, the ad words of a category and the find tab's
 * banners, answered from the entries kept here; and the offline caption pack (a zip).
 */
package com.renralio.voicebook.stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.renralio.voicebook.stub.server.Replies.map;
import static com.renralio.voicebook.stub.server.Replies.ok;

final class ShellEndpoints {
    private static final String[] CATEGORY_NAMES = {"", "辅具", "就业", "活动", "商城"};

    private ShellEndpoints() {
    }

    static void register(StandInServer server) {
        // welfare entries by category (1 aids, 2 work, 3 activities, 4 shopping), ad words by category, banners
        Map<Integer, List<Map<String, Object>>> welfare = new ConcurrentHashMap<>();
        Map<Integer, List<Map<String, Object>>> adWords = new ConcurrentHashMap<>();
        List<Map<String, Object>> banners = new CopyOnWriteArrayList<>();
        for (int category = 1; category <= 4; category++) {
            List<Map<String, Object>> items = new CopyOnWriteArrayList<>();
            for (int i = 1; i <= 3; i++) {
                items.add(map("id", category * 100 + i, "category", category, "categoryName", CATEGORY_NAMES[category],
                        "title", CATEGORY_NAMES[category] + i, "type", 0, "is_show", 1,
                        "url", "/img/welfare/" + category + "/" + i + ".png", "videoCoverUrl", "",
                        "where", 0, "webTitle", CATEGORY_NAMES[category] + i,
                        "webUrl", "https://pro.service.example/welfare/" + category + "/" + i));
            }
            welfare.put(category, items);
        }
        adWords.put(1, new CopyOnWriteArrayList<>(List.of(map("title", "免费领取字幕时长", "attrJson",
                map("where", 0, "webTitle", "福利", "webUrl", "https://pro.service.example/free")))));
        banners.add(map("url", "/img/banner/1.png", "where", 0, "webTitle", "活动", "webUrl", "https://pro.service.example/banner/1"));

        server.http("/service/openapi/v16/getWelfareLifeList", request -> {
            int category = FindEndpoints.intOf(request.field("category"));
            int pageNum = Math.max(1, FindEndpoints.intOf(request.field("pageNum"), 1));
            int pageSize = Math.max(1, FindEndpoints.intOf(request.field("pageSize"), 10));
            List<Map<String, Object>> all = welfare.getOrDefault(category, List.of());
            int from = Math.min(all.size(), (pageNum - 1) * pageSize);
            int to = Math.min(all.size(), from + pageSize);
            return ok(map("pageNum", pageNum, "total", all.size(), "list", new ArrayList<>(all.subList(from, to))));
        });

        server.http("/api/openapi/v16/adList", request ->
                ok(new ArrayList<>(adWords.getOrDefault(FindEndpoints.intOf(request.field("category")), List.of()))));

        server.http("/api/openapi/v13/find/banner/list", request -> ok(map("interval", 3000, "list", new ArrayList<>(banners))));

        // The offline caption pack (HomeFragment, HomeMoreActivity), unzipped flat into filesDir/offline,
        // the offline engine's workDir. The app names no file of it; the engine stand-in reads none, so
        // its entries are placeholders: a folder and a resource of the engine's ability e2b5a8bd3.
        server.http("/service/out/app/resource/offline-translate.zip", request -> offlinePack());
        server.http("/app/resource/offline-translate.zip", request -> offlinePack());
    }

    private static byte[] offlinePack() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("offline-translate/"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("offline-translate/e2b5a8bd3.res"));
            zip.write("stand-in placeholder for the offline engine's resource".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
