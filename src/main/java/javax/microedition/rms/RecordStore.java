package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * MIDP's record store, one file per store in the application's private storage
 * (activity.getFilesDir()), named after the application and the store. Records are never
 * deleted here, so record id n is the n-th record (ids start at 1). Every write is saved at once.
 */
public class RecordStore {

	private static String sApplicationName = "";

	private final File file;

	private final Vector<byte[]> records = new Vector<byte[]>();

	private RecordStore(File file){
		this.file = file;
	}

	/**
	 * Keeps the stores of different applications apart.
	 */
	public static void setApplicationName(String name){
		sApplicationName = name;
	}

	public static synchronized RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary) throws RecordStoreException {
		RecordStore store = new RecordStore(new File(MIDlet.DEFAULT_ACTIVITY.getFilesDir(), sApplicationName + "." + recordStoreName + ".rs"));
		if(store.file.exists()){
			store.load();
		} else if(createIfNecessary){
			store.save();
		} else {
			throw new RecordStoreException("no record store " + recordStoreName);
		}
		return store;
	}

	/**
	 * Every write is already saved, so there is nothing left to do.
	 */
	public void closeRecordStore() throws RecordStoreException {
	}

	public synchronized int getNumRecords(){
		return records.size();
	}

	public synchronized int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		records.add(copy(data, offset, numBytes));
		save();
		return records.size();
	}

	public synchronized void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreException {
		checkId(recordId);
		records.set(recordId - 1, copy(newData, offset, numBytes));
		save();
	}

	public synchronized byte[] getRecord(int recordId) throws RecordStoreException {
		checkId(recordId);
		return records.elementAt(recordId - 1).clone();
	}

	/**
	 * The game passes no filter and no comparator (both null) and does not keep the
	 * enumeration updated.
	 */
	public synchronized RecordEnumeration enumerateRecords(Object filter, Object comparator, boolean keepUpdated){
		return new RecordEnumeration(records.size());
	}

	private void checkId(int recordId) throws RecordStoreException {
		if(recordId < 1 || recordId > records.size())
			throw new RecordStoreException("no record " + recordId);
	}

	private static byte[] copy(byte[] data, int offset, int numBytes){
		byte[] result = new byte[numBytes];
		System.arraycopy(data, offset, result, 0, numBytes);
		return result;
	}

	/** File layout: the record count, then each record as its length and its bytes. */
	private void load() throws RecordStoreException {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				for(int i = in.readInt(); i > 0; i--){
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					records.add(data);
				}
			} finally {
				in.close();
			}
		} catch(IOException e){
			throw new RecordStoreException("cannot read " + file + ": " + e);
		}
	}

	private void save() throws RecordStoreException {
		synchronized(RecordStore.class){
			try {
				DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
				try {
					out.writeInt(records.size());
					for(int i = 0; i < records.size(); i++){
						byte[] data = records.elementAt(i);
						out.writeInt(data.length);
						out.write(data);
					}
				} finally {
					out.close();
				}
			} catch(IOException e){
				throw new RecordStoreException("cannot write " + file + ": " + e);
			}
		}
	}
}
