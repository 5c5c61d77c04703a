// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.oem.impl;

import android.os.Environment;

import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;

import java.io.File;

/**
 * A FileManager whose expansion files are the app's OBB files, read where they lie:
 * <external storage>/Android/obb/<appId>/main.<version>.<appId>.obb.
 */
public class FileManagerOem extends FileManager {

    public FileManagerOem(NMTContext context, String assetExt) {
        this(context, assetExt, "", "", null);
    }

    public FileManagerOem(NMTContext context, String assetExt, String internalFilePath) {
        this(context, assetExt, "", internalFilePath, null);
    }

    public FileManagerOem(NMTContext context, String assetExt, String assetPath, String internalFilePath) {
        this(context, assetExt, assetPath, internalFilePath, null);
    }

    public FileManagerOem(NMTContext context, String assetExt, String assetPath, String internalFilePath, String externalFilePath) {
        super(context, assetExt, assetPath, internalFilePath, externalFilePath);
    }

    private static File obbDir(String appId) {
        return new File(Environment.getExternalStorageDirectory(), "Android/obb/" + appId);
    }

    @Override
    public ExpansionStatus getExpansionFileStatus(String appId) {
        File dir = obbDir(appId);
        if (!dir.isDirectory()) return ExpansionStatus.DIR_NOT_FOUND;
        String[] mains = dir.list((d, name) -> name.startsWith("main.") && name.endsWith("." + appId + ".obb"));
        return mains != null && mains.length > 0 ? ExpansionStatus.OK : ExpansionStatus.FILE_NOT_FOUND;
    }

    @Override
    public ExpansionStatus mountExpansionFile(String appId) {
        return getExpansionFileStatus(appId);
    }

    @Override
    public ExpansionStatus mountExpansionFile(String appId, String mainFileVersion) {
        File dir = obbDir(appId);
        if (!dir.isDirectory()) return ExpansionStatus.DIR_NOT_FOUND;
        return new File(dir, "main." + mainFileVersion + "." + appId + ".obb").isFile()
                ? ExpansionStatus.OK : ExpansionStatus.FILE_NOT_FOUND;
    }

    @Override
    @Deprecated
    public ExpansionStatus mountExpansionFile(String filePath, String fileExt, String obbPath) {
        return new File(obbPath).isFile() ? ExpansionStatus.OK : ExpansionStatus.FILE_NOT_FOUND;
    }

    /** Nothing is held open for a file read in place. */
    @Override
    public void unmountExpansionFile(String appId) {
    }

    @Override
    @Deprecated
    public void unmountExpansionFile(String fileName, String cookie) {
    }
}
