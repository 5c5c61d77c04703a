/*
 * Extends the message view with a way to store a header value under a key.
 */
package http;

public interface WritableHeaders extends HttpMessage {
	void putHeader(String key, String value);
}
