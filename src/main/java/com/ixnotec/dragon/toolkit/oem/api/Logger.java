/*
 * Static logging front end in which every method forwards its calling object and message, plus any
 * throwable, unchanged to the LoggerOem method of the same name. Level handling and output
 * therefore happen in LoggerOem.
 */
package com.ixnotec.dragon.toolkit.oem.api;

import com.ixnotec.dragon.toolkit.oem.impl.LoggerOem;

public final class Logger {
    public static void debug(Object callingObj, String msg) {
    	LoggerOem.debug(callingObj, msg);
        
    }

    public static void verbose(Object callingObj, String msg) {
    	LoggerOem.verbose(callingObj, msg);
    }

    public static void error(Object callingObj, String msg) {
    	LoggerOem.error(callingObj, msg);
    }

    public static void info(Object callingObj, String msg) {
    	LoggerOem.info(callingObj, msg);
    }

    public static void fatal(Object callingObj, String msg) {
    	LoggerOem.fatal(callingObj, msg);
    }

    public static void warn(Object callingObj, String msg) {
    	LoggerOem.warn(callingObj, msg);
    }
    /**
     * These are the error and fatal overloads that carry a throwable; the two-argument forms call
     * LoggerOem's two-argument methods instead.
     */
    public static void error(Object callingObj, String msg, Throwable throwable) {
    	LoggerOem.error(callingObj, msg, throwable);
    }
    
    public static void fatal(Object callingObj, String msg, Throwable throwable) {
    	LoggerOem.fatal(callingObj, msg, throwable);
    }
}
