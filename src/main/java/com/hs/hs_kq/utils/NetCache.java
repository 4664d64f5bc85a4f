/*
 * Lays out the app's media folders under the external storage root and maps a media type plus a
 * cache type to one of those paths. The public path fields are derived from each other once, at
 * class load, so reassigning the root later does not move the others. Loading the class also
 * creates the main folders through the same mapping. When external storage is not mounted, the
 * mapping falls back to the app's own external files directory and shows a toast.
 */
package com.hs.hs_kq.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取网络媒体资源缓存统一方法及配置
 * 
 */
public final class NetCache {
	
	public static String DZ_EXTERNAL_ROOT_DIR = Environment.getExternalStorageDirectory() + "/sudaodriver/";
	
	public static String DZ_DOWN_LOAD_ROOT_DIR = DZ_EXTERNAL_ROOT_DIR + "download/";

	public static String VIDEO_DOWN_LOAD_DIR = DZ_DOWN_LOAD_ROOT_DIR + "video/";
	
	public static String PICTURE_DOWN_LOAD_DIR = DZ_DOWN_LOAD_ROOT_DIR + "picture/";
	
	public static String DZ_CACHE_ROOT_DIR = DZ_EXTERNAL_ROOT_DIR + "cache/";
	
	public static String PICTURE_CACHE_DIR = DZ_CACHE_ROOT_DIR + "picture/";
	
	public static String VIDEO_CACHE_DIR = DZ_CACHE_ROOT_DIR + "video/";

	public static String DZ_TEMP_DIR = DZ_EXTERNAL_ROOT_DIR + "temp/";
	
	public final static String ALL = null;
	
	public final static String PICTURE = "Pictures"; // Environment.DIRECTORY_PICTURES, as a constant for the switch labels
	
	public final static String VIDEO = "Movies"; // Environment.DIRECTORY_MOVIES, as a constant for the switch labels
	
	public enum CacheType{
		DOWNLOAD, CACHE, TEMP
	}
	
	// 创建所有缓存根目录
	static{
		// Four folders are created: video and picture downloads, picture cache and temp. The video
		// cache folder is not among them, and mkdirs also creates missing parents.
		List<File> fileList = new ArrayList<File>();
		fileList.add(getVideoFromDownLoad());
		fileList.add(getPicFromDownLoad());
		fileList.add(getPicFromCache());
		fileList.add(getTempFile());
		
		for (File file : fileList) {
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		fileList.clear();
	}
	
	public static File getTempFile(){
		return (new File(matchTpye(ALL,CacheType.TEMP)));
	}
	
	public static File getPicFromCache(){
		return (new File(matchTpye(PICTURE,CacheType.CACHE)));
	}
	
	public static  File getPicFromDownLoad(){
		return (new File(matchTpye(PICTURE,CacheType.DOWNLOAD)));
	}
	
	public static  File getVideoFromDownLoad(){
		return (new File(matchTpye(VIDEO,CacheType.DOWNLOAD)));
	}
	
	/**
	 * 
	 * @param fileType 媒体类型（PICTURE、VIDEO 或 ALL）
	 * @param netCacheType 缓存类型（下载、缓存、临时）
	 * @return 对应的目录路径
	 */
	public static String matchTpye(String fileType,CacheType netCacheType){
		String netFileDir = null;
		// When storage is not mounted the cache type is ignored and the app-specific external
		// directory for fileType is used; ALL (null) there gives that directory's root.
		if (!avaiableMedia()){
			ToastUtil.show(GlobalUtils.getContext(), "SD卡不可用");
			netFileDir = GlobalUtils.getContext().getExternalFilesDir(fileType).getAbsolutePath(); //应用外部文件目录
			return (netFileDir);
		}
		// A switch on a null String throws NullPointerException, so ALL is turned into an empty
		// string before the switches.
		if (fileType == null) {
			fileType = ""; // ALL: the root download or cache directory
		}
		switch (netCacheType) {
		case DOWNLOAD:
			// Example: PICTURE with DOWNLOAD maps "Pictures" to "1", then to
			// PICTURE_DOWN_LOAD_DIR, which is the root plus "download/picture/". An unknown or
			// empty type falls to "-1" and the download root.
			switch (fileType) {
			case VIDEO:
				fileType = "0";
				break;
			case PICTURE:
				fileType = "1";
				break;
			default:
				fileType = "-1";
				break;
			}
			switch (fileType) {
			case "0":
				netFileDir = VIDEO_DOWN_LOAD_DIR;
				break;
			case "1":
				netFileDir = PICTURE_DOWN_LOAD_DIR;
				break;
			default:
				netFileDir = DZ_DOWN_LOAD_ROOT_DIR;
				break;
			}
			break;
		case CACHE:
			switch (fileType) {
			case VIDEO:
				fileType = "0";
				break;
			case PICTURE:
				fileType = "1";
				break;
			default:
				fileType = "-1";
				break;
			}
			switch (fileType) {
			case "0":
				netFileDir = VIDEO_CACHE_DIR;
				break;
			case "1":
				netFileDir = PICTURE_CACHE_DIR;
				break;
			default:
				netFileDir = DZ_CACHE_ROOT_DIR;
				break;
			}
			break;
		case TEMP:
			netFileDir = DZ_TEMP_DIR;
			break;
		default:
			netFileDir = DZ_EXTERNAL_ROOT_DIR;
			break;
		}
		return (netFileDir);
	}

	/**
	 * 创建sd卡文件
	 * 
	 * @param path
	 * @return
	 */
	public static File createFileOnSD(String path) {
		File file = null;
		try {
			// Only builds the path object under the root; nothing is created on disk here.
			file = new File(DZ_EXTERNAL_ROOT_DIR, path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 判断sd是否可用
	 * 
	 * @return
	 */
	public static boolean avaiableMedia() {
		// Read-only mounted storage counts as unavailable, since only MEDIA_MOUNTED matches.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	

}
