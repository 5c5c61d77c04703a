/*
 * Adds read access to a name string on top of a message's headers.
 */
package http;

public interface ReadableName extends HttpMessage {
	String getName();
}
