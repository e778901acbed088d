/*
 * File helpers for the SDK's shared external storage folder. getExternalFileDir locates and
 * creates the folder, and readStr and writeStr move whole strings in and out of files there.
 * readStr passes I/O errors on unchecked through sneakyThrow, while copyFile and writeStr declare
 * IOException; streams are closed quietly in finally.
 */
package com.talletra.sdk.utils;

import android.os.Environment;

import com.talletra.sdk.ChannelSDK;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

public class FileUtils {
	private static Log4Android log = new Log4Android("FileUtils");

	private static String storageDir = null;

	static {
		File externalDir = Environment.getExternalStorageDirectory();
		storageDir = externalDir.getAbsolutePath();
	}

	/**
	 * Copies in 2048-byte chunks. On an I/O error the partial destination is deleted before the
	 * exception is rethrown, so a failed copy leaves no truncated file.
	 */
	protected static void copyFile(File src, File dst) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(src), 2048);
			out = new BufferedOutputStream(new FileOutputStream(dst), 2048);

			// Transfer bytes from in to out
			byte[] buffer = new byte[2048];
			int nbr;
			while ((nbr = in.read(buffer)) != -1)
				out.write(buffer, 0, nbr);

			out.flush();
		} catch (IOException e) {
			if (dst.exists())
				dst.delete();
			throw e;
		} finally {
			IOUtils.closeQuietly(in);
			IOUtils.closeQuietly(out);
		}
	}

	protected static File getExternalFileDir() {
		File dir = null;

		// 获取ExternalStorageState
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			// Any other state: we can neither read nor write
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}

		// Only a mounted, writable volume yields a folder; read-only or unmounted storage returns
		// null, which the DeviceIdUtils callers check.
		if (mExternalStorageAvailable && mExternalStorageWriteable) {
			// 获取path
			File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			String path = file.getAbsolutePath();

			// 拼装路径
			String extMoresdk = path.endsWith("/") ? (path + "moresdk/" + ChannelSDK.getInstance().getSDKVersionInfo().appid + "duoqudao") : (path + "/moresdk" + "/" + ChannelSDK.getInstance().getSDKVersionInfo().appid + "duoqudao");
			file = new File(extMoresdk);

			// 文件夹不存在则创建
			if (!file.exists()) {
				file.mkdirs();
			}

			// 返回文件实例
			dir = new File(extMoresdk);
		}
		return dir;
	}

	/**
	 * Returns null when the file does not exist; otherwise it reads available() bytes in one read
	 * and decodes them as UTF-8.
	 */
	public static String readStr(File file) {
		String str = null;
		InputStream in = null;
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				int size = in.available();
				byte[] buffer = new byte[size];
				in.read(buffer);
				str = EncodingUtils.getString(buffer, "UTF-8");
				log.i("Read Str from File, Data = " + str);
			}
		} catch (IOException e) {
			// passed on to the caller without being declared
			throw FileUtils.<RuntimeException>sneakyThrow(e);
		} finally {
			IOUtils.closeQuietly(in);
		}
		return str;
	}

	/**
	 * Replaces any existing content of the file with the string's bytes.
	 */
	public static void writeStr(File file, String str) throws IOException {
		OutputStream out = null;
		try {
			log.i("Write Str to File, Data = " + str);
			out = new FileOutputStream(file);
			out.write(str.getBytes());
			out.flush();
		} finally {
			IOUtils.closeQuietly(out);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
