/*
 * Static helpers for an Android client. They query device and system state: running services,
 * foreground status, installed packages, network type, storage, memory and telephony. They also
 * read package metadata, format and parse dates in fixed text layouts, validate file names, phone
 * numbers and names, convert between dp and px, and read or copy files. The class has no mutable
 * state; each call builds its own system service, formatter or stream, so calls may come in any
 * order. A few methods feed each other: getLongtime runs formatStringTime then formatLongTime,
 * formatStringDate relies on isDiffToday, isChineseName relies on isChineseLetter, and the Context
 * network checks delegate to their no-argument overloads.
 */
package com.galvavik.clientlib.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.GalvavikApp;
import com.galvavik.clientlib.prettylog.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Common {

    /**
     * Tag string passed to the Logger calls in this class.
     */
    private static final String TAG = "Common";
    public static final String ACTION_BROADCAST_LOGOUT = "com.galvavik.broadcast.logout";

    /**
     * Compares clsName with exact equals against the class name of each running service's
     * ComponentName; the package part is not compared. Passing Integer.MAX_VALUE asks for the list
     * without a practical cap.
     */
    public static boolean isServiceRunning(Context ctx , String clsName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            ActivityManager.RunningServiceInfo si = serviceList.get(i);
            if (si.service.getClassName().equals(clsName) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Matches the process whose name equals the package name. It returns true only when that
     * process's importance is exactly IMPORTANCE_BACKGROUND; every other importance counts as
     * foreground, and no matching process also gives false.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND == appProcess.importance) {
                    Logger.i(String.format("Background App:%s",
                            appProcess.processName));
                    return true;
                } else {
                    Logger.i(String
                            .format("Foreground App:%s", appProcess.processName));
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Existence is decided only by whether getPackageInfo throws NameNotFoundException; flags just
     * go through to that call. A missing package is logged and gives false.
     */
    public static boolean isPackageExists(Context ctx , String packageName ,
            int flags) {
        boolean isExists;
        try {
            PackageManager pm = ctx.getPackageManager();
            pm.getPackageInfo(packageName, flags);
            isExists = true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "isPackageExists", e);
            isExists = false;
        }
        return isExists;
    }

    /**
     * Reads connectivity from the network-status object held by AppInitializer, rather than asking
     * ConnectivityManager as getActiveNetworkType and isWifiActive do.
     */
    public static boolean checkNetWorkState() {
         boolean isConnected = AppInitializer.getInstance().getNetworkStatus().isConnected();

        return isConnected;
    }

    /**
     * ctx is ignored; kept so Context-taking callers can use the same check.
     */
    public static boolean checkNetWorkState(Context ctx) {
        return checkNetWorkState();
    }

    public static boolean checkNetWorkStateByWifi(Context ctx) {
        return checkNetWorkStateByWifi();
    }

    /**
     * Wi-Fi state comes from the same AppInitializer network-status object as checkNetWorkState.
     */
    public static boolean checkNetWorkStateByWifi() {
        boolean isConnected = AppInitializer.getInstance().getNetworkStatus().isWiFiConnected();
        return isConnected;
    }

    /**
     * Only the exact MEDIA_MOUNTED state counts; a read-only mount (MEDIA_MOUNTED_READ_ONLY) gives
     * false.
     */
    public static boolean isSDCardAvailable() {
        boolean isWork;
        String sDStateString = Environment.getExternalStorageState();
        isWork = sDStateString.equals(Environment.MEDIA_MOUNTED);
        return isWork;
    }

    /**
     * Null or longer than 200 chars is invalid. Otherwise the whole string must avoid CR, tab,
     * backslash, slash, colon, asterisk, question mark, double quote, angle brackets and pipe, so
     * "a/b.txt" fails. The empty string passes because the class is repeated with *.
     */
    public static boolean isValidFileName(String fileName) {
        boolean isValid = false;
        if (fileName != null && fileName.length() <= 200) {
            String invalidateString = "^[^\\r\\t\\\\/:\\*\\?\\\"<>\\|]*$";
            isValid = fileName.matches(invalidateString);
        }
        return isValid;
    }

    /**
     * Returns -1 when there is no active network, 0 for WIFI/NET,
     * 1 for GPRS/EDGE/CDMA mobile networks and 2 for other mobile networks.
     */
    public static int getActiveNetworkType(Context ctx) {
        ConnectivityManager cManager = null;
        NetworkInfo mNetworkInfo = null;

        cManager = (ConnectivityManager) ctx.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        mNetworkInfo = cManager.getActiveNetworkInfo();

        int type = -1;
        if (null != mNetworkInfo) {
            // Type name is matched case-insensitively by substring, so any name containing "NET",
            // such as "ETHERNET", lands in type 0 alongside "WIFI".
            String tName = mNetworkInfo.getTypeName();
            if (null != tName
                    && (tName.toUpperCase().indexOf("WIFI") >= 0 || tName
                    .toUpperCase().indexOf("NET") >= 0)) {
                type = 0;
            } else {
                // For other active networks the class comes from the telephony network type, not
                // from the NetworkInfo; for example EDGE gives 1 and LTE gives 2.
                TelephonyManager tManager = (TelephonyManager) ctx
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if ((tManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS)
                        || (tManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_CDMA)
                        || (tManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE)) {
                    type = 1;
                } else {
                    type = 2;
                }
            }
        } else {
            type = -1;
        }

        return type;
    }

    /**
     * Uses the same WIFI/NET substring test as type 0 in getActiveNetworkType, so it is true for
     * Ethernet too and false when no network is active.
     */
    public static boolean isWifiActive(Context ctx) {
        boolean isActive = false;
        ConnectivityManager cManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mNetworkInfo = cManager.getActiveNetworkInfo();
        if (null != mNetworkInfo) {
            String name = cManager.getActiveNetworkInfo().getTypeName();
            if (null != name
                    && (name.toUpperCase().indexOf("WIFI") >= 0 || name
                    .toUpperCase().indexOf("NET") >= 0)) {
                isActive = true;
            }
        }
        return isActive;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context, such as a Service or the application,
     * start the settings screen; without it that start would throw.
     */
    public static void openWIFI(Context ctx) {
        Intent wifiSettingsIntent = new Intent(
                Settings.ACTION_WIFI_SETTINGS);
        wifiSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(wifiSettingsIntent);
    }

    /**
     * Returns whatever MAC string the platform reports in the current Wi-Fi connection info.
     */
    public static String getLocalMacAddress(Context ctx) {
        WifiManager wifi = (WifiManager) ctx
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * Asks ActivityManager to restart the caller's own package by name; the no-argument overload
     * ends the process directly instead.
     */
    public static void ExitApp(Context ctx) {
        ActivityManager mActivityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        mActivityManager.restartPackage(ctx.getPackageName());
    }

    public static void ExitApp() {
        // Kills the current process by its own pid at once, so activity lifecycle callbacks such
        // as onDestroy do not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Resolves which activity handles the HOME category, then starts that component explicitly
     * with MAIN/LAUNCHER, which brings the home screen to the front. No NEW_TASK flag is set, so
     * ctx must be an Activity.
     */
    public static void HiddenApp(Context ctx) {
        PackageManager localPackageManager = ctx.getPackageManager();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo homeInfo = localPackageManager
                .resolveActivity(homeIntent, 0);
        ActivityInfo ai = homeInfo.activityInfo;
        Intent startIntent = new Intent(Intent.ACTION_MAIN);
        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
        ctx.startActivity(startIntent);

    }

    /**
     * Returns "" when the lookup fails, and null if the package declares no versionName.
     */
    public static String getSoftwareVersionName(Context ctx) {
        String softVer = "";
        try {
            PackageInfo packageInfo = ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            if (packageInfo != null) {
                softVer = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return softVer;
    }

    /**
     * Returns 0 when the caller's own package lookup fails.
     */
    public static int getSoftwareVersionCode(Context ctx) {
        int softVerCode = 0;
        try {
            PackageInfo packageInfo = ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            if (packageInfo != null) {
                softVerCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getSoftwareVersionCode", e);
        }
        return softVerCode;
    }

    /**
     * Same as the overload above but for any installed package; a package that is not installed
     * gives 0, the same value as a declared versionCode of 0.
     */
    public static int getSoftwareVersionCode(Context ctx, String packageName) {
        int softVerCode = 0;
        try {
            PackageInfo packageInfo = ctx.getPackageManager()
                    .getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                softVerCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getSoftwareVersionCode", e);
        }
        return softVerCode;
    }

    /**
     * Shifts the current moment by dayNum days and formats it with the given pattern, keeping the
     * time of day; dayNum -1 with "yyyy-MM-dd" gives yesterday's date.
     */
    public static String formatDate(int dayNum, String formate) {
        SimpleDateFormat sdf = new SimpleDateFormat(formate);
        Calendar c = Calendar.getInstance();
        Calendar calendar = getCalendar(c, dayNum);

        Date newDate = calendar.getTime();

        String str = sdf.format(newDate);

        return str;
    }

    /**
     * Mutates and returns the same Calendar; Calendar.add carries across month and year ends.
     */
    private static Calendar getCalendar(Calendar c, int dayNum) {
        c.add(Calendar.DATE, dayNum);
        return c;
    }

    /**
     * date is epoch milliseconds; SimpleDateFormat.format accepts a Number and treats it as
     * millis. A null pattern is rejected with an explicit NullPointerException.
     */
    public static String formatDate(long date, String formateType) {
        if (formateType == null) {
            throw new NullPointerException("formatType is null!");
        }

        SimpleDateFormat df = new SimpleDateFormat(formateType);
        String dateTime = df.format(date);
        return dateTime;
    }

    /**
     * Parses text shaped like "<prefix>天 yyyy-MM-dd HH:mm - <rest>" into epoch millis in the
     * default time zone, by isolating the date with formatStringTime and parsing it with
     * formatLongTime.
     */
    public static Long getLongtime(String time) {
        String dateTime = formatStringTime(time);
        long longTime = formatLongTime(dateTime);
        return longTime;
    }

    public static String formatStringTime(String time) {
        // Keeps only the part before the first " - ".
        time = time.split(" - ")[0].trim();
        // Takes the text between the first and second 天; input with no 天 makes index 1 throw
        // ArrayIndexOutOfBoundsException.
        String stringTime = time.split("天")[1].trim();
        return stringTime;
    }

    public static Long formatLongTime(String time) {
        // Pattern and parsing use the default locale and time zone; DateFormat.parse stops after
        // the pattern, so trailing text is ignored.
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sim.parse(time);
        } catch (ParseException e) {
            Logger.e(TAG, "ParseException Date" + e);
        }
        return date.getTime();
    }

    /**
     * Joins the first space-delimited word with the text after the first 天, minus its first five
     * characters. If that text is "yyyy-MM-dd HH:mm", substring(5) leaves "MM-dd HH:mm", giving
     * "<first word> MM-dd HH:mm".
     */
    public static String showFormatTime(String time) {
        String yearTime = time.split(" ")[0].trim();
        time = time.split("天")[1].trim();
        String monthTime = time.substring(5);
        String str = yearTime + " " + monthTime;
        return str;
    }

    /**
     * Parses a yyyy-MM-dd date. A date equal to today becomes "今天", and dates matching no branch
     * are returned exactly as given. Unparseable input is logged and gives "".
     */
    public static String formatStringDate(String date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate;
        try {
            curDate = (Date) df.parse(date);
            if (isDiffToday(curDate, 0)) {
                date = "今天";
            } else if (isDiffToday(curDate, 1)) {
                date = "昨天";
            }
        } catch (ParseException e) {
            Logger.e(TAG, "formatTime fail" + e);
            date = "";
        }
        return date;
    }

    /**
     * Builds the current day shifted by preDay through set(DAY_OF_MONTH, day + preDay). The
     * lenient Calendar normalizes overflow, so day 31 plus 1 rolls to the first of the next month.
     * Only yyyy-MM-dd strings are compared, so time of day never matters; preDay 0 means same
     * calendar day.
     */
    public static boolean isDiffToday(Date date, int preDay) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + preDay);
        Date today = c.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String time1 = format.format(today);
        String time2 = format.format(date);
        if (time1.equals(time2)) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Formats the current time with dateF and appends extName verbatim, so the caller supplies the
     * dot; "yyyyMMdd" with ".txt" gives eight digits then ".txt".
     */
    public static String getFormatDateFileName(String dateF, String extName) {
        String formateType = dateF;
        long dateNum = System.currentTimeMillis();

        SimpleDateFormat df = new SimpleDateFormat(formateType);
        String dateTime = df.format(dateNum) + extName;
        return dateTime;
    }

    /**
     * Current local time in a fixed yyyy-MM-dd HH:mm:ss layout, default time zone.
     */
    public static String getCurrentTime() {
        String formateType = "yyyy-MM-dd HH:mm:ss";
        if (formateType == null) {
            throw new NullPointerException("formatType is null!");
        }

        SimpleDateFormat df = new SimpleDateFormat(formateType);
        Date curDate = new Date();
        String time = df.format(curDate);
        return time;
    }

    /**
     * Accepts ASCII digits only, with no sign, decimal point or other script's digits; "12a" is
     * false and the empty string is true because the loop never runs.
     */
    public static boolean isNumber(String str) {
        if (str == null) {
            return false;
        }

        int len = str.length();
        for (int i = 0; i < len; i++) {
            char ch = str.charAt(i);
            if (ch < '0' || ch > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads a file from the app's private files directory. It returns null if the file is absent,
     * and "" if an IOException occurs once the file is found. Bytes are read one at a time and
     * each is cast to a char, so multi-byte UTF-8 text is not decoded into its characters.
     * fileName must be a plain name, since openFileInput rejects path separators.
     */
    public static String readFile(Context ctx , String fileName) {
        String p1 = "";
        try {
            File tempFile = new File(ctx.getFilesDir(), fileName);
            if (tempFile.exists()) {
                System.gc();
                FileInputStream fstream = ctx.openFileInput(fileName);

                StringBuffer sb = new StringBuffer();
                int c;
                while ((c = fstream.read()) != -1) {
                    sb.append((char) c);
                }
                fstream.close();
                System.gc();
                p1 = sb.toString();
                System.gc();
            } else {
                p1 = null;
            }
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "readFile", e);
        } catch (IOException e) {
            Logger.e(TAG, "readFile", e);
        }
        return p1;
    }

    /**
     * mkdirs also creates missing parents. The result is true only when this call creates the
     * directory; an existing path, or a failed create, gives false.
     */
    public static boolean makeDir(String dirPath) {
        boolean result = false;
        File f = new File(dirPath);
        if (!f.exists()) {
            result = f.mkdirs();
        }

        return result;
    }

    /**
     * Reads bytes up to '\n' or end of stream and decodes them as UTF-8, leaving out the '\n' but
     * keeping a preceding '\r'. Zero bytes before the terminator give null, so an empty line and
     * end of stream look alike.
     */
    public static String readUTFLine(FileInputStream fStream) throws Exception {
        int count = 0;
        int intCh;
        byte[] buf = new byte[255];
        intCh = fStream.read();
        while (intCh != -1 && intCh != '\n') {
            // Growing when count + 1 reaches the length always leaves one free slot; 255 doubles
            // to 510, then 1020.
            if (count + 1 >= buf.length) {
                buf = Arrays.copyOf(buf, buf.length * 2);
            }
            buf[count] = (byte) intCh;
            count++;
            intCh = fStream.read();
        }
        String strLine;
        if (count > 0) {

            // This '\n' sits past count, so it never appears in the decoded string.
            buf[count] = (byte) '\n';
            strLine = new String(buf, 0, count, "UTF-8");
        } else {
            strLine = null;
        }

        return strLine;
    }

    /**
     * availMem is the system-wide available memory in bytes, not this app's usage.
     */
    public static long getRAMStorage(Context ctx) {
        ActivityManager am = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        long size = memInfo.availMem;
        return size;

    }

    /**
     * Returns the SIM serial number, not the phone number.
     */
    public static String getSimCardNumber(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimSerialNumber();
    }

    /**
     * getLine1Number may be null, which is returned as is. A longer value keeps only its last 11
     * characters, so "+CC" followed by 11 digits becomes just the 11 digits.
     */
    public static String getPhoneNumber(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        String sPhoneNumber = telephonyManager.getLine1Number();
        if (sPhoneNumber != null) {
            if (sPhoneNumber.length() > 11) {
                sPhoneNumber = sPhoneNumber
                        .substring(sPhoneNumber.length() - 11);
            }
        }
        return sPhoneNumber;
    }

    /**
     * The length test comes first, then the regex demands exactly 11 digits. The first three must
     * be 13x, 15x other than 154, 170/176/177/178, or 18x, followed by 8 more digits.
     * "13000000000" matches, while "15400000000" and anything longer than 11 do not.
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        boolean isValid = false;
        if (phoneNumber != null && phoneNumber.length() >= 11) {
            isValid = phoneNumber.matches("^(13[0-9]|15[0-35-9]|17[0678]|18[0-9])\\d{8}$");
        }
        return isValid;
    }

    /**
     * Strips only hyphens and spaces. Fewer than 11 remaining characters give null, and more keep
     * the last 11, so "+86 130-0000-0000" becomes "13000000000". Other characters such as '+' or
     * parentheses stay and count toward the length.
     */
    public static String formatPhone(String number) {
        if (number == null || number.length() == 0) {
            return null;
        }

        String phone = number.replace("-", "").replace(" ", "");
        int len = phone.length();
        if (len < 11) {
            return null;
        } else if (len > 11) {
            phone = phone.substring(len - 11);
        }
        return phone;
    }

    /**
     * Only the first two characters are checked, against 13, 15 or 18, and the string needs at
     * least 10 characters. The rest is unchecked, so "15abcdefgh" is true.
     */
    public static boolean isFitPhoneNumber(String phoneNumber) {
        boolean isValid = false;
        if (phoneNumber != null && phoneNumber.length() >= 10) {
            String prefix = phoneNumber.substring(0, 2);
            isValid = prefix.matches("^(13|15|18)([0-9]*$)");
        }
        return isValid;
    }

    /**
     * Checks three CJK ideograph blocks; later extensions lie outside the BMP and cannot be a
     * single char, and CJK punctuation is not included.
     */
    public static boolean isChineseLetter(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
            return true;
        }

        return false;
    }

    /**
     * Every char must be a CJK ideograph from those blocks or pass Character.isLetter, so Latin
     * letters are accepted while digits, spaces and dots are not. The empty string gives true, and
     * null throws at toCharArray.
     */
    public static boolean isChineseName(String strName) {
        boolean isOkName = true;
        char[] ch = strName.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (!isChineseLetter(c)) {
                if (!Character.isLetter(c)) {
                    isOkName = false;
                    break;
                }
            }
        }

        return isOkName;

    }

    /**
     * Returns the channel number from the getInstance() object as is, with no fallback.
     */
    public static String getChannelNo(){
        String channelNo = GalvavikApp.getInstance().getGalvavikChannelNo();
        return channelNo;

    }

    /**
     * Null ctx or an empty key gives null. Otherwise it reads the application-level manifest
     * meta-data Bundle; getString returns null for a missing key or a non-String value such as an
     * integer.
     */
    public static String getAppMetaData(Context ctx , String metaKey) {
        if (ctx == null || TextUtils.isEmpty(metaKey)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = ctx
                    .getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager
                        .getApplicationInfo(ctx.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData
                                .getString(metaKey);
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "NameNotFoundException " + e);
        }
        return resultData;
    }

    /**
     * Null inputs short-circuit: the non-null array itself is returned, not a copy, and both null
     * gives null. Two non-null arrays with a combined length of 0 give null. Otherwise strs1 comes
     * first, so ["a"] and ["b","c"] give ["a","b","c"].
     */
    public static String[] concatStringArray(String[] strs1 , String[] strs2) {

        if (strs1 == null) {
            if (strs2 == null) {
                return null;
            }
            return strs2;
        } else if (strs2 == null) {
            return strs1;
        }

        int length = strs1.length + strs2.length;
        if (length == 0) {
            return null;
        }

        String[] strs = new String[length];
        int index = 0;
        String str;
        String[] arr$;
        int len$;
        int i$;
        // index is shared by both loops, so the second loop starts writing at strs1.length.
        for (arr$ = strs1 , len$ = arr$.length , i$ = 0; i$ < len$; ++i$) {
            str = arr$[i$];
            strs[index] = str;
            ++index;
        }

        for (arr$ = strs2 , len$ = arr$.length , i$ = 0; i$ < len$; ++i$) {
            str = arr$[i$];
            strs[index] = str;
            ++index;
        }

        return strs;
    }

    /**
     * Null or empty lists give null rather than an empty array; otherwise elements are copied in
     * list order.
     */
    public static String[] formatList(ArrayList<String> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        String[] str = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            str[i] = data.get(i);
        }
        return str;
    }

    /**
     * Multiplies dp by the display density and adds 0.5 before truncating, which rounds positive
     * values to nearest; 10dp at density 2.75 gives 27.5 + 0.5, so 28.
     */
    public static int dip2px(Context ctx, float value) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * context must be an Activity or the casts throw. Scale is screen width / 320 for anything but
     * landscape and width / 480 in landscape; a 720px-wide portrait screen gives 2.25, so iValue
     * 10 gives 22.5 + 0.5, so 23.
     */
    public static int dipTopx(Context context, int iValue) {
        float scale;
        Configuration sConfiguration = ((Activity) context).getResources().getConfiguration();
        // Any orientation other than landscape, including undefined, takes the /320 branch.
        boolean layoutServer = sConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE ? false
                : true;
        if (layoutServer) {
            scale = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()
                    / 320.0F;
        } else {
            scale = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()
                    / 480.0F;
        }
        return (int) (iValue * scale + 0.5f);
    }

    public static int dipTopx_H(Context context, int iValue) {
        // Scales by screen height / 480 whatever the orientation; context must be an Activity.
        float scale = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight() / 480.0F;
        return (int) (iValue * scale + 0.5f);
    }

    public static int dipTopx_W(Context context, int iValue) {
        // Scales by screen width / 320 whatever the orientation; context must be an Activity.
        float scale = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()
                / 320.0F;
        return (int) (iValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding; 28px at density 2.75 gives 10.18 + 0.5, so 10.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Each step integer-divides by 1024 and stops once the value is below 2048, so units change at
     * 2048, not 1024. 2047 gives "2047B", 2048 gives "2K", and 3000 also gives "2K" through
     * truncation. Negative sizes give "<n>B", and sizes of 2048T or more give "".
     */
    public static String parseFileSize(long fileSize) {
        String fileSizeStr = "";

        if (fileSize < 2048) {
            fileSizeStr = String.valueOf(fileSize) + "B";
            return fileSizeStr;
        }

        fileSize = fileSize / 1024;
        if (fileSize < 2048) {
            fileSizeStr = String.valueOf(fileSize) + "K";
            return fileSizeStr;
        }

        fileSize = fileSize / 1024;
        if (fileSize < 2048) {
            fileSizeStr = String.valueOf(fileSize) + "M";
            return fileSizeStr;
        }

        fileSize = fileSize / 1024;
        if (fileSize < 2048) {
            fileSizeStr = String.valueOf(fileSize) + "G";
            return fileSizeStr;
        }

        fileSize = fileSize / 1024;
        if (fileSize < 2048) {
            fileSizeStr = String.valueOf(fileSize) + "T";
            return fileSizeStr;
        }
        return fileSizeStr;
    }

    /**
     * Streams f1 into f2 in 10 KiB chunks, creating or truncating f2. Any exception is logged and
     * swallowed, so the caller cannot tell failure apart and a partial f2 may remain.
     */
    public static void copy(File f1 , File f2) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(f1);
            out = new FileOutputStream(f2);
            byte[] buffer = new byte[10240];
            int byteRead = 0;
            while ((byteRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, byteRead);
            }
            // Logged only after the whole stream has been copied.
            Logger.i(TAG, "copy f1=" + f1.getPath() + " f2="
                    + f2.getPath());
            out.flush();
        } catch (Exception ex) {
            Logger.e(TAG, "copy", ex);
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {

            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {

            }
        }
    }

}
