/*
 * Collects a device event record, attaches a location to it and posts it without blocking the
 * caller. run() checks the record and the network, then either reuses the last known location or
 * asks for a new one. To receive the location callback it runs a Looper on the calling thread and
 * quits it once a path finishes. uploadWithLocation drops records without a usable position. It
 * then posts the rest on an io thread through AppMonitorUploader, and appends them to a small text
 * file when Logger.isDebug() is true.
 */
package app.bigdata;

import android.os.Looper;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import app.log.Logger;
import app.core.location.LocationHelper;
import app.diag.location.model.LocationInfo;
import app.bigdata.model.BigDataModel;
import app.bigdata.upload.AppMonitorUploader;
import app.util2.NetworkUtils;
import app.util.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class BigDataRunnable implements Runnable {
    /**
     * Shared with the location callback, which stores the chosen location in this record before it
     * is sent.
     */
    public BigDataModel model;

    public BigDataRunnable(BigDataModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        // Without a record, a serial number or a network connection the thread returns before any
        // Looper is prepared.
        if (model == null || TextUtils.isEmpty(model.getSerialNo()) || !NetworkUtils
                .isNetworkAvailable(GDApplication.getAppContext())) {
            return;
        }
        // Looper.prepare throws if the thread already has one, so it runs only when none exists;
        // loop() at the end blocks this thread until one of the quit() calls below.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        final Looper looper = Looper.myLooper();
        LocationInfo locationInfo = LocationHelper.getInstance().getLastLocation(GDApplication.getAppContext());
        // A cached fix is reused only if the event is less than 5*60*1000 = 300000 ms after it,
        // e.g. a fix 200000 ms older is reused, one 300000 ms older triggers a new request.
        if (locationInfo == null || (model.getCurrentTime() - locationInfo.getLocationTime() >= 5 * 60 * 1000)) {
            LocationHelper.getInstance().requestLocation(GDApplication.getAppContext(),
                    new LocationHelper.LocationCallback() {
                        @Override
                        public void onSuccess(LocationInfo info) {
                            if (info != null) {
                                model.setLocationInfo(info);
                                sendBigData(BigDataRunnable.this, model);
                            }
                            // Quitting on success and failure lets Looper.loop() return so the
                            // thread can finish; a success with null info sends nothing.
                            looper.quit();
                        }

                        @Override
                        public void onFailure() {
                            looper.quit();
                        }
                    });
        } else {
            model.setLocationInfo(locationInfo);
            sendBigData(this, model);
            // quit() runs before loop() here, so the queue is already quitting and loop() returns
            // at once.
            looper.quit();
        }
        Looper.loop();
    }

    /**
     * 发送大数据至服务器
     *
     * @param model 大数据记录
     */
    public final void uploadWithLocation(BigDataModel model) {
        if (model == null) {
            return;
        }
        LocationInfo locationInfo = model.getLocationInfo();
        // A position of exactly 0,0 counts as no fix and the record is dropped unsent.
        if (locationInfo == null || (locationInfo.getLat() == 0 && locationInfo.getLon() == 0)) {
            return;
        }
        // The emitter calls only onNext and never completes; both upload and file write run on an
        // io thread.
        Observable.create(new ObservableOnSubscribe<BigDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<BigDataModel> emitter) throws Exception {
                emitter.onNext(model);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<BigDataModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BigDataModel s) {
                // Any upload failure, including RequestException, is only logged here, and the
                // file write is skipped because it follows upload in the same try.
                try {
                    AppMonitorUploader appMonitorUploader
                            = new AppMonitorUploader(GDApplication.getAppContext());
                    appMonitorUploader.upload(s);
                    saveBigData(BigDataRunnable.this, s);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug("msp", e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Once the file passes 10*1024 = 10240 bytes it is deleted and started again, so it stays near
     * 10 KB, one toString() line per record.
     */
    public final void writeBigDataFile(BigDataModel model) {
        if (Logger.isDebug()) {
            try {
                File saveDir = GDApplication.getAppContext().getExternalCacheDir();
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                File file = new File(saveDir, "BigDataTest.txt");
                long fileSize = file.length();
                Logger.debug("BigDataRunnable", "bigmodel:" + model.toString() + " FileSize:" + fileSize);
                if (fileSize > 10 * 1024) {
                    file.delete();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileUtil.appendFile(model.toString() + "\n", file.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These static helpers forward to instance methods and are what the anonymous callbacks call
     * with BigDataRunnable.this.
     */
    public static void saveBigData(BigDataRunnable data, BigDataModel model) {
        data.writeBigDataFile(model);
    }

    public static void sendBigData(BigDataRunnable runnable, BigDataModel model) {
        runnable.uploadWithLocation(model);
    }

    public static BigDataModel getModel(BigDataRunnable runnable) {
        return runnable.model;
    }
}
