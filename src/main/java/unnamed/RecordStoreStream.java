/*
 * A byte stream whose close() writes the owner's output buffer into an RMS record store named by
 * the owner. It either appends a new record or overwrites the owner's record id.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.rms.RecordStore;

final class RecordStoreStream extends ByteArrayOutputStream {
	private RecordElement owner;

	RecordStoreStream(RecordElement recordElement) {
		this.owner = recordElement;
	}

	public final void close() {
		RecordStore rmsStore = null;
		try {
			rmsStore = RecordStore.openRecordStore(RecordElement.readRecordName(this.owner), true);
			byte[] buffer = RecordElement.readOutputBuffer(this.owner).toByteArray();

			// If the store has fewer records than the owner's id, that record does not exist yet
			// and is appended. For example, an empty store with id 1 appends, while 3 records with
			// id 2 overwrites record 2.
			if (rmsStore.getNumRecords() < RecordElement.readRecordId(this.owner)) {
				rmsStore.addRecord(buffer, 0, buffer.length);
			} else {
				rmsStore.setRecord(RecordElement.readRecordId(this.owner), buffer, 0, buffer.length);
			}
		} catch (Exception e) {
			// Failures are only printed, and the finally block still closes any store that was
			// opened.
			e.printStackTrace();
		} finally {
			try {
				if (rmsStore != null) {
					rmsStore.closeRecordStore();
				}
			} catch (Exception e) {
			}
		}
	}
}
