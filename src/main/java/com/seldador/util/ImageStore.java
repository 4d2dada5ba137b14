/*
 * Saves, finds, lists and deletes PNG images kept under the app's storage directory.
 * createImageFileName makes names, and captureScreen writes a screenshot under such a name.
 * listImageFiles returns full paths of the stored PNGs. loadBitmap, getImagePath and deleteImage
 * resolve a bare name against the same directory, each building the path as the storage directory,
 * a slash, then the name.
 */
package com.seldador.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.view.View;

import com.seldador.base.AppPaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Image store
 *
 */
public final class ImageStore {

  /**
   * Index 0 gives history_ names and index 1 gives detail_ names. createImageFileName returns null
   * for an index at or past the array length.
   */
  private static final String[] filePrefixes = { "history_",
    "detail_" };

  public static Bitmap loadBitmap(String fileName) {
    if (fileName == null) return null;
    
    Bitmap res = null;
    String filePath = AppPaths.storageDir + "/" + fileName;
    File file = new File(filePath);
    // A name not found under the storage directory is retried as a path of its own, so full paths
    // such as those from listImageFiles also load. A file missing in both places yields null.
    if (!file.exists()) {
      file = new File(fileName);
      if (!file.exists()) return null;
    }
    else {
      fileName = filePath;
    }
    
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Bounds-only decoding is off, so the full image is decoded. decodeFile returns null when it
    // cannot decode the data.
    options.inJustDecodeBounds = false;
    res = BitmapFactory.decodeFile(fileName, options);
    
    return res;
  }

  public static String createImageFileName(int prefixIndex) {
    if (prefixIndex >= filePrefixes.length) {
      return null;
    }
    String res = filePrefixes[prefixIndex];
    Calendar calendar = Calendar.getInstance();
    // The stamp is two-digit year, month, day, hour of day, minute and second, so two names made
    // with the same prefix in the same second are equal.
    res += DateFormat.format("yyMMddkkmmss", calendar).toString();
    res += ".png";
    return res;
  }

  public static List listImageFiles() {
    List paths = new ArrayList();
    File storageDir = new File(AppPaths.storageDir);
    if (!storageDir.exists()) return paths;

    File[] files = storageDir.listFiles(new PngFilter());
    // listFiles returns null when the directory cannot be read. Both that case and a missing
    // directory give an empty list.
    if (files == null) return paths;

    for (File f : files) {
      paths.add(f.toString());
    }
    return paths;
  }

  public static boolean captureScreen(Activity activity, String imagename) {
    String filePath = AppPaths.storageDir + "/" + imagename;
    File f = new File(filePath);
    if (!f.getParentFile().exists()) {
      f.getParentFile().mkdirs();
    }

    View view = activity.getWindow().getDecorView();
    view.setDrawingCacheEnabled(true);
    view.buildDrawingCache();
    Bitmap bitmap = view.getDrawingCache();

    Rect rect = new Rect();
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
    // The top of the visible frame is taken as the status bar height. That strip is cut off the
    // top of the cached view image, keeping the full width and the rest of the display height.
    int statusBarHeight = rect.top;

    int width = activity.getWindowManager().getDefaultDisplay().getWidth();
    int height = activity.getWindowManager().getDefaultDisplay().getHeight();
    Bitmap bm = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, height
      - statusBarHeight);

    // The drawing cache is released only after the cropped bitmap has been taken from it.
    view.destroyDrawingCache();

    return saveBitmap(bm, f);
  }

  /**
   * Writes the bitmap as PNG and returns true only when compress, flush and close all complete. An
   * open or write failure returns false.
   */
  private static boolean saveBitmap(Bitmap bm, File f) {
    boolean res = false;
    FileOutputStream fos;
    try {
      fos = new FileOutputStream(f);
      bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
      fos.flush();
      fos.close();
      res = true;
    }
    catch (FileNotFoundException e) {
    }
    catch (IOException e) {
    }
    return res;
  }

  /**
   * Only builds the path and does not check that the file exists.
   */
  public static String getImagePath(String imagename) {
    if (imagename == null) return null;
    String filePath = AppPaths.storageDir + "/" + imagename;
    return filePath;
  }

  public static boolean deleteImage(String imagename) {
    String filePath = AppPaths.storageDir + "/" + imagename;
    File f = new File(filePath);
    if (!f.exists()) return false;
    // Returns false both when the file is absent and when the deletion fails.
    return f.delete();
  }
  
}
