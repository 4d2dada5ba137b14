/*
 * Static helpers: parseData turns a reply line into a ServerResponse, and the hash methods produce
 * lowercase hexadecimal MD5 digests of text or of a file's contents.
 */
package com.seldador.common;

import com.seldador.base.ServerResponse;

import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Reply parsing and the digests the app uses: password encoding, cache names of URLs, upload names
 * of files.
 */
public final class DataUtils {

	/** Parses a one-line reply. A missing reply (null, as UploadClient returns on failure) gives a
	 * reply with an empty code. */
	public static ServerResponse parseData(String data) throws JSONException {
		// A non-null line that is not valid JSON throws JSONException from the ServerResponse
		// constructor.
		return data == null ? new ServerResponse() : new ServerResponse(data);
	}

	/** A local task has nothing to clear. */
	public static void clearTask(int task) {
	}

	/** One-way encoding of a password or token; register, local login and the server share it. */
	public static String encode(String text) {
		return hashString(text);
	}

	/**
	 * Hashes the UTF-8 bytes of text, and the result is always 32 lowercase hex characters because
	 * MD5 gives 16 bytes; a null text throws NullPointerException.
	 */
	public static String hashString(String text) {
		MessageDigest md = md5();
		try {
			md.update(text.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return hex(md.digest());
	}

	public static String hashFile(File file) throws IOException {
		MessageDigest md = md5();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the file, which ends the loop; the stream is closed in
			// finally even when a read fails.
			while ((n = in.read(buffer)) > 0) {
				md.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return hex(md.digest());
	}

	private static MessageDigest md5() {
		try {
			// A fresh instance on each call, so hashes running on different threads never share
			// digest state.
			return MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff maps a negative byte into 0 to 255, and %02x pads to two digits,
			// so byte -1 becomes "ff" and 10 becomes "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
