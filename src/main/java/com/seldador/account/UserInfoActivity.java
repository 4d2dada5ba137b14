/*
 * Profile screen for the logged-in customer. The customer comes from LoginCustomer.getInstance(),
 * so every edit changes that shared object. The face row opens FaceSelectActivity with request
 * 103. The nickname, email and weight rows open startEditActivity with requests 108, 109 and 110,
 * each paired with the result code 205, 206 or 207 that onActivityResult expects back. Gender is
 * picked in a dialog; the choice is held in selectedGender and applied when request 1019 succeeds.
 * showCustomer redraws the fields after each accepted change.
 */
package com.seldador.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldador.base.BaseUi;
import com.seldador.base.ServerResponse;
import com.seldador.image.BitmapLoader;
import com.seldador.model.Customer;
import com.seldador.model.LoginCustomer;
import com.seldador.runner.R;

public class UserInfoActivity extends BaseUi implements View.OnClickListener
{
	/**
	 * Assigned in onCreate from LoginCustomer.getInstance(), the same call LoginTask fills in, so
	 * changes made here show wherever that object is read.
	 */
	Customer customer;
	/**
	 * The gender index picked in the dialog, 0 for female or 1 for male. It is reset to the
	 * customer's current gender each time the dialog opens.
	 */
	Integer selectedGender;

	private ImageView faceView;
	private TextView nicknameView;
	private TextView emailView;
	private TextView weightView;
	private TextView genderView;
	private TextView zoneView;

	private void showCustomer(Customer customer)
	{
		if (customer != null)
		{
			// A null or empty face URL leaves the current image in place.
			if (customer.getFaceurl() != null && !customer.getFaceurl().isEmpty())
			{
				// If the 100x100 bitmap is not available, loadImage is started; onStatusMessage
				// repeats this same lookup to show the image later.
				Bitmap faceBitmap = BitmapLoader.getBitmap(customer.getFaceurl(), 100, 100);
				if (faceBitmap != null)
				{
					faceView.setImageBitmap(faceBitmap);
				}
				else
				{
					loadImage(customer.getFaceurl());
				}
			}
			// Weight is shown with the unit string appended to its string value.
			String weight = new StringBuilder(String.valueOf(customer.getWeight())).append(getString(R.string.user_edit_weight_unit)).toString();
			nicknameView.setText(customer.getNickName());
			weightView.setText(weight);
			// A gender of 1 reads as male; any other value reads as female.
			genderView.setText(customer.getGender() == 1 ? getString(R.string.user_edit_male) : getString(R.string.user_edit_female));
			// An empty email is replaced by a red prompt; a set email is shown in black so that
			// any earlier red is reset.
			if (customer.getEmail().isEmpty())
			{
				emailView.setTextColor(getResources().getColor(R.color.red));
				emailView.setText(getString(R.string.user_edit_email_tip));
			}
			else
			{
				emailView.setTextColor(getResources().getColor(android.R.color.black));
				emailView.setText(customer.getEmail());

			}
		}
	}

	/**
	 * 服务端请求结果处理
	 */
	@Override
	public final void onServerResponse(int what, ServerResponse response)
	{
		super.onServerResponse(what, response);
		switch (what)
		{
		case 1019:
			try
			{
				// On success, the gender picked in the dialog becomes the customer's and the
				// screen is redrawn. Otherwise, a toast shows the gender label, the failure text
				// and the response code.
				if (response.getCode().equals("10000"))
				{

					customer.setGender(selectedGender);
					showCustomer(customer);
				}
				else
				{
					String tip = new StringBuilder(getString(R.string.user_edit_gender)).append(getString(R.string.user_edit_fail)).toString();
					showToast(new StringBuffer(tip).append(" ").append(response.getCode()).toString());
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
	public final void onStatusMessage(String message)
	{
		// Repeats the 100x100 lookup for the current face URL and updates the view only if a
		// bitmap is now available.
		Bitmap faceBitmap = BitmapLoader.getBitmap(customer.getFaceurl(), 100, 100);
		if (faceBitmap != null)
		{
			faceView.setImageBitmap(faceBitmap);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case 103:
			if (204 == resultCode)
			{
				String faceUrl = data.getStringExtra("faceUrl");
				// A null faceUrl is ignored. Otherwise the customer's URL changes right away, even
				// when the bitmap must still be fetched by loadImage.
				if (faceUrl != null)
				{
					customer.setFaceurl(faceUrl);
					Bitmap bitmap = BitmapLoader.getBitmap(faceUrl);
					if (bitmap == null)
					{
						loadImage(faceUrl);
					}
					else
					{
						faceView.setImageBitmap(bitmap);
					}
				}
			}
			break;
		case 108:
			// Each edit case requires data plus its matching result code. The new value is applied
			// and redrawn only when it differs from the current one.
			if (data != null && 205 == resultCode)
			{
				String newNickname = data.getStringExtra("value");
				if (!customer.getNickName().equals(newNickname))
				{
					customer.setNickName(newNickname);
					showCustomer(customer);
				}
			}
			break;

		case 109:
			if (data != null && 206 == resultCode)
			{
				String newEmail = data.getStringExtra("value");
				// The email may be null here, and a null email always takes the new value.
				if (customer.getEmail() == null || !customer.getEmail().equals(newEmail))
				{
					customer.setEmail(newEmail);
					showCustomer(customer);
				}

			}
			break;
		case 110:
			if (data != null && 207 == resultCode)
			{
				String newWeight = data.getStringExtra("value");
				if (!customer.getWeight().equals(newWeight))
				{
					customer.setWeight(newWeight);
					showCustomer(customer);
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.layout_face:
			Bundle bundle = new Bundle();
			bundle.putInt("action", 101);
			Intent intent = new Intent(UserInfoActivity.this, FaceSelectActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 103);
			break;
		case R.id.layout_nickname:
			bundle = new Bundle();
			bundle.putString("title", getString(R.string.user_edit_nickname));
			bundle.putString("key", "nick_name");
			bundle.putString("value", customer.getNickName());
			// The resultcode extra goes to the edit screen together with action 2001.
			// onActivityResult accepts request 108 only when it comes back with that code, 205.
			bundle.putInt("action", 2001);
			bundle.putInt("inputtype", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
			bundle.putInt("resultcode", 205);
			startEditActivity(bundle, 108);
			break;
		case R.id.layout_weight:
			bundle = new Bundle();
			bundle.putString("title", getString(R.string.user_edit_weight));
			bundle.putString("key", "weight");
			bundle.putString("value", customer.getWeight());
			bundle.putInt("action", 2001);
			bundle.putInt("inputtype", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			bundle.putInt("resultcode", 207);
			startEditActivity(bundle, 110);
			break;
		case R.id.layout_gender:
			String[] genders = { getString(R.string.user_edit_female), getString(R.string.user_edit_male) };
			selectedGender = customer.getGender();
			// The current gender is the preselected item, so it must be 0 or 1 to index the
			// two-item list.
			new AlertDialog.Builder(UserInfoActivity.this).setTitle(getString(R.string.user_edit_gender)).setSingleChoiceItems(genders, customer.getGender(), new GenderChoiceListener(this))
					.setPositiveButton(getString(R.string.confirm), new GenderChangeListener(this)).setNegativeButton(getString(R.string.cancel), new EmptyClickListener(this)).show();

			break;
		case R.id.layout_email:
			bundle = new Bundle();
			bundle.putString("title", getString(R.string.user_edit_email));
			bundle.putString("key", "email");
			bundle.putString("value", customer.getEmail());
			bundle.putInt("action", 2001);
			bundle.putInt("inputtype", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			bundle.putInt("resultcode", 206);
			startEditActivity(bundle, 109);
			break;
		}
	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.activity_userinfo_edit);
		customer = LoginCustomer.getInstance();
		faceView = (ImageView) this.findViewById(R.id.faceImage);
		nicknameView = (TextView) findViewById(R.id.nickname);
		emailView =  (TextView) findViewById(R.id.email);
		weightView =  (TextView) findViewById(R.id.weight);
		genderView = (TextView) findViewById(R.id.gender);
		zoneView =  (TextView) findViewById(R.id.zone);

		RelativeLayout faceLayout = (RelativeLayout) findViewById(R.id.layout_face);
		RelativeLayout nicknameLayout = (RelativeLayout) findViewById(R.id.layout_nickname);
		RelativeLayout emailLayout = (RelativeLayout) findViewById(R.id.layout_email);
		RelativeLayout weightLayout = (RelativeLayout) findViewById(R.id.layout_weight);
		RelativeLayout genderLayout = (RelativeLayout) findViewById(R.id.layout_gender);
		RelativeLayout zoneLayout = (RelativeLayout) findViewById(R.id.layout_zone);

		faceLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		weightLayout.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		zoneLayout.setOnClickListener(this);

		// Account types 1 and 2 are the values set by the QQ and Weibo login listeners. For those
		// accounts the email row is hidden.
		if (customer.getAccountType() == 1 || customer.getAccountType() == 2)
		{
			emailLayout.setVisibility(View.GONE);
		}
		showCustomer(customer);
	}
}
