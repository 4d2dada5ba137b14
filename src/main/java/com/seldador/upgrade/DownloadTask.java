/*
 * Runs on a background thread and fetches the APK from the Upgrader's downloadUrl into its
 * apkPath. It reports to the Upgrader's handler with message 1 for progress, 2 for a complete
 * download and 3 for a failure. The loop reads the shared cancelled flag, which the progress
 * dialog's cancel button sets.
 */
package com.seldador.upgrade;

import com.seldador.common.NetworkType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

final class DownloadTask implements Runnable {
	
	final Upgrader owner;
	
	DownloadTask(Upgrader owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
        try {
             URL url= new URL(owner.downloadUrl);   
             HttpURLConnection conn = null;  
             // WAP connections must go through the carrier's gateway proxy
    		 if (NetworkType.PROXY_NETWORK == NetworkType.getNetworkType(owner.context)) {
    			 // The proxy host and port are fixed here; every other network type connects
    			 // directly.
    			 conn = (HttpURLConnection)url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80)));
    		 } else {
    			 conn = (HttpURLConnection)url.openConnection();
    		 }
    		 
        	 conn.setConnectTimeout(10000);
             conn.setDoInput(true);   
             // Asking for an unencoded body keeps the content length equal to the number of bytes
             // read, which the percentage below relies on.
             conn.setRequestProperty("Accept-Encoding", "identity");
             conn.connect();   
             // getContentLength gives -1 when the server sends no length.
             int length = conn.getContentLength();
             InputStream is = conn.getInputStream();   
              
             File file = new File(Upgrader.downloadDir);   
             if(!file.exists()){
                  file.mkdir();   
             }   
              
             String apkPath = owner.apkPath;
              
             File apkFile = new File(apkPath);   
              
             FileOutputStream fos = new FileOutputStream(apkFile);   
             int count = 0;   
             byte[] buffer = new byte[1024];   
             while (true) {   
                  int numread = is.read(buffer);   
                  count += numread;   
                  // Percent of the body read so far. For example, 512000 of 1024000 bytes gives
                  // 50; the float division keeps partial reads from rounding down to 0.
                  owner.progress = (int) (((float) count / length) * 100);   
                  // Sent before the end check, so every read refreshes the bar, the final one
                  // included.
                  owner.handler.sendEmptyMessage(1);
                  // read returns -1 at end of stream, and only then is message 2 sent. A cancelled
                  // download therefore never reaches the installer.
                  if (numread <= 0) {
                       owner.handler.sendEmptyMessage(2);
                       break;   
                  }   
                  fos.write(buffer, 0, numread);   
                  // Checked after the write, so a cancel keeps the last chunk and leaves a partial
                  // file at apkPath.
                  if (owner.cancelled) break;
             }   
              
             fos.close();  
             is.close();   
              
        }   
        catch(MalformedURLException e){   
             e.printStackTrace();   
             owner.handler.sendEmptyMessage(3);
        }   
         catch(IOException e){   
              e.printStackTrace();   
              owner.handler.sendEmptyMessage(3);
       }   
	}

}
