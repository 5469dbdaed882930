package sk.minotra.ads;

/**
 * Called by FullScreenAd when its full-screen ad has been closed.
 */
public interface OnFullscrenCloseListener {
	void doThisOnClose();
}
