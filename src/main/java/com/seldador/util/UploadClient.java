/*
 * Sends a customer's profile, a blog post with images, or a face image to the app server as
 * hand-built multipart/form-data POST requests, and fetches a URL into a local file. Each upload
 * opens an HttpURLConnection, through a fixed HTTP proxy when NetworkType reports a proxy network.
 * It writes the parts with one fixed boundary, closes the body with the boundary plus two dashes,
 * and returns the first line of the server's reply. Blog and face uploads add the logged-in
 * customer's session id from LoginCustomer as a sid query parameter. The upload methods report
 * every failure as null.
 */
package com.seldador.util;

import android.content.Context;
import android.util.Log;

import com.seldador.base.AppPaths;
import com.seldador.common.DataUtils;
import com.seldador.common.NetworkType;
import com.seldador.model.Customer;
import com.seldador.model.LoginCustomer;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.List;

public class UploadClient {

  /**
   * Tag for the log line that downloadFile writes with each requested URL.
   */
  private static String logTag = UploadClient.class.getSimpleName();
  
  /**
   * Returns the server's first reply line. It returns null when the customer is null or when any
   * step throws, and a null field or unreadable face file throws inside the try.
   */
  public static String uploadCustomer(Context context, Customer customer) {
    String retInfo = null;
    try {
      if (customer == null) return retInfo;
      
      String path = AppPaths.serverUrl + "/customer/customerUpload";
      URL url = new URL(path);
      HttpURLConnection conn;
      // The proxy choice is made on each call from the current network type, so a network change
      // between calls is picked up.
      if (NetworkType.PROXY_NETWORK == NetworkType.getNetworkType(context)) {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
          "10.0.0.172", 80));
        conn = (HttpURLConnection) url.openConnection(proxy);
      }
      else {
        conn = (HttpURLConnection) url.openConnection();
      }

      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      conn.setRequestMethod("POST");

      // The Content-Type header announces this boundary, and each part must start with two dashes,
      // the same boundary and CRLF for the server to split the body.
      final String BOUNDARY = "******";
      final String PREFIX = "--";
      final String LINE_END = "\r\n";
      final String CONTENT_TYPE = "multipart/form-data";
      conn.setRequestProperty("Connection", "Keep-Alive");
      conn.setRequestProperty("Charset", "UTF-8");
      conn.setRequestProperty("Content-Type", 
        CONTENT_TYPE + ";boundary="+ BOUNDARY);

      DataOutputStream dos = new DataOutputStream (conn.getOutputStream());
      
      String str;
      // Each text field is its own part: a boundary line, a Content-Disposition header whose name
      // and filename are both the field name, a blank line, the UTF-8 value, then CRLF. The order
      // is name, pass, nick_name, email, gender, weight, then the face file.
      dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
      dos.writeBytes("Content-Disposition: form-data; name=\"name\";filename=\"name\"" 
        + LINE_END);
      dos.writeBytes(LINE_END);
      dos.write(customer.getName().getBytes("UTF-8"));
      dos.writeBytes(LINE_END);

      dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
      dos.writeBytes("Content-Disposition: form-data; name=\"pass\";filename=\"pass\"" 
        + LINE_END);
      dos.writeBytes(LINE_END);
      dos.write(customer.getPassword().getBytes("UTF-8"));
      dos.writeBytes(LINE_END);

      dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
      dos.writeBytes("Content-Disposition: form-data; name=\"nick_name\";filename=\"nick_name\"" 
        + LINE_END);
      dos.writeBytes(LINE_END);
      dos.write(customer.getNickName().getBytes("UTF-8"));
      dos.writeBytes(LINE_END);

      dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
      dos.writeBytes("Content-Disposition: form-data; name=\"email\";filename=\"email\"" 
        + LINE_END);
      dos.writeBytes(LINE_END);
      dos.write(customer.getEmail().getBytes("UTF-8"));
      dos.writeBytes(LINE_END);

      dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
      dos.writeBytes("Content-Disposition: form-data; name=\"gender\";filename=\"gender\"" 
        + LINE_END);
      dos.writeBytes(LINE_END);
      // Gender is sent as its toString text.
      dos.write(customer.getGender().toString().getBytes(
        "UTF-8"));
      dos.writeBytes(LINE_END);

      dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
      dos.writeBytes("Content-Disposition: form-data; name=\"weight\";filename=\"weight\"" 
        + LINE_END);
      dos.writeBytes(LINE_END);
      dos.write(customer.getWeight().getBytes("UTF-8"));
      dos.writeBytes(LINE_END);

      /* face image */
      File file = new File(customer.getFaceurl());

      dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
      // The part's filename is only the last path element of getFaceurl, while the bytes are read
      // from the full path. For example, /sdcard/a/face.png is sent as face.png.
      str = "Content-Disposition: form-data; name=\"face\";filename=\"" 
        + file.getName() + "\"" + LINE_END;
      dos.writeBytes(str);
      dos.writeBytes(LINE_END);

      InputStream fis = new FileInputStream(customer.getFaceurl());
      // The file is copied in 8192-byte chunks rather than loaded whole.
      byte[] bytes = new byte[8192];
      int len;
      while ((len = fis.read(bytes)) != -1) {
        dos.write(bytes, 0, len);
      }
      dos.writeBytes(LINE_END);
      fis.close();

      // The closing delimiter is the boundary with two more dashes. Without it, the server cannot
      // tell where the body ends.
      dos.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
      dos.flush();

      // Asking for the input stream completes the request and waits for the reply. Only the first
      // line is kept, and an HTTP error status makes this call throw, which ends in null.
      InputStream is = conn.getInputStream();
      InputStreamReader isr = new InputStreamReader(is, "utf-8");
      BufferedReader br = new BufferedReader(isr);
      retInfo = br.readLine();
      dos.close();
      is.close();
    }
    catch (Exception e) {
    }
    return retInfo;
  }

  /**
   * Posts the blog text followed by every entry in imagePaths, which must hold path strings. It
   * returns the first reply line, or null when context or content is null or any step throws,
   * including a null imagePaths.
   */
  public static String uploadBlog(Context context, String content, List imagePaths) {
    String retInfo= null;
    try {
      if (context == null || content == null)
        return retInfo;

      // The session id is optional: without one, the request goes out with no query string.
      String sid = LoginCustomer.getInstance().getSid();
      String path = AppPaths.serverUrl + "/blog/blogCreate";
      if (sid != null && sid.length() > 0)
        path += "?sid=" + sid;
      URL url = new URL(path);
      HttpURLConnection conn;
      if (NetworkType.PROXY_NETWORK == NetworkType.getNetworkType(context)) {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
          "10.0.0.172", 80));
        conn = (HttpURLConnection) url.openConnection(proxy);
      }
      else {
        conn = (HttpURLConnection) url.openConnection();
      }

      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      conn.setRequestMethod("POST");

      final String BOUNDARY = "******";
      final String PREFIX = "--";
      final String LINE_END = "\r\n";
      final String CONTENT_TYPE = "multipart/form-data";
      conn.setRequestProperty("Connection", "Keep-Alive");
      conn.setRequestProperty("Charset", "UTF-8");
      conn.setRequestProperty("Content-Type", CONTENT_TYPE
        + ";boundary=" + BOUNDARY);

      DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
      String str;

      dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
      dos.writeBytes("Content-Disposition: form-data; name=\"blogcontent\";filename=\"blogcontent\""
        + LINE_END);
      dos.writeBytes(LINE_END);
      dos.write(content.getBytes("UTF-8"));
      dos.writeBytes(LINE_END);

      // each image is sent as the original file and a 200x200 thumbnail
      for (int i = 0; i < imagePaths.size(); i++) {
        String imagePath = (String) imagePaths.get(i);
        File file = new File(imagePath);
        // The part file name is the hash from DataUtils.hashFile plus everything from the path's
        // last dot, or no suffix when the path has no dot. For example, /x/run.png with hash abc
        // gives abc.png.
        String fileName = DataUtils.hashFile(file)
          + (imagePath.lastIndexOf(".") < 0 ? "" : imagePath.substring(imagePath.lastIndexOf(".")));

        dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
        // Part names carry the list position: the first image sends ofile0 and tfile0, the second
        // ofile1 and tfile1, so each original pairs with its thumbnail by number.
        str = "Content-Disposition: form-data; name=\"ofile" + i
          + "\";filename=\"" + "original_" + fileName + "\"" + LINE_END;
        dos.writeBytes(str);
        dos.writeBytes(LINE_END);

        InputStream fis = new FileInputStream(imagePath);
        byte[] bytes = new byte[8192];
        int len;
        while ((len = fis.read(bytes)) != -1) {
          dos.write(bytes, 0, len);
        }
        dos.writeBytes(LINE_END);
        fis.close();

        dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
        str = "Content-Disposition: form-data; name=\"tfile" + i
          + "\";filename=\"" + "thumbnail_" + fileName + "\""
          + LINE_END;
        dos.writeBytes(str);
        dos.writeBytes(LINE_END);

        // The thumbnail comes from BitmapUtils with 200 and 200 and is written in one piece,
        // unlike the original, which is streamed in chunks.
        byte[] thumbnail = BitmapUtils.toBytes(BitmapUtils.thumbnail(
          imagePath, 200, 200));
        dos.write(thumbnail);

        dos.writeBytes(LINE_END);
      }

      // The closing delimiter follows the last image, or the text part when the list is empty.
      dos.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
      dos.flush();

      InputStream is = conn.getInputStream();
      InputStreamReader isr = new InputStreamReader(is, "utf-8");
      BufferedReader br = new BufferedReader(isr);
      retInfo = br.readLine();
      dos.close();
      is.close();
    }
    catch (Exception e) {
    }
    return retInfo;
  }
  
  /**
   * Fetches fileUrl and hands the response stream to FileSaver under a name from
   * DataUtils.hashString of the URL. It returns nothing: a malformed URL returns early, and any
   * later failure is printed and dropped.
   */
  public static void downloadFile(Context context, String fileUrl) {
    URL url = null;
    try {
      Log.w(logTag, fileUrl);
      url = new URL(fileUrl);
    }
    catch (MalformedURLException e1) {
      e1.printStackTrace();
      return;
    }

    try {
      HttpURLConnection conn;
      if (NetworkType.PROXY_NETWORK == NetworkType.getNetworkType(context)) {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
          "10.0.0.172", 80));
        conn = (HttpURLConnection) url.openConnection(proxy);
      }
      else {
        conn = (HttpURLConnection) url.openConnection();
      }

      // Only the connect timeout is set, at 10 seconds, so reads keep the connection's default
      // timeout.
      conn.setConnectTimeout(10000);
      conn.setDoInput(true);
      conn.connect();
      InputStream is = conn.getInputStream();

      // The saved name is derived from the URL rather than taken from the server, so the caller
      // can work out the same name from the URL it passed.
      String name = DataUtils.hashString(fileUrl);
      FileSaver fs = new FileSaver();
      fs.saveToFile(name, is);

      is.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Uploads one image file as the single face part. It returns null without sending anything when
   * context or faceFileName is null.
   */
  public static String uploadFaceImage(Context context, String faceFileName) {
    String retInfo = null;
    try {
      if (context == null || faceFileName == null)
        return retInfo;

      // No request is made until the logged-in customer already has a face file name.
      if (LoginCustomer.getInstance().getFaceFileName() == null) return retInfo;

      String sid = LoginCustomer.getInstance().getSid();
      String path = AppPaths.serverUrl + "/customer/customerFaceEdit";
      if (sid != null && sid.length() > 0)
        path += "?sid=" + sid;
      URL url = new URL(path);
      HttpURLConnection conn;
      if (NetworkType.PROXY_NETWORK == NetworkType.getNetworkType(context)) {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
          "10.0.0.172", 80));
        conn = (HttpURLConnection) url.openConnection(proxy);
      }
      else {
        conn = (HttpURLConnection) url.openConnection();
      }

      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      conn.setRequestMethod("POST");

      final String BOUNDARY = "******";
      final String PREFIX = "--";
      final String LINE_END = "\r\n";
      final String CONTENT_TYPE = "multipart/form-data";
      conn.setRequestProperty("Connection", "Keep-Alive");
      conn.setRequestProperty("Charset", "UTF-8");
      conn.setRequestProperty("Content-Type", CONTENT_TYPE
        + ";boundary=" + BOUNDARY);

      DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
      String str;

      // As in uploadCustomer, the header carries only the last path element while the bytes come
      // from the full path.
      File file = new File(faceFileName);

      dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
      str = "Content-Disposition: form-data; name=\"face\";filename=\"" 
        + file.getName() + "\"" + LINE_END;
      dos.writeBytes(str);
      dos.writeBytes(LINE_END);

      InputStream fis = new FileInputStream(faceFileName);
      byte[] bytes = new byte[8192];
      int len;
      while ((len = fis.read(bytes)) != -1) {
        dos.write(bytes, 0, len);
      }
      dos.writeBytes(LINE_END);
      fis.close();

      // The body closes right after the single face part, and the first reply line becomes the
      // result.
      dos.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
      dos.flush();

      InputStream is = conn.getInputStream();
      InputStreamReader isr = new InputStreamReader(is, "utf-8");
      BufferedReader br = new BufferedReader(isr);
      retInfo = br.readLine();
      dos.close();
      is.close();
    }
    catch (Exception e) {
    }
    return retInfo;
  }
  
}
