/*
 * Saves one run record through RunRecordDao, then reads it back through RecordDao, RunRecordDao's
 * list and TotalDao's overall total, all for the user id set on LoginCustomer. After the logged-in
 * id changes to another user, the same record id is no longer found, so the lookups are scoped to
 * the current user.
 */
package com.seldador.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.seldador.model.LoginCustomer;
import com.seldador.model.Record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LocalTablesTest {

	@Test
	public void runRecordsOfTheLoggedInUserGoThroughTheDaos() {
		Context context = RuntimeEnvironment.getApplication();
		LoginCustomer.getInstance().setId("7");
		Record r = new Record();
		r.setUserId(7L);
		r.setRecordTime(1000L);
		r.setDistance(5000);
		r.setResult(1800000L);
		r.setCalorie(300);
		r.setPath(new ArrayList());
		r.setDivPath(new ArrayList());
		// save returns the new row id, which is stored on the record for the lookups below.
		r.setId(new RunRecordDao(context).save(r));

		Record back = new RecordDao(context).findRecord(r.getId());
		assertEquals(5000, back.getDistance());
		// A record saved only locally carries server id -1.
		assertEquals(-1L, back.getServerId());
		assertEquals(1, new RunRecordDao(context).getAllRecords().size());
		assertEquals(5000L, new TotalDao(context).getOverallTotal().getTotalDistance().longValue());

		// The record id stays the same; only the logged-in user changes, from 7 to 8.
		LoginCustomer.getInstance().setId("8");
		assertNull(new RecordDao(context).findRecord(r.getId()));
	}
}
