/*
 * Copies a stream into a file under the app's data directory, creating missing parent folders. It
 * returns the file, or null after deleting it if any step throws.
 */
package com.seldador.util;

import com.seldador.base.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final public class FileSaver {
	
	private int bufferSize = 4096;
	
	public File saveToFile(String filePath, InputStream is) {
		File file = null;
		OutputStream os = null;
		try {
			file = new File(AppPaths.dataDir + "/" + filePath);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			} 				
			file.createNewFile();
			byte[] buffer = new byte[bufferSize];
			os = new FileOutputStream(file);
			int count;		
			// Stops when read returns 0 or -1; the caller's stream is not closed here.
			while((count =  is.read(buffer)) > 0){
				os.write(buffer, 0, count);
			}
			os.flush();    
		} catch (Exception ex){ 
			ex.printStackTrace();
			file.delete();
			file = null;
		} finally{
            try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
	            e.printStackTrace();
			}
		}
		return file;
	}

}
