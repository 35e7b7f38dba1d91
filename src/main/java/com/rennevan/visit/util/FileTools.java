/*
 * File helpers for checking external storage, creating directories and copying files byte for
 * byte.
 */
package com.rennevan.visit.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileTools {

	/** 外部存储是否可用 */
	public static boolean isExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 目录不存在时创建 */
	public static void checkAndMakeDir(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/** 复制文件，成功返回true */
	public static boolean copy(String sourcePath, String targetPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(sourcePath);
			// An existing target file is overwritten.
			out = new FileOutputStream(targetPath);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing source, returns false, and a partly written target
			// may remain.
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}
}
