/*
 * Shared image display options and the download folder: screens pass getOptions to ImageLoader,
 * and fileIsExists looks for a file by name under ALBUM_PATH.
 */
package com.norralio.common;

import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import employment.hbzl.com.employmentbureau.R;

import java.io.File;

/**
 * 图片显示参数和下载文件夹
 */
public class ImageClass {
    /** 下载文件存放的文件夹 */
    public static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/jiuyeju/";

    public static DisplayImageOptions getOptions() {
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.logo).showImageOnFail(R.drawable.logo)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /** 文件是否已下载 */
    public static boolean fileIsExists(String name) {
        // ALBUM_PATH already ends in a slash, so the name is appended directly.
        return new File(ALBUM_PATH + name).exists();
    }
}
