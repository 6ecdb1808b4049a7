/*
 * Static file helpers for downloads: delete, create with parent directories, read a whole file
 * into a string, write a byte array, and an SD card check handed to FileUtil. createNewFile and
 * readFileToString print failures and return false or null instead, while saveByteToSDFile lets
 * exceptions reach the caller.
 */
package com.mx.alvolor.download.utils;

import com.exploit.common.util.FileUtil;
import com.mx.alvolor.tools.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载用到的文件操作
 */
public class DownloadFileUtil {

	/**
	 * 删除文件
	 * @param path 文件路径
	 * @return 是否删除成功
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		// Returns false both when the file does not exist and when deletion fails.
		return file.exists() && file.delete();
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean isSDCardExist() {
		return FileUtil.isSDCardExist();
	}

	/**
	 * 创建文件，同时创建所在的目录
	 * @param path 文件路径
	 * @param isCover 文件已存在时是否删除后重建
	 * @return 是否创建成功
	 */
	public static boolean createNewFile(String path, boolean isCover) {
		File file = new File(path);
		if (file.exists()) {
			if (!isCover) {
				return false;
			}
			// The result of delete is not checked. If the file remains, file.createNewFile below
			// returns false.
			file.delete();
		}
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// The result of mkdirs is not checked. If the directory is still missing,
			// createNewFile throws an IOException, which is caught below and returns false.
			parent.mkdirs();
		}
		try {
			return file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 读取文件的全部内容
	 * @param path 文件路径
	 * @return 文件内容，读取失败返回null
	 */
	public static String readFileToString(String path) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decodes with the platform default charset, which is UTF-8 on Android.
			return new String(out.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			IoUtils.closeStream(in);
		}
	}

	/**
	 * 把数据写入文件，覆盖原来的内容
	 * @param buffer 数据
	 * @param path 文件路径
	 * @throws Exception 写入失败
	 */
	public static void saveByteToSDFile(byte[] buffer, String path) throws Exception {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// Opened before the try block, so a failure to open throws before any close is needed.
		// Opening replaces any existing content of the file.
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(buffer);
			out.flush();
		} finally {
			IoUtils.closeStream(out);
		}
	}
}
