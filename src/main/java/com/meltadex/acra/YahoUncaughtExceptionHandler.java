/*
 * Catches uncaught exceptions for the whole process and turns each one into a report. init must
 * run first: it stores the context and puts this singleton in place of the previous default
 * handler. On a crash, handleException fills the shared customData with package info, Build fields
 * and the stack trace, writes a text file under /sdcard/crashreport, then builds an XML body and
 * posts it over HTTP on a helper thread that the crashing thread waits for. Afterwards
 * uncaughtException records a kill flag in shared preferences, pauses and ends the process.
 * ReportSubmitThread feeds a saved file through the same build-and-post path.
 */
package com.meltadex.acra;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.autonavi.xmgd.config.AppConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class YahoUncaughtExceptionHandler  implements Thread.UncaughtExceptionHandler{
    /**
     * Created lazily by getInstance; the listeners and threads all reach the same customData and
     * mContext through it.
     */
    private static YahoUncaughtExceptionHandler instance;
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_MEK_VERSION = "mek_version";
    public static final String KEY_JAR_VERSION = "jar_version";
    public static final String KEY_DATA_VERSION = "data_version";

    public static final boolean DEBUG = true;
    public static final String TAG = "ExamplecoCrash";

    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Set only by init; the collecting, toast and posting steps all dereference it, so init must
     * come first.
     */
    Context mContext;
    /**
     * Accumulates across calls: keys put by addCustomData, collectCrashDeviceInfo and
     * saveStackTrace stay until overwritten, and its Hashtable-style {key=value, ...} text is what
     * handleException sends as the bug report.
     */
    private Properties customData = new Properties();
    private String postUrl = "http://crashlog.example:8080/navisoftware/log.do";
    /**
     * Written by buildReport and read by postReport on the helper thread; starting that thread
     * after the write orders the two.
     */
    private String reportBody;
    /**
     * Volatile because postReport sets it on the helper thread and ReportSubmitThread reads it
     * after the join.
     */
    private volatile boolean reportSent;

    private YahoUncaughtExceptionHandler(){}
    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static YahoUncaughtExceptionHandler getInstance() {
        if (instance == null){
            instance = new YahoUncaughtExceptionHandler();
        }
        return instance;
    }

    public void init(Context context){
        mContext = context;
        // The previous default handler is kept so uncaughtException can hand the exception on to
        // it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);        
    }

    /**
     * Returns this so calls can be chained; a null key or value throws, since Properties is a
     * Hashtable.
     */
    public com.meltadex.acra.YahoUncaughtExceptionHandler addCustomData(String key, String value) {
        customData.put(key, value);
        return this;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Delegates only when handleException reports false and a previous handler was saved;
        // otherwise the process ends here.
        if(!handleException(ex) && defaultHandler!=null){
            defaultHandler.uncaughtException(thread, ex);
        }else{
            // commit writes the flag synchronously, so it is stored before the process is killed
            // below.
            mContext.getSharedPreferences("ACRA_KILL_PROCESS", 0).edit().putBoolean("KEY_ACRA_KILL_PROCESS", true).commit();
            try {
                // The three-second pause gives threads started during handling time to run before
                // the kill.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e(TAG, "Error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            // Reached only if killProcess has not already ended the process; exits with status 10.
            System.exit(10);
        }
    }

    private boolean handleException(Throwable ex) {
        // A null throwable counts as handled without collecting or sending anything, so the
        // process is still killed.
        if (ex == null) {
            return true;
        }
        // Order matters: device info and STACK_TRACE must be in customData before the file is
        // written and before customData becomes the report text.
        collectCrashDeviceInfo(mContext);
        saveStackTrace(ex);
        if(DEBUG){        
            Log.e(TAG, customData.getProperty("STACK_TRACE", "STACK_TRACE is empty!"));
        }
        writeReportFile();
        new CrashToastThread(this).start();
        // This call blocks until the HTTP post finishes or times out.
        buildReport(customData.toString());
        return true;
    }


    /**
     * Adds versionName ("not set" when null) and versionCode, then each declared field of Build by
     * name; a failed package lookup is logged and the Build fields are still collected.
     */
    public void collectCrashDeviceInfo(Context mContext) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                customData.put("versionName",
                        pi.versionName == null ? "not set" : pi.versionName);
                customData.put("versionCode", pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error while collect package info", e);
        }
        // device info
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            // field.get(null) fails for a non-static field, and put fails on a null value; either
            // is caught per field so the loop goes on.
            try {
                field.setAccessible(true);
                customData.put(field.getName(), field.get(null));
                if(DEBUG)
                    Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch(Exception e) {
                Log.e(TAG, "Error while collect crash info", e);
            }
        }
    }

    private void writeReportFile() {
        try {
            Log.d(TAG, "Writing crash report file.");
            // The prefix plus a timestamp with one-second resolution, so two crashes in the same
            // second share one file, which append mode below adds to.
            String reportFileName = "exampleco-" + getReportFileName(new Date(System.currentTimeMillis())) + ".txt";
            File reportFile = new File("/sdcard/crashreport/"+reportFileName);
            Log.d(TAG, "Writing crash report file..."+reportFile.toString());
            // Creates the directory if missing; if that fails the open below throws and the catch
            // logs it.
            reportFile.getParentFile().mkdirs();
            StringWriter result = new StringWriter();
            FileOutputStream reportStream = new FileOutputStream(reportFile, true);
            // A version key that was never added prints as the text null, because getProperty
            // returns null for it.
            result.write("application info:\n"
                +customData.getProperty(KEY_APP_VERSION)+"\n"
                +customData.getProperty(KEY_MEK_VERSION)+"\n"
                +customData.getProperty(KEY_JAR_VERSION)+"\n"
                +customData.getProperty(KEY_DATA_VERSION)
                +"\n"
                );
            result.write("\nstack trace:\n");
            result.write(customData.getProperty("STACK_TRACE")+"\n");
            // The log line and the file bytes are both written under DEBUG; getBytes uses the
            // platform default charset.
            if(DEBUG){
                String s = result.toString();
                Log.i(TAG, s);
                reportStream.write(s.getBytes());
            }
            
            reportStream.flush();
            reportStream.close();
        } catch(Exception e) {
            // Any failure, such as missing storage, is only logged so crash handling continues to
            // the toast and the post.
            Log.e(TAG, "An error occured while writing the report file...", e);
        }
    }

    private void saveStackTrace(Throwable ex){
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Walks the cause chain, printing each cause's full trace after the top one into the same
        // writer.
        while(cause!=null){
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String stacktrace = writer.toString();
        printWriter.close();
        // Stored as STACK_TRACE, which handleException logs and writeReportFile prints into the
        // file.
        customData.put("STACK_TRACE", stacktrace);
    }

    /**
     * Gathers display size, rotation and local date and time, wraps them with device fields and
     * the escaped text into the GBK-declared XML body, and sends it synchronously.
     */
    private void buildReport(String stackTrace) {
        if(DEBUG){
            Log.i(TAG, "send to alex");
        }
        int width = 0;
        int height = 0;
        int rotation = 0;
        String processTime = "";
        try {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(new DisplayMetrics());
            rotation = display.getRotation();
            height = display.getHeight();
            width = display.getWidth();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
            Date currentTime = new Date(System.currentTimeMillis());
            String totalsrvdate = sdf.format(currentTime);
            sdf = new SimpleDateFormat("HH:mm:ss"); 
            currentTime = new Date(System.currentTimeMillis());
            String totalsrvtime = sdf.format(currentTime);
            // processTime has the form yyyy-MM-dd,HH:mm:ss.
            processTime = totalsrvdate + ","+totalsrvtime;
        } catch(NullPointerException e){
            height = 0;
            width = 0;
            rotation = 0;
        }
        // The imei element comes from TelephonyManager.getDeviceId, and size is width*height, for
        // example 720*1280 for a 720-pixel-wide portrait display.
        reportBody = "<?xml version=\"1.0\" encoding=\"GBK\" ?>"
            + "<opg><activitycode>0002</activitycode>"
            + "<processtime>"+processTime+"</processtime>"
            + "<actioncode>0</actioncode>"
            + "<svccont><info>"
            + "<syscode></syscode>"
            + "<imei>" + ((TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId() + "</imei>"
            + "<sdk>" + android.os.Build.VERSION.SDK_INT + "</sdk>"
            + "<size>" + width + "*" + height + "</size>"
            + "<device>" + android.os.Build.MODEL + "</device>"
            + "<rotation>" + rotation + "</rotation>"
            + "<bugreport>" + escapeXml(stackTrace) + "</bugreport></info></svccont></opg>";        
        sendReport();
    }

    // Stack traces contain markup characters such as "<init>"
    private static String escapeXml(String text) {
        // & is replaced first so the entities made by the later replacements are not escaped
        // again; for example <init> becomes &lt;init&gt;.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
    
    private void postReport() {
        // Reset first so an earlier success never stays visible after a failed post.
        reportSent = false;
        try{
            if(DEBUG){
                Log.i(TAG, "post to alex");
            }
            // AppConfig.crashLogUrl is used when it is non-empty; otherwise postUrl is.
            URL url = new URL(AppConfig.crashLogUrl.length() > 0 ? AppConfig.crashLogUrl : postUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setReadTimeout(DEFAULT_HTTP_READ_TIMEOUT);
            conn.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
            OutputStream wr = conn.getOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(wr);
            // Encoded as GBK to match the encoding that the XML declaration names.
            out.write(reportBody.getBytes("GBK"));
            out.flush();
            out.close();

            // Only status 200 counts as sent; any other code or an IO failure leaves reportSent
            // false.
            int responseCode = conn.getResponseCode();
            if (responseCode == 200){
                reportSent = true;
                if(DEBUG)
                    Log.i(TAG, "post to alex ok");
            } else {
                if(DEBUG)
                    Log.i(TAG, "post to alex fail");
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "postBugReport MalformedURLException ="+e);
        } catch (IOException e) {
            Log.e(TAG, "postBugReport IOException ="+e);
        }
    }
    
    /**
     * Android rejects network calls on the main thread, where a crash may arrive, so the post runs
     * on its own thread while join still blocks the caller; connect and read are each capped at 8
     * seconds.
     */
    private void sendReport() {
        Thread poster = new Thread() {
            @Override
            public void run() {
                postReport();
            }
        };
        poster.start();
        try {
            poster.join();
        } catch (InterruptedException e) {
            Log.e(TAG, "Error : ", e);
        }
    }

    /**
     * Formats as yyyy-MM-dd-HH-mm-ss in the default time zone.
     */
    private String getReportFileName(Date endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); 
        return sdf.format(endDate);
    }
    private static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 8000;
    private static final int DEFAULT_HTTP_READ_TIMEOUT = 8000;

    /** Texts that the crash screens show: RES_TOAST_TEXT, RES_DIALOG_OK_TOAST. */
    Bundle crashResources = new Bundle();

    /** Deletes the report files written at crashes. */
    public void deletePendingReports() {
        // listFiles returns null when the directory is missing or unreadable, hence the check.
        File[] reports = new File("/sdcard/crashreport/").listFiles();
        if (reports != null) {
            for (File report : reports) {
                // Only names with the prefix that writeReportFile uses are deleted; other files in
                // the directory stay, and a failed delete is not reported.
                if (report.getName().startsWith("exampleco-")) {
                    report.delete();
                }
            }
        }
    }

    /** Sends a report file written at a crash, in the form that a crash sends, and deletes it once it is sent. */
    class ReportSubmitThread extends Thread {
        /**
         * A name relative to /sdcard/crashreport; it must be set before start, or the path ends in
         * null.
         */
        private String reportFileName;

        void setReportFileName(String reportFileName) {
            this.reportFileName = reportFileName;
        }

        @Override
        public void run() {
            File report = new File("/sdcard/crashreport/" + reportFileName);
            try {
                // Reads the whole file with the default charset and sends its text as the bug
                // report, blocking until the post ends.
                buildReport(new String(java.nio.file.Files.readAllBytes(report.toPath())));
                // The file is deleted only after a 200 response; after a failed send it stays on
                // disk.
                if (reportSent) {
                    report.delete();
                }
            } catch (IOException e) {
                Log.e(TAG, "Error while reading the report file", e);
            }
        }
    }
}
