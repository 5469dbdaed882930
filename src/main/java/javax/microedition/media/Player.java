package javax.microedition.media;

import java.io.IOException;

import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * A player of one asset on android.media.MediaPlayer, with MIDP's states: UNREALIZED before
 * realize(), REALIZED, PREFETCHED once prefetched or stopped, STARTED while started, CLOSED.
 */
public class Player {

	public static final int CLOSED = 0;
	public static final int UNREALIZED = 100;
	public static final int REALIZED = 200;
	public static final int PREFETCHED = 300;
	public static final int STARTED = 400;

	private final String sAsset;

	private final MediaPlayer mediaPlayer = new MediaPlayer();

	private final VolumeControl volumeControl = new VolumeControl(mediaPlayer);

	private int iState = UNREALIZED;

	Player(String sAsset){
		this.sAsset = sAsset;
	}

	/**
	 * Opens the asset and prepares the player.
	 */
	public synchronized void realize() throws IOException {
		if(iState != UNREALIZED)
			return;
		AssetFileDescriptor fd = MIDlet.DEFAULT_ACTIVITY.getAssets().openFd(sAsset);
		try {
			mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		} finally {
			fd.close();
		}
		mediaPlayer.prepare();
		iState = REALIZED;
	}

	public synchronized void prefetch() throws IOException {
		realize();
		if(iState == REALIZED)
			iState = PREFETCHED;
	}

	public synchronized void start() throws IOException {
		realize();
		mediaPlayer.start();
		iState = STARTED;
	}

	/**
	 * Pauses at the current position, as MIDP's stop does.
	 */
	public synchronized void stop(){
		if(iState == STARTED){
			mediaPlayer.pause();
			iState = PREFETCHED;
		}
	}

	public synchronized void close(){
		if(iState != CLOSED){
			mediaPlayer.release();
			iState = CLOSED;
		}
	}

	/**
	 * -1 loops for ever; any other count plays once.
	 */
	public synchronized void setLoopCount(int count){
		mediaPlayer.setLooping(count == -1);
	}

	/**
	 * In microseconds; a negative time is taken as 0.
	 */
	public synchronized long setMediaTime(long now){
		if(now < 0)
			now = 0;
		mediaPlayer.seekTo((int)(now / 1000));
		return now;
	}

	public synchronized int getState(){
		return iState;
	}

	/**
	 * "VolumeControl" is the only control.
	 */
	public VolumeControl getControl(String controlType){
		return "VolumeControl".equals(controlType) ? volumeControl : null;
	}
}
