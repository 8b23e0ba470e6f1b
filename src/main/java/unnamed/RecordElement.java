/*
 * Names one record in an RMS record store. openInput reads that record into a DataInputStream, and
 * openOutput wraps a RecordStoreStream built from this element. The static readers expose the
 * name, id and buffer to package code.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public final class RecordElement extends BaseElement {

	public final String typeName() {
		return "记录元素";
	}

	public final void setRecordName(String s) {
		recordName = s;
	}

	public final void setRecordId(int id) {
		recordId = id;
	}

	public final int handleEvent(int i, Object[] args) {
		switch (i) {
			case 2 :
				recordName = null;
				outputBuffer = null;
				break;
		}
		return super.handleEvent(i, args);
	}

	/**
	 * A stored id of 0 becomes 1, because record store ids start at 1.
	 */
	public final void readFrom(DataInputStream in) throws IOException {
		recordName = in.readUTF();
		recordId = in.readInt();
		if (recordId == 0)
			recordId = 1;
	}

	/**
	 * Opens the store, creating it if absent. It returns null when the id is past the record count
	 * or any step throws; for example, id 2 in a store with one record gives null.
	 */
	public final DataInputStream openInput() {
		try {
			RecordStore rs = RecordStore.openRecordStore(recordName, true);
			if (recordId > rs.getNumRecords()) {
				rs.closeRecordStore();
				return null;
			}
			byte[] data = new byte[rs.getRecordSize(recordId)];
			rs.getRecord(recordId, data, 0);
			rs.closeRecordStore();
			return new DataInputStream(new ByteArrayInputStream(data));
		} catch (Exception e) {
		}
		return null;
	}

	public final DataOutputStream openOutput() {
		outputBuffer = new RecordStoreStream(this);
		return new DataOutputStream(outputBuffer);
	}

	public final Object copy() {
		RecordElement element = (RecordElement) super.copy();
		element.recordId = recordId;
		element.recordName = new String(recordName);
		return element;
	}

	static String readRecordName(RecordElement element) {
		return element.recordName;
	}

	static ByteArrayOutputStream readOutputBuffer(RecordElement element) {
		return element.outputBuffer;
	}

	static int readRecordId(RecordElement element) {
		return element.recordId;
	}

	private String recordName;

	private int recordId = 1;

	private ByteArrayOutputStream outputBuffer;
}
