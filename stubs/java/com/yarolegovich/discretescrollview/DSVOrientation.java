// Stand-in for discrete-scrollview (com.yarolegovich.discretescrollview), not served here: only the members this app calls.
package com.yarolegovich.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL, VERTICAL
}
