/*
 * Click listener that shares the activity's product link through its weixinShare with a fixed
 * description string, and does nothing while productUrl is still null.
 */
package com.seldador.runner;

import android.view.View;

final class RecommendClickListener implements View.OnClickListener {
	final RecommendActivity activity;

	RecommendClickListener(RecommendActivity recommendActivity) {
		activity = recommendActivity;
	}

	public final void onClick(View v) {
		// 发送微信链接
		if (activity.productUrl != null) {
			// 启动分享
			activity.weixinShare.shareLink(activity.getString(R.string.weixin_share_link_desc), activity.productUrl);
		}
	}
}
