package com.seldador.runner;

import android.os.Bundle;
import android.widget.TextView;

import com.seldador.base.BaseUi;
import com.seldador.model.LoginCustomer;
import com.seldador.runner.wxapi.WeChatShare;

public class RecommendActivity extends BaseUi {

	private TextView weixinButton;	
	WeChatShare weixinShare = null;
	String productUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_recommend);
		
		weixinShare = new WeChatShare(this);
		productUrl = LoginCustomer.getInstance().getProductUrl();
		
		weixinButton = (TextView)findViewById(R.id.recommend_weixin);
		// Disabled without a product URL, so the share listener can only be triggered when one
		// exists.
		weixinButton.setEnabled(productUrl != null);
		
		weixinButton.setOnClickListener(new RecommendClickListener(this));
	}
}
