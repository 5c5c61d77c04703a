// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: only the members this app calls.
package com.github.mikephil.charting.components;

/** The row of data-set colours and labels under the chart. */
public class Legend extends ComponentBase {
}
