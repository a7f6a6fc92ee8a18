/*
 * Copies a bundled asset to a file once, and checks whether a package is installed. copy reads the
 * asset through the context's class loader and skips targets that already exist; isAppInstalled
 * treats a failed package lookup as not installed.
 */
package com.norralio.print;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Install {

	public static boolean copy(Context context, String oldPath,
			String destPath, String fileName) {
		String path = destPath + "/" + fileName;
		boolean isExtenal = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		File file = new File(destPath);
		// mkdir creates only the last directory, so the parent of destPath must already exist.
		if (!file.exists()) {
			file.mkdir();
		}
		try {
			// An existing target counts as success and is never overwritten.
			if (!(new File(path)).exists()) {
				InputStream is = context.getClass().getClassLoader()
						.getResourceAsStream("assets/" + oldPath);
				FileOutputStream fos = new FileOutputStream(path);
				byte[] buffer = new byte[1024 * 7];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			// A missing asset gives a null stream, so read throws and the empty file already
			// opened is deleted.
			new File(path).delete();
		}
		return false;

	}

	/**
	 * 检测应用是否安装
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            应用包名
	 * @return 是否安装
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

}
