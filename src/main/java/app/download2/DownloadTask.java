/*
 * Downloads every file of one package in the background as an AsyncTask and reports to a
 * DownloadListener2 on the main thread. doInBackground picks the differential or the whole-package
 * layout and walks its URL entries in order. For each entry it reuses a cached copy that passes
 * the check, or it streams the file through downloadFile into a temp name, checks it, and then
 * keeps it or downloads straight to the target. Progress is the byte total across all files
 * divided by the package size. The result code chooses the listener callback in onPostExecute, and
 * volatile flags let cancelDownload stop a stream mid-file.
 */
package app.download2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.renvenix.x431pro.utils.HttpsCertificateIgnoredUtil;

import app.core.common.prefs.PreferenceHelper;
import app.chery.report.AppLogger;
import app.chery.report.DownloadPackage;
import app.chery.report.FileUtils;
import app.chery.report.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步下载任务
 */
public class DownloadTask extends AsyncTask<Object, Integer, Object> {
    private static final String TAG = "HZS_DownloadTask";

    public Context context;
    public DownloadListener2 listener;
    public DownloadPackage pkg;
    public final int fileCount = 4;
    /**
     * Running byte total across all files of this task, never reset, so progress covers the whole
     * package; a file fetched twice is counted twice.
     */
    public long downloadedBytes;
    public File[] files;
    public volatile boolean running;
    /**
     * Set by cancelDownload and polled on every read chunk in downloadFile, so a stream stops
     * within one buffer.
     */
    public volatile boolean cancelled;
    /**
     * True from the start of doInBackground until reset in onPostExecute; executeAll and a
     * repeated doInBackground both check it.
     */
    public volatile boolean started = false;

    public DownloadTask(DownloadListener2 listener, DownloadPackage pkg, Context context) {
        this.listener = listener;
        files = new File[fileCount];
        this.context = context;
        this.pkg = pkg;
    }

    public void cancelDownload() {
        this.cancelled = true;
        // The flag is set first so the read loop sees it even if the interrupt from cancel(true)
        // does not break a blocking read. AsyncTask then delivers the result to onCancelled
        // instead of onPostExecute.
        cancel(true);
    }

    /**
     * Fetches url with a GET and streams the body into out, returning true only when the whole
     * body was written. An HTTP error status, cancellation or any exception gives false, and
     * exceptions are logged.
     */
    public final boolean downloadFile(File out, String url) {
        InputStream is = null;
        FileOutputStream stream = null;
        try {

            // FileOutputStream below creates or truncates the file anyway, so the createNewFile
            // result is only logged.
            if (!out.exists()) {
                if (out.createNewFile()) {
                    AppLogger.getInstance(context).log(TAG, "创建下载文件成功", false);
                } else {
                    AppLogger.getInstance(context).log(TAG, "创建下载文件失败", false);
                }
            }
            OkHttpClient client;
            // The shared client is used only when FileUtils allows it and either ServerConfig flag
            // is set. Otherwise a new client is built with a 60-second connect timeout and a read
            // timeout of 0, which OkHttp treats as no limit, so long downloads are not cut off.
            if (FileUtils.shouldUseSharedClient(context) && (ServerConfig.isProduction || ServerConfig.networkReady)) {
                client = HttpsCertificateIgnoredUtil.getInstance().getClient();
            } else {
                client = HttpsCertificateIgnoredUtil.buildClient(new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(0, TimeUnit.SECONDS));
            }

            // Cookie and token come from stored preferences and are sent as request headers.
            String cookie = PreferenceHelper.getInstance(context).getString("CHERY_TEST_COKIE");
            String token = PreferenceHelper.getInstance(context).getString("CHERY_TEST_TOKEN");

            Response response = client.newCall(new Request.Builder()
                    .header("Cookie",cookie)
                    .header("SecurityToken", token)
                    .url(url).get().addHeader("Connection","keep-alive")
                    .build()
            ).execute();
            AppLogger.getInstance(context).log(TAG, "download..url=" + url + "--successful=" + response.isSuccessful(), false);

            //请求未成功
            if (!response.isSuccessful()) {
                // Closing releases the connection, since no body is read on this path.
                response.close();
                return false;
            }
            //得到流
            is = response.body().byteStream();
            stream = new FileOutputStream(out);
            byte[] bytes = new byte[10240];
            int length;

            // Starting at 0 makes the first chunk of each file publish at once; after that,
            // updates come at most every 500 ms.
            long lastUpdateTime = 0;
            while ((length = is.read(bytes)) != -1) {
                if (cancelled) {
                    // The partial file stays on disk: the temp-file caller deletes it on false,
                    // while a direct download to the target leaves it.
                    return false;
                }
                stream.write(bytes, 0, length);
                downloadedBytes += length;
                if (pkg.getFileSize() > 0 && System.currentTimeMillis() - lastUpdateTime > 500) {
                    lastUpdateTime = System.currentTimeMillis();
                    // Example: a package size of 2,000,000 bytes with 500,000 bytes summed so far
                    // gives 500000 / 2000000 * 100 = 25. The cap keeps the value at 100 when the
                    // summed bytes exceed the stated size. A size of 0 or less skips progress
                    // entirely, avoiding division by zero.
                    int progress = (int) Math.min((float) downloadedBytes / pkg.getFileSize() * 100F, 100);
                    publishProgress(progress);
                }
            }

            is.close();
            stream.flush();
            stream.close();
            return true;
        } catch (Exception e) {
            AppLogger.getInstance(context).log(TAG, e.getMessage(), false);
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every exit, including the cancel return and exceptions, so the network
            // stream and the file are released.
            try {
                if (is != null) {
                    is.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public Object doInBackground(Object... params) {
        // params[0] is the package key passed by executeAll, the same object as pkg.
        DownloadPackage object = (DownloadPackage) params[0];
        if (started) {
            return 1;
        }
        if (cancelled) {
            return -1;
        }

        // Marked before any work, so a repeated start sees the flag and returns 1.
        started = true;

        if (object != null) {
            // A package that is neither an initial packet nor a whole package is treated as
            // differential. Its map holds one sub-package per entry, each with its own URL list.
            if (!object.isIsinitialPacket() && !object.isWholePackage()) {
                /*差分升级包*/
                Map<String, DownloadPackage> diffSoftDownloadBean = object.getDiffSoftDownloadBean();
                if (diffSoftDownloadBean != null && diffSoftDownloadBean.size() > 0) {
                    for (Map.Entry<String, DownloadPackage> entry : diffSoftDownloadBean.entrySet()) {
                        List<DownloadPackage.DownloadUrlBean> urlBeanList = entry.getValue().getUrlBeans();
                        if (urlBeanList != null && urlBeanList.size() > 0) {
                            for (int i = 0; i < urlBeanList.size(); i++) {
                                // Checked before each file; a cancel during a file is caught
                                // inside downloadFile instead.
                                if (this.isCancelled()) {
                                    return 2;
                                }
                                DownloadPackage.DownloadUrlBean urlBean = urlBeanList.get(i);
                                AppLogger.getInstance(context).log(TAG, "doInBackground...diffpath=" + urlBean.getFilePath() + "---filename=" + urlBean.getFileName(), false);
                                //判断路径是否存在
                                File file = new File(urlBean.getFilePath());
                                if (!file.exists()) {
                                    if (!file.mkdirs()) {
                                        AppLogger.getInstance(context).log(TAG, "创建刷写路径失败", false);
                                    } else {
                                        AppLogger.getInstance(context).log(TAG, "创建刷写路径成功", false);
                                    }
                                }
                                File temporarilyFile = new File(urlBean.getTemporaryPath());
                                // mkdirs returns false when the folder already exists, so the
                                // failure message here does not mean the folder is missing.
                                if (!temporarilyFile.mkdirs()) {
                                    AppLogger.getInstance(context).log(TAG, "创建临时存储路径失败", false);
                                } else {
                                    AppLogger.getInstance(context).log(TAG, "创建临时存储路径成功", false);
                                }

                                File out = new File(urlBean.getFilePath(), urlBean.getFileName());
                                //下载到临时目录
                                File temporarilyFile2 = new File(urlBean.getTemporaryPath(), urlBean.getFileName());
                                // A file under the temporary folder with the target's name is a
                                // copy kept from an earlier run. If FileUtils.checkFile still
                                // accepts it against out, nothing is downloaded for this entry.
                                if (temporarilyFile2.exists()) {
                                    //临时文件已存在，校验失败则删除并重新下载到刷写路径
                                    if (!FileUtils.checkFile(temporarilyFile2, out)) {
                                        //删除,重新下载
                                        temporarilyFile2.delete();
                                        // When the check fails, the cached copy is deleted and the
                                        // file is fetched straight to the flash path, skipping the
                                        // temporary folder.
                                        if (!downloadFile(out, urlBean.getUrl())) {
                                            return -1;
                                        }
                                    }
                                } else {
                                    // New downloads go first to a name prefixed with temp, so an
                                    // interrupted fetch never takes the cache file's name.
                                    File tempFile = new File(urlBean.getTemporaryPath(), "temp" + urlBean.getFileName());
                                    if (tempFile.exists()) {
                                        try {
                                            // A leftover from an earlier attempt is recreated
                                            // empty before the new download writes into it.
                                            tempFile.delete();
                                            tempFile.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    //下载保存
                                    if (!downloadFile(tempFile, urlBean.getUrl())) {
                                        // A failed fetch deletes the partial temp file and stops
                                        // the whole task with -1, leaving later entries undone.
                                        AppLogger.getInstance(context).log(TAG, object.getEcu() + "控制器文件" + urlBean.getFileName() + "下载失败", false);
                                        tempFile.delete();
                                        return -1;
                                    } else {
                                        //下载到临时目录了
                                        //校验临时文件
                                        if (FileUtils.checkFile(tempFile, out)) {
                                            //改名临时文件，防止重复下载
                                            tempFile.renameTo(temporarilyFile2);
                                        } else {
                                            //删除临时文件--重新下载到刷写路径
                                            tempFile.delete();
                                            // When the fresh temp file fails the check, it is
                                            // discarded and one more attempt goes straight to out;
                                            // that result is not checked again.
                                            if (!downloadFile(out, urlBean.getUrl())) {
                                                return -1;
                                            }
                                        }
                                    }
                                }
                                //记录下载成功的文件
                                FileUtils.saveDownloadRecord(context, urlBean.getFileName());
                            }
                        }
                    }
                    // Sent after every entry of every sub-package is done, so the listener sees
                    // 100 even when the byte-based figure fell short.
                    publishProgress(100);
                    return 0;
                }
            } else {
                /*整包*/
                List<DownloadPackage.DownloadUrlBean> urlBeanList = object.getUrlBeans();

                //先删除下载目录下的所有文件
                File dirs = new File(object.getPath());
                // The package folder is emptied first. File.delete removes only files and empty
                // folders, so non-empty subfolders stay.
                if (dirs.exists()) {
                    File[] files = dirs.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files
                        ) {
                            file.delete();
                        }
                    }
                }

                // A null or empty list falls through to return -1, which is reported as a failure.
                if (urlBeanList != null && urlBeanList.size() > 0) {
                    for (int i = 0; i < urlBeanList.size(); i++) {
                        if (this.isCancelled()) {
                            return 2;
                        }
                        final DownloadPackage.DownloadUrlBean urlBean = urlBeanList.get(i);
                        // Entries flagged as not needing download are skipped entirely and are not
                        // recorded.
                        if (!urlBean.isNoNeeDownload()) {
                            //如果不是不需要下载的升级包，才开始下载
                            AppLogger.getInstance(context).log(TAG, "doInBackground...wholepath=" + urlBean.getFilePath() + "---filename=" + urlBean.getFileName(), false);
                            //判断路径是否存在
                            File file = new File(urlBean.getFilePath());
                            if (!file.exists()) {
                                if (!file.mkdirs()) {
                                    AppLogger.getInstance(context).log(TAG, "创建刷写路径失败", false);
                                } else {
                                    AppLogger.getInstance(context).log(TAG, "创建刷写路径成功", false);
                                }
                            }
                            /*此处逻辑与增量包一样*/
                            if (TextUtils.isEmpty(urlBean.getTemporaryPath())) {
                                // With no temporary path (null or empty), the file goes straight
                                // to the flash path, with no cache and no check.
                                File out = new File(urlBean.getFilePath(), urlBean.getFileName());
                                if (!downloadFile(out, urlBean.getUrl())) {
                                    return -1;
                                }
                            } else {
                                File temporarilyFile = new File(urlBean.getTemporaryPath());
                                // Unlike the differential branch, mkdirs runs here only when the
                                // temporary folder is missing.
                                if (!temporarilyFile.exists()) {
                                    if (!temporarilyFile.mkdirs()) {
                                        AppLogger.getInstance(context).log(TAG, "创建临时存储路径失败", false);
                                    } else {
                                        AppLogger.getInstance(context).log(TAG, "创建临时存储路径成功", false);
                                    }
                                }

                                File out = new File(urlBean.getFilePath(), urlBean.getFileName());
                                //下载到临时目录
                                File temporarilyFile2 = new File(urlBean.getTemporaryPath(), urlBean.getFileName());
                                // Same cache rule as the differential branch: a copy that passes
                                // the check is reused, and a rejected one is deleted and the file
                                // is fetched to out.
                                if (temporarilyFile2.exists()) {
                                    //如果存在，校验通过则直接拿来使用，否则重新下载
                                    if (!FileUtils.checkFile(temporarilyFile2, out)) {
                                        //删除,重新下载
                                        temporarilyFile2.delete();
                                        if (!downloadFile(out, urlBean.getUrl())) {
                                            return -1;
                                        }
                                    }
                                } else {
                                    File tempFile = new File(urlBean.getTemporaryPath(), "temp" + urlBean.getFileName());
                                    if (tempFile.exists()) {
                                        try {
                                            tempFile.delete();
                                            tempFile.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    //下载保存
                                    if (!downloadFile(tempFile, urlBean.getUrl())) {
                                        AppLogger.getInstance(context).log(TAG, object.getEcu() + "控制器文件" + urlBean.getFileName() + "下载失败", false);
                                        tempFile.delete();
                                        return -1;
                                    } else {
                                        //下载到临时目录了
                                        //校验临时文件
                                        if (FileUtils.checkFile(tempFile, out)) {
                                            //改名临时文件，防止重复下载
                                            tempFile.renameTo(temporarilyFile2);
                                        } else {
                                            //删除临时文件--重新下载到刷写路径
                                            tempFile.delete();
                                            if (!downloadFile(out, urlBean.getUrl())) {
                                                return -1;
                                            }
                                        }
                                    }
                                }
                            }
                            //记录下载成功的文件
                            FileUtils.saveDownloadRecord(context, urlBean.getFileName());
                        }
                    }
                    // Completion is forced to 100, as in the differential branch.
                    publishProgress(100);
                    return 0;
                }
            }
        }
        // Reached for a null package, or when the chosen branch had no entries to process.
        return -1;
    }

    /**
     * True only while a run is in progress, since onPostExecute calls reset when it ends.
     */
    public boolean isStarted() {
        return started;
    }

    @Override
    @SuppressWarnings("all")
    public void onProgressUpdate(Integer... values) {
        // Runs on the main thread with the value from publishProgress; only the first value is
        // passed on.
        if (listener != null) {
            listener.onProgress(pkg, values[0]);
        }
        super.onProgressUpdate(values);
    }

    @Override
    @SuppressWarnings("all")
    public void onPostExecute(Object o) {
        AppLogger.getInstance(context).log(TAG, "onPostExecute..." + o, false);
        // The result is an Integer unboxed here. Code 1 from a repeated start, and any other
        // value, triggers no callback.
        switch ((int) o) {
            case 0:
                // Flags are cleared before the callback, so listener code already sees the task as
                // not started.
                this.reset();
                listener.onFinish(pkg,true);
                break;
            case 2:
                this.reset();
                listener.onCancel(pkg);
                break;
            case -1:
                this.reset();
                listener.onFinish(pkg,false);
            default:
                break;
        }
        super.onPostExecute(o);
    }

    /**
     * Clears all three state flags, so isStarted reports false after a run ends.
     */
    public final void reset() {
        this.running = false;
        this.cancelled = false;
        this.started = false;
    }

    @Override
    public void onCancelled(Object o) {
        // AsyncTask calls this on the main thread instead of onPostExecute once cancel was
        // requested, whatever code doInBackground returned. The flags are not reset on this path,
        // so isStarted stays true.
        super.onCancelled(o);
        if (listener != null) {
            listener.onCancel(pkg);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Called on the main thread before any background work begins, so onStart comes before
        // every progress, finish or cancel callback.
        listener.onStart(pkg);
    }
}
