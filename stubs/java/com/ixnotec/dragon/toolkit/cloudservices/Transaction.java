// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.core.data.Data;

/** One command sent to the server; its result comes back through handleResult. */
abstract class Transaction {
    abstract void handleResult(Data.Dictionary result, boolean isFinal);
}
