/*
 * Lets the user choose a face picture and hands back either a local path or an uploaded URL. A
 * click listener starts the camera (request 104) or the album picker (request 105).
 * onActivityResult settles the final local path in facePath. For action 101 it starts a
 * FaceUploadTask whose reply arrives in onDataResult; any other action returns the path at once.
 * Both ends go through finishWithFace, so the caller always gets result code 204 rather than
 * RESULT_OK.
 */
package com.seldador.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.seldador.base.AppPaths;
import com.seldador.base.BaseUi;
import com.seldador.base.ServerResponse;
import com.seldador.model.Customer;
import com.seldador.runner.R;
import com.seldador.util.FileNameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Picks a face picture with the camera or from the album. Started with "action" 100 (register:
 * the local file goes back) or 101 (profile edit: the file is uploaded and its URL goes back).
 * Finishes with result 204, "faceUrl" and "type" (1 = URL, 0 = local file path).
 */
public class FaceSelectActivity extends BaseUi
{
	/**
	 * 100 unless the starting intent carries another "action"; only 101 makes onActivityResult
	 * upload.
	 */
	private int action;
	/**
	 * Set before the camera starts, because with EXTRA_OUTPUT the photo is written to this file
	 * and the path is read back later from the field.
	 */
	private String facePath;

	void openCamera()
	{
		File dir = new File(AppPaths.picDirectory);
		dir.mkdirs();
		File face = new File(dir, FileNameUtil.newFileName());
		// The path is kept before the camera is launched; onActivityResult for request 104 uses it
		// as the photo's location.
		facePath = face.getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(face));
		// Request code 104 marks a camera result in onActivityResult.
		startActivityForResult(intent, 104);
	}

	void openAlbum()
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Request code 105 marks an album result; the picked image comes back as the data URI.
		startActivityForResult(intent, 105);
	}

	/**
	 * The album answers with a file or content URI; a content URI is copied to a local file.
	 */
	private String albumPath(Uri uri) throws Exception
	{
		if ("file".equals(uri.getScheme()))
		{
			return uri.getPath();
		}
		// A content URI has no usable file path, so its bytes are copied into a new file in the
		// photo folder and that path is returned instead.
		File face = new File(AppPaths.picDirectory, FileNameUtil.newFileName());
		face.getParentFile().mkdirs();
		InputStream in = getContentResolver().openInputStream(uri);
		FileOutputStream out = new FileOutputStream(face);
		byte[] buffer = new byte[8192];
		// read returns -1 at the end of the stream, which ends the loop; each pass writes only the
		// n bytes actually read.
		for (int n; (n = in.read(buffer)) > 0;)
		{
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
		return face.getPath();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or any other request code, leaves facePath as it is and the activity
		// open.
		if (resultCode != RESULT_OK || (requestCode != 104 && requestCode != 105))
		{
			return;
		}
		try
		{
			// For the album the picked URI replaces facePath; for the camera the path chosen in
			// openCamera is used unchanged.
			if (requestCode == 105)
			{
				facePath = albumPath(data.getData());
			}
			// For profile editing the file is uploaded first and the activity stays open with the
			// loading bar until onDataResult.
			if (action == 101)
			{
				showLoading();
				requester.execute(new FaceUploadTask(this, facePath));
			}
			else
			{
				// Any other action, including the default 100, returns the local path with type 0
				// and skips the upload.
				finishWithFace(facePath, 0);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			showToast(e.getMessage());
		}
	}

	/**
	 * The reply of the face upload (message 13); on success it carries the new face URL.
	 */
	@Override
	public final void onDataResult(ServerResponse response)
	{
		// Only code 10000 takes the success branch; a null reply or any other code shows the
		// failure toast and leaves the activity open so the user can try again.
		if (response != null && response.getCode().equals("10000"))
		{
			finishWithFace(((Customer) response.getObject("Customer")).getFaceurl(), 1);
		}
		else
		{
			showToast(getString(R.string.face_upload_fail));
		}
	}

	private void finishWithFace(String faceUrl, int type)
	{
		Intent result = new Intent();
		result.putExtra("faceUrl", faceUrl);
		result.putExtra("type", type);
		// Callers must look for result code 204, not RESULT_OK.
		setResult(204, result);
		finish();
	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.activity_face_select);
		// Read once here; it decides in onActivityResult whether to upload or return the local
		// file.
		action = getIntent().getIntExtra("action", 100);
		findViewById(R.id.photo).setOnClickListener(new CameraClickListener(this));
		findViewById(R.id.album).setOnClickListener(new AlbumClickListener(this));
	}
}
