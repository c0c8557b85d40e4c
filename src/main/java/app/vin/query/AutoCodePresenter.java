/*
 * Resolves a VIN to a software auto code plus car details and hands them once to a QueryCallback
 * as a Bundle. getAutoCodeByVin resets all state. If the device is online and logged in, it sets a
 * timeout message and runs query 100 through the ResultCallback base; otherwise it reads the local
 * VinDao cache. A successful result is passed to applyQueryResult, which fills the fields and the
 * DiagnoseConstants globals, then onVinInfoReady may look up a plate, saves the record and calls
 * deliverCarInfo to build the bundle. Failures are retried after a 2-second delay; when the retry
 * counter runs out, or after the timeout, the cache is used instead.
 */
package app.vin.query;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.module.cloud.model.AutoCodeBean;

import app.api.QueryCallback;
import app.api.ResultCallback;
import app.config.LoginTools;
import app.diagnose.session.DiagnoseSession;
import app.maintain.request.AutoCodeQuery;
import app.maintain.station.CarInfoResult;
import app.maintain.station.CtAutoCodeWrapper;
import app.maintain.station.VehicleInfo2;
import app.maintain.station.VinInputDialog;
import app.base.main.data.vehicle.db.EngineDatabase;
import app.storage.vin.VinDao;
import app.util2.ClientConfig;
import app.util2.DiagLog;
import app.util2.NetworkUtils;
import app.core.pro.util.brand.BrandResolver;
import app.util2.soft.SoftItem;
import app.util2.StringUtils;
import app.core.common.prefs.PreferenceHelper;
import core.data.json.JsonParser;
import core.net.exception.RequestException;
import app.log.Logger;
import app.core.base.util.lang.LanguageUtil;

import java.util.ArrayList;

/**
 * 根据VIN询问力洋返回AutoCode
 */
public class AutoCodePresenter extends ResultCallback {

    /**
     * Created lazily by doInBackground and reused for both the auto code query and the car info
     * submit.
     */
    public AutoCodeQuery autoCodeRequest;
    /**
     * notifyError decrements this before testing it, so a start value of 2 allows one retry: the
     * first failure goes 2→1 and retries, the second goes 1→0 and falls back to the cache.
     */
    public int retryCount = 2;
    public final int msgTimeout = 8448;
    /**
     * Delay in milliseconds before the timeout message makes the presenter use the cache.
     */
    public final int timeoutMillis = 15000;
    /**
     * Set only by the timeout; after that, notifyError stops retrying and does not read the cache
     * again.
     */
    public boolean handled = false;
    public String autoCode = "";
    public String marketCarModel = "";
    public String year = "";
    public String displacement = "";
    public String gearBox = "";
    public String carVender = "";
    public String carBrand = "";
    public String diagCarModel = "";
    public String plate = "";
    public String vin;
    public String engine = "";
    public String serialNo = "";//序列号
    public String cylinders = "";
    public String camshaft = "";
    /**
     * Raw model list JSON from the query result; saved as the cache record's remark JSON, which
     * loadFromCache tries to parse first.
     */
    public String jsonData = "";
    /**
     * True when the result message matches one of the two map-launch strings; saveToCache then
     * skips VinDao.
     */
    public boolean vinMapLaunch = false;
    public String searchKey;
    /**
     * A value of 1 switches the cache and query into the mode tested by isSearchModelOne; 1 or 2
     * also make deliverCarInfo include any non-empty model list.
     */
    public int searchModel = 0;
    public ArrayList<AutoCodeBean> modelInfos = new ArrayList<>();

    public boolean isEuroProject;//欧系车型
    /**
     * Once set by the constructor it stays true, and applyQueryResult then clears year, brand and
     * market model.
     */
    public boolean stripCarInfo;

    public AutoCodePresenter(Context context) {
        super(context);
        isEuroProject = ClientConfig.isEuroProject(context);
        if (ClientConfig.isStripCarInfo(context)) {
            stripCarInfo = true;
        }
        Logger.debug("jdoe", "AutoCodePresenter isEuroProject=" + isEuroProject);
    }

    // 查询超时后从缓存获取
    public void startTimeout() {
        Message message = new Message();
        message.what = msgTimeout;
        timeoutHandler.sendMessageDelayed(message, timeoutMillis);
    }

    /**
     * Sends user-entered car info with query 101. It sets no timeout and no listener, and
     * onSuccess and onFailure ignore code 101, so no result comes back.
     */
    public void searchWithCarInfo(String vin, String marketCarModel, String year, String vendor) {
        this.vin = vin;
        this.marketCarModel = marketCarModel;
        this.year = year;
        this.carVender = vendor;
        if (NetworkUtils.isConnected(context) && LoginTools.isLoggedIn(context)) {
            request(101, true);
        }
    }

    /**
     * The presenter is reused across VINs, so every result field, the retry counter and the
     * handled flag are reset here before the new lookup.
     */
    public void getAutoCodeByVin(String vin, String searchKey, String plate, int search_model, boolean isEuroProject, QueryCallback listener) {
        Logger.debug("jdoe", "getAutoCodeByVin isEuroProject=" + isEuroProject);
        this.isEuroProject = isEuroProject;
        this.vin = vin;
        this.searchKey = searchKey;
        this.plate = plate;
        this.listener = listener;
        this.searchModel = search_model;
        Logger.log("jdoe", "search_model:" + searchModel);
        this.serialNo = PreferenceHelper.getInstance(context).getString("serialNo");//序列号
        handled = false;
        retryCount = 2;
        autoCode = marketCarModel = year = displacement = gearBox = carVender = "";
        carBrand = diagCarModel = engine = cylinders = camshaft = jsonData = "";
        vinMapLaunch = false;
        modelInfos = new ArrayList<>();

        // Clears the global record values so the previous VIN's data cannot carry over if this
        // lookup fails.
        DiagnoseConstants.RECORD_MODEL = "";
        DiagnoseConstants.RECORD_YEAR = "";
        DiagnoseConstants.RECORD_DISPLACEMENT = "";
        DiagnoseConstants.RECORD_TRANS = "";
        DiagnoseConstants.MARKET_CAR_MODEL = "";
        DiagnoseConstants.RECORD_AutoEntranceID = "";

        if (ClientConfig.isDebugLogEnabled(context)) {
            DiagLog.log("JD", "getAutoCodeByVin VIN: " + vin);
        }

        if (NetworkUtils.isConnected(context) && LoginTools.isLoggedIn(context)) {//有网络，登录了，请求力洋接口
            // The timeout is set before the request so a slow network still ends in a cache lookup
            // after 15000 ms.
            startTimeout();
            request(100, true);
        } else {//无网络或未登录，走离线方式
            loadFromCache();
        }
    }

    /**
     * Created without an explicit looper, so messages are handled on the looper of the thread that
     * built the presenter.
     */
    public Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == msgTimeout) {
                Logger.log("XEE", "力羊查询超时,从缓存获取");
                handled = true;
                loadFromCache();
            }
        }
    };

    /**
     * 从本地数据库获取车型信息
     */
    public final void loadFromCache() {
        if (ClientConfig.isDebugLogEnabled(context)) {
            DiagLog.log("JD", "getVINInfoFromVINDAO VIN: " + vin);
        }
        // Priority order: parsed remark JSON first; then a field-by-field fill that needs a
        // package id to succeed; otherwise a null result.
        VehicleInfo2 vi = VinDao.getInstance(context).query(vin, true, isSearchModelOne());
        if (vi != null) {
            // Only text ending in "}" is parsed; if parsing throws, the code falls through to
            // copying single columns.
            if (!StringUtils.isEmpty(vi.getRemark_json()) && vi.getRemark_json().endsWith("}")) {
                try {
                    Logger.log("XEE", "从缓存获取:" + vi.getRemark_json());
                    CarInfoResult result = JsonParser.getInstance().fromJson(vi.getRemark_json(), CtAutoCodeWrapper.class).getCtAutoCodeResult();
                    applyQueryResult(result);
                    return;
                } catch (RequestException e) {
                    e.printStackTrace();
                }
            }

            // Each column fills a field only when the field is still empty, so values already
            // known, such as a plate passed in by the caller, are kept.
            if (!StringUtils.isEmpty(vi.getModel()) && StringUtils.isEmpty(marketCarModel)) {
                marketCarModel = vi.getModel();
            }
            if (!StringUtils.isEmpty(vi.getDiagnose_model()) && StringUtils.isEmpty(diagCarModel)) {
                diagCarModel = vi.getDiagnose_model();
            }
            if (!StringUtils.isEmpty(vi.getYear()) && StringUtils.isEmpty(year)) {
                year = vi.getYear();
            }
            if (!StringUtils.isEmpty(vi.getVender()) && StringUtils.isEmpty(carVender)) {
                carVender = vi.getVender();
            }
            if (!StringUtils.isEmpty(vi.getDisplacement()) && StringUtils.isEmpty(displacement)) {
                displacement = vi.getDisplacement();
            }
            if (!StringUtils.isEmpty(vi.getTrans()) && StringUtils.isEmpty(gearBox)) {
                gearBox = vi.getTrans();
            }
            if (!StringUtils.isEmpty(vi.getCar_brand()) && StringUtils.isEmpty(carBrand)) {
                carBrand = vi.getCar_brand();
            }
            if (!StringUtils.isEmpty(vi.getEngine()) && StringUtils.isEmpty(engine)) {
                engine = vi.getEngine();
            }
            if (!StringUtils.isEmpty(vi.getCylinders()) && StringUtils.isEmpty(cylinders)) {
                cylinders = vi.getCylinders();
            }
            if (!StringUtils.isEmpty(vi.getCamshaft()) && StringUtils.isEmpty(camshaft)) {
                camshaft = vi.getCamshaft();
            }
            if (!StringUtils.isEmpty(vi.getPlate()) && StringUtils.isEmpty(plate)) {
                plate = vi.getPlate();
            }

            Logger.debug("jdoe", "getVINInfoFromVINDAO packageID=" + autoCode);
            // The cached record counts as usable only with a package id; without one the method
            // falls through to deliverResult(null).
            if (!StringUtils.isEmpty(vi.getPackage_id()) && StringUtils.isEmpty(autoCode)) {//数据库车型信息足够
                autoCode = vi.getPackage_id();
                Logger.debug("jdoe", "getVINInfoFromVINDAO packageID=" + autoCode);
                if (!StringUtils.isEmpty(autoCode) && isEuroProject) {
                    autoCode = StringUtils.convertEuroCode(autoCode);
                }
                Logger.debug("jdoe", "getVINInfoFromVINDAO packageID=" + autoCode);
                onVinInfoReady();
                return;
            }
        } else {//数据库无记录，先保存到数据库
            // With no record, the current fields (mostly empty after the reset) are saved as a new
            // row before the null result is reported.
            saveToCache();
        }

        deliverResult(null);
    }

    @Override
    public void notifyError(int errorCode, String error) {
        retryCount--;
        // After a timeout (handled true) the cache has already been used, so the failure is
        // ignored; on the last retry the pending timeout is removed first so the cache is read
        // only once.
        if (retryCount == 0 || handled) {//超时从缓存中获取
            if (!handled) {
                timeoutHandler.removeMessages(msgTimeout);
                loadFromCache();
            }
            return;
        }

        Logger.log("XEE", "查询市场车型失败，重试中...");
        // The retry is posted on a Handler of the current thread and repeats query 100 after 2000
        // ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                request(100, true);
            }
        }, 2000);
    }

    @Override
    public void onFailure(int what, int code, Object result) {
        // Only query 100 failures feed the retry logic; failures of the car info submit are
        // dropped.
        switch (what) {
            case 100:
                notifyError(code, null);
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        switch (what) {
            case 100://力洋查询市场车型成功
                if (result != null) {
                    CarInfoResult carInfoResult = (CarInfoResult) result;
                    applyQueryResult(carInfoResult);
                } else {
                    // A null result is handled as a failure with code 408 and uses up one retry.
                    notifyError(408, null);
                }
                break;
        }
    }

    @Override
    public Object doInBackground(int what) throws RequestException {
        switch (what) {
            case 100:
                if (autoCodeRequest == null) {
                    autoCodeRequest = new AutoCodeQuery(context);
                }
                // Query 100 returns the result handed to onSuccess; query 101 only submits and
                // returns null.
                return autoCodeRequest.queryAutoCode(vin, searchKey, serialNo, isSearchModelOne());
            case 101:
                if (autoCodeRequest == null) {
                    autoCodeRequest = new AutoCodeQuery(context);
                }
                autoCodeRequest.submitCarInfo(vin, marketCarModel, year, carVender);
                break;
        }

        return null;
    }

    /**
     * Always writes the record to EngineDatabase, with remark JSON only when there is more than
     * one model entry. For VinDao it sets the remark JSON on the same object regardless of count,
     * so the VinDao row always carries it.
     */
    public final void saveToCache() {
        VehicleInfo2 vehicleInfo2 = new VehicleInfo2();
        vehicleInfo2.setVin(vin);
        vehicleInfo2.setPlate(plate);
        vehicleInfo2.setPackage_id(autoCode);
        vehicleInfo2.setModel(marketCarModel);
        vehicleInfo2.setDiagnose_model(diagCarModel);
        vehicleInfo2.setYear(year);
        vehicleInfo2.setVender(carVender);
        vehicleInfo2.setDisplacement(displacement);
        vehicleInfo2.setTrans(gearBox);
        vehicleInfo2.setCar_brand(carBrand);
        vehicleInfo2.setEngine(engine);
        vehicleInfo2.setCylinders(cylinders);
        vehicleInfo2.setCamshaft(camshaft);
        vehicleInfo2.setDataCollection(isSearchModelOne());
        if (modelInfos != null && modelInfos.size() > 1) {//车型识别列表多于一个，保存jsonData到数据库
            vehicleInfo2.setRemark_json(jsonData);
        }
        /**
         * 存入EngineDatabase,存入VIN与packageID、市场车型、诊断车型以及年款的关系
         */
        EngineDatabase.getInstance(context).save(vehicleInfo2);

        /**
         * VIN与MapLaunch没关系,所以不存入VINDao数据库
         */
        if (!vinMapLaunch) {
            vehicleInfo2.setRemark_json(jsonData);//保存车型识别列表
            VinDao.getInstance(context).save(vehicleInfo2);
        }
    }

    public final boolean isSearchModelOne() {
        return 1 == searchModel;
    }

    /**
     * A null bundle becomes onError(1). The listener is cleared after use, so later calls for the
     * same lookup do nothing.
     */
    public final void deliverResult(Bundle bundle) {
        if (listener != null) {
            if (bundle != null) {
                listener.onResult(bundle);
            } else {
                listener.onError(1);
            }
            listener = null;
        }
    }

    public final void applyQueryResult(CarInfoResult carInfoResult) {
        if (isSuccess(carInfoResult.getCode())) {
            // A successful answer cancels the pending timeout so the cache fallback does not also
            // fire.
            timeoutHandler.removeMessages(msgTimeout);
            diagCarModel = (StringUtils.isEmpty(carInfoResult.getDiagCarModel())) ? "" : carInfoResult
                    .getDiagCarModel();
            year = StringUtils.isEmpty(carInfoResult.getYear()) ? "" : carInfoResult.getYear();
            displacement = (StringUtils.isEmpty(carInfoResult.getDisplacement())) ? "" : carInfoResult
                    .getDisplacement();
            gearBox = (StringUtils.isEmpty(carInfoResult.getGearBox())) ? "" : carInfoResult.getGearBox();
            marketCarModel = (StringUtils.isEmpty(carInfoResult.getCarModel())) ? "" : carInfoResult
                    .getCarModel();
            carVender = (StringUtils.isEmpty(carInfoResult.getCarVender())) ? "" : carInfoResult.getCarVender();
            carBrand = (StringUtils.isEmpty(carInfoResult.getCarBrand())) ? "" : carInfoResult.getCarBrand();
            engine = StringUtils.isEmpty(carInfoResult.getEngine()) ? "" : carInfoResult.getEngine();
            cylinders = StringUtils.isEmpty(carInfoResult.getCylinders()) ? "" : carInfoResult
                    .getCylinders();
            camshaft = StringUtils.isEmpty(carInfoResult.getCamshaft()) ? "" : carInfoResult
                    .getCamshaft();


            //******************获取车型识别******************
            autoCode = (StringUtils.isEmpty(carInfoResult.getAutoCode())) ? ""
                    : carInfoResult.getAutoCode();
            modelInfos = (ArrayList<AutoCodeBean>) carInfoResult.getModelInfos();
            vinMapLaunch = !StringUtils.isEmpty(carInfoResult.getMessage())
                    && ("vin_map_launch".equalsIgnoreCase(carInfoResult.getMessage())
                    || "vin_map_launch_car".equalsIgnoreCase(carInfoResult
                    .getMessage()));
            /**
             * 车型识别列表jsonData,存入VinDao
             */
            jsonData = carInfoResult.getJsonData();

            // The globals are written before the euro conversion and before stripCarInfo clears
            // fields, so they keep the unconverted, unstripped values.
            DiagnoseConstants.RECORD_MODEL = diagCarModel;
            DiagnoseConstants.RECORD_YEAR = year;
            DiagnoseConstants.RECORD_DISPLACEMENT = displacement;
            DiagnoseConstants.RECORD_TRANS = gearBox;
            DiagnoseConstants.MARKET_CAR_MODEL = marketCarModel;

            if (!StringUtils.isEmpty(autoCode) && isEuroProject) {
                autoCode = StringUtils.convertEuroCode(autoCode);
            }

            if (stripCarInfo) {
                year = "";
                carBrand = "";
                marketCarModel = "";
            }
            // A brand is looked up from local software data only when none came back, the code is
            // a single one (no comma) and search model 1 is not active. Example: an empty brand
            // with code "X" and language "zh" gets the local name, if it has one.
            if (StringUtils.isEmpty(carBrand) && !autoCode.contains(",") && !isSearchModelOne()) {
                String serialNo = PreferenceHelper.getInstance(context).getString("serialNo");
                SoftItem softItem = BrandResolver.getInstance(context)
                        .findSoftItem(autoCode, serialNo);

                if (LanguageUtil.getLanguage().equalsIgnoreCase("zh") && !StringUtils.isEmpty(softItem.getLocalName
                        (context))) {
                    carBrand = softItem.getLocalName(context);
                } else {
                    carBrand = softItem.getName();
                }
            }

            // An empty code is saved with the details that did come back and then reported as a
            // failure.
            if (StringUtils.isEmpty(autoCode)) {//力洋查询不到packageID
                saveToCache();//重新保存
                deliverResult(null);
            } else {
                onVinInfoReady();
            }

            // The check uses the raw result code from before euro conversion, and the extra
            // brand-specific query is started after the main delivery.
            if ("BENZ".equalsIgnoreCase(carInfoResult.getAutoCode()) || "MERCEDES".equalsIgnoreCase(carInfoResult.getAutoCode())) {
                MercedesAutoCodeTask mercedesAutoCodeTask = new MercedesAutoCodeTask(context);
                mercedesAutoCodeTask.query(vin, searchKey, null, carInfoResult.getAutoCode());
            }

        } else {//力洋查询车型失败
            // A non-success code goes through the same retry and cache fallback as a network
            // failure.
            notifyError(carInfoResult.getCode(), carInfoResult.getError());
        }
    }

    public final void deliverCarInfo() {
        if (isEuroProject) {//欧系车型
            // For euro projects every "EV_" substring is removed before the validity check; the
            // bundle still carries the full code.
            if (StringUtils.isInvalid(autoCode.replace("EV_", ""))) {
                deliverResult(null);
                return;
            }
        } else {
            if (StringUtils.isInvalid(autoCode)) {
                deliverResult(null);
                return;
            }
        }

        // The code sent in the bundle is the one returned by the session's package id resolution,
        // not the raw code.
        autoCode = DiagnoseSession.getInstance().resolveSoftPackageIds(context, autoCode);

        Bundle bundle = new Bundle();
        bundle.putString("autoCode", autoCode);
        bundle.putString("market_car_model", marketCarModel);
        bundle.putString("year", year);
        bundle.putString("displacement", displacement);
        bundle.putString("gearBox", gearBox);
        bundle.putString("carVender", carVender);
        bundle.putString("carBrand", carBrand);
        bundle.putString("diag_car_model", diagCarModel);
        bundle.putString("plate", plate);
        bundle.putString("vin", vin);
        bundle.putString("engine", engine);
        bundle.putString("cylinders", cylinders);
        bundle.putString("camshaft", camshaft);
        // The model list is added whenever it is non-empty for search models 1 or 2; otherwise
        // only when it has more than one entry. For euro projects the list's codes are converted
        // in place first.
        if (modelInfos != null && modelInfos.size() > 0) {//车辆信息为同VIN多版本
            if (isEuroProject) {//欧系车型
                for (AutoCodeBean autoCodeBean : modelInfos) {
                    autoCodeBean.setAutoCode(StringUtils.convertEuroCode(autoCodeBean.getAutoCode()));
                }
            }

            if (searchModel == 2 || searchModel == 1) {
                bundle.putParcelableArrayList("vehicles_list", modelInfos);
            } else if (modelInfos.size() > 1) {
                bundle.putParcelableArrayList("vehicles_list", modelInfos);
            }
        } else if (modelInfos == null) {
            if (VinInputDialog.getBoolean(context, "is_enable_license_plate_auto_detect", false)) {//支持车牌识别
                if (!StringUtils.isEmpty(DiagnoseConstants.LICENSEPLATE)) {
                    modelInfos = new ArrayList<>();
                    AutoCodeBean autoCodeBean = new AutoCodeBean();
                    autoCodeBean.setAutoCode(autoCode);
                    autoCodeBean.setCarModel(marketCarModel);
                    autoCodeBean.setYear(year);
                    autoCodeBean.setDisplacement(displacement);
                    autoCodeBean.setGearBox(gearBox);
                    autoCodeBean.setCarVender(carVender);
                    autoCodeBean.setDiagCarModel(diagCarModel);
                    autoCodeBean.setCarBrand(carBrand);
                    autoCodeBean.setEngine(engine);
                    autoCodeBean.setCylinders(cylinders);
                    autoCodeBean.setCamshaft(camshaft);
                    modelInfos.add(autoCodeBean);
                    bundle.putParcelableArrayList("vehicles_list", modelInfos);
                }
            }
        }
        deliverResult(bundle);
    }

    //车牌为空时先查询车牌，然后保存并回调车型信息
    public final void onVinInfoReady() {
        Logger.info("XEE", "力洋查询成功:VIN:" + vin + " packageID:" + autoCode + " 品牌:" + carBrand + " 市场车型:" + marketCarModel + " 诊断车型:" + diagCarModel + "  年款:" + year + " 车牌:" + plate + " 厂商:" + carVender + "  DISPLACEMENT" + displacement + "  gearBox:" + gearBox + " engine:" + engine + " cylinders:" + cylinders + " camshaft:" + camshaft);

        if (StringUtils.isEmpty(plate)) {//车牌为空,查询车牌号
            new PlateQuery(context).query(vin, new QueryCallback() {
                @Override
                public void onError(int errorCode) {
                    Logger.info("XEE", "不查询车牌或查询车牌失败");
                    saveToCache();
                    deliverCarInfo();
                }

                @Override
                public void onResult(Bundle bundle) {
                    // The plate from the result is stored before saving, so the cached record
                    // includes it.
                    plate = bundle.getString("plate");
                    saveToCache();
                    deliverCarInfo();
                }
            });

        } else {
            saveToCache();
            deliverCarInfo();
        }
    }
}
