// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.oem.impl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;

import com.ixnotec.dragon.toolkit.oem.api.NMTAssetFileDescriptor;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** An NMTContext on an Android Context. */
public class ContextOem implements NMTContext {
    private final Context context;

    public ContextOem(Object context) {
        this.context = (Context) context;
    }

    @Override
    public NMTContext getAppContext() {
        return new ContextOem(context.getApplicationContext());
    }

    @Override
    public File getFilesDir() {
        return context.getFilesDir();
    }

    @Override
    public File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    @Override
    public String[] listAssets(String path) {
        try {
            String[] names = context.getAssets().list(path);
            return names == null ? new String[0] : names;
        } catch (IOException e) {
            return new String[0];
        }
    }

    @Override
    public NMTAssetFileDescriptor openFd(String path) {
        final AssetFileDescriptor fd;
        try {
            fd = context.getAssets().openFd(path);
        } catch (IOException e) {
            return null;
        }
        return new NMTAssetFileDescriptor() {
            @Override
            public long getDeclaredLength() {
                return fd.getDeclaredLength();
            }

            @Override
            public FileInputStream createInputStream() throws IOException {
                return fd.createInputStream();
            }
        };
    }
}
