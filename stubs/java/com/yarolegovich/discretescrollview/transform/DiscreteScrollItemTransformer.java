// Stand-in for discrete-scrollview (com.yarolegovich.discretescrollview), not served here: only the members this app calls.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Changes an item by its place: 0 is centred, -1 and 1 are one item off either side. */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
