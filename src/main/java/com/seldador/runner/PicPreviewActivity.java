package com.seldador.runner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.seldador.base.BaseUi;
import com.seldador.image.BitmapLoader;
import com.seldador.util.BitmapUtils;
import com.seldador.util.ImageStore;

import java.io.File;

/**
 * Shows one picture chosen from the launch intent, and can delete it and report the deleted path
 * back to the caller.
 */
public class PicPreviewActivity extends BaseUi {
	
	private String filePath;
	private String screenshotPath;
	private String blogPicUrl;
	private boolean readOnly;
	private ImageView screenshotView;
	private int screenHeight;
	private int screenWidth;
	
	private Menu optionsMenu;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_pic_preview);		
		filePath = getIntent().getStringExtra("filename");
		screenshotPath = getIntent().getStringExtra("screenshot");
		blogPicUrl = getIntent().getStringExtra("blogpicurl");
		// Defaults to true, so the delete action stays hidden unless the caller passes "readonly"
		// as false.
		readOnly = getIntent().getBooleanExtra("readonly", true);
		screenshotView = (ImageView)findViewById(R.id.screenshot_pic);
		
		// The display size is read before loading because the file and blog picture loads take it
		// as their target bounds.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		
		// Only one source is shown; "filename" wins over "screenshot", which wins over
		// "blogpicurl".
		if (filePath != null) {
			Bitmap bitmap = BitmapUtils.decodeSampled(filePath, screenWidth, screenHeight);
			screenshotView.setImageBitmap(bitmap);
		} else if (screenshotPath != null) {
			Bitmap bitmap = ImageStore.loadBitmap(screenshotPath);
			screenshotView.setImageBitmap(bitmap);
		} else if (blogPicUrl != null) {
			Bitmap bitmap = BitmapLoader.getBitmap(blogPicUrl, screenWidth, screenHeight);
			if (bitmap != null) {
				screenshotView.setImageBitmap(bitmap);
			} else {
				// not available yet, request it
				loadImage(blogPicUrl);			
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		optionsMenu = menu;
		
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pic_preview, menu);
		if (readOnly) {
			// This assumes the delete action is the first item in the pic_preview menu.
			MenuItem delItem = menu.getItem(0);
			delItem.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		boolean consumed;
		switch (id) {
		case R.id.action_del:
			// The stored screenshot is tried first; if that delete fails, a plain file path is
			// tried next.
			if (screenshotPath != null && ImageStore.deleteImage(screenshotPath)) {
				Toast.makeText(this, getString(R.string.pic_preview_remove_success), Toast.LENGTH_SHORT).show();
				
				String imagePath = ImageStore.getImagePath(screenshotPath);
				setRemovedResult(imagePath);
				finish();
			} else if (filePath != null) {
				File f = new File(filePath);
	    		boolean del = f.exists();
	    		if (del) del = f.delete();
		    	if (del) {
		    		Toast.makeText(this, getString(R.string.pic_preview_remove_success), Toast.LENGTH_SHORT).show();
		    		setRemovedResult(filePath);
		    		finish();
		    	} else {
		    		Toast.makeText(this, getString(R.string.pic_preview_remove_fail), Toast.LENGTH_SHORT).show();
		    	}
			} else {
				Toast.makeText(this, getString(R.string.pic_preview_remove_fail), Toast.LENGTH_SHORT).show();
			}
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}

	/**
	 * PicSelectActivity checks for result code 200 and reads "imagepath" to drop the picture from
	 * its lists.
	 */
	private void setRemovedResult(String imagePath) {
		Intent intent = new Intent();
		intent.putExtra("imagepath", imagePath);
		setResult(200, intent);
	}
	
	@Override
	public final void onStatusMessage(String message) {
		// The message text is ignored; this retries the blog picture load and only replaces the
		// image once the loader returns a bitmap.
		if (blogPicUrl != null && screenshotView != null) {
			Bitmap bitmap = BitmapLoader.getBitmap(blogPicUrl, screenWidth, screenHeight);
			if (bitmap != null) {
				screenshotView.setImageBitmap(bitmap);
			}
		}
	}
}
