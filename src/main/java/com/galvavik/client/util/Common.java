/*
 * Collects app-wide static helpers on top of the shared library's Common class. They format dates,
 * time windows and phone numbers, dial numbers, and open an APK from a path. They also split a
 * route distance across segments, read manifest channel metadata, and check network state or
 * installed packages. The time helpers fit together: getDefaultTime builds a "HH:00 - HH:00"
 * window string, and isNightTime, getFirstHour and hanleToInt read the starting hour back out of
 * strings of that shape. User-facing failures are reported as toasts through the app handler
 * rather than thrown.
 */
package com.galvavik.client.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.galvavik.client.R;
import com.galvavik.client.Galvavik;
import com.galvavik.clientlib.GalvavikApp;
import com.galvavik.clientlib.util.Const;

import datetime.DateTime;

import java.io.File;
import java.util.ArrayList;

public class Common extends com.galvavik.clientlib.util.Common {
    public static final String TAG = Common.class.getSimpleName();

    public static String formatDate(DateTime dateTime){
        // The month is shifted by one before formatting, so a zero-based month value of 0 appears
        // as 1 in the text_format_date pattern.
        String date = Galvavik.getInstance().getApplicationContext().getResources()
                .getString(R.string.text_format_date,
                        dateTime.getYear(),
                        dateTime.getMonth() + 1 ,
                        dateTime.getDayOfMonth(),
                        dateTime.getHour(),
                        dateTime.getMinute());
        return date;
    }

    public static void call(Context context, String mobile) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_DIAL);
        // A number that already contains "tel:" anywhere is parsed unchanged. Any other number
        // gets the scheme prefixed, so both "tel:123" and "123" dial 123.
        if (mobile.contains("tel:")) {
            i.setData(Uri.parse(mobile));
        } else {
            i.setData(Uri.parse("tel:" + mobile));
        }
        // The new-task flag lets this start the dialer from a non-Activity context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static String[] getLatLng(String poi) {
        String[] latlng = poi.split(",");

        return latlng;
    }

    public static int getMaxLength(int x, int y, int z) {
        int max1 = Math.max(x, y);
        int max2 = Math.max(max1, z);

        return max2;
    }

    /**
     * Takes route_distance away from the segments in proportion to each one's share of their sum,
     * and returns the remaining lengths in the same order. Every segment except the last takes the
     * truncated integer share. The last takes whatever is left, so the deductions always add up to
     * route_distance exactly. Example: [300, 200, 500] with 101 gives 300-30=270 and 200-20=180;
     * the last gets 500-(101-50)=449. The list must not be empty, because the last element is read
     * by index.
     */
    public static ArrayList<Integer> getDiscountDistance(ArrayList<Integer> distance_valus, int route_distance) {
        int total = 0;

        for (Integer value : distance_valus) {
            total += value;
        }

        ArrayList<Integer> final_distance_valus = new ArrayList<>();
        ArrayList<Integer> truth_distance_valus = new ArrayList<>();

        int size = distance_valus.size();

        for (int i = 0; i < size - 1; i++) {
            double rate = (double) distance_valus.get(i) / total;

            int value = (int) (route_distance * rate);

            truth_distance_valus.add(value);
            final_distance_valus.add(distance_valus.get(i) - value);
        }

        int current_total = 0;
        for (Integer value : truth_distance_valus) {
            current_total += value;
        }
        final_distance_valus.add(distance_valus.get(size - 1) - (route_distance - current_total));

        return final_distance_valus;
    }

    /**
     * Returns the result of checkNetWorkState and, when it fails, also queues the
     * net_connect_unlink toast.
     */
    public static boolean checkNetWorkStateWithToast(Context context) {
        boolean isPass = false;
        if (checkNetWorkState(context)) {
            isPass = true;
        } else {
            GalvavikApp.getInstance().getGalvavikHandler().sendToastMsg(R.string.net_connect_unlink);
            isPass = false;
        }

        return isPass;
    }

    /**
     * Work happens on a new thread, and results reach the user only as toasts. A null or empty
     * path does nothing. A missing file shows local_file_inexistence, and any exception shows
     * open_file_err.
     */
    public static void openFile(final String sFilePath) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (sFilePath != null && sFilePath.length() > 0) {
                    try {
                        File openFile = new File(sFilePath);
                        if (openFile.exists()) {

                            prepareOpen(openFile);
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Intent.ACTION_VIEW);
                            // The view intent is built from the path passed in, with the APK
                            // package MIME type, so the installer is asked to open it.
                            intent.setDataAndType(Uri.fromFile(new File(sFilePath)),
                                    "application/vnd.android.package-archive");
                            Galvavik.getInstance().getApplicationContext().startActivity(intent);
                        } else {
                            Galvavik.getInstance().getGalvavikHandler().sendToastMsg(R.string.local_file_inexistence);
                        }
                    } catch (Exception e) {
                        Galvavik.getInstance().getGalvavikHandler().sendToastMsg(R.string.open_file_err);
                    }
                }
            }
        }).start();
    }

    /**
     * Copies the file to temp.apk under the temp directory, creating the directory if needed and
     * deleting any earlier copy first, then returns the copy.
     */
    private static File prepareOpen(File openFile) {
        File dirFile = new File(Const.PATH_DIR_TEMP);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File destFile = new File(Const.PATH_DIR_TEMP + "/temp.apk");
        if (destFile.exists()) {
            destFile.delete();
        }

//      将文件复制为temp.apk
        copy(openFile, destFile);
        return destFile;
    }

    /**
     * Builds a one-hour window starting on a whole hour, four to five hours from now. Up to minute
     * 30 the hour is advanced by 4, otherwise by 5. For example, 10:20 gives a start of 14 and a
     * window of 14:00 - 15:00, while 10:45 gives 15:00 - 16:00. The prefix is "今天 " when the start
     * falls on the current day value, otherwise "明天 ".
     */
    public static String getDefaultTime() {

        DateTime current_time = new DateTime();
        DateTime start_time = new DateTime();
        String day_str;
        int start_hour;
        int start_year;
        int start_month;
        int start_day;
        int end_hour;

        if (start_time.getMinute() <= 30) {
            start_time.addHour(4);
        } else {
            start_time.addHour(5);
        }

        start_hour = start_time.getHour();

        start_year = start_time.getYear();

        start_month = start_time.getMonth() + 1;

        start_day = start_time.getDayOfMonth();

        if (current_time.getDay() == start_time.getDay()) {
            day_str = "今天 ";
        } else {
            day_str = "明天 ";
        }

        // A start at hour 23 wraps the end hour to 0 rather than 24.
        if (start_hour + 1 == 24) {
            end_hour = 00;
        } else {
            end_hour = start_hour + 1;
        }

        String time = day_str + start_year + "-" + handleString(String.valueOf(start_month))
                + "-" + handleString(String.valueOf(start_day)) + " " + handleString(String.valueOf(start_hour)) + ":00"
                + " - " + handleString(String.valueOf(end_hour)) + ":00";

        return time;
    }

    /**
     * Left-pads a single character with "0", so "7" becomes "07"; longer strings pass through
     * unchanged.
     */
    public static String handleString(String str) {
        return str.length() < 2 ? "0" + str : str;
    }

    /**
     * 判断时间是否属于夜间时段，否则返回false
     */
    public static boolean isNightTime(String time) {
        // Night covers starting hours 19 through 23 and 0 through 5; hour 6 through 18 returns
        // false.
        int firstHour = getFirstHour(time);

        return firstHour >= 19 && firstHour <= 23 || firstHour >= 0 && firstHour <= 5 ? true : false;
    }

    /**
     * 获取time中的小时
     */
    public static int getFirstHour(String time) {
        // Takes the text before the first colon, trims it, and keeps its last two characters. For
        // "... 08:00 - 09:00" that is "08", which hanleToInt turns into 8. The text before the
        // colon must be at least two characters long.
        String time1 = time.split(":")[0].trim();

        int len = time1.length();

        return hanleToInt(time1.substring(len - 2));
    }

    /**
     * 处理小时为单个数字
     */
    public static int hanleToInt(String time) {

        // A leading "0" means only the second character is parsed, so "08" gives 8. Other input is
        // parsed whole, so "17" gives 17.
        return time.substring(0, 1).equals("0") ?
                Integer.parseInt(time.substring(1, 2)) :
                Integer.parseInt(time);
    }

    /**
     * 获取应用的渠道号
     */
    public static String getChannelName(Context ctx, String metaKey) {
        // Returns null for a null context, an empty key, a missing metadata bundle, or a key that
        // is not present. A name-not-found error is printed and also yields null.
        if (ctx == null || TextUtils.isEmpty(metaKey)) {
            return null;
        }
        String ret = null;

        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        ret = applicationInfo.metaData.getString(metaKey);
                    }
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String getUrlWithParams(String uri, String cityCode, String uid){
        StringBuilder s = new StringBuilder();
        s.append(uri);
        // cityCode and uid are appended exactly as given, with no encoding.
        s.append('?').append("cityCode").append('=').append(cityCode);
        s.append('&').append("uid").append('=').append(uid);
        return s.toString();
    }

    /**
     * 设置字体的大小和颜色
     */
    public static void setTextSpanColor(TextView tv, String text, int color, int size, int start, int end){
        // The color and the size apply to the same [start, end) range. The size is an absolute
        // value in pixels. Text typed at the start of the range would take the color, but not the
        // size.
        Spannable span = new SpannableString(text);

        ForegroundColorSpan fcs = new ForegroundColorSpan(color);
        span.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan ass  = new AbsoluteSizeSpan(size);
        span.setSpan(ass, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(span);
    }

    /**
     * 验证手机是否安装指定的软件
     *
     * @param packageName：应用包名
     */
    public static final boolean isApkInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            // The flag also matches packages that were uninstalled but kept their data. Only a
            // not-found error makes this return false.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * 去掉手机号码中的“-”和空格，并返回最后11位数字
     */
    public static String formatPhone(String phone) {
        // Removes dashes and spaces, then keeps at most the last 11 characters. A 13-digit result
        // keeps its final 11 digits, while shorter results are returned whole.
        String newPhone = phone.replace("-", "");
        newPhone = newPhone.replace(" ", "");

        int len = newPhone.length();
        newPhone = len > 11 ? newPhone.substring(len - 11, len) : newPhone;
        return newPhone;
    }

}
