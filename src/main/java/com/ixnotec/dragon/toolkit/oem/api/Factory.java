/*
 * Gives callers the api-package types while building the concrete Oem classes from the impl
 * package, so callers never name an implementation class. Each method except getDeviceInfo returns
 * a new object per call. The NMTContext built by createNMTContext is the value that the
 * file-manager, HTTP and device-info methods take.
 */
package com.ixnotec.dragon.toolkit.oem.api;

import com.ixnotec.dragon.toolkit.oem.impl.ContextOem;
import com.ixnotec.dragon.toolkit.oem.impl.DeviceInfoOem;
import com.ixnotec.dragon.toolkit.oem.impl.FileManagerOem;
import com.ixnotec.dragon.toolkit.oem.impl.HandlerOem;
import com.ixnotec.dragon.toolkit.oem.impl.HttpUtilOem;
import com.ixnotec.dragon.toolkit.oem.impl.WorkerThreadOem;

public class Factory {

    public static WorkerThread createWorkerThread() {
        WorkerThreadOem oemThread = new WorkerThreadOem();
        return oemThread;
    }
    
    public static WorkerThread createWorkerThread(String name) {
        WorkerThreadOem oemThread = new WorkerThreadOem(name);
        return oemThread;

    }    
	public static NMTHandler createNMTHandler() {
        HandlerOem handler = new HandlerOem();
        return handler;

    }

	/**
	 * The looper is passed on untyped, so no type check on it happens here.
	 */
	public static NMTHandler createNMTHandler(Object looper) {
        HandlerOem handler = new HandlerOem(looper);
        return handler;
    }

	public static FileManager createFileManager(NMTContext context, String assetExt) {
	    return new FileManagerOem(context, assetExt);
	}

    public static FileManager createFileManager(NMTContext context, String assetExt, String internalFilePath) {
        return new FileManagerOem(context, assetExt, internalFilePath);
    }

	public static FileManager createFileManager(NMTContext context, String assetExt, String assetPath, String internalFilePath) {
        return new FileManagerOem(context, assetExt, assetPath, internalFilePath);
    }

	/**
	 * FileManager's constructor resolves an empty internalFilePath to the app files directory and
	 * an empty externalFilePath to the external storage root. A non-empty internal path is joined
	 * under the files directory, while an external path is used as given. Only asset names ending
	 * in assetExt are indexed, and a null assetPath turns off asset lookup.
	 */
	public static FileManager createFileManager(NMTContext context, String assetExt, String assetPath, String internalFilePath, String externalFilePath) {
        return new FileManagerOem(context, assetExt, assetPath, internalFilePath, externalFilePath);
    }

	
	public static HttpUtil createHttpUtil(boolean useHttps, String hostName, String port, NMTContext context){
		HttpUtilOem httpUtil = new HttpUtilOem(useHttps, hostName, port, context);
		return httpUtil;
	}
		
	/**
	 * Wraps a raw platform context object in ContextOem.
	 */
	public static NMTContext createNMTContext(Object context){
		ContextOem nmtContext = new ContextOem(context);
		return nmtContext;
	
	}
	
	/**
	 * Delegates to DeviceInfoOem.getDeviceInfoOem rather than constructing an object here.
	 */
	public static DeviceInfo getDeviceInfo(NMTContext context){
		return DeviceInfoOem.getDeviceInfoOem(context);		
	}
}
