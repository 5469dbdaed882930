package javax.microedition.rms;

/**
 * The record ids of a store, in id order, as they were when it was enumerated.
 */
public class RecordEnumeration {

	private final int iCount;

	private int iNext = 1;

	RecordEnumeration(int iCount){
		this.iCount = iCount;
	}

	public int nextRecordId() throws RecordStoreException {
		if(iNext > iCount)
			throw new RecordStoreException("no more records");
		return iNext++;
	}
}
