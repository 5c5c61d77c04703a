/*
 * Combines header writing and name reading with setters for a name and a status code.
 */
package http;

public interface WritableName extends WritableHeaders, ReadableName {
	void setStatus(short status);

	void setName(String name);
}
