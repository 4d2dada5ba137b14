/*
 * Handles the positive button of the upgrade prompt. It replaces the prompt with a progress dialog
 * and stores that dialog and its bar on the shared Upgrader. It then starts the download on a new
 * thread.
 */
package com.seldador.upgrade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.seldador.runner.R;

final class ConfirmListener implements DialogInterface.OnClickListener {
	
	final Upgrader owner;
	
	ConfirmListener(Upgrader owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
    	AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
		builder.setTitle(owner.context.getString(R.string.upgrade_title));
		LayoutInflater inflater = LayoutInflater.from(owner.context);
		View view = inflater.inflate(R.layout.progress, null);
		// The bar is kept on the Upgrader so the handler can update it when progress messages
		// arrive.
		owner.progressBar = (ProgressBar)view.findViewById(R.id.progress);
		builder.setView(view);
		builder.setNegativeButton(owner.context.getString(R.string.cancel), new CancelListener(owner));
		owner.progressDialog = builder.create();
		owner.progressDialog.show();
		
		// Reset before the thread starts, so a cancel left over from an earlier run does not stop
		// this download at once.
		owner.cancelled = false;
    	owner.downloadThread = new Thread(owner.downloadRunnable);
		owner.downloadThread.start();
	}

}
