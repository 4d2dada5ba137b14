/*
 * Callbacks from notice rows: accepting a notice or tapping the sender's avatar.
 */
package com.seldador.adapter;

import com.seldador.model.Notice;

public interface NoticeListener {
	void onAcceptClick(Notice notice);
	void onAvatarClick(Long customerId);
}
