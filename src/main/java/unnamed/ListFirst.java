package unnamed;

/**
 * Its two-slot list record is made once, when the class loads.
 */
final class ListFirst {
	// the particle pools in use
	static Object[] tracked = ArrayCreator.create(0, new Object[2]);
}
