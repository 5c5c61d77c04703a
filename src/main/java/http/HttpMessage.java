/*
 * Read access to a message's headers and raw content bytes.
 */
package http;

import java.util.Iterator;

public interface HttpMessage {
	boolean hasHeader(String type);

	Iterator<String> headerNames();

	byte[] getContent();

	String getHeader(String type);
}
