/*
 * Item click listener for a rank list that reads the row position stored as a view tag and opens
 * that runner's customer page.
 */
package com.seldador.base;

import android.view.View;
import android.widget.AdapterView;

import com.seldador.model.RankRunner;
import com.seldador.runner.R;

/**
 * 单击列表项目监听
 * */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final BaseRankListFragment owner;
	
	ListItemClickListener(BaseRankListFragment owner){
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Integer pos = (Integer)view.getTag(R.id.tag_list_position);
		// A null list or a position past its end is ignored; a view without the tag throws on
		// unboxing.
		if(owner.items == null || pos.intValue()>=owner.items.size()){
			return;
		}
		RankRunner user = (RankRunner)owner.items.get(pos);
		owner.openCustomerPage(user.getId());
	}

}
