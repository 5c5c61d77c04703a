package com.ixnotec.dragon.toolkit.oem.api;

import com.ixnotec.dragon.toolkit.oem.api.internal.Checker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Finds app data files in three places: packaged assets, internal storage under the app files dir,
 * and external storage. A null location turns that place off. Reads check external, then internal,
 * then assets. Writes, deletes, renames and directory creation touch only internal storage.
 */
public abstract class FileManager {
    public enum ExpansionStatus {
        OK,
        FILE_NOT_FOUND,
        DIR_NOT_FOUND,
        FILE_CORRUPTED,
        SDCARD_ERROR,
        UNPACKING_ERROR,
        UNKNOWN_ERROR;
    }

    /**
     * Modes for getRealFile. Any value other than MODE_WRITE behaves as read.
     */
    public static final int MODE_READ = 0;
    public static final int MODE_WRITE = 1;

    protected final String _assetExt;
    private final String _assetPath;
    private final NMTContext _context;
    protected final String _externalFilePath;
    protected final String _internalFilePath;
    private final TreeSet<String> _assets;
    

    protected FileManager(NMTContext context, String assetExt, String assetPath, String internalFilePath, String externalFilePath) {
        Checker.checkArgForNull("context", context);
        Checker.checkArgsForNull("assetExt, assetPath, internalFilePath and externalFilePath", assetExt, assetPath, internalFilePath, externalFilePath);

        // All later lookups (files dir, external storage, asset listing and opening) go through
        // the application context, not the object passed in.
        _context = context.getAppContext();
        // A null extension becomes "" so the endsWith and concatenation below still work. With ""
        // every asset under assetPath is kept and names are used as they are.
        _assetExt = (assetExt != null) ? assetExt : "";
        _assetPath = assetPath;
        _assets = new TreeSet<String>();
        
        // Internal path: null turns internal storage off, "" means the files dir itself, and
        // anything else is relative to it, e.g. "models" gives <filesDir>/models.
        if (internalFilePath == null) {
            _internalFilePath = null;
        }
        else if (internalFilePath.length() == 0) { // An empty string is passed in, default to root of this app data directory
            _internalFilePath = _context.getFilesDir().toString();
        }
        else {
            _internalFilePath = _context.getFilesDir() + File.separator + internalFilePath;
        }

        // Unlike the internal path, a non-empty external path is used exactly as given, not joined
        // to the external storage root.
        if (externalFilePath == null) {
            _externalFilePath = null;
        }
        else if (externalFilePath.length() == 0) { // An empty string is passed in, default to root of external storage.
            _externalFilePath = _context.getExternalStorageDirectory().toString();
        }
        else {
            _externalFilePath = externalFilePath;
        }
        
        // Asset names are listed once here and stored with their extension. Lookups append
        // _assetExt, e.g. with ".bin", "a.bin" is stored and exists("a") finds it.
        if (assetPath != null) {
            String[] assetFiles = _context.listAssets(assetPath);
            for (String assetFile : assetFiles) {
                if (assetFile.endsWith(_assetExt)) {
                    _assets.add(assetFile);
                }
            }
        }
    }

    /**
     * Deletes depth-first and stops at the first child that fails, which can leave part of the
     * tree behind. Returns false when nothing exists at the path.
     */
    private boolean deleteDir(File dirOrFile) {
        boolean success = false;
        if (dirOrFile.exists()) {
            boolean isDirectory = dirOrFile.isDirectory();
            if (isDirectory) {
                File[] children = dirOrFile.listFiles();
                for (File child : children) {
                    success = (child.isDirectory() ? deleteDir(child) : child.delete());
                    if (!success) {
                        return false;
                    }
                }
            }
            success = dirOrFile.delete();
        }        
        return success;
    }
    
    /**
     * The path is relative to internal storage. Returns true if the directory already exists.
     */
    public boolean createDir(String dirPath) {
        boolean success = false;
        if (_internalFilePath != null) {
            File dir = new File(_internalFilePath, dirPath);
            success = ensureDirectory(dir);
        }
        else { // Only try to create an internal directory.
            Logger.warn(this, "Unable to create directory " + dirPath);
        }
        return success;
    }
    
    /**
     * File.delete fails on a non-empty directory; use deleteDir for those.
     */
    public boolean delete(String filePath) {
        boolean success = false;
        if (_internalFilePath != null) {
            File internalFile = new File(_internalFilePath, filePath);
            success = internalFile.delete();
        }
        else { // Only try to delete an internal file.
            Logger.warn(this, "Unable to delete file " + filePath);
        }
        return success;    
    }

    public boolean deleteDir(String dirPath) {
        boolean success = false;
        if (_internalFilePath != null) {
            File dir = new File(_internalFilePath, dirPath);
            success = deleteDir(dir);
        }
        else { // Only try to delete an internal directory.
            Logger.warn(this, "Unable to delete directory " + dirPath);
        }
        return success;
    }
    
    /**
     * Ensure a directory exists by recursively calling itself until an existing parent directory is found and then successively creating
     * the directories below it.
     * @param dir The directory to ensure exists.
     * @return true if the directory exists or was created, false otherwise.
     */
    protected boolean ensureDirectory(File dir) {
        boolean success = false;
        if (dir != null) {
            if (dir.isDirectory()) {
                success = true;
            }
            else { // This directory doesn't exist, ensure that it's parent does.
                File parentDir = dir.getParentFile();
                // A path with no parent ends the recursion with false. If the path exists as a
                // plain file, mkdir fails and the result is false.
                if (parentDir != null && (parentDir.isDirectory() || ensureDirectory(parentDir))) {
                    success = dir.mkdir();
                }
            }
        }
        return success;
    }
    
    /**
     * Compares configuration and the cached asset list; the context is not compared. Different
     * subclasses are never equal because of the getClass check.
     */
    @Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FileManager other = (FileManager) obj;
		if (_assetExt == null) {
			if (other._assetExt != null)
				return false;
		} else if (!_assetExt.equals(other._assetExt))
			return false;
		if (_assetPath == null) {
			if (other._assetPath != null)
				return false;
		} else if (!_assetPath.equals(other._assetPath))
			return false;
		if (_assets == null) {
			if (other._assets != null)
				return false;
		} else if (!_assets.equals(other._assets))
			return false;
		if (_externalFilePath == null) {
			if (other._externalFilePath != null)
				return false;
		} else if (!_externalFilePath.equals(other._externalFilePath))
			return false;
		if (_internalFilePath == null) {
			if (other._internalFilePath != null)
				return false;
		} else if (!_internalFilePath.equals(other._internalFilePath))
			return false;
		return true;
	}
    
    /**
     * Assets are checked first, with the extension appended. Storage is checked with filePath
     * exactly as given.
     */
    public boolean exists(String filePath) {
        boolean fileExists = false;
        
        // Check the assets in the APK.
        if ((_assetPath != null) && _assets.contains(filePath + _assetExt)) {            
            fileExists = true;
        }
        
        // Check internal and external storage.
        if (!fileExists && (_internalFilePath != null)) {
            File file = new File(_internalFilePath, filePath);
            fileExists = file.exists();
        }        
        if (!fileExists && (_externalFilePath != null)) {
            File file = new File(_externalFilePath, filePath);
            fileExists = file.exists();
        }
        
        return fileExists;
    }
    
    /**
     * Returns null, not an empty array, when nothing matches or an error is caught. Asset names
     * come back without the extension, and the filter sees a null dir for them. Storage gives only
     * the top-level names of each dir. A name found in several places appears once per place.
     */
    protected String[] findFiles(FilenameFilter fileNameFilter) {
        String[] files = null;
        try {
            ArrayList<String> fileList = new ArrayList<String>();

            // Check assets.
            if (_assetPath != null) {
                for (String asset : _assets) {
                    // Strips the extension, e.g. "a.bin" with ".bin" gives "a".
                    String assetName = asset.substring(0, asset.endsWith(_assetExt) ? asset.length() - _assetExt.length() : asset.length());
                    if (fileNameFilter.accept(null, assetName)) {
                        fileList.add(assetName);
                    }
                }
            }

            // Check internal storage.
            if (_internalFilePath != null) {
                File internalDir = new File(_internalFilePath);
                String[] internalFiles = internalDir.list(fileNameFilter);
                if (internalFiles != null) {
                    for (String internalFile : internalFiles) {
                        fileList.add(internalFile);
                    }
                }
            }

            // Check external storage.
            if (_externalFilePath != null) {
                File externalDir = new File(_externalFilePath);
                String[] externalFiles = externalDir.list(fileNameFilter);
                if (externalFiles != null) {
                    for (String externalFile : externalFiles) {
                        fileList.add(externalFile);
                    }
                }
            }

            if (fileList.size() > 0) {
                files = new String[fileList.size()];
                fileList.toArray(files);
            }
            else {
                Logger.debug(this, "No file matches \"" + fileNameFilter.toString() + "\" pattern.");
            }
        } catch (Exception e) {
            Logger.error(this, "Error while searching for files with a pattern.", e);
        }
        return files;
    }

    /**
     * Substring match: the pattern may occur anywhere in the name.
     */
    public String[] findFiles(final String pattern) {
        return findFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.contains(pattern);
            }
            
            @Override
            public String toString() {
            	return pattern;
            }
        });
    }
    
    /**
     * matches() requires the whole file name to fit the pattern.
     */
    public String[] findFiles(final Pattern pattern) {
        return findFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return pattern.matcher(filename).matches();
            }
            
            @Override
            public String toString() {
            	return pattern.pattern();
            }
        });
    }
    
    /**
     * Assets are not searched here. External storage wins over internal, and null means neither
     * has the file.
     */
    public String getAbsFilePathForReading(String fileLocalPath) {
        String absFilePath = null;

        Checker.checkArgForNull("fileName", fileLocalPath);

        // Look for the file on external storage first, then internal storage.
        File file = null;
        if (_externalFilePath != null) {
            file = new File(_externalFilePath, fileLocalPath);
            if (!file.exists()) {
                file = null; // File wasn't found, set file to null.
            }
        }
        if (_internalFilePath != null && file == null) {
            file = new File(_internalFilePath, fileLocalPath);
            if (!file.exists()) {
                file = null; // File wasn't found, set file to null.
            }
        }
        if (file != null) {
            absFilePath = file.getAbsolutePath();
        }
        return absFilePath;
    }

    /**
     * createNewFile returns false for a file that already exists, so an existing file gives null.
     */
    public String getAbsFilePathForWriting(String fileLocalPath) {
        String absFilePath = null;

        Checker.checkState(this, _internalFilePath != null, "File manager isn't configured with an internal file path");
        Checker.checkArgForNull("fileName", fileLocalPath);

        File internalFile = new File(_internalFilePath, fileLocalPath);
        if (ensureDirectory(internalFile.getParentFile())) {
            try {
                if (internalFile.createNewFile()) {
                    absFilePath = internalFile.getAbsolutePath();
                }
            } catch (Exception e) {
                Logger.error(this, "Unable to create file: " + fileLocalPath + " for writing");
            }
        }
        return absFilePath;
    }

    /**
     * Get an NMTAssetFileDescriptor for a file that's part of the APK's
     * "assets" resource.  The file is assumed to be named filePath+fileExt.
     * @param filePath String indicating where the file is located.
     * @param fileExt String indicating the file's extension.
     * @return null if the asset file could not be found, an NMTAssetFileDescriptor otherwise.
     */
    protected NMTAssetFileDescriptor getAssetFile(String filePath, String fileExt) {
        NMTAssetFileDescriptor assetFileDescriptor = null;
        if (_assetPath != null) {
            String assetName = filePath + fileExt;
            if (_assets.contains(assetName)) {
                // An empty asset path means the asset root, so no leading separator is added, e.g.
                // "models" and "a.bin" give "models/a.bin".
                String assetNameFullPath = (_assetPath.length() == 0) ? assetName : _assetPath + File.separator + assetName;            
                assetFileDescriptor = _context.openFd(assetNameFullPath);
                if (assetFileDescriptor != null) {
                    Logger.debug(this, "Found asset file " + assetName);
                }
                else {
                    Logger.error(this, "Unexpected error opening asset file " + assetName);
                }
            }
            else {
                Logger.debug(this, "Asset file " + filePath + " not found");
            }
        }

        return assetFileDescriptor;
    }
    
	abstract public ExpansionStatus getExpansionFileStatus(String appId);

    /**
     * Lookup for a file, takes the specified mode into consideration (read or write).
     * @param absPath - The directory to search in
     * @param localPath - The name of the file to search for
     * @param mode - The mode being used to open the file (either read or write).
     * @return the file, or null if it was not found and could not be created.
     */    
    protected File getRealFile( String absPath, String localPath, int mode ) {
        // A null absPath gives null. In write mode, a missing file is created empty after absPath
        // is ensured. Subdirectories inside localPath are not created, so creating such a file
        // fails with IOException and gives null.
        File realFile = null;
        if( absPath != null ) {
            File candidate = new File( absPath, localPath );
            if( !candidate.exists() ) {
                if ( mode != MODE_WRITE ) {
                    Logger.debug( this, "File "+localPath+" not found" );
                    return null;
                }
                try { // Creating file in internal storage.
                    if (!ensureDirectory(new File(absPath))) {
                        Logger.warn(this, "Target folder: " + absPath + " is not a directory.  Cannot create " + localPath);
                        return null;
                    }
                    candidate.createNewFile();
                } catch (IOException e) {
                    Logger.error(this, "File " + absPath + File.separator + localPath + " could not be created: "+e);
                    return null;
                }
            } 
            Logger.debug( this, "Found file " + absPath + File.separator + localPath );
            realFile = candidate;
        }        
        return realFile;
    }

    /**
     * Return the size of a data file.  This could be in internal or external storage or in the APK assets.
     * @param fileName String indicating where the file.
     * @return -1 if the file could not be found, a positive value indicating the file's size otherwise.
     */
    public int getSize(String fileName) {
        // The lookup order is external, then internal, then assets. An empty file gives 0, and an
        // asset gives its declared length.
        int size = -1;

        // Check external storage first, then internal storage, then the assets.
        if (_externalFilePath != null) {
            File file = new File(_externalFilePath, fileName);
            if (file.exists()) {
                size = (int) file.length();
            }
        }
        
        if ((size == -1) && (_internalFilePath != null)) {
            File file = new File(_internalFilePath, fileName);
            if (file.exists()) {
                size = (int) file.length();
            }
        }
        
        if (size == -1) {
            NMTAssetFileDescriptor assetFileDescriptor = getAssetFile(fileName, _assetExt);
            if (assetFileDescriptor != null) {
                size = (int) assetFileDescriptor.getDeclaredLength();
                try {
                    // Closing a stream over the descriptor releases the underlying file handle.
                    assetFileDescriptor.createInputStream().close();
                } catch (Exception e) {
                    Logger.error(this, "Unable to close asset file " + fileName);
                }
            }
        }
        
        return size;
    }

	@Override
	public int hashCode() {
		// This must use the same fields as equals, so keep both in step.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_assetExt == null) ? 0 : _assetExt.hashCode());
		result = prime * result + ((_assetPath == null) ? 0 : _assetPath.hashCode());
		result = prime * result + ((_assets == null) ? 0 : _assets.hashCode());
		result = prime * result + ((_externalFilePath == null) ? 0 : _externalFilePath.hashCode());
		result = prime * result + ((_internalFilePath == null) ? 0 : _internalFilePath.hashCode());
		return result;
	}
		
	abstract public ExpansionStatus mountExpansionFile(String appId);

	abstract public ExpansionStatus mountExpansionFile(String appId, String mainFileVersion);
    @Deprecated
	abstract public ExpansionStatus mountExpansionFile(String filePath,	String fileExt, String obbPath);

	/**
	 * The lookup order is external, then internal, then assets. The caller owns the returned
	 * stream and must close it. An open failure is logged and gives null.
	 */
	public FileInputStream openFileForReading(String fileName) {
        FileInputStream fis = null;

        Checker.checkArgForNull("fileName", fileName);

        // Look for the file on external storage first, then internal storage.
        File file = null;
        if (_externalFilePath != null) {
            file = new File(_externalFilePath, fileName);
            if (!file.exists()) {
                file = null; // File wasn't found, set file to null.
            }
        }
        if (_internalFilePath != null && file == null) {
            file = new File(_internalFilePath, fileName);
            if (!file.exists()) {
                file = null; // File wasn't found, set file to null.
            }
        }

        NMTAssetFileDescriptor assetFileDescriptor = null;
        // Look for the file in the assets if it wasn't found in storage.
        if (file == null) {
            assetFileDescriptor = getAssetFile(fileName, _assetExt);
        }

        if (file != null || assetFileDescriptor != null) {
            try {
                if (file != null) {
                    fis = new FileInputStream(file);
                }
                else {
                    fis = assetFileDescriptor.createInputStream();
                }
            } catch (Exception e) {
                Logger.error(this, "Unable to open input stream for file " + fileName);
            }
        }

        return fis;
    }

	/**
	 * FileOutputStream truncates an existing file. Missing parent directories are created first.
	 */
	public FileOutputStream openFileForWriting(String fileName) {
        FileOutputStream fos = null;

        Checker.checkState(this, _internalFilePath != null, "File manager isn't configured with an internal file path");
        Checker.checkArgForNull("fileName", fileName);

        File internalFile = new File(_internalFilePath, fileName);
        if (ensureDirectory(internalFile.getParentFile())) {
            try {
                fos = new FileOutputStream(internalFile);
            } catch (Exception e) {
                Logger.error(this, "Unable to open output stream for file " + fileName);
            }
        }
        return fos;
    }

    /**
     * Open a file specified by name for writing.
     * @param fileName the file's path relative to internal storage
     * @return FileWriter
     */
    public FileWriter openFileForWritingChar(String fileName) {
        FileWriter ftw = null;

        Checker.checkState(this, _internalFilePath != null, "File manager isn't configured with an internal file path");
        Checker.checkArgForNull("fileName", fileName);

        File internalFile = new File(_internalFilePath, fileName);
        if (ensureDirectory(internalFile.getParentFile())) {
            try {
                // FileWriter also truncates and uses the platform default charset.
                ftw = new FileWriter(internalFile);
            } catch (Exception e) {
                Logger.error(this, "Unable to open output stream for file " + fileName);
            }
        }
        return ftw;
    }
    
    /**
     * Both paths are relative to internal storage. The parent directory of newPath is not created,
     * and any failure shows only as false.
     */
    public boolean rename(String oldPath, String newPath) {
        boolean success = false;
        if (_internalFilePath != null) {
            File oldPathFile = new File(_internalFilePath, oldPath);
            File newPathFile = new File(_internalFilePath, newPath);
            success = oldPathFile.renameTo(newPathFile);
        }
        else { // Only try to rename internal files.
            Logger.warn(this, "Unable to rename file " + oldPath + " to " + newPath);
        }
        return success;    
    }

    abstract public void unmountExpansionFile(String appId);

	@Deprecated
	abstract public void unmountExpansionFile(String fileName, String cookie);
}
