package javax.microedition.rms;

/**
 * Thrown by RecordStore: a store that does not exist, a bad record id, a failed read or write.
 */
public class RecordStoreException extends Exception {

	public RecordStoreException(String message){
		super(message);
	}
}
