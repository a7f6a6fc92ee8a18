/*
 * Checks whether a package is installed, and copies a file packaged under "assets/" on the class
 * path into a directory, skipping the copy when the target already exists.
 */
package com.norralio.policyinterpretation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 判断手机上的APP是否存在
 */
public class Install {

    public static boolean copy(Context context, String assetspath,String savepath, String assetsname){
        boolean issuse=true;
        String path = savepath+"/"+assetsname;
        File f = new File(savepath);
        if(!f.exists()){
            // mkdir creates only the last directory level, so savepath's parent must already
            // exist.
            f.mkdir();
        }
        try {
            if(!(new File(path)).exists()){
                ClassLoader cl = context.getClass().getClassLoader();
                // If the resource is absent, is is null and the read below throws. That is caught,
                // and the method returns false.
                InputStream is = cl.getResourceAsStream("assets"+"/"+assetspath);
                FileOutputStream fos = new FileOutputStream(path);
                byte[] buffer = new byte[7168];
                int count = 0;
                // The copy runs in 7168-byte chunks until read reports no more bytes.
                while((count = is.read(buffer)) > 0){
                    fos.write(buffer,0,count);
                }
                fos.close();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The partly written target is removed, so a later call does not skip it as already
            // copied.
            new File(path).delete();
            issuse=false;
        }
        return issuse;
    }
    // 判断package包名是否安装
    public static boolean isAppInstalled(Context context,String packagename){
        PackageInfo info = null;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which leaves
            // info null and yields false.
            info = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(info==null){
            return false;
        }
        return true;
    }
}
