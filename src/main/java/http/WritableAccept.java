/*
 * Combines header writing with reading and setting of the accept value.
 */
package http;

public interface WritableAccept extends WritableHeaders, ReadableAccept {
	void setAccept(String contentAccept);
}
