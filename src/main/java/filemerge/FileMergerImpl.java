package filemerge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import upload.AudioUploader;

public class FileMergerImpl implements FileMerger {
    @Override
    public void merge(final List<String> filePaths, final String targetPath) {
        try {
            appendFiles(filePaths, targetPath);
        } catch (IOException e) {
            // The IOException is printed and rethrown unchecked, so a caller stops instead of using
            // a target that may be partly written.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /*第一个向第二个追加*/
    public final void appendFiles(List<String> mInFileDirectories, String mOutFileAddress) throws IOException {
        File file = new File(mOutFileAddress);
        AudioUploader.prepareFile(file);
        FileOutputStream fileOutputStream = new FileOutputStream(file, true);
        byte fileBytes[] = new byte[512];
        for (String fileDirectory : mInFileDirectories) {
            File inFile = new File(fileDirectory);
            FileInputStream fileInputStream = new FileInputStream(inFile);
            int readLength;
            // read may return fewer than 512 bytes, so only readLength bytes are written. An empty
            // source adds nothing.
            while ((readLength = fileInputStream.read(fileBytes)) != -1) {  //read file
                fileOutputStream.write(fileBytes, 0, readLength);
            }
            fileInputStream.close();
        }
        fileOutputStream.close();
    }
}
