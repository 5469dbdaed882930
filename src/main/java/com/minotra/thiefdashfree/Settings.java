/*
 * Holds audio and vibration preferences in static fields and persists them as one record in the
 * "settings" record store. The record is written with DataOutputStream as boolean, byte, boolean,
 * byte, boolean, and read back in the same order. loadSettings must run before the fields hold
 * stored values. If loading fails, it resets every field to defaults and creates the store.
 */
package com.minotra.thiefdashfree;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Game settings (RMS)
 *
 */
public class Settings {
 
	/**
	 * Opened and closed again inside each method rather than kept open.
	 */
	private static RecordStore rsobj_settings;
	private static final String RS_SETTINGS = "settings";
	
	public static boolean bMusic;
	/**
	 * Saved as one signed byte, so only -128..127 survive a save and load; the default 100 fits.
	 */
	public static int iMusicVol;
	public static boolean bSounds;
	public static int iSoundsVol;
	public static boolean bVibration;

	
	
	private static void defaultSettings() {
		bMusic = true;
		iMusicVol = 100;
	
		bSounds = true;
		iSoundsVol = 100;

		bVibration = true;
	}
	
	private static void createSettings() {
		try {
			rsobj_settings = RecordStore.openRecordStore(RS_SETTINGS, true);
			// Writes only into an empty store, so an existing record is never duplicated; the
			// first record added gets RMS id 1, which saveSettings overwrites.
			if ( rsobj_settings.getNumRecords()==0 ) {
				ByteArrayOutputStream array = new ByteArrayOutputStream();
				DataOutputStream data = new DataOutputStream( array );
				data.writeBoolean( bMusic );
				data.writeByte( iMusicVol );
				data.writeBoolean( bSounds );
				data.writeByte( iSoundsVol );
				data.writeBoolean( bVibration );
				rsobj_settings.addRecord( array.toByteArray(), 0, array.toByteArray().length );
			}
			rsobj_settings.closeRecordStore();		
		}catch ( Exception e ) {
		}
	}
	
	public static void loadSettings() {
		boolean loaded = true;
		try {
			// false means a missing store throws instead of being created, sending control to the
			// defaults path.
			rsobj_settings = RecordStore.openRecordStore( RS_SETTINGS, false );
			RecordEnumeration enumeration = rsobj_settings.enumerateRecords(null, null, false);
			// Uses the first record the enumeration yields; an empty store makes this throw, which
			// also triggers defaults.
			int i = enumeration.nextRecordId();
			byte[] settings = rsobj_settings.getRecord(i);
			DataInputStream data = new DataInputStream( new ByteArrayInputStream( settings ) );
			bMusic = data.readBoolean( );
			iMusicVol = data.readByte();
			bSounds = data.readBoolean( );
			iSoundsVol = data.readByte();
			bVibration = data.readBoolean( );

			rsobj_settings.closeRecordStore();			
		}catch ( Exception e ) {
			loaded = false;
		}
		if ( !loaded ) {
			// Resets all five fields, including any that were already read before a failure.
			defaultSettings( );
			createSettings( );
		}
	}

	public static void saveSettings() {
		try {
			rsobj_settings = RecordStore.openRecordStore( RS_SETTINGS, false );
			ByteArrayOutputStream array = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream( array );
			data.writeBoolean( bMusic );
			data.writeByte( iMusicVol );
			data.writeBoolean( bSounds );
			data.writeByte( iSoundsVol );
			data.writeBoolean( bVibration );
			// Replaces record id 1. If the store does not exist, opening it throws and the save is
			// skipped without notice.
			rsobj_settings.setRecord( 1, array.toByteArray(), 0, array.toByteArray().length );
			rsobj_settings.closeRecordStore();
		}catch ( Exception e ) {
		}		
	}
}
