/*
 * Appends diagnostic text to log files. writeCrashLog adds a header of version strings and a
 * timestamp before the content. writeVoiceLog adds a timestamp and IMEI in front of the content
 * and starts its file over once it reaches 2 MB. writeNetError joins network info and error text
 * and writes them to logFilePath through Tool.writeObjectFile. The two static writers create the
 * crashreport directory when needed and catch any Exception, and only writeNetError needs the
 * instance from getInstance.
 */
package com.autonavi.xmgd.crashlog;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.utility.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CrashLogger {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CrashLogger instance = null;
    
    /**
     * File that writeNetError writes to, under the App.NAVIDATA directory.
     */
    private String logFilePath = App.NAVIDATA + "neterror.txt";
    
    public static CrashLogger getInstance() {
        if(instance == null) {
            instance = new CrashLogger();
        }
        return instance;
    }
    
    public static void writeCrashLog(String content) {
        FileOutputStream out = null;
        
        try {
            long now = System.currentTimeMillis();
            // Pattern uses HH, a 24-hour clock, so 01:00 and 13:00 print differently.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(now);
            String dateStr = dateFormat.format(date);
            String version = Resource.getResource().mApkVersion;
            // Concatenating with an empty string turns a null version into the text "null" instead
            // of failing later.
            version += "";
            // Header lines come in this order: APK version, then engine and map versions when App
            // has mVersion, then app version, timestamp and content. No newline is added after the
            // content, so a following entry's header starts right after it.
            String datastr = version;
            if (App.getApp().mVersion != null) {
                String engineVer = Tool.getString(App.getApp().mVersion.Engine.szVersion);
                datastr = version + "\n" + engineVer;
                String mapVer = Tool.getString(App.getApp().mVersion.Map.szVersion);
                datastr += "\n" + mapVer;
            }
            String appVer = App.getVersion().toString();
            datastr += "\n" + appVer;
            datastr += "\n" + dateStr;
            datastr += "\n" + content;
            
            File logStringFilePath = new File("/sdcard/crashreport/logo.txt");
            // Creates the crashreport directory if it is missing. The true passed below appends to
            // the file instead of overwriting it.
            logStringFilePath.getParentFile().mkdirs();
            
            out = new FileOutputStream(logStringFilePath , true);
            // getBytes uses the platform default charset.
            byte[] bytes = datastr.getBytes();
            out.write(bytes , 0 , bytes.length);
        } catch (Exception e) {
            // failures while logging are ignored
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }
    
    public static void writeVoiceLog(String content) {
        FileOutputStream out = null;
        try {
            final int maxLength = 2 * 1024 * 1024;
            final File voiceFile = new File("/sdcard/crashreport/voice.txt");
            // Once the file reaches 2 * 1024 * 1024 = 2,097,152 bytes or more, it is deleted
            // before this write, so the log starts over instead of growing.
            if (voiceFile.exists() && voiceFile.length() >= maxLength) {
                voiceFile.delete();
            }
            
            voiceFile.getParentFile().mkdirs();
            
            long now = System.currentTimeMillis();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(now);
            // Each entry begins on a new line with the timestamp, a comma, the IMEI, a comma and
            // then the content.
            String dateStr = "\n" + dateFormat.format(date);
            dateStr += "," + App.getApp().getImei();
            
            content = dateStr + "," + content;
            String str = content;
            
            out = new FileOutputStream(voiceFile , true);
            out.write(str.getBytes() , 0 , str.getBytes().length);
        } catch (Exception e) {
            // failures while logging are ignored
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }
    
    /**
     * 功能:日志纪录文件
     * 内容:事件发生的系统
     *      错误信息
     */
    public final void writeNetError(String netInfo, String errorInfo) {
        // The record becomes netInfo:errorInfo plus a newline. For example, wifi and timeout give
        // "wifi:timeout" followed by a line break. The true is passed through to
        // Tool.writeObjectFile.
        errorInfo += "\n";
        errorInfo = netInfo + ":" +  errorInfo;
        Tool.writeObjectFile(logFilePath, errorInfo, true);
    }
}
