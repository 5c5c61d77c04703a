/*
 * Packs a file or a directory tree into log.zip inside a target directory and reports the outcome
 * through a callback. zipFile creates the target directory if needed, opens the archive and calls
 * addToZip with the source's name relative to its parent, so every entry starts with that name.
 * addToZip recurses through directories. The callback is kept in a static field and gets onSuccess
 * after the archive is closed, or onError for any exception.
 */
package com.renralio.voicebook.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    public static ZipCallback callback;

    public interface ZipCallback {
        void onError();

        void onSuccess();
    }

    public static void zipFile(String packagePath, String targetPath, ZipCallback callback1) {
        ZipUtils.callback = callback1;
        ZipOutputStream zos = null;
        try {
            File packageFile = new File(packagePath);//要压缩的目录
            File targetFile = new File(targetPath);
            if (!targetFile.exists()) {
                targetFile.mkdirs();//如果文件目录不存在就重新建目录
            }
            //文件压缩到哪
            File compress = new File(targetFile, "log.zip");//定制压缩文件的名称
            zos = new ZipOutputStream(new FileOutputStream(compress));
            // Example: a packagePath of /sdcard/logs holding a.txt gives the entry logs/a.txt.
            addToZip(packageFile.getParent() + File.separator, packageFile.getName(), zos);
            zos.close();
            // Nulling the stream after a successful close keeps finally from closing it again.
            // After a failure, finally finishes and closes the partial archive.
            zos = null;
            callback.onSuccess();
        } catch (Exception e) {
            callback.onError();
            e.printStackTrace();
        } finally {
            if (zos != null) {
                try {
                    zos.finish();
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 向zip压缩包添加文件
     *
     * @param tag 包内的目录
     * @param zos ZipOutputStream对象
     */
    public static void addToZip(String path, String tag, ZipOutputStream zos) throws Exception {
        if (zos == null) return;
        FileInputStream fis = null;
        try {
            File file = new File(path + tag);
            if (file.isFile()) {
                ZipEntry zipEntry = new ZipEntry(tag);//创建zip轮廓项
                fis = new FileInputStream(file);
                zos.putNextEntry(zipEntry);//定位zip轮廓项
                int len = 0;//read的返回值
                // Copies in 4 KiB chunks, writing only the len bytes that each read returned.
                byte[] buffer = new byte[1024 * 4];//缓冲区
                while ((len = fis.read(buffer)) != -1) {//循环读取内容
                    zos.write(buffer, 0, len);//添加到zip内存块中
                }
                zos.closeEntry();
            } else {//对目录的处理(递归添加)
                // If the path does not exist, list() returns null. The exception that follows
                // reaches zipFile's catch and leads to onError.
                String fileList[] = file.list();
                if (fileList.length <= 0) {//如果是空目录，也把空目录创建出来
                    ZipEntry zipEntry = new ZipEntry(tag + File.separator);//创建zip轮廓项
                    zos.putNextEntry(zipEntry);
                    zos.closeEntry();
                }
                for (int i = 0; i < fileList.length; i++) {//非空目录则递归处理
                    addToZip(path, tag + "/" + fileList[i], zos);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
