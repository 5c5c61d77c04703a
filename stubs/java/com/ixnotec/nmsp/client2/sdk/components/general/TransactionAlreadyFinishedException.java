// Stand-in for the closed speech client under com.ixnotec.nmsp (not served): only the members the in-tree toolkit calls.
package com.ixnotec.nmsp.client2.sdk.components.general;

public class TransactionAlreadyFinishedException extends Exception {
    public TransactionAlreadyFinishedException(String message) {
        super(message);
    }
}
