/*
 * Holds key names, location defaults, pricing figures, date patterns, cache paths and size units
 * as static constants. The literal fields are compile-time constants. SDCARD and the cache paths
 * are instead computed once at class initialization from AndroidUtils and the AppInitializer
 * singleton. Those sources must therefore be ready before SDCARD or a path field is first read,
 * and later changes to the cache directory never reach these fields.
 */
package com.galvavik.clientlib.util;

import com.galvavik.clientlib.AppInitializer;

public class Const {

	
	public static final String ISFIRSTSTART="isFirstStart";
	public static final String LASTLNG="lastLng";
	public static final String LASTLAT="lastLat";
	public static final String LASTCITY="lastCity";
	public static final String LASTADDRESS="lastAddress";
	public static final String LASTADDRESSTITLE="lastAddressTitle";
	public static final String LASTUPDATETIME="lastUpdateTime";
	public static final String SELECTEDCITY="selectedCity";
	public static final String SELECTEDCITYCODE="selectedCityCode";

	public static final String LASTCITYCODE="lastCityCode";
	/**
	 * The price and volume figures carry no unit in the code; PRICE0MAXVOLUME and ROUTEPRICEVOLUME
	 * share the value 150 but are separate fields, so changing one leaves the other as it is.
	 */
	public static final float PRICE0MAXVOLUME=150;
	public static final float ROUTEPRICEVOLUME=150;
	public static final float MINVOLUME=50;
	public static final int PRICE0=3;
	public static final int PRICE1=1;
	public static final int UPLOADPRICE=20;
	public static final float PRICE1STEPVOLUME=10;
	public static final int STARTPRICE=28;//起步价
	public static final String DEFAULT_CITY="北京";
	public static final String DEFAULT_CITY_CODE="131";
	public static final double DEFAULT_LASTLAT=39.915168;
	public static final double DEFAULT_LASTLNG=116.403875;
	public static final String DEFAULT_LASTADDRESS="北京市东城区东长安街";
	public static final String DEFAULT_LASTADDRESSTITLE="天安门";
	
	/**
	 * Pattern strings in the y/M/d/H/m/s/S letter syntax; TYPE3 is TYPE2 with its colons dropped.
	 */
	public static final String DATEFORMAT_TYPE1 = "yyyy-MM-dd HH:mm:ss";
	public static final String DATEFORMAT_TYPE2 = "yyyyMMdd_HH:mm:ss_SSS";
	public static final String DATEFORMAT_TYPE3 = "yyyyMMdd_HHmmss_SSS";
	public static final String DATEFORMAT_TYPE4 = "HH:mm";
	public static final String DATEFORMAT_TYPE5 = "yyyy-MM-dd HH:mm";
	public static final String DATEFORMAT_TYPE6 = "yyyy-MM-dd";
	public static final String DATEFORMAT_TYPE7 = "HH:mm:ss";
	public static final String DATEFORMAT_TYPE8 = "yyyyMMdd HHmmss";
	public static final String DATEFORMAT_TYPE9 = "MM月dd日 HH";
	public static final String DATEFORMAT_TYPE10 = "yyyy年MM月dd日 HH:mm";
	public static final String DATEFORMAT_TYPE11 = "MM-dd";
	public static final String DATEFORMAT_TYPE12 = "yyyyMMdd";
	public static final String DATEFORMAT_TYPE13 = "HH";
	public static final String DATEFORMAT_TYPE14 = "MM-dd HH";
	public static final String DATEFORMAT_TYPE15 = "MM月dd日 ";
	public static final String ERROR_LOG = "log";
	
	public static final String USER_INFO = "ui_";
	public static final String USER_NAME = "users";
	public static final String USER_IS_OPEN_VOICE_SETTING = "isOpenVoiceSetting";

	public static final String CLIENTID = "clientid";
	public static final String VERSION = "version";

	public static final String SDCARD = AndroidUtils.getSdDirectory();
	public static final String DIR_ROOT_NAME = "cache";
	/**
	 * Every directory path below is built from this root, e.g. a root of /data/x gives
	 * PATH_DIR_TEMP "/data/x/.temp" and UPDATE_PATH "/data/x/update/update_".
	 */
	public static final String PATH_DIR_ROOT = AppInitializer.getInstance().localCacheDir;//文件存放在私有空间
	public static final String PATH_DIR_TEMP = PATH_DIR_ROOT + "/.temp";
	public static final String UPDATE_DIR = PATH_DIR_ROOT + "/update";
	public static final String UPDATE_PATH = UPDATE_DIR + "/update_";			
	public static final String UPDATE_APK = UPDATE_DIR +".apk";
		
	public static final String GALVAVIK = "galvavik";

	public static final String APK = ".apk";
	public static final String VERSION_CODE = "version_code";
	
	public static final String H5_VERSION_FLAG = "h5_version";
	public static final String H5_VERSION = "1.0.2";//本地H5目录版本号
	
	/**
	 * The trailing L makes the last multiplication long: 1024*1024*1024 is 1073741824, which fits
	 * in an int, and times 1024L gives 1099511627776; an int product would overflow. G stays
	 * within int range, so it needs no suffix.
	 */
	public static final long T = 1024*1024*1024*1024L;
	public static final long G = 1024*1024*1024;
	public static final long M = 1024*1024;
	public static final long K = 1024;
	
	public static final long DISTANCE = 2000;
}
