/*
 * Appends crash reports and ad hoc log lines as text to one log file per day. init keeps the
 * context and installs a crash handler. On an uncaught exception, that handler writes the time,
 * device details and stack trace, then passes control to the handler that was installed before.
 * writeLog appends a timestamped line to the same daily file. Both paths find the file through
 * createLogFile, and both do nothing until init has supplied a context.
 */
package com.dralelin.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AimiLogToFileUtil {
    private static final String TAG = "LogToFileUtil";
    private static final String LOG_FILE_DIR = "crash_logs";
    private static final String LOG_FILE_NAME_FORMAT = "crash_%s.log";
    /**
     * Set by init. createLogFile dereferences it without a check, so both callers test it for null
     * first.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
        // The CrashHandler constructor runs before this call, so it captures the previously
        // installed default handler rather than itself.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    /**
     * Builds the report text, appends it to the day's file and returns the file's absolute path.
     * Returns null when the file cannot be created or written. Errors are logged rather than
     * thrown, so the crash path continues to the default handler.
     */
    private static String saveCrashInfoToFile(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        String exceptionInfo = sw.toString();
        pw.close();

        StringBuilder sb = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String time = sdf.format(new Date());
        sb.append("崩溃时间: ").append(time).append("\n");
        sb.append("设备信息: ").append(getDeviceInfo()).append("\n");
        sb.append("异常信息: \n").append(exceptionInfo).append("\n");
        sb.append("----------------------------------------\n");

        try {
            File file = createLogFile();
            if (file == null) {
                Log.e(TAG, "无法创建日志文件");
                return null;
            }

            try (FileOutputStream fos = new FileOutputStream(file, true)) {
                // getBytes() encodes with the platform default charset.
                fos.write(sb.toString().getBytes());
                fos.flush();
            }

            Log.d(TAG, "日志已保存至: " + file.getAbsolutePath());
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "保存日志失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * Uses crash_logs under the external files dir when external storage is mounted, otherwise
     * under the internal files dir. It creates the directory and the file as needed. The name is
     * crash_ plus the yyyyMMdd date, so every entry from one day lands in one file. Returns null
     * on any failure.
     */
    private static File createLogFile() {
        try {
            File logDir;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                logDir = new File(mContext.getExternalFilesDir(null), LOG_FILE_DIR);
            } else {
                logDir = new File(mContext.getFilesDir(), LOG_FILE_DIR);
            }

            if (!logDir.exists()) {
                if (!logDir.mkdirs()) {
                    Log.e(TAG, "无法创建日志目录");
                    return null;
                }
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String fileName = String.format(LOG_FILE_NAME_FORMAT, sdf.format(new Date()));
            File logFile = new File(logDir, fileName);

            if (!logFile.exists()) {
                if (!logFile.createNewFile()) {
                    Log.e(TAG, "无法创建日志文件");
                    return null;
                }
            }

            return logFile;
        } catch (Exception e) {
            Log.e(TAG, "创建日志文件失败: " + e.getMessage());
            return null;
        }
    }

    private static String getDeviceInfo() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("型号: ").append(Build.MODEL).append(", ");
            sb.append("品牌: ").append(Build.BRAND).append(", ");
            sb.append("系统版本: ").append(Build.VERSION.RELEASE).append(", ");
            sb.append("SDK版本: ").append(Build.VERSION.SDK_INT);
            return sb.toString();
        } catch (Exception e) {
            return "获取设备信息失败: " + e.getMessage();
        }
    }

    private static class CrashHandler implements Thread.UncaughtExceptionHandler {
        /**
         * The default handler from before init; null when there was none.
         */
        private Thread.UncaughtExceptionHandler mDefaultHandler;

        public CrashHandler() {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // Without a context the log file cannot be located, so the handler returns without
            // writing anything.
            if (mContext == null) {
                return;
            }

            saveCrashInfoToFile(throwable);
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, throwable);
            } else {
                // With no earlier handler to defer to, the handler ends the process itself.
                Process.killProcess(Process.myPid());
                System.exit(1);
            }
        }
    }

    /**
     * Appends "[yyyy-MM-dd HH:mm:ss] tag: content" and a newline to the day's file. Does nothing
     * before init or when the file can't be created, and logs write errors instead of throwing.
     */
    public static void writeLog(String tag, String content) {
        try {
            if (mContext == null) {
                return;
            }

            File file = createLogFile();
            if (file == null) {
                return;
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String time = sdf.format(new Date());
            String log = String.format("[%s] %s: %s\n", time, tag, content);

            try (FileOutputStream fos = new FileOutputStream(file, true)) {
                fos.write(log.getBytes());
                fos.flush();
            }
        } catch (Exception e) {
            Log.e(TAG, "写入日志失败: " + e.getMessage());
        }
    }
}
