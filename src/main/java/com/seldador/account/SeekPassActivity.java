/*
 * Password recovery screen. SeekPassClickListener validates the account and email, then seekPass
 * posts them to /index/seekpass as request 1038. The response code decides the outcome: 10000
 * shows a success toast and moves to LoginActivity, 15019 and 15020 show tips under the email
 * field, and any other code goes to showRequestError. Both tip views start blank in onCreate.
 */
package com.seldador.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldador.base.BaseUi;
import com.seldador.base.ServerResponse;
import com.seldador.runner.R;

import java.util.HashMap;

/**
 * 找回密码
 */
public class SeekPassActivity extends BaseUi
{
	EditText emailEdit;
	EditText accountEdit;
	TextView emailTip;
	TextView accountTip;

	private LinearLayout submitLayout;

	/**
	 * When show is true, the view gets the string for tipResId. When show is false, the text is
	 * cleared and tipResId is not read, which is why onCreate passes 0. A null view is ignored.
	 */
	void setTip(TextView view, int tipResId, boolean show)
	{
		if (view != null)
		{
			if (show)
			{
				view.setText(getString(tipResId));
				view.setVisibility(View.VISIBLE);
			}
			else
			{
				view.setText("");
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	void seekPass(String account, String email)
	{
		// The request start time is recorded on app before the post is made.
		app.setStartTime(System.currentTimeMillis());
		// 构建参数
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", account);
		params.put("email", email);

		try
		{
			// Request code 1038 is the one matched in onServerResponse below.
			postRequest(1038, "/index/seekpass", params);

		}
		catch (Exception e)
		{
			e.printStackTrace();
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
		case 1038:
			try
			{
				// 15019 and 15020 both leave the user on this screen and place their tip under the
				// email field.
				if (response.getCode().equals("10000"))
				{
					showToast(getString(R.string.seek_pass_seek_send_success));
					switchActivity(LoginActivity.class);
				}
				else if (response.getCode().equals("15019"))
				{
					setTip(emailTip, R.string.seek_pass_email_not_reg, true);
				}
				else if (response.getCode().equals("15020"))
				{
					setTip(emailTip, R.string.seek_pass_email_not_match, true);
				}
				else
				{
					showRequestError(response, getString(R.string.seek_pass_seek_send_fail));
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
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.activity_seek_pass);
		
		// 获取输入框控件
		emailEdit = (EditText) findViewById(R.id.email);
		accountEdit = (EditText) findViewById(R.id.account);
		emailTip = (TextView) findViewById(R.id.email_tip);
		accountTip = (TextView) findViewById(R.id.account_tip);
		submitLayout = (LinearLayout) findViewById(R.id.layout_commit);
		setTip(emailTip, 0, false);
		setTip(accountTip, 0, false);
		submitLayout.setOnClickListener(new SeekPassClickListener(this));
	}
}
