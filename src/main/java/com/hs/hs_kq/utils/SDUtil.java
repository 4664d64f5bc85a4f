/*
 * Manages a cache folder and image files on external storage. createDir builds a path under the
 * external storage root, using the default folder name when no subfolder is given, and creates the
 * folder if it is missing. It gives null when storage is not mounted, and the cache and path
 * helpers pass that null on. The cache helpers report the folder's size by summing file sizes
 * recursively and clear it by deleting its direct entries. saveBitmap writes its JPEG under a
 * fixed sdcard path instead of going through createDir.
 */
package com.hs.hs_kq.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDUtil {
    /**
     * Default folder under the external storage root. Joined with _dirSubs it names the cache
     * folder.
     */
    private static String _dirName="yiqiang";
    private static String _dirSubs="/Acache";

    public static void clearAcache() {
        File acache = acacheFile();
        File[] flist = acache == null ? null : acache.listFiles();
        if (flist == null || flist.length <= 0) return;
        // Deletes only the direct entries. File.delete fails on a subfolder that is not empty, so
        // nested folders and their files stay. Nothing happens when storage is unmounted or the
        // folder is empty.
        for (int j = 0; j < flist.length; j++) {
            File mFile = flist[j];
            mFile.delete();
        }
    }

    /**
     * UnitUtil.FileSize formats the byte total, e.g. "1.50MB".
     */
    public static String getAcache() {
        return UnitUtil.FileSize(getDirSize(acacheFile()));
    }
    /**
     * Recurses into subfolders; a null from listFiles counts as 0. A null f, as acacheFile gives
     * without storage, throws inside the try, and 0 is returned.
     */
    private static long getDirSize(File f) {
        long size = 0;
        try {
            File flist[] = f.listFiles();
            if (flist != null) {
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i].isDirectory()) {
                        size = size + getDirSize(flist[i]);
                    } else {
                        size = size + getFileSize(flist[i]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
    private static long getFileSize(File file) {
        long size = 0;
        try {
            if (file.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(file);
                // available() on a freshly opened stream is used as the file's byte size.
                size = fis.available();
                fis.close();

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    public static File acacheFile() {
        return createDir(_dirName+_dirSubs);
    }
    public static String acachePath() {
        File acache = createDir(_dirName+_dirSubs);
        return acache == null ? null : acache.toString();
    }

    /**
     *在SD card上创建一个目录
     * @return 目录
     */
    public static File createDir(){
        return createDir(null);
    }
    /**
     * For example, dir "yiqiang/Acache" gives <storage root>/yiqiang/Acache. The mkdirs result is
     * not checked, so the returned File can name a folder that does not exist.
     */
    public static File createDir(String dir){
        File file=null;
        try {
            if (isExistSD()) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                String subDir = TextUtils.isEmpty(dir)? _dirName:dir;
                String path = sdcardDir.getPath()+"/"+subDir;
                file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else return file;
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }
        return file;
    }
    /**
     * Returns null when no SD card is present, because createDir gives null.
     */
    public static String bitmapPath(){
        File dir = createDir();
        return dir == null ? null : dir.toString();
    }
    /**
     *在SD card上创建一个文件
     */
    public static File createFileOnSD(String fileName){
        File file=null;
        try {
            File dir = createDir();
            // Only builds the path inside the default folder; nothing is created on disk.
            if (dir != null) file = new File(dir, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }
        return file;
    }

    public static boolean isExistSD() {
        boolean b = false;
        try {
            // True only for the mounted state; storage mounted read-only gives false.
            b = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 压缩图片
     * @param comprassRatio 压缩率 0-100
     * @param name 储存文件名
     * @param bitmap 对象
     */
    public static String saveBitmap(int comprassRatio,String name,Bitmap bitmap){
        FileOutputStream fOs = null;
        File f = null;
        if (isExistSD()) {
            // The path is fixed at the sdcard root rather than built by createDir, so name "a"
            // gives /sdcard/a.jpg. comprassRatio is passed to compress as the JPEG quality.
            f = new File("/sdcard/"+name+".jpg");
            fOs = null;
            try {
                fOs = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, comprassRatio, fOs);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (fOs != null) {
                    try {
                        // Flushing and closing in finally runs after compress, and also after the
                        // open failed, in which case fOs is null and this is skipped.
                        fOs.flush();
                        fOs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The path is returned only when the stream was opened.
            return f.getAbsolutePath();
        } else return null;
    }
}
