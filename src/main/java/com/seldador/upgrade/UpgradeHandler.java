/*
 * Receives the download thread's messages on the looper of the thread that created the Upgrader,
 * so view updates run there. Message 1 refreshes the bar, and 2 closes the dialog and opens the
 * downloaded APK. Message 3 shows a failure toast and closes the dialog if it is still open.
 */
package com.seldador.upgrade;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.seldador.runner.R;

import java.io.File;

final class UpgradeHandler extends Handler {
	
	final Upgrader owner;
	
	UpgradeHandler(Upgrader owner) {
		this.owner = owner;
	}
	
    @Override
    public void handleMessage(Message msg) {   
        switch (msg.what) {   
        case 1:   
        	owner.progressBar.setProgress(owner.progress);   
             break;   
        case 2:   
             // download finished: hand the APK to the package installer
             owner.progressDialog.dismiss();
             File apkfile = new File(owner.apkPath);   
             // If the file is missing, handling ends quietly, with the dialog already closed.
             if (!apkfile.exists()) {   
                  return;   
             }   
             Intent intent = new Intent(Intent.ACTION_VIEW);   
             // The file URI and the APK MIME type let the system's package installer take the
             // intent.
             intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");   
             owner.context.startActivity(intent);   
             break;   
        case 3:
        	Toast.makeText(owner.context, owner.context.getString(R.string.upgrade_fail), Toast.LENGTH_SHORT).show();
        	if (null != owner.progressDialog && owner.progressDialog.isShowing()) {
        		owner.progressDialog.dismiss();
        	}
        default:
        	break; 
        }    
    }
   
}
