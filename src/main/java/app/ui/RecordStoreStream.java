/*
 * Buffers bytes written in memory and, on close, stores them as the first record of a named MIDP
 * record store, which is then closed. A caller opens the store, takes a writer, writes, then calls
 * close; or takes a reader to get the saved data back. Both reader and writer put a fixed integer
 * header at the start of the record and check it. Any storage failure gives null or is swallowed.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class RecordStoreStream extends ByteArrayOutputStream
{
	private final RecordStore store;

	private RecordStoreStream (RecordStore store) {
		this.store = store;
	}

	/**
	 * Passing true creates the store when it is missing, so null here means opening or creating it
	 * failed.
	 */
	public static final RecordStoreStream open(String name)
	{
		RecordStore store;
		try {
			store = RecordStore.openRecordStore(name, true);
		}
		catch (Exception e) {
			return null;
		}
		return new RecordStoreStream(store);
	}

	public final DataInputStream openReader ()
	{
		try {
			// read data from the existing record (if any)
			RecordEnumeration e = store.enumerateRecords (null, null, false);
			// An empty store makes nextRecord throw, so the catch returns null. A record whose
			// header does not match also gives null.
			DataInputStream fp = new DataInputStream(new ByteArrayInputStream(e.nextRecord()));
			e.destroy ();
			if (fp.readInt() != 0x526F6172) {
				fp.close ();
				return null;
			}
			return fp;
		}
		catch (Exception e) {
			return null;
		}
	}

	public final DataOutputStream openWriter ()
	{
		reset ();
		DataOutputStream writer = new DataOutputStream(this);
		try {
			writer.writeInt (0x526F6172);  // record header magic
		}
		catch (IOException e) {
			return null;
		}
		return writer;
	}

	public final void close ()
	{
		try {
			RecordEnumeration e = store.enumerateRecords(null, null, false);
			if (e.hasNextElement ()) {
				// The first enumerated record is overwritten, so repeated saves keep one record.
				// Writing count bytes limits the record to what was written since the last reset.
				store.setRecord (e.nextRecordId (), buf, 0, count);
			}
			else {
				store.addRecord (buf, 0, count);
			}
			e.destroy ();
		}
		catch (Exception e) {
		}
		try {
			super.close ();
			store.closeRecordStore ();
		}
		catch (Exception e) {
		}
	}

	public final void delete ()
	{
		try {
			String name = store.getName ();
			try {
				// close every open reference so the store can be deleted
				while (true)
					store.closeRecordStore ();
			}
			catch (Exception e) {
				RecordStore.deleteRecordStore (name);
			}
		}
		catch (Exception e) {
		}
	}
}
