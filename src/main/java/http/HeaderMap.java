/*
 * Holds headers in a TreeMap keyed case-insensitively, so "Accept" and "accept" name one entry and
 * a later put replaces the value. getHeader returns "" when a header is absent, and headerNames
 * iterates the sorted keys without allowing removal.
 */
package http;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public class HeaderMap implements WritableHeaders {
	public TreeMap<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	public byte[] content;

	@Override
	public void putHeader(String key, String value) {
		headers.put(key, value);
	}

	@Override
	public boolean hasHeader(String type) {
		return headers.containsKey(type);
	}

	@Override
	public Iterator<String> headerNames() {
		return Collections.unmodifiableSet(headers.keySet()).iterator();
	}

	@Override
	public byte[] getContent() {
		return content;
	}

	@Override
	public String getHeader(String type) {
		String value = headers.get(type);
		return value == null ? "" : value;
	}

}
