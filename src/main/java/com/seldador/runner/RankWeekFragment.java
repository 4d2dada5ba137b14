/*
 * Weekly ranking list built on BaseRankListFragment. It supplies the week layout and list id, and
 * on refresh it records the refresh time and posts request 1033 to the week ranking path with
 * typeId 0 and pageId 1.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldador.base.BaseRankListFragment;

import java.util.HashMap;
import java.util.Map;

public class RankWeekFragment extends BaseRankListFragment {

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_rank_week;
	}

	@Override
	public final int getListViewId() {
		return R.id.weekList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected final void onRefreshed() {
		// 记录刷新时间
		app.setStartTime(System.currentTimeMillis());

		// 发送刷新请求
		Map<String, String> params = new HashMap<String, String>();
		params.put("typeId", Integer.valueOf(0).toString());
		params.put("pageId", "1");

		try {
			super.postRequest(1033, "/rankweek/rankRunnerList", params);
		}
		catch (Exception e) {
			// Any exception from posting is printed and not rethrown, so a failed request never
			// reaches the caller of onRefreshed.
			e.printStackTrace();
		}
	}

}
