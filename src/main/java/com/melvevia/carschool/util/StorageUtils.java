package com.melvevia.carschool.util;

import android.os.Environment;

import com.melvevia.carschool.config.AppConfig;

import java.io.File;

/**
 * 外置存储设备管理
 */
public final class StorageUtils {

    /**
     * External storage state
     *
     * @return Whether the external storage is installed
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取存储目录
     *
     * <p>
     * 判断外置存储卡是否被安装<br>
     * 有则返回外置存储卡目录<br>
     * 无则返回内置卡目录
     * </p>
     */
    public static File getStorageDirectory() {
        // Without mounted external storage this falls back to the /data/data path named by
        // AppConfig.appPackage; neither directory is created here.
        return isExternalStorageMounted() ? new File(Environment.getExternalStorageDirectory()
                + "/melvevia/") : new File("/data/data/" + AppConfig.appPackage);
    }
}
