// Stand-in for quicksidebar (com.bigkoo.quicksidebar), not served here: only the members this app calls.
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    /** The finger is on a new letter; y is the centre of that letter in the bar. */
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
