/*
 * Holds one centered image span, exposed both as a public field and through a getter.
 */
package holder;

import widget.CenteredImageSpan;

public class SpanHolder {
    //居中对齐的ImageSpan
    public CenteredImageSpan span;

    public CenteredImageSpan getSpan() {
        return span;
    }
}
