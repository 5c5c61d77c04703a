package com.ixnotec.dragon.toolkit.file;

import android.content.res.AssetFileDescriptor;

import com.ixnotec.dragon.toolkit.oem.api.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Provides a wrapper of a File that can be used from native code.
 */
public final class FileJni 
{

    /** The associated file descriptor. */
    private AssetFileDescriptor _fd;
    
    /** The associated file. */
    private final File _file;
   
    /** 
     * Builds a wrapper around a file. 
     * @param fd the descriptor of the file.
     */
    public FileJni( AssetFileDescriptor fd ) 
    {
        // Exactly one of _fd and _file is set, depending on the constructor used.
        _fd = fd;
        _file = null;
    }
    
    public FileJni( File file )
    {
        _fd = null;
        _file = file;
    }
    
    /** 
     * Closes the associated file.
     */
    public void close()
    {
        // Only a descriptor is closed; a File-based wrapper has nothing to release. A second call
        // does nothing because _fd is cleared.
        if ( _fd != null )
        {
            try 
            {
                _fd.close();
            } 
            catch (IOException e) 
            {
                Logger.error(this, "Error closing file", e);
            }
            _fd = null;
        }
    }

    /**
     * Gets the file descriptor.
     * @return the file descriptor.
     */
    public FileDescriptor getFD()
    {
        return _fd != null ? _fd.getFileDescriptor() : null;
    }
    
    /**
     * Gets the file name.
     * @return the file name.
     */
    public String getFileName()
    {
        return _file != null ? _file.getAbsolutePath() : null;
    }
    
    /**
     * Gets the length of this file.
     * @return the length of this file.
     */
    public int getLength() 
    {
        // -1 for a File-based wrapper. The long length is cast to int.
        return _fd != null ? (int) _fd.getDeclaredLength() : -1;
    }
    
    /**
     * Gets the start offset of the file data.
     * @return the start offset of the file data.
     */
    public int getStartOffset() 
    {
        // 0 for a File-based wrapper, whose data starts at the beginning.
        return _fd != null ? (int) _fd.getStartOffset() : 0;
    }    
}
