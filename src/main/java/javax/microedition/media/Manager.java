package javax.microedition.media;

/**
 * MIDP's Manager: players over the application's assets.
 */
public final class Manager {

	private Manager(){
	}

	/**
	 * locator: an asset path, e.g. "/menu.mid" (the leading '/' is dropped).
	 */
	public static Player createPlayer(String locator){
		return new Player(locator.startsWith("/") ? locator.substring(1) : locator);
	}
}
