/*
 * Wraps android.util.Log behind one static on/off switch and adds a helper that appends
 * timestamped lines to a file on external storage. Every method checks sEnable first. While
 * logging is disabled, the log methods return 0 without calling Log, and writeFile does nothing.
 */
package com.jalnotor.im.sdk.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 统一管理类
 *
 */
public class LogUtils {

    public static final  String TAG        = "MxIm";

    /**
     * The switch is shared by all callers in the process. It starts on, and one setEnable(false)
     * silences every method here.
     */
    private static boolean sEnable = true;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static boolean getEnable() {
        return sEnable;
    }

    /**
     * When enabled, this returns whatever Log.v returns; when disabled it returns 0. The same rule
     * applies to every other level below.
     */
    public static int v(String tag, String msg) {
        return sEnable ? Log.v(tag, msg) : 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        return sEnable ? Log.v(tag, msg, tr) : 0;
    }

    public static int d(String tag, String msg) {
        return sEnable ? Log.d(tag, msg) : 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return sEnable ? Log.d(tag, msg, tr) : 0;
    }

    public static int i(String tag, String msg) {
        return sEnable ? Log.i(tag, msg) : 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return sEnable ? Log.i(tag, msg, tr) : 0;
    }

    public static int w(String tag, String msg) {
        return sEnable ? Log.w(tag, msg) : 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return sEnable ? Log.w(tag, msg, tr) : 0;
    }

    public static int w(String tag, Throwable tr) {
        return sEnable ? Log.w(tag, tr) : 0;
    }

    public static int e(String tag, String msg) {
        return sEnable ? Log.e(tag, msg) : 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return sEnable ? Log.e(tag, msg, tr) : 0;
    }

    /**
     * Appends one line to fileName, a path relative to the external storage root. The line has the
     * form "yyyy-MM-dd HH:mm:ss    msg" and ends with "\n". If storage is not mounted, the message
     * is dropped without notice.
     */
    public static void writeFile(String fileName, String msg) {
        if (!sEnable) {
            return;
        }
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
            // A new SimpleDateFormat is created on each call. Because no instance is shared,
            // threads cannot interfere with each other here.
            SimpleDateFormat    sdf     =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date              curDate= new Date(System.currentTimeMillis());//获取当前时间
            String            str     =   sdf.format(curDate);
            msg = str + "    " + msg;
            try{
                File sdFile = Environment.getExternalStorageDirectory();
                File logFile = new File(sdFile.getAbsolutePath() + File.separator + fileName);
                // createNewFile only creates the file itself. If fileName names a missing folder,
                // this step throws and the catch below handles it.
                if(!logFile.exists()){
                    logFile.createNewFile();
                }
                // Passing true opens the file in append mode, so earlier lines are kept. getBytes
                // uses the platform default charset.
                final FileOutputStream outputStream = new FileOutputStream(logFile, true) ;
                outputStream.write(msg.getBytes());
                String endLine = "\n";
                outputStream.write(endLine.getBytes());
                outputStream.close();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
