/*
 * Adds read access to an accept value on top of a message's headers.
 */
package http;

public interface ReadableAccept extends HttpMessage {
	String getAccept();
}
