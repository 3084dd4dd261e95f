/*
 * Checks DbAdapter on the app's database. The seeded table holds 10 rows, with "hseasy" at "0". A
 * row added with createScore can be read, updated and deleted both by id and by name.
 */
package com.pelvivia.memory.toystory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {

	@Test
	public void seededTableAndRowCallsRoundTrip() {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		assertEquals(10, db.fetchAllNotes().getCount());
		assertEquals("0", value(db.fetchValue("hseasy")));

		long id = db.createScore("hsextra", "42");
		assertEquals("42", value(db.fetchNote(id)));
		assertTrue(db.updateScore(id, "41"));
		assertEquals("41", value(db.fetchValue("hsextra")));
		assertTrue(db.updateValue("hsextra", "40"));
		assertEquals("40", value(db.fetchNote(id)));
		// Updating an absent name returns false and adds no row.
		assertFalse(db.updateValue("missing", "1"));
		assertTrue(db.deleteNote(id));
		// The second delete finds no row and returns false; the count is back to the 10 seeded
		// rows.
		assertFalse(db.deleteNote(id));
		assertEquals(10, db.fetchAllNotes().getCount());
	}

	/** The value column of the row that the cursor stands on. */
	static String value(Cursor cr) {
		// Shared with other tests; the fetch methods must return a cursor already on its row,
		// since nothing moves it here.
		return cr.getString(cr.getColumnIndexOrThrow(DbAdapter.KEY_VALUE));
	}
}
