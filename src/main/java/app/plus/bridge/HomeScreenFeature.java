/*
 * Abstract initializable feature that can be switched on or off, queried for that state, and told
 * that the home screen was opened.
 */
package app.plus.bridge;

public abstract class HomeScreenFeature implements Initializable {

	public abstract void reportHomeScreenOpened();

	public abstract void setHomeScreenEnabled(boolean enabled);

	public abstract boolean isHomeScreenEnabled();

	@Override
	public abstract boolean isInitialized();

}
