package com.seldador.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.seldador.common.DataUtils;
import com.seldador.model.Customer;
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
	public void customerIsFoundByNameAndEncodedPasswordOnly() {
		CustomerStore store = new CustomerStore(RuntimeEnvironment.getApplication());
		Customer c = new Customer();
		c.setId("0");
		c.setName("ann@example.com");
		c.setPassword(DataUtils.encode("secret"));
		c.setNickName("Ann");
		c.setGender(1);
		c.setWeight("55");
		store.saveCustomer(c);
		c.setId("42"); // the server id arrives later; saving again replaces the row
		store.saveCustomer(c);

		Customer found = store.findCustomer("ann@example.com", DataUtils.encode("secret"));
		assertEquals("42", found.getId());
		assertEquals("Ann", found.getNickName());
		assertEquals(1, found.getGender().intValue());
		assertEquals("55", found.getWeight());
		assertNull(store.findCustomer("ann@example.com", DataUtils.encode("other")));
		assertNull(store.findCustomer("ann@example.com", "secret"));
	}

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
		r.setId(new RunRecordDao(context).save(r));

		Record back = new RecordDao(context).findRecord(r.getId());
		assertEquals(5000, back.getDistance());
		assertEquals(-1L, back.getServerId());
		assertEquals(1, new RunRecordDao(context).getAllRecords().size());
		assertEquals(5000L, new TotalDao(context).getOverallTotal().getTotalDistance().longValue());

		LoginCustomer.getInstance().setId("8");
		assertNull(new RecordDao(context).findRecord(r.getId()));
	}
}
