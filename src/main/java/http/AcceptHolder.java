/*
 * Header map that also carries an accept value, which starts as "*" and can be replaced by any
 * non-null string.
 */
package http;

public class AcceptHolder extends HeaderMap implements WritableAccept {
	public String accept = "*";

	@Override
	public String getAccept() {
		return accept;
	}

	@Override
	public void setAccept(String contentAccept) throws IllegalArgumentException {
		if (contentAccept == null)
			throw new IllegalArgumentException("http resource descriptor must not be null");
		accept = contentAccept;
	}
}
