/*
 * Holds no state; both constructors do nothing, and the loader argument is ignored.
 */
package unnamed;

final class Helper {
	private Helper() {
	}

	Helper(final ResourceLoader tag) {
		this();
	}
}
