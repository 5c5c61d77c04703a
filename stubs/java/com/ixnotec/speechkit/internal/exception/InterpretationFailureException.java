// Stand-in for the closed cloud speech SDK under com.ixnotec.speechkit (not served): only the members its in-tree parts call.
package com.ixnotec.speechkit.internal.exception;

public class InterpretationFailureException extends Exception {
    public InterpretationFailureException(String reason) {
        super(reason);
    }
}
