/*
 * Application subclass whose only member is a constant set to 0.
 */
package app.nativead;

import android.app.Application;

public class App extends Application {
	public static final int INITIAL_STATE;

	static {
		INITIAL_STATE = 0;
	}
}
