/*
 * Handles the confirm button of the notice delete dialog by posting a clear request, index 1030,
 * built from the choice that SelectTypeListener stored in the fragment. NoticeListFragment handles
 * the reply.
 */
package com.seldador.runner;

import android.content.DialogInterface;

import com.seldador.model.Notice;

import java.util.HashMap;

final class ConfirmClearListener implements DialogInterface.OnClickListener {

	final NoticeListFragment fragment;
	private final Notice notice;
	
	ConfirmClearListener(NoticeListFragment fragment, Notice notice) {
		this.fragment = fragment;
		this.notice = notice;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The fragment's pre-request hook runs first; NoticeListFragment overrides it to do
		// nothing.
		fragment.beforeRequest();
		
		HashMap params = new HashMap();
		
		// typeId is the option chosen in the dialog: this notice or all notices
		params.put("typeId", Integer.valueOf(fragment.selectedType).toString());
		params.put("noticeId", notice.id);
		
		fragment.postRequest(1030, "/notify/clear", params);
	}


}
