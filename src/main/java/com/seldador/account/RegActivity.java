/*
 * Registration screen. The form is checked field by field, a Customer is built from it, and the
 * customer is sent either through RegisterTask or as a POST to /customer/customerCreate. A success
 * response saves the customer locally with the server's id and moves to LoginActivity. Tapping the
 * face image opens FaceSelectActivity; its result sets faceUrl and faceType, and those two values
 * decide which submit path is taken. Tapping the gender image toggles gender between 0 and 1.
 */
package com.seldador.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldador.db.CustomerStore;
import com.seldador.base.BaseDefActionbarUi;
import com.seldador.base.ServerResponse;
import com.seldador.image.BitmapLoader;
import com.seldador.common.DataUtils;
import com.seldador.model.Customer;
import com.seldador.runner.R;
import com.seldador.util.BitmapUtils;
import com.seldador.util.EmailNormalizer;

import java.util.HashMap;

public class RegActivity extends BaseDefActionbarUi implements View.OnClickListener
{
	/**
	 * Indexed by gender: index 0 shows the female background and index 1 the male one.
	 */
	static final int[] genderIcons = { R.drawable.bg_female, R.drawable.bg_male };
	/**
	 * Stays empty until FaceSelectActivity returns a face. While it is empty, submitting takes the
	 * direct POST path.
	 */
	private String faceUrl = "";
	/**
	 * A value of 1 means the face is loaded through BitmapLoader; any other value means it is
	 * decoded from a local path.
	 */
	private int faceType = 0;
	private int gender = 1; // 0-女  1-男

	// 客户信息存储
	private CustomerStore customerStore;
	private ImageView faceView;
	/**
	 * Built anew on each valid submit. RegisterTask reads it, and a success response sets its id
	 * before it is saved to the store.
	 */
	Customer customer;

	/**
	 * 账户验证：只能由字母、数字和下划线组成，不能为空
	 */
	private boolean checkAccount(String rawAccount)
	{
		boolean result = false;
		// For example, "run_01" passes, while "a.b" fails on the dot and shows the reg_err_id
		// toast.
		if (rawAccount.length() > 0 && rawAccount.matches("[A-Za-z0-9_]+"))
		{
			result = true;
		}
		else
		{
			showToast(getString(R.string.reg_err_id));
		}
		return result;
	}

	private boolean checkRequired(String value, String emptyTip)
	{
		// Whitespace-only input counts as empty, so "   " shows emptyTip and returns false.
		if (value == null || value.trim().isEmpty())
		{
			showToast(emptyTip);
			return false;
		}
		return true;
	}

	/**
	 * 服务端请求结果处理
	 */
	@Override
	public final void onServerResponse(int what, ServerResponse response)
	{
		// The base handler runs first. Only request 1020 is handled here; other codes pass through
		// untouched.
		super.onServerResponse(what, response);
		switch (what)
		{
		case 1020:
			try
			{
				// Only code "10000" counts as success. Any other code is shown after the reg_fail
				// text, separated by a space.
				if (response.getCode().equals("10000"))
				{
					// If no customer was built in this activity, nothing is saved locally, but the
					// success toast and the switch to login still happen.
					if (customer != null)
					{
						Customer customerFromService = (Customer) response.getObject("Customer");
						customer.setId(customerFromService.getId());
						// Before saving, the server's id replaces the "0" that was set on submit.
						customerStore.saveCustomer(customer);
					}
					showToast(getString(R.string.reg_success));
					switchActivity(LoginActivity.class);

				}
				else
				{
					// 注册失败
					StringBuffer errorBuffer = new StringBuffer(getString(R.string.reg_fail)).append(" ").append(response.getCode());
					showToast(errorBuffer.toString());
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				showToast(e.getMessage());
			}
			break;
		}
	}

	/**
	 * 网络异常处理
	 */
	@Override
	public final void onNetworkError(int what)
	{
		super.onNetworkError(what);
	}

	@Override
	public final void onDataReceived(ServerResponse response)
	{
		// Repeats the 1020 branch of onServerResponse, so a change to one branch should be made in
		// the other as well.
		try
		{
			if (response.getCode().equals("10000"))
			{
				if (customer != null)
				{
					Customer customerFromService = (Customer) response.getObject("Customer");
					customer.setId(customerFromService.getId());
					customerStore.saveCustomer(customer);
				}
				showToast(getString(R.string.reg_success));
				switchActivity(LoginActivity.class);

			}
			else
			{
				// 注册失败
				StringBuffer errorBuffer = new StringBuffer(getString(R.string.reg_fail)).append(" ").append(response.getCode());
				showToast(errorBuffer.toString());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			showToast(e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the face picker's request 103 returning result 204 is handled; any other result
		// leaves the face as it was.
		if (103 == requestCode && 204 == resultCode)
		{
			faceUrl = data.getStringExtra("faceUrl");
			faceType = data.getIntExtra("type", 0);
			Bitmap bitmap = null;
			if (1 == faceType)
			{
				bitmap = BitmapLoader.getBitmap(faceUrl);
			}
			else
			{
				// Local images are decoded at a size sampled to fit the face view's current width
				// and height.
				bitmap = BitmapUtils.decodeSampled(faceUrl, faceView.getWidth(), faceView.getHeight());
			}
			// If the bitmap fails to load, the old image stays on screen, but faceUrl and faceType
			// have already been replaced.
			if (bitmap != null)
			{
				faceView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.done:
			// A non-empty faceUrl whose type is not 1 goes through RegisterTask. A type-1 face, or
			// no face at all, posts the form directly.
			if (faceType != 1 && !faceUrl.isEmpty())
			{
				// The checks short-circuit in order, so only the first failing field shows its
				// toast.
				if (checkAccount(accountEdit.getText().toString()) && checkRequired(nicknameEdit.getText().toString(), getString(R.string.reg_err_nickname))
						&& checkRequired(passwordEdit.getText().toString(), getString(R.string.reg_err_password)) && checkRequired(weightEdit.getText().toString(), getString(R.string.reg_err_weight))
						&& isValidEmail(emailEdit.getText().toString(), getString(R.string.reg_err_email)))
				{

					customer = new Customer();
					// The account text is normalized with EmailNormalizer before it is stored as
					// the name.
					customer.setName(EmailNormalizer.normalizeEmail(accountEdit.getText().toString()));
					customer.setNickName(nicknameEdit.getText().toString());
					// The password is stored encoded; LoginTask encodes typed passwords the same
					// way so they can match.
					customer.setPassword(DataUtils.encode(passwordEdit.getText().toString()));
					customer.setFaceurl(faceUrl);
					customer.setEmail(emailEdit.getText().toString());
					customer.setGender(gender);
					customer.setWeight(weightEdit.getText().toString());
					customer.setTotalRunDistance("0");
					customer.setTotalRunTime("0");
					customer.setTotalRunCount("0");
					customer.setId("0");
					// The loading view is shown before RegisterTask is handed to the requester.
					showLoading();
					// 通过后台任务提交注册信息
					requester.execute(new RegisterTask(this));
				}
			}
			else
			{
				if (checkAccount(accountEdit.getText().toString()) && checkRequired(nicknameEdit.getText().toString(), getString(R.string.reg_err_nickname))
						&& checkRequired(passwordEdit.getText().toString(), getString(R.string.reg_err_password)) && checkRequired(weightEdit.getText().toString(), getString(R.string.reg_err_weight))
						&& isValidEmail(emailEdit.getText().toString(), getString(R.string.reg_err_email)))
				{			
					customer = new Customer();
					customer.setName(EmailNormalizer.normalizeEmail(accountEdit.getText().toString()));
					customer.setNickName(nicknameEdit.getText().toString());
					customer.setPassword(DataUtils.encode(passwordEdit.getText().toString()));
					customer.setFaceurl(faceUrl);
					customer.setEmail(emailEdit.getText().toString());
					customer.setGender(gender);
					customer.setWeight(weightEdit.getText().toString());
					customer.setTotalRunDistance("0");
					customer.setTotalRunTime("0");
					customer.setTotalRunCount("0");
					customer.setId("0");
					HashMap<String, String> regInfoMap = new HashMap<String, String>();
					regInfoMap.put("name", customer.getName());
					regInfoMap.put("nick_name", customer.getNickName());
					regInfoMap.put("email", customer.getEmail());
					regInfoMap.put("pass", customer.getPassword());
					regInfoMap.put("faceurl", customer.getFaceurl());
					// Gender is sent as its string form, either "0" or "1".
					regInfoMap.put("gender", customer.getGender().toString());
					regInfoMap.put("weight", customer.getWeight());
	

					try
					{
						// Request code 1020 routes the server's reply to the 1020 case of
						// onServerResponse.
						postRequest(1020, "/customer/customerCreate", regInfoMap);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			break;
		case R.id.genderImage:
			// Toggle example: a gender of 1 becomes 0, and genderIcons[0] then shows the female
			// background.
			gender = 1 == gender ? 0 : 1;
			genderView.setImageResource(genderIcons[gender]);
			break;
		case R.id.faceImage:
			Bundle bundle = new Bundle();
			// FaceSelectActivity receives action 100 from this screen, whereas UserInfoActivity
			// opens it with action 101.
			bundle.putInt("action", 100);
			Intent intent = new Intent(RegActivity.this, FaceSelectActivity.class);
			intent.putExtras(bundle);
			// 103 is the request code that onActivityResult checks for.
			startActivityForResult(intent, 103);
			break;
		}
	}

	// 输入框
	private EditText accountEdit;
	private EditText nicknameEdit;
	private EditText emailEdit;
	private EditText passwordEdit;
	private EditText weightEdit;
	private ImageView genderView;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.activity_reg);
		setActionBarView(R.layout.actionbar_reg);
		// The store must exist before any server response arrives, because the success path saves
		// the customer into it.
		customerStore = new CustomerStore(this);
		((TextView) getSupportActionBar().getCustomView().findViewById(R.id.done)).setOnClickListener(this);
		// 获取输入框控件
		accountEdit = (EditText) findViewById(R.id.edit_account);
		nicknameEdit = (EditText) findViewById(R.id.edit_nickname);
		emailEdit = (EditText) findViewById(R.id.edit_email);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		weightEdit = (EditText) findViewById(R.id.edit_weight);
		genderView = (ImageView) findViewById(R.id.genderImage);
		faceView = (ImageView) findViewById(R.id.faceImage);

		// Starts on the male icon to match gender's initial value of 1.
		genderView.setImageResource(genderIcons[1]);
		genderView.setOnClickListener(this);
		faceView.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// On the first press, Back finishes the activity; the event is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
