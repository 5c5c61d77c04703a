/*
 * Header map that also holds a name, set and returned through the WritableName methods.
 */
package http;

public class NamedStatusHolder extends HeaderMap implements WritableName {
	public String name;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setStatus(short code) {

	}

	@Override
	public void setName(String name) {
		this.name = name;
	}
}
