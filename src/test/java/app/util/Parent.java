package app.util;

/** Reads the parent that BaseScreen keeps to its package. */
public class Parent {

	public static BaseScreen of(BaseScreen screen) {
		return screen.getParent();
	}
}
