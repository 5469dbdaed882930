/*
 * Maps MIDP's 0..100 volume level onto a MediaPlayer gain of 0..1 for both channels.
 */
package javax.microedition.media.control;

import android.media.MediaPlayer;

/**
 * The volume of a Player's MediaPlayer, 0..100.
 */
public class VolumeControl {

	private final MediaPlayer mediaPlayer;

	public VolumeControl(MediaPlayer mediaPlayer){
		this.mediaPlayer = mediaPlayer;
	}

	public int setLevel(int level){
		// Out-of-range levels are clamped and returned: 150 becomes 100.
		level = Math.max(0, Math.min(100, level));
		mediaPlayer.setVolume(level / 100f, level / 100f);
		return level;
	}
}
