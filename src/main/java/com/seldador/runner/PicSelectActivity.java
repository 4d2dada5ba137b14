package com.seldador.runner;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldador.adapter.ImageEntry;
import com.seldador.adapter.OptionListener;
import com.seldador.adapter.PicEditPanel;
import com.seldador.adapter.PicPreviewAdapter;
import com.seldador.base.AppPaths;
import com.seldador.base.BaseDefActionbarUi;
import com.seldador.util.BitmapUtils;
import com.seldador.util.FileNameUtil;
import com.seldador.util.ImageStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lets the user pick up to maxImageNum pictures from saved images, the camera or the album, and
 * returns their paths in "select".
 */
public class PicSelectActivity extends
		BaseDefActionbarUi implements
		View.OnClickListener, OptionListener {

	List savedPaths;	
	GridView gridView;
	private TextView photoButton;
	private TextView albumButton;
	private TextView promptView;
	private LinearLayout previewContainer;
	
	List galleryItems;
	private PicPreviewAdapter imageAdapter;
	private PicEditPanel editPanel;
	
	private List selectedItems;
	private int maxImageNum = 0;
	
	int changeCount = 0;
	int gridItemWidth = 0;
	int gridItemHeight = 0;
	private int listItemWidth = 0;
	private int listItemHeight = 0;
	
	/**
	 * Camera output path, set before the camera starts so request 104 can read it back, because
	 * the camera writes to EXTRA_OUTPUT rather than returning a path.
	 */
	private String pendingPhotoPath;
	
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent returnIntent)
	{
		super.onActivityResult(requestCode, resultCode, returnIntent);
        switch (requestCode) {
        // Request 104 is the camera launched from onClick.
        case 104:
        	if(resultCode == RESULT_OK && pendingPhotoPath != null) {  
        		Bitmap bitmap = BitmapUtils.decodeSampled(pendingPhotoPath, listItemWidth, listItemHeight);
        		addSelectedItem(pendingPhotoPath, bitmap);
        	}
        	break;
        // Request 105 is the album pick; the chosen content URI is resolved to a file path through
        // the MediaStore DATA column.
        case 105:
    		try{  
                Uri imageUri = returnIntent.getData();  
                Bitmap bitmap = null;  
                String[] proj = { MediaStore.Images.Media.DATA };  
                Cursor cursor = managedQuery(imageUri, proj, null, null, null);  
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
                cursor.moveToFirst();  
                String albumPath = cursor.getString(columnIndex);  
                
                bitmap = BitmapUtils.decodeSampled(albumPath, listItemWidth, listItemHeight);
                addSelectedItem(albumPath, bitmap);
            } catch (Exception e) {  
                  
            }
            break;
        // Request 106 is the preview; 200 means it deleted imagePath, so that path is dropped from
        // all three lists.
        case 106:
        	if(resultCode == 200) {
        		// the preview deleted this image
        		String imagePath = returnIntent.getStringExtra("imagepath");
        		
        		if (imagePath != null) {
	        		if (savedPaths != null) {
	        			for(Iterator it = savedPaths.iterator(); it.hasNext();) {
		        			String path = (String) it.next();
		        			if (path.equals(imagePath)) {
		        				savedPaths.remove(path);
		        				// Leaving the loop right after remove keeps the iterator from
		        				// being advanced over a modified list.
		        				break;
		        			}
		        		}
	        		}
	        		
	        		if (galleryItems != null) {
		        		for(Iterator it = galleryItems.iterator(); it.hasNext();) {
		        			ImageEntry entry = (ImageEntry) it.next();
		        			if (entry.url.equals(imagePath)) {		        				
		        				galleryItems.remove(entry);
		        				imageAdapter.notifyDataSetChanged();
		        				break;
		        			}
		        		}
	        		}
	        		
	        		if (selectedItems != null) {
		        		for(Iterator it = selectedItems.iterator(); it.hasNext();) {
		        			ImageEntry entry = (ImageEntry) it.next();
		        			if (entry.url.equals(imagePath)) {
		        				selectedItems.remove(entry);
		        				editPanel.refresh(selectedItems);
		        				updatePrompt();
		        				break;
		        			}
		        		}
	        		}
        		}
        	}
        	break;
        }
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.confirm:
			confirmSelection();
			break;
		case R.id.photo:	
			// Both buttons do nothing once the selection is full, and addSelectedItem checks the
			// cap again.
			if (selectedItems != null && selectedItems.size() < maxImageNum) {
				try {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File file = new File(AppPaths.picDirectory);
					if(!file.exists()) {
						// mkdir creates only the last directory level.
						file.mkdir();
					}
					String newFileName = FileNameUtil.newFileName();
					File newFile = new File(AppPaths.picDirectory, newFileName);
					pendingPhotoPath = AppPaths.picDirectory + "/" + newFileName;
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newFile));
					startActivityForResult(intent, 104);
				} catch (Exception e) {
					// Cleared so a failed launch leaves no stale path for request 104.
					pendingPhotoPath = null;
					showToast(getString(R.string.pic_select_sd_error));
				}
			}
			break;
		case R.id.album:
			if (selectedItems != null && selectedItems.size() < maxImageNum) {
				Intent intent = new Intent(Intent.ACTION_PICK);  
	            intent.setType("image/*"); 			
	            startActivityForResult(intent, 105);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Camera and album pictures are added only to selectedItems, never to galleryItems, and are
	 * marked selected.
	 */
	private void addSelectedItem(String path, Bitmap bitmap) {
		if (selectedItems != null && editPanel != null 
				&& selectedItems.size() < maxImageNum) {
			ImageEntry entry = new ImageEntry();
			entry.url = path;
			entry.bitmap = bitmap;
			entry.selected = true;
			selectedItems.add(entry);
			editPanel.refresh(selectedItems);
			updatePrompt();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_select);
		setActionBarView(R.layout.actionbar_pic_select);
				
		TextView confirmView = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.confirm);
		confirmView.setOnClickListener(this);	
		
		Intent intent = getIntent();
		// Defaults to 3; the grid and the edit panel are given the same cap.
		maxImageNum = intent.getIntExtra("imagenum", 3);
		
		gridItemWidth = (int) getResources().getDimension(
				R.dimen.pic_select_grid_item_width);
		gridItemHeight = (int) getResources().getDimension(
				R.dimen.pic_select_grid_item_height);
				
		listItemWidth = (int) getResources().getDimension(
				R.dimen.pic_select_list_item_width);
		listItemHeight = (int) getResources().getDimension(
				R.dimen.pic_select_list_item_height);
		
		gridView = (GridView) findViewById(R.id.image_gridview);
		
		photoButton = (TextView) findViewById(R.id.photo);
		albumButton = (TextView) findViewById(R.id.album);
		promptView = (TextView) findViewById(R.id.prompt);
		previewContainer = (LinearLayout) findViewById(R.id.preview_container);
		
		photoButton.setOnClickListener(this);		
		albumButton.setOnClickListener(this);		
		
		selectedItems = new ArrayList();
		savedPaths = ImageStore.listImageFiles();
		
		galleryItems = new ArrayList();
		imageAdapter = new PicPreviewAdapter(this, galleryItems);
		imageAdapter.setListener(this);
		imageAdapter.setMaxSelect(maxImageNum);
		
		editPanel = new PicEditPanel(this, previewContainer);
		editPanel.setListener(this);
		editPanel.setMaxCount(maxImageNum);
		
		gridView.setAdapter(imageAdapter);
		gridView.setOnScrollListener(new PicScrollListener(this));
		
		editPanel.refresh(selectedItems);
		
		updatePrompt();		
		showGallery(savedPaths);
	}
	
	@Override
	public void onDestroy() {		
		super.onDestroy();		
	}
	
	void showGallery(List images) {		
		// Loads only when the gallery holds fewer items than there are saved images, so a repeated
		// call after a full load does nothing.
		if (galleryItems != null && images != null && galleryItems.size() < images.size()) {
			requester.execute(new GalleryLoadTask(this, images));
		}
	}
	
	@Override
	public final void onIndexSelected(int position) {
	}
	
	/**
	 * Opens the preview for path with delete allowed through request 106; a null path is ignored.
	 */
	@Override
	public final void onImageClick(String path) {
		if (path != null) {
			Intent intent = new Intent(this, PicPreviewActivity.class);
			intent.putExtra("filename", path);
			intent.putExtra("readonly", false);
			startActivityForResult(intent, 106);
		}
	}
	
	@Override
	public final void onDeleteClick(int position) {
		// position must be below the selected count, because get throws otherwise.
		if (galleryItems != null && selectedItems != null && position >= 0) {
			ImageEntry entry = (ImageEntry)selectedItems.get(position);
			selectedItems.remove(position);
			editPanel.refresh(selectedItems);
			
			// Only entries taken from the gallery are in galleryItems, so camera and album entries
			// skip the grid refresh.
			if(galleryItems.contains(entry)) {
				entry.selected = false;
				imageAdapter.notifyDataSetChanged();
			}
			
			updatePrompt();
		}
	}
	
	@Override
	public final void onSelectionChanged(int position, boolean selected) {
		if (galleryItems != null && selectedItems != null) {			
			ImageEntry entry = (ImageEntry)galleryItems.get(position);
			if (selected) {
				// The contains checks keep selectedItems free of duplicates when the same cell is
				// toggled again.
				if (!selectedItems.contains(entry)) {
					selectedItems.add(entry);
					editPanel.refresh(selectedItems);
				}				
			} else {
				if (selectedItems.contains(entry)) {
					selectedItems.remove(entry);
					editPanel.refresh(selectedItems);
				}
			}
			
			updatePrompt();
		}
	}
	
	@Override
	public final void onStatusMessage(String message) {
		changeCount++;
		imageAdapter.notifyDataSetChanged();
	}
	
	private void updatePrompt(){
		int selectNum = selectedItems != null ? selectedItems.size() : 0;
		if (promptView != null) {
			// The prompt format takes the selected count and then the cap, for example 2 and 3.
			String text = String.format(getString(R.string.pic_select_prompt), 
					selectNum, maxImageNum);
			promptView.setText(text);
		}
	}
	
	private void confirmSelection(){
		if (selectedItems != null) {
			List imagePathList = new ArrayList();
			for(Iterator it = selectedItems.iterator(); it.hasNext();) {
    			ImageEntry entry = (ImageEntry) it.next();
    			// Entries without a path are left out of the result.
    			if (entry.url != null) {
    				imagePathList.add(entry.url);
    			}
    		}
			// With nothing to return, the result is not set, so the caller gets the default
			// cancelled result.
			if (imagePathList.size() > 0) {
				String[] images = (String[])imagePathList.toArray(new String[imagePathList.size()]);
				final Intent intent = new Intent();
				intent.putExtra("select", images);
				setResult(RESULT_OK, intent);
			}
			finish();
		}
	}
}
