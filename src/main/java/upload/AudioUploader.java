package upload;

import com.renralio.voicebook.entity.galrinex.UploadFileName;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.ThreadUtils;

import java.io.File;
import java.io.IOException;

import logging.Logger;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The training screens' recordings: readies a file to record into, deletes old ones, and uploads a
 * scored recording in the background under the name that UploadFileName gives it
 * (uid-module-key-time-score).
 */
public final class AudioUploader {
    public static final String UPLOAD_URL = "https://uploads.example/app/mobile/v2/uploadAudio";
    private static final MediaType PCM_TYPE = MediaType.parse("audio/pcm");

    private AudioUploader() {
    }

    /** Deletes an earlier file at this place and makes its folder, so a recording can start there. */
    public static void prepareFile(File file) {
        delete(file);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Logger.error("无法创建目录", dir);
        }
    }

    public static void delete(File file) {
        if (file.exists() && !file.delete()) {
            Logger.error("无法删除文件", file);
        }
    }

    public static void upload(final String path, final UploadFileName name) {
        final File file = new File(path);
        if (!file.exists()) {
            Logger.error("录音文件不存在", path);
            return;
        }
        ThreadUtils.submitTask(() -> {
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("audio", name + ".pcm", RequestBody.create(PCM_TYPE, file))
                    .build();
            Request request = new Request.Builder().url(UPLOAD_URL).post(body).build();
            try (Response response = HttpUtils.getClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    Logger.error("上传录音失败", response.code());
                }
            } catch (IOException e) {
                Logger.error(e);
            }
        });
    }
}
