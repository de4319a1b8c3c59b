/*
 * Downloads the URL in params[0] on a background thread, reading the body in 1 KB chunks and
 * writing them to the file path in params[1] when that path is not null. Each chunk publishes the
 * running byte count and the reported content length, which onProgressUpdate forwards to the
 * UpdateCallback. The task's result string is "ok" on success or the exception's toString on
 * failure, and onPostExecute passes it to onResult; on cancellation onCancelled sets it to
 * "cancel" and calls onCancel instead. setListener has to be called before execute for onStart to
 * be delivered.
 */
package com.autonavi.xmgd.navigator.toc;

import android.os.AsyncTask;

import com.autonavi.xmgd.middleware.utility.Tool;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;

final class DownloadTask2 extends AsyncTask<String, Integer, String> implements
        Serializable {

    /**
     * Checked by the read loop before each chunk is counted and written; onCancelled clears it.
     */
    private boolean running = true; // 是否正在执行下载
    private UpdateCallback listener; // 回调
    /**
     * Stays "ok" unless the download throws or the task is cancelled.
     */
    private String result = "ok"; // 下载结果

    public final void setListener(UpdateCallback listener) {
        this.listener = listener;
    }

    @Override
    protected final String doInBackground(String... params) {
        if (Tool.LOG) {
            Tool.LOG_I("middleware", "[Update] url = " + params[0]);
        }
        download(params);

        return result;
    }

    /**
     * 具体下载功能的实现
     */
    private void download(String... params) {
        
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            int total = 0;
            int count = 0;
            byte[] data;

            try {
                URL obj_url = new URL(params[0]); // 下载项目的地址
                URLConnection connection = obj_url.openConnection();
                connection.connect();
                // getContentLength gives -1 when the server sends no length, and that value is
                // passed through as the total in every progress report.
                int filelength = connection.getContentLength();

                is = new BufferedInputStream(obj_url.openStream()); // 输入流
                // With params[1] null the data is still read and progress still reported, but
                // nothing is written.
                if (params[1] != null) {
                    fos = new FileOutputStream(params[1]);
                }
                data = new byte[1024];
               
                while ((count = is.read(data)) != -1) {
                    if (!running) {
                        break;
                    }
                    total += count;
                    // total is cumulative: after three full chunks it reports 3072 bytes against
                    // filelength.
                    publishProgress(total, filelength);
                    if (fos != null) {
                        fos.write(data, 0, count);
                    }               
                }
                
                if (fos != null) {
                    fos.flush(); // 输出到文件
                }
            } catch (Exception e) {
                // Any failure, such as a malformed URL or an I/O error, becomes the result string
                // that onResult later receives.
                result = e.toString();
            }
        } finally {
            // Each stream is closed in its own try so a failure closing the input still lets the
            // output file close.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onCancelled() {
        running = false;
        result = "cancel";
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected final void onPostExecute(String s) {

        if (listener != null) {
            listener.onResult(s);
        }
    }

    @Override
    protected final void onPreExecute() {
        
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        // Values arrive in the order given to publishProgress: bytes so far, then the content
        // length.
        int downloadedbyte = values[0];
        int totalbyte = values[1];
        
        if (listener != null) {
            listener.onProgress(downloadedbyte, totalbyte);
        }
    }
}
