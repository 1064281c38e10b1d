/*
 * Reads streams and raw resources fully into memory, and writes whole byte arrays to paths; copy
 * chains the two, reading src through readBinaryStream and writing through writeBinary. Every
 * method catches its own exceptions, logs them under TAG and returns null or false, so callers
 * must test that result instead of catching.
 */
package com.nordevex;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * File and stream helpers. None throws: a failure is logged and reported as null or false.
 */
public class FileUtil {
	static final String TAG = "FileUtil";

	// Reads a whole raw resource as UTF-8 text, or null on failure.
	static String readUTF8FromRAWResource(Context ctx, int rawResId) {
		try {
			// openRawResource throws Resources.NotFoundException, a RuntimeException, for an
			// unknown id, which is why this catch is not for IOException; read errors are already
			// turned into null by readUTF8Stream.
			return readUTF8Stream(ctx.getResources().openRawResource(rawResId));
		} catch (RuntimeException e) {
			Log.e(TAG, "readUTF8FromRAWResource", e);
			return null;
		}
	}

	// Reads the stream to its end and closes it; null on an I/O error.
	static byte[] readBinaryStream(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			try {
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				// The inner finally closes the stream even when a read fails, so ownership of in
				// passes to this method; an IOException from close is caught by the outer block as
				// well.
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "readBinaryStream", e);
			return null;
		}
		return out.toByteArray();
	}

	// Reads the whole stream as UTF-8 text; null on an I/O error.
	static String readUTF8Stream(InputStream in) {
		byte[] data = readBinaryStream(in);
		return (data == null) ? null : new String(data, StandardCharsets.UTF_8);
	}

	// Writes or overwrites the file at path; false on failure.
	static boolean writeBinary(String path, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "writeBinary " + path, e);
			return false;
		}
	}

	// Copies src over dst; false on failure.
	static boolean copy(File src, File dst) {
		try {
			// Only the FileInputStream constructor can throw here, for example when src is
			// missing; once built, the stream is closed by readBinaryStream, and a null result
			// skips the write.
			byte[] data = readBinaryStream(new FileInputStream(src));
			return (data != null) && writeBinary(dst.getPath(), data);
		} catch (IOException e) {
			Log.e(TAG, "copy " + src, e);
			return false;
		}
	}
}
