/*
 * Plays sound effects on a fixed number of channels, each holding at most one current Player.
 * LoadPlayList creates one realized Player per file, indexed by effect id, and keeps a flag byte
 * per effect. The KSfxFlgPlayIn2ndChannel bit sends the effect to channel 1, otherwise to channel
 * 0. Play either swaps the channel's player or restarts the same one, then sets loop count and
 * volume and starts it. iLastPlayed records the current effect id per channel, -1 for none. The
 * sound-on switch and per-channel volume gate Play; switching sound off or setting volume 0 stops
 * playback.
 */
package com.minotra.thiefdashfree;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundManager {
    /**
     * Upper bound of the 0..100 range SetVolume clamps to, and each channel's starting level.
     */
    public static final int KDefVolume = 100;
    // Sound types
    public static final byte KSTMIDI = 0;
    public static final byte KSTWAV = 1;
    // Sfx flags bits
    public static final byte KSfxFlgPlayIn2ndChannel = 1;
    public static final byte KSfxFlgPlayIn3rdChannel = 1 << 1;
    public static final byte KSfxFlgResumeAfterInterrupt = 1 << 2;

    /**
     * True from LoadPlayList until Release; while false, Play returns true without playing and
     * ChangeSfxInPlayList returns false.
     */
    private boolean iIsInitialized;

    /**
     * One Player per effect id in file-list order; a slot is null where creation failed.
     */
    private Player[] iPlayerList;
    private byte[] iSfxFlagList;

    private int[] iVolume;
    private Player[] iPlayer;
    /**
     * Effect id started last on each channel, or -1 when the channel is idle.
     */
    private int[] iLastPlayed;
    private boolean iIsSoundOn = true;
    private int iChannelCnt;

    private static final String[] KMIMETypes =
    {
        "audio/midi",
        "audio/x-wav",
    };

    public SoundManager(int aChannelCnt) {
        iChannelCnt = aChannelCnt;
        iVolume = new int[aChannelCnt];
        iPlayer = new Player[aChannelCnt];
        iLastPlayed = new int[aChannelCnt];

        // Walks indices aChannelCnt-1 down to 0, giving each channel full volume and no last
        // effect.
        for (int i = aChannelCnt; i-- != 0;) {
            iVolume[i] = KDefVolume;
            iLastPlayed[i] = -1;
        }
    }

    /**
     * Creates and realizes a player from the locator string; on any Throwable a partly built
     * player is closed and null is returned.
     */
    private Player InitializePlayer(Player aPlayer, String aFileName, int aType) {
        try {
            aPlayer = Manager.createPlayer(aFileName);
            aPlayer.realize();
        } catch (Throwable e) {
            if (aPlayer != null) {
                aPlayer.close();
            }
            aPlayer = null;
        }
        return aPlayer;
    }

    private boolean InitializeSfx(int aSfxId, String aFileName, int aType) {
        // Stores the new player, or null, in the effect's slot and reports whether it was created.
        if ((iPlayerList[aSfxId] = InitializePlayer(iPlayerList[aSfxId], aFileName, aType)) != null) {
            return true;
        }
        return false;
    }

    /**
     * Picks the channel the same way Play does and stops it only if this effect is the one last
     * played there, then closes the effect's player.
     */
    private void ReleaseSfx(int aSfxId) {
        int ch;
        if ((iSfxFlagList[aSfxId] & KSfxFlgPlayIn2ndChannel) == 0) {
            ch = 0;
        } else {
            ch = 1;
        }

        if (iLastPlayed[ch] == aSfxId) {
            iLastPlayed[ch] = -1;
            Stop(ch);
        }
        if (iPlayerList[aSfxId] != null) {
            iPlayerList[aSfxId].close();
        }
        iPlayerList[aSfxId] = null;
    }

    /**
     * Does nothing when no playlist is loaded, so a second call is a no-op.
     */
    public void Release() {
        // Release whole playlist
        if (iIsInitialized) {
            for (int i = 0; i < iPlayerList.length; i++) {
                ReleaseSfx(i);
            }
            iSfxFlagList = null;
            iIsInitialized = false;
        }
    }

    /**
     * aTypes and aFlags must be at least as long as aFileNames. The flags array is kept as passed,
     * not copied. Returns true even if some players failed; their null slots make Play return
     * false.
     */
    public boolean LoadPlayList(String[] aFileNames, byte[] aTypes, byte[] aFlags) {
        // First, release old playlist
        Release();

        iSfxFlagList = aFlags;

        iPlayerList = new Player[aFileNames.length];

        for (int i = 0; i < aFileNames.length; i++) {
            InitializeSfx(i, aFileNames[i], aTypes[i]);
        }

        iIsInitialized = true;

        return true;
    }

    /**
     * Swaps one effect's file and flags; returns false if no playlist is loaded or the new player
     * cannot be created.
     */
    public boolean ChangeSfxInPlayList(int aSfxId, String aFileName, byte aType, byte aFlags) {
        if (!iIsInitialized) {
            return false;
        }
        ReleaseSfx(aSfxId);
        iSfxFlagList[aSfxId] = aFlags;
        return InitializeSfx(aSfxId, aFileName, aType);
    }

    public boolean Play(int aSfxId, int aRepeat) {
        int ch;

        // Muted or unloaded counts as success, so callers see true without anything playing.
        if (!iIsSoundOn || !iIsInitialized) {
            return true;
        }

        // Example: flags 0 give channel 0; flags 1 or 3 give channel 1.
        if ((iSfxFlagList[aSfxId] & KSfxFlgPlayIn2ndChannel) == 0) {
            ch = 0;
        } else {
            ch = 1;
        }

        if (iVolume[ch] == 0) {
            return true;
        }
        // Check last played sound
        if (iLastPlayed[ch] != aSfxId) {
            // New SFX ticket
            Stop(ch);
            // Stop just cleared the channel; it now takes this effect's player, which is null if
            // loading failed.
            iPlayer[ch] = iPlayerList[aSfxId];
        } else {
            // The same sound
            try {
                // Same effect again: its player is stopped and repositioned so it can start over,
                // and any error is ignored.
                iPlayer[ch].stop();
                iPlayer[ch].setMediaTime(-1);
            } catch (Throwable Ignore) {
            };
        }

        if (iPlayer[ch] == null) {
            return false;
        }
        // We have a SFX ticket now: play it!!
        VolumeControl lVolumeCtrl;
        // Under MMAPI a count of 1 plays once and -1 loops until stopped.
        iPlayer[ch].setLoopCount(aRepeat);
        try {
            // Prefetching first lets the channel's stored level be applied before start.
            iPlayer[ch].prefetch();
            lVolumeCtrl = (VolumeControl) iPlayer[ch].getControl("VolumeControl");
            if (lVolumeCtrl != null) {
                lVolumeCtrl.setLevel(iVolume[ch]);
            }
            iPlayer[ch].start();
        } catch (Throwable e) {
            // Clearing the last-played id makes the next Play of this effect take the swap path
            // and reassign the player.
            iLastPlayed[ch] = -1;
            return false;
        }

        iLastPlayed[ch] = aSfxId;

        return true;
    }

    // Stop all playing sounds
    public void Stop() {
        for (int i = 0; i < iChannelCnt; i++) {
            Stop(i);
        }
    }

    /**
     * Stops only a prefetched or started player, then clears the channel either way. The Player
     * stays in iPlayerList unclosed, so it can be played again.
     */
    public void Stop(int aChannelId) {
        if (iPlayer[aChannelId] != null) {
            try {
                int state = iPlayer[aChannelId].getState();
                if ((state == Player.PREFETCHED) || (state == Player.STARTED)) {
                    iPlayer[aChannelId].stop();
                }
            } catch (Throwable Ignore) { // Just IGNORE exceptions from player::stop(),
            }

            iPlayer[aChannelId] = null;
            iLastPlayed[aChannelId] = -1;
        }
    }

    /**
     * true only permits later calls to Play; false also stops every channel.
     */
    public void SetSoundOn(boolean aOn) {
        iIsSoundOn = aOn;
        if (!aOn) {
            Stop();
        }
    }

    public boolean IsSoundOn() {
        return iIsSoundOn;
    }

    /**
     * Example: 150 is stored as 100 and -5 as 0. A started player gets the new level at once, and
     * a level of 0 stops it.
     */
    public void SetVolume(int aChannelId, int aLevel) {
        if (aLevel < 0) {
            aLevel = 0;
        } else if (aLevel > KDefVolume) {
            aLevel = KDefVolume;
        }

        iVolume[aChannelId] = aLevel;

        final Player lPlayer = iPlayer[aChannelId];

        // Only a started player is changed now; otherwise the level applies on the next Play.
        if ((lPlayer != null) && (lPlayer.getState() == Player.STARTED)) {
            if (aLevel != 0) { // Change volume on the fly

                VolumeControl lVolumeCtrl = (VolumeControl) lPlayer.getControl("VolumeControl");
                if (lVolumeCtrl != null) {
                    lVolumeCtrl.setLevel(iVolume[aChannelId]);

                }
            } else {  // Zero volume: stop playback.
                Stop(aChannelId);
            }
        }
    }

    public int GetVolume(int aChannel) {
        return iVolume[aChannel];
    }
}
