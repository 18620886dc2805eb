/*
 * Fetches text over HTTP and downloads files for a background self-update check of the SDK jar.
 * Every HTTP connection goes through openConnection, which connects directly on available Wi-Fi,
 * on mobile data picks an HTTP proxy by the APN name prefix, and then applies the timeouts.
 * checkUpdate starts a worker thread guarded by a static flag. The worker waits ten seconds,
 * fetches a JSON reply with fetch, and calls downloadFile when the served version differs from the
 * caller's code and a URL is given. downloadFile writes to a temporary file and then renames it
 * into a versioned folder under app storage.
 */
package com.dorlenex.hyadxopensdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

import com.dorlenex.hyadxopensdk.config.Config;

public final class HttpUtil {

    /**
     * HTTP proxy used when the mobile APN name starts with "cmwap", "uniwap" or "3gwap".
     */
    private static final Proxy wapProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
    /**
     * HTTP proxy used when the mobile APN name starts with "ctwap".
     */
    private static final Proxy ctWapProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));

    /**
     * @function 下载
     */
    private static HttpURLConnection openConnection(Context context, String address, int readTimeout, int connectionTimeout)
            throws IOException {
        // Stays empty when the APN extra info is null, so no prefix test below matches and the
        // connection goes direct.
        String extraInfo = "";
        URL url = new URL(address);
        URLConnection conn = null;
        HttpURLConnection httpConnection = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi is checked first, so when both networks report available the connection is direct
        // and no APN proxy is considered.
        if (wifiNetInfo != null && wifiNetInfo.isAvailable()) {
            Logger.log("", "WIFI is available");
            conn = url.openConnection();
        } else if (mobNetInfo != null && mobNetInfo.isAvailable()) {
            //force using wap network for cmwap
            String apn = mobNetInfo.getExtraInfo();
            if (apn != null) {
                // Lowercased so the prefix tests match in any case, e.g. "CMWAP" becomes "cmwap".
                extraInfo = apn.toLowerCase();
            }
            Logger.log("current APN", extraInfo);
            if (extraInfo.startsWith("cmwap") || extraInfo.startsWith("uniwap") || extraInfo.startsWith("3gwap")) {
                conn = url.openConnection(wapProxy);
            } else if (extraInfo.startsWith("ctwap")) {
                conn = url.openConnection(ctWapProxy);
            } else {
                conn = url.openConnection();
            }
        } else {// using default connection
            // Neither Wi-Fi nor mobile reports available, so the system default route is used.
            conn = url.openConnection();
        }
        httpConnection = (HttpURLConnection) conn;
        // Only configures the connection; callers must call connect() themselves, as fetchContent
        // and downloadFile do.
        httpConnection.setConnectTimeout(connectionTimeout);
        httpConnection.setReadTimeout(readTimeout);
        return httpConnection;
    }

    /**
     * @function 下载
     */
    private static HttpURLConnection openConnection(Context context, URL url) throws IOException {
        // Goes back to a string so URL downloads get the same network and proxy choice as string
        // addresses.
        return openWithDefaultTimeout(context, url.toString());
    }

    private static HttpURLConnection openWithDefaultTimeout(Context context, String url) throws IOException {
        // Arguments are read timeout then connect timeout, so this gives 40 s to read and 60 s to
        // connect, in milliseconds.
        return openConnection(context, url, 40000, 60000);
    }

    /**
     * Set once a check starts so repeat calls start no new thread; the worker clears it only when
     * the check throws, which lets a later call try again.
     */
    private static boolean versionCheckStarted = false;

    /**
     * Synchronized so two concurrent callers cannot both see the flag as false and each start a
     * thread.
     */
    public static synchronized void checkUpdate(final Context context, final int versionCode, final String mediaId) {
        if (versionCheckStarted) {
            return;
        }
        versionCheckStarted = true;
        // Only the name of this file is passed on; downloadFile rebuilds the path from that name
        // and the same "1.2.17" folder, so the two folder strings must stay in step.
        final File jarFile = new File(context.getFilesDir().getAbsolutePath() + "/1.2.17/" + Config.jarName);
        new Thread() {
            @Override
            public void run() {
                try {
                    Logger.log("tan", "start version check in 10s");
                    // Waits ten seconds on the worker thread, so the caller is never blocked.
                    Thread.sleep(10 * 1000);
                    Logger.log("tan", ">>>start version check");
                    // Sends the caller's SDK version code, media id, IMEI and Android ID to the
                    // update server as query parameters.
                    String sExtend = "opensdkversioncode=100020017&hyAdXSdkVersionCode=" + versionCode + "&mediaid=" + mediaId + "&imei=" + SdkHelper.getImei(context) + "&androidid=" + SdkHelper.getAndroidId(context);
                    String checkUrl = "https://update.example/common?adslotid=7270150&" + sExtend;
                    Logger.log("update req url is:", checkUrl);
                    String content = HttpUtil.fetch(context, checkUrl);
                    Logger.log("update ret url is:", content);
                    // The reply must be a JSON object with a numeric "version" and a string "url";
                    // a missing key throws JSONException and ends in the catch below.
                    JSONObject json = new JSONObject(content);
                    double version = json.getDouble("version");
                    String downUrl = json.getString("url");
                    Logger.log("tan", "update serverVersion " + version + " localVersion " + versionCode + " downloadUrl " + downUrl);
                    // Any difference starts a download, lower versions included: a server version
                    // of 100020016 against a local 100020017 still downloads. An empty url skips
                    // it.
                    if (version != versionCode && !"".equals(downUrl)) {
                        // The boolean result is not checked, so a download that returns false
                        // leaves the flag set and no retry happens.
                        downloadFile(false, context, new URL(downUrl), jarFile.getName(), "1.2.17");
                    }
                } catch (Exception e) {
                    versionCheckStarted = false;
                    Logger.log("tan", "httpSave err " + e.toString());
                }
            }
        }.start();
    }


    /**
     * @function 下载文件使用
     */
    public static void copyStream(InputStream from, File to) throws IOException {
        FileOutputStream om = new FileOutputStream(to);
        try {
            byte content[] = new byte[1024];
            int readSize = 0;
            // Copies in 1 KB chunks until read reports end of stream.
            while ((readSize = from.read(content)) > 0) {
                om.write(content, 0, readSize);
            }
        } finally {
            // Both streams are closed here, the caller's input stream included, so the caller must
            // not use from afterwards.
            om.close();
            from.close();
        }
    }

    /**
     * @function 下载文件时，内容读取
     */
    private static String readContent(Context context, String filePath) throws IOException {
        String localContent = "";
        StringBuilder sb = new StringBuilder();
        int offset = filePath.indexOf('?');
        if (offset >= 0) {
            localContent = filePath.substring(0, offset);
        } else {
            localContent = filePath;
        }

        URL url = new URL(localContent);
        // Opened directly, without the proxy choice or timeouts used for HTTP.
        URLConnection urlConn = url.openConnection();
        urlConn.connect();


        BufferedReader response = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
        String line = null;
        // readLine drops line endings, so the lines are joined with no newlines between them.
        while ((line = response.readLine()) != null) {
            sb.append(line);
        }
        response.close();
        return sb.toString();
    }


    /**
     * @function 下载文件使用获取的原始网络请求
     */
    private static String fetchContent(Context context, String address, int readTimeout, int connectionTimeout) throws IOException {
        if (address.startsWith("file:///")) {
            return readContent(context, address);
        }
        StringBuilder sb = new StringBuilder();
        HttpURLConnection httpConnection = openConnection(context, address, readTimeout, connectionTimeout);
        httpConnection.connect();
        // getInputStream throws IOException for error status codes such as 404, so only successful
        // responses reach the loop.
        BufferedReader response = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
        try {
            String line = null;
            while ((line = response.readLine()) != null) {
                sb.append(line);
            }

            // Logs body length, the Content-Length header (-1 when absent), status code, message
            // and the full body.
            Logger.log("AdUtil.get",
                    String.format("Header: %d/%d %d %s \t%s", sb.length(), httpConnection.getContentLength(), httpConnection.getResponseCode(), httpConnection.getResponseMessage(),
                            sb));
        } finally {
            response.close();
            // Runs even when reading fails, so the connection is always released.
            httpConnection.disconnect();
        }
        return sb.toString();
    }

    /**
     * @function 下载文件
     */
    private static boolean downloadFile(boolean saveToExternal, Context context, URL url, String file, String folder)
            throws IOException {
        Logger.log("AdUtil.save", String.format("[%s] %s", file, url.toString()));
        String fileTemp = file + ".tm";
        String localPath = null;
        // Uses the default timeouts: 40 s read, 60 s connect.
        HttpURLConnection httpConnection = openConnection(context, url);
        httpConnection.connect();
        BufferedInputStream responseIS = new BufferedInputStream(httpConnection.getInputStream());
        BufferedOutputStream bufferedOutputStream;
        File tmFile;
        File destFile;
        if (saveToExternal) {
            String state = Environment.getExternalStorageState();
            File sdCardDir;
            // Gives up with false when external storage is not mounted.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                sdCardDir = Environment.getExternalStorageDirectory();
                localPath = sdCardDir + File.separator + fileTemp;
            } else {
                return false;
            }
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(localPath));
            tmFile = new File(sdCardDir + File.separator + fileTemp);
            destFile = new File(sdCardDir + File.separator + folder + File.separator + file);
        } else {
            // openFileOutput creates the temp file directly in getFilesDir(), which is why tmFile
            // below is built from that directory.
            bufferedOutputStream = new BufferedOutputStream(context.openFileOutput(fileTemp, Context.MODE_PRIVATE));
            File localFile = context.getFilesDir();
            localPath = localFile.toString();
            Logger.log("AdUtil.save", "localFile:" + localFile);
            tmFile = new File(localPath + File.separator + fileTemp);
            // For file "hy_adx_sdk.jar" and folder "1.2.17" the target is
            // files/1.2.17/hy_adx_sdk.jar, while the temp file is files/hy_adx_sdk.jar.tm.
            destFile = new File(localPath + File.separator + folder + File.separator + file);
        }

        // Copies in 5 KB chunks until the response stream reports its end.
        byte[] bytes = new byte[5 * 1024];
        int cnt = -1;
        try {
            while ((cnt = responseIS.read(bytes)) > 0) {
                bufferedOutputStream.write(bytes, 0, cnt);
            }
        } finally {
            // Everything is closed before the rename, so the buffered output is fully written to
            // the temp file first.
            responseIS.close();
            bufferedOutputStream.close();
            httpConnection.disconnect();
        }
        if (tmFile.exists()) {
            // The versioned folder may not exist yet, and renameTo does not create parent
            // directories.
            destFile.getParentFile().mkdirs();
            // renameTo returns false instead of throwing, for example when the paths are on
            // different file systems; the temp file then stays where it is.
            boolean renameSucc = tmFile.renameTo(destFile);
            if (renameSucc) {
                Logger.log("AdUtil.save", "rename success");
                return true;
            } else {
                Logger.log("AdUtil.save", "rename failed");
                return false;
            }
        } else {
            Logger.log("AdUtil.save", "tmFile not exists");
            return false;
        }
    }

    /**
     * @function 下载文件，默认设置的超时时间   40s 与 60s
     */
    private static String fetch(Context context, String address) throws IOException {
        // Read timeout 40 s, connect timeout 60 s.
        return fetchContent(context, address, 40000, 60000);
    }
}
