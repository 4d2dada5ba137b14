/*
 * Profile screen that is started with only an "id" extra and fetches the rest from the server. The
 * parent's onCreate first binds whatever extras exist, then this class posts request 1018 for that
 * id. A "10000" reply refills the inherited fields from the returned Customer and calls
 * bindViews() again. Replies to other requests still reach the parent's add and delete handling
 * through super.
 */
package com.seldador.runner;

import android.os.Bundle;

import com.seldador.dao.FriendDao;
import com.seldador.base.ServerResponse;
import com.seldador.model.Customer;

import java.util.HashMap;

public class CustomerRemoteGeneralActivity extends
		CustomerGeneralActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sets the layout again and makes a fresh FriendDao, replacing what the parent's onCreate
		// had set up.
		setContentView(R.layout.activity_customer_general);

		friendDao = new FriendDao(this);
		customerId = getIntent().getLongExtra("id", -1L);

		HashMap restParams = new HashMap<>();
		restParams.put("customerId", customerId.toString());
		try {
			this.postRequest(
					1018,
					"/customer/customerView",
					restParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onServerResponse(int requestIndex, ServerResponse response) {
		super.onServerResponse(requestIndex, response);
		switch (requestIndex) {
		case 1018:
			try {
				if (!response.getCode().equals("10000")) {
					showRequestError(
							response,
							getString(R.string.user_fetch_detail_fail));
					break;
				}
				// Fields are overwritten only on success; after a failed reply the screen keeps
				// the values that came from the Intent.
				Customer customer = (Customer) response.getObject("Customer");
				nickName = customer.getNickName();
				gender = customer.getGender();
				mainLevel = customer.getMainLevel();
				subLevel = customer.getSubLevel();
				faceUrl = customer.getFaceurl();
				weekCount = customer.getWeekCount();
				weekDistance = customer.getWeekDistance();
				weekTime = customer.getWeekTime();

				bindViews();

			} catch (Exception e) {
				e.printStackTrace();
				showToast(e.getMessage());
			}
			break;
		}
	}

	@Override
	public final void onNetworkError(int requestIndex) {
		super.onNetworkError(requestIndex);
	}
}
