package unnamed;

final class Helper {
	private Helper() {
	}

	Helper(final AccessTag tag) {
		this();
	}
}
