/*
 * Sends up to five audio files in one blocking multipart POST and reports whether the server
 * accepted them. Each path becomes an "audio" form part typed audio/wav and named after the file.
 * Success needs an HTTP success status, a non-null body and a JSON "code" of 0. Any other outcome,
 * including I/O or JSON errors, yields false.
 */
package app.upload;

import androidx.annotation.WorkerThread;

import com.renralio.voicebook.util.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import logging.Logger;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioUploader implements Uploader {
    public static final MediaType WAV_TYPE = MediaType.parse("audio/wav");

    @Override
    @WorkerThread
    public boolean upload(List<String> paths) {
        // An empty list counts as success without any request, so an empty group from the batch
        // loop is treated as uploaded.
        if (paths.isEmpty()) {
            return true;
        }
        // More than five paths are rejected outright; five matches the group size UploadHelper
        // builds.
        if (paths.size() > 5) {
            Logger.error("一次性不能上传超过5个文件");
            return false;
        }
        OkHttpClient client = HttpUtils.getClient();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (String path : paths) {
            File file = new File(path);
            RequestBody body = RequestBody.create(WAV_TYPE, file);
            builder.addFormDataPart("audio", file.getName(), body);
        }
        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url("https://uploads.example/app/mobile/v2/uploadAudio")
                .post(body)
                .build();
        // execute() blocks, hence the worker-thread annotation; try-with-resources closes the
        // response on every return and catch path.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            if (response.body() == null) {
                Logger.error("出错了");
                return false;
            }
            String string = response.body().string();
            JSONObject json = new JSONObject(string);
            int code = json.getInt("code");
            if (code == 0) {
                return true;
            } else {
                Logger.info("UploadManager", "上传失败" + code + " " + paths.get(0));
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
