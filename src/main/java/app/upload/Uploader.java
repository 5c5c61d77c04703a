/*
 * Contract for uploading a batch of file paths, returning true on success.
 */
package app.upload;

import java.util.List;

public interface Uploader {
    /**
     * 批量上传文件
     */
    boolean upload(List<String> paths);
}
