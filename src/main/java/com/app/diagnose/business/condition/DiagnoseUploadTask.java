/*
 * Connects a diagnostic session to a local and remote record store. processBean either saves data
 * from diagnostics as a DiagnoseRecord (copying a referenced file into the package's storage
 * folder, uploading it through RecordManager, then saving it locally) or looks up a stored value
 * by condition codes, first locally and then online. Each of these outcomes that sends a reply
 * builds a small byte frame and passes it to transport.onRawData with the tag "82". startQuery and
 * startConditionQuery store their arguments in shared fields and call request; doInBackground then
 * reads those fields, and onSuccess or onFailure hands the result to the stored ResultCallback, so
 * a later start call overwrites an earlier one's arguments.
 */
package com.app.diagnose.business.condition;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicSaveAndQueryWithConditionBean;
import com.renvenix.diagnosemodule.bean.BasicSaveAndQueryWithConditionBean.BasicConditionBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;

import app.log.Logger;
import core.net.exception.RequestException;
import com.app.diagnose.business.task.BaseAsyncTask;
import app.ui.listener.DiagnoseViewCallback;
import app.ui.dialog.DialogUtils;
import app.lang.CharsetUtil;
import app.util.FileUtil;
import app.diagnose.session.DiagnoseSession;
import app.core.vehicle.info.VehicleInfo2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 诊断上传数据异步任务
 * ①保存并上传诊断给的数据
 * ②诊断请求条件查询
 */
public class DiagnoseUploadTask extends BaseAsyncTask {
    /**
     * Compared against a type value by isSingleType, as typeMulti is by isMultiType.
     */
    public final int typeSingle = 1;
    public final int typeMulti = 2;
    /**
     * Request id passed to request by startQuery; doInBackground, onSuccess and onFailure branch
     * on it.
     */
    public final int queryCommand = 0x1991;
    /** 诊断只是查询数据，没有保存数据的过程 */
    public final int saveCommand = 0x1992;
    /** 数据管理器：用作同步远程数据 */
    public RecordManager dataManager;
    public int maxRecords = 100;
    /**
     * Query arguments written by startQuery or startConditionQuery and read later in
     * doInBackground; they are plain fields, so two overlapping starts share them.
     */
    public String queryKey;
    public int queryType;
    public int queryValue;
    public String queryText;
    /**
     * Condition list for the saveCommand request, set by startConditionQuery.
     */
    public ArrayList<ConditionItem> conditionList;
    /**
     * Receives the result of either request in onSuccess and onFailure; while it is null, results
     * are dropped.
     */
    public ResultCallback callback;
    /** 获取当前上传的处理的单条数据纪录 */
    public DiagnoseRecord uploadRecord;
    /**
     * Outgoing channel: every send method ends by handing its byte frame to onRawData.
     */
    public DiagnoseViewCallback transport;
    /**
     * Keeps the context for store lookups and builds one RecordManager per task, used for uploads,
     * online queries and downloads.
     */
    public DiagnoseUploadTask(Context context,DiagnoseViewCallback transport) {
        super(context);
        this.context = context;
        this.transport=transport;
        dataManager = new RecordManager(context);
    }
    
    /**
     * Runs the work chosen by requestId using the fields set beforehand: queryCommand searches
     * records by key, type, function id and text, while saveCommand searches by the condition list
     * and stores nothing. Any other id returns Boolean true.
     */
    @Override
    public Object doInBackground(int requestId) throws RequestException {
        if (requestId == queryCommand) {
            RecordStore store = RecordStore.getInstance(context);
            return store.queryRecords(queryKey, queryType, queryValue,
                    queryText);
        } else if (requestId == saveCommand) {
            RecordStore store = RecordStore.getInstance(context);
            return store.queryConditions(queryKey, queryType, conditionList);
        }
        return true;
    }
    
    /**
     * @param oldPath
     *            ：原始文件路径
     * @param newPath
     *            ：复制到新文件路径
     */
    public boolean copyFile(String oldPath, String newPath) {
        // Returns the result of FileUtil.copy; a missing source is logged and reported as false
        // without touching newPath.
        Logger.info("diag_task", "copyFile old:" + oldPath + " newPath:"
                + newPath);
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        if (oldFile.exists()) { // 文件存在时
            return FileUtil.copy(oldFile, newFile);
        } else {
            Logger.error("diag_task", "诊断软件文件不存在 oldPath:" + oldPath);
            return false;
        }
    }
    
    /**
     * Handles one request from diagnostics. Subtype 1 saves: it fills a new DiagnoseRecord from
     * the current vehicle info and the bean, copies file data when dataType is 2, adds the
     * non-empty condition defaults and uploads. Any other subtype queries: local conditions are
     * tried first, then online conditions, and where a network step is involved the reply is sent
     * later from a callback.
     */
    public void processBean(BasicSaveAndQueryWithConditionBean bean) {
        int sybType = bean.getSubType();
        // Vehicle details of the current session fill the saved record; its package id also scopes
        // every lookup unless a soft ID overrides it.
        VehicleInfo2 vicleInfo = DiagnoseSession.getInstance()
                .getOrCreateDiagService();
        String packageId = vicleInfo.getPackageId();
        // uploadRecord is replaced on every call; the upload callback reads this field, so a
        // second call before that callback fires changes which record it saves.
        uploadRecord = new DiagnoseRecord();
        if (sybType == 1) {
            int dataType = bean.getDataType();
            String dataInfo = bean.getDataInfo();
            // A missing dataInfo is answered with result code 0 and nothing is saved.
            if (dataInfo == null) {
                sendResultCode(0);
                Logger.error("diag_task", "诊断给的数据异常（数据存储类型 无数据），做返回处理!");
                return;
            }
            // 首先先存放到sdcard本地
            uploadRecord.setPackage_id(packageId);
            uploadRecord.setSerial_number(vicleInfo.getSerialNo());
            uploadRecord.setVin(vicleInfo.getVin());
            uploadRecord.setBrand(vicleInfo.getCar_series());
            uploadRecord.setModel(vicleInfo.getModel());
            uploadRecord.setYear(vicleInfo.getYear());
            uploadRecord.setData_type(dataType + "");
            // Creation time in whole seconds as a string, e.g. 5000 ms becomes "5"; it is reused
            // in the stored file name below.
            uploadRecord.setCreate_time((System.currentTimeMillis() / 1000)
                    + "");
            uploadRecord.setFunction_type(bean.getFunctionType() + "");
            // 当数据是文件的时候
            if (dataType == 2) {
                // The storage folder for the package comes from RecordStore.saveTimeMil and is
                // created, with any parents, when absent.
                File file = new File(RecordStore
                        .saveTimeMil(packageId, true));
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The extension keeps its dot: for "/x/log.txt" this gives ".txt", and the head
                // below gives "log".
                String fileName = dataInfo.substring(dataInfo
                        .lastIndexOf("."));
                String fileNameHead = dataInfo.substring(dataInfo
                        .lastIndexOf("/") + 1, dataInfo.lastIndexOf("."));
                // Appending the creation time in seconds, plus a counter when that name is already
                // taken, keeps names distinct across saves. For example, "/x/log.txt" created at 123
                // is stored as "log_123.txt", or "log_123_1.txt" if that file exists.
                String baseHead = fileNameHead + "_"
                        + uploadRecord.getCreate_time();
                fileNameHead = baseHead;
                uploadRecord.setData_info(fileNameHead + fileName);
                int suffix = 1;
                // Checks the full target path of each candidate name, appending 1, 2, … to the
                // base until no file exists there, so the copy never lands on an existing stored
                // file.
                while (new File(uploadRecord.getDataInfoFilePath(true)).exists()) {
                    fileNameHead = baseHead + "_" + suffix++;
                    uploadRecord.setData_info(fileNameHead + fileName);
                }
                Logger.info("diag_task", "无界面 文件保存的路径是:"
                        + uploadRecord.getDataInfoFilePath(true));
                // A failed copy is only logged; the record still goes on to be uploaded and saved
                // under the new name.
                boolean flag = copyFile(dataInfo, uploadRecord
                        .getDataInfoFilePath(true)); // 文件拷贝
                if (flag) {
                    Logger.info("diag_task", "文件拷贝成功~");
                } else {
                    Logger.error("diag_task", "文件拷贝失败~");
                }
            } else {
                // Non-file data is stored as the given string itself.
                uploadRecord.setData_info(dataInfo);
            }
            // 进行保存到SD本地
            ArrayList<BasicConditionBean> arrCondition = bean
                    .getArrCondition();
            // Only conditions with a non-empty default become record entries keyed by their sn; an
            // absent or empty list ends the save with result code 0 and no upload.
            if (arrCondition != null && arrCondition.size() > 0) {
                for (int i = 0; i < arrCondition.size(); i++) {
                    BasicConditionBean conditionBue = arrCondition
                            .get(i);
                    if (!TextUtils.isEmpty(conditionBue.getStrDefault())) {
                        uploadRecord.setConditionInfo(
                                conditionBue.getSn(), conditionBue
                                        .getStrDefault());
                    }
                }
                /* 再进行保存到本地去以及上传云端 */
                dataManager.upload(uploadRecord,
                        new RecordManager.UploadCallback() {
                            @Override
                            public void onUploaded(boolean flag) {
                                // Runs after the upload attempt: the flag is stored, the record is
                                // saved locally whether or not the upload succeeded, and only then
                                // is the record's file path sent back, so the reply always follows
                                // the local save.
                                uploadRecord.setUpload(flag);
                                RecordStore.getInstance(context)
                                        .saveRecord(uploadRecord);
                                sendFilePath(uploadRecord
                                        .getDataInfoFilePath(true));
                            }
                        });
            } else {
                Logger.error("diag_task", "诊断给的数据异常（无条件列表），做返回处理!");
                sendResultCode(0);
            }
        } else { // 无界面查询
            // A non-empty soft ID from the bean replaces the session's package id for every lookup
            // below.
            if (!TextUtils.isEmpty(bean.getSoftID())) {
                packageId = bean.getSoftID();
                Logger.error("diag_task", "无界面查询从诊断信息获取的软件包ID:" + packageId);
            }
            ArrayList<ConditionItem> conditions = buildConditions(bean
                    .getArrCondition());
            // isOnLine marks that an online query is wanted; isFileReturn marks that the later
            // local-then-online block must still run. With local conditions present, a hit replies
            // at once and a miss sets isOnLine; without local conditions both flags start true.
            boolean isOnLine = false;
            boolean isFileReturn = true;
            if (conditions.size() > 0) {// 查询本地数据
                RecordStore store = RecordStore.getInstance(context);
                ArrayList<DiagnoseRecord> list = store.queryConditions(
                        packageId, bean.getFunctionType(), conditions);
                Logger.info("diag_task", "查询结果:" + list.size());
                if (list.size() > 0) { // 本地查询条件到结果
                    // Only the first match is used; file records reply with their full stored
                    // path, others with the stored string, and sendFilePathTemp decides whether
                    // there is a file to copy.
                    final DiagnoseRecord record = list.get(0);
                    String value = record.isCmdFile() ? record
                            .getDataInfoFilePath(true) : record.getData_info();
                    sendFilePathTemp(value);
                    
                } else { // 本地查询不到
                    isOnLine = true;
                }
                // With conditions present, the local lookup after the online block is skipped. If
                // the local lookup misses and there are no online conditions either, an empty
                // result is sent back.
                isFileReturn = false;
            } else { // 无条件查询 本地是查询不到了
                isOnLine = true;
                isFileReturn = true;
            }
            
            if (isOnLine) { // 检查是有默认值条件
                // The online condition list replaces the local one; this same variable is what the
                // final local lookup uses when isFileReturn stays true.
                conditions = buildConditions(bean.getArrOnlineCondition());
                if (conditions.size() > 0) { // 进行网络查询
                    Logger.error("diag_task",
                            "诊断给的无默认条件查询不到对应的值,开启网络查询");
                    dataManager.queryOnline(
                            (Activity) context,
                            packageId,
                            bean.getFunctionType(),
                            1,
                            10,
                            conditions,
                            new RecordManager.QueryCallback() {
                                @Override
                                public void onQueried(QueryResult result) {
                                    // A non-zero code from the server is forwarded as an error
                                    // frame and ends handling; a null result falls through to the
                                    // empty reply.
                                    if (result != null
                                            && result.getCode() != 0) { // 错误码
                                        // 错误处理
                                        sendErrorCode(result.getCode());
                                        return;
                                    }
                                    if (result != null
                                            && result.getData() != null
                                            && result.getData().size() > 0) {
                                        // 判断是否为文件
                                        final DiagnoseRecord record = (DiagnoseRecord) result
                                                .getData().get(0);
                                        // File records with a download URL are downloaded to the
                                        // path held in data_info, and the callback replies with
                                        // the returned local path or, when that is empty, with an
                                        // empty result. Records that are not files, or have no
                                        // URL, reply with data_info directly.
                                        if (record.isCmdFile()
                                                && !TextUtils.isEmpty(record
                                                        .getDown_load_url())) {
                                            // 获取本地文件路径，下载
                                            String value = record
                                                    .getData_info();
                                            String http_url = record
                                                    .getDown_load_url();
                                            dataManager.downloadFile(http_url,
                                                            value, new RecordManager.DownloadCallback() { // 下载
                                                                        @Override
                                                                        public void onDownloaded(String str) {
                                                                            if (!TextUtils
                                                                                    .isEmpty(str)) {
                                                                                sendFilePathTemp(str);
                                                                            } else { // 下载失败
                                                                                // 返回为空
                                                                                sendEmptyResult();
                                                                            }
                                                                        }
                                                                    });
                                        } else {// 不是文件则直接返回命令
                                            sendFilePathTemp(((DiagnoseRecord) result
                                                    .getData().get(
                                                            0))
                                                    .getData_info());
                                        }
                                    } else { // 没有查询到数据
                                        sendEmptyResult();
                                    }
                                }
                            });
                    // A pending online reply means the final block must not reply as well.
                    isFileReturn = false;// 服务器查询 免疫，无需再检查本本地查询
                } else if (!isFileReturn) { // 本地查询不到且无网络查询条件
                    sendEmptyResult();
                }
            }
            // Runs only when there were neither local nor online conditions, so conditions is the
            // empty online list here; the local store is searched with it and, if nothing comes
            // back, the same empty list is sent to queryOnline.
            if (isFileReturn) {
                RecordStore store = RecordStore.getInstance(context);
                ArrayList<DiagnoseRecord> list = store.queryConditions(
                        packageId, bean.getFunctionType(), conditions);
                Logger.info("diag_task", "无条件查询 查询结果:" + list.size());
                if (list.size() > 0) { // 本地查询条件到结果
                    final DiagnoseRecord record = list.get(0);
                    String value = record.isCmdFile() ? record
                            .getDataInfoFilePath(true) : record.getData_info();
                    sendFilePathTemp(value);
                } else { // 本地查询不到 进行服务器查询
                    // Same reply handling as the earlier online query: error code, download of a
                    // file record, direct data_info, or an empty result.
                    dataManager.queryOnline(
                            (Activity) context,
                            packageId,
                            bean.getFunctionType(),
                            1,
                            10,
                            conditions,
                            new RecordManager.QueryCallback() {
                                @Override
                                public void onQueried(QueryResult result) {
                                    if (result != null
                                            && result.getCode() != 0) { // 错误码 错误处理
                                        sendErrorCode(result.getCode());
                                        return;
                                    }
                                    if (result != null
                                            && result.getData() != null
                                            && result.getData().size() > 0) {
                                        // 判断是否为文件

                                        final DiagnoseRecord record = (DiagnoseRecord) result
                                                .getData().get(0);
                                        if (record.isCmdFile()
                                                && !TextUtils.isEmpty(record
                                                        .getDown_load_url())) { // 获取本地文件路径，下载
                                            String value = record
                                                    .getData_info();
                                            String http_url = record
                                                    .getDown_load_url();
                                            dataManager
                                                    .downloadFile(
                                                            http_url,
                                                            value,
                                                            new RecordManager.DownloadCallback() { // 下载
                                                                @Override
                                                                public void onDownloaded(
                                                                        String str) {
                                                                    if (!TextUtils
                                                                            .isEmpty(str)) {
                                                                        sendFilePathTemp(str);
                                                                    } else { // 下载失败 返回为空
                                                                        sendEmptyResult();
                                                                    }
                                                                }
                                                            });
                                        } else {// 不是文件则直接返回命令
                                            sendFilePathTemp(((DiagnoseRecord) result
                                                    .getData().get(
                                                            0))
                                                    .getData_info());
                                        }
                                    } else { // 没有查询到数据
                                        sendEmptyResult();
                                    }
                                }
                            });
                }
            }
        }
    }
    
    /**
     * Four-byte frame: protocol 0x00, a two-byte length of 1, then the code cast to one byte, so
     * only its low 8 bits are sent; code 0 gives 00 00 01 00.
     */
    public void sendResultCode(int code) {
        byte[] datas = new byte[4];
        datas[0] = 0x00; // 协议号
        datas[1] = 0x00; // 留空填补
        datas[2] = 0x01; // MESSAGE消息的长度
        datas[3] = (byte) code;
        transport.onRawData("82", datas);
    }
    
    /**
     * 发送空的结果返回，没有查询条件查询到数据
     */
    public void sendEmptyResult() {
        Logger.info("diag_task", "******反馈给诊断的数据MESSAGE 为空**********");
        // The length field says 1 while two bytes follow it, the empty message and its terminator.
        byte[] datas = new byte[5];
        datas[0] = 0x00; // 协议号
        datas[1] = 0x00; // 留空填补
        datas[2] = 0x01; // MESSAGE消息+结束符的长度
        datas[3] = 0x00; // 空
        datas[4] = 0x00; // 因为诊断是按字符串来读取，必须最后以0x00来结束
        Logger.info("diag_task",
                "******反馈给诊断的数据**********:" + ByteHexHelper.bytesToHexString(datas)
                        + " len:" + datas.length);
        transport.onRawData("82", datas);
    }
    
    /**
     * 需要发送下载文件的地址
     * 
     * @param filePathName
     */
    public void sendFilePath(String filePathName) {
        // The charset is chosen from the default locale's country through CharsetUtil; the
        // existence check only affects logging, and the path is sent either way.
        String themeCpde = Locale.getDefault().getCountry();
        String           encode  = CharsetUtil.getCharset(themeCpde);
        File file = new File(filePathName);
        if (file.exists()) { // 文件存在
            Logger.info("diag_task", "******文件存储上传后，反馈给诊断的文件路径:"
                    + filePathName);
            Logger.info("diag_task", "******encode:" + encode);
        } else { // 文件不存在
            Logger.error("diag_task", "******文件存储上传后,文件异常不存在 ：filePathName:"
                    + filePathName);
        }
        // If the charset is not supported, the message stays empty and the frame still goes out
        // with just the command byte and terminator.
        byte[] middlePlace = new byte[0];
        try {
            middlePlace = filePathName.getBytes(encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int index = 0;
        // Frame layout: protocol byte, a big-endian two-byte length, command 0x01, the encoded
        // path, then 0x00. The length counts the command byte and terminator: a 10-byte path gives
        // lenStr 12 (bytes 00 0C) and a 15-byte frame. A path longer than 65533 bytes would not
        // fit in the two length bytes.
        byte[] datas = new byte[middlePlace.length + 1 + 1 + 3];
        datas[index++] = 0x00; // 协议号
        int lenStr = middlePlace.length + 1 + 1;
        datas[index++] = (byte) ((lenStr >> 8) & 0xff); // message长度
        datas[index++] = (byte) (lenStr & 0xff);
        datas[index++] = 0x01; // 命令号：命令号0x01是发送命令
        System.arraycopy(middlePlace, 0, datas, index, middlePlace.length);
        index += middlePlace.length;
        datas[index++] = 0x00; // 因为诊断是按字符串来读取，必须最后以0x00来结束
        Logger.info("diag_task",
                "******反馈给诊断的数据**********:" + ByteHexHelper.bytesToHexString(datas)
                        + " len:" + datas.length);
        transport.onRawData("82", datas);
    }
    
    /**
     * 需要发送下载文件的地址
     * 
     * @param filePathName
     */
    public void sendFilePathTemp(String filePathName) {
        // Like sendFilePath, but an existing file is first copied into the same folder under
        // "condition_data_temp" plus its extension, and that copy's path is sent instead.
        String themeCpde = Locale.getDefault().getCountry();
        String           encode  = CharsetUtil.getCharset(themeCpde);
        File file = new File(filePathName);
        if (file.exists()) { // 文件拷贝
            String name = file.getName();
            String tempName = "condition_data_temp"
                    + name.substring(name.lastIndexOf("."));
            // String.replace swaps every occurrence of the file name text in the path, e.g.
            // "/d/a.bin" becomes "/d/condition_data_temp.bin".
            String tempPath = filePathName.replace(name, tempName);
            boolean flag = copyFile(filePathName, tempPath); // 文件拷贝
            if (flag) {
                // Only a successful copy switches to GB2312 and the temp path; on failure the
                // original path goes out in the locale charset.
                encode = "GB2312"; // 拷贝临时文件则需要编码为简体
                filePathName = tempPath;
            }
        }
        
        byte[] middlePlace = new byte[0];
        try {
            middlePlace = filePathName.getBytes(encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.info("diag_task", "******反馈给诊断的数据MESSAGE**********:"
                + filePathName);
        
        int index = 0;
        // Same frame layout and length rule as sendFilePath.
        byte[] datas = new byte[middlePlace.length + 1 + 1 + 3];
        datas[index++] = 0x00; // 协议号
        int lenStr = middlePlace.length + 1 + 1;
        datas[index++] = (byte) ((lenStr >> 8) & 0xff); // message长度
        datas[index++] = (byte) (lenStr & 0xff);
        datas[index++] = 0x01; // 命令号：命令号0x01是发送命令
        System.arraycopy(middlePlace, 0, datas, index, middlePlace.length);
        index += middlePlace.length;
        datas[index++] = 0x00; // 因为诊断是按字符串来读取，必须最后以0x00来结束
        Logger.info("diag_task",
                "******反馈给诊断的数据**********:" + ByteHexHelper.bytesToHexString(datas)
                        + " len:" + datas.length);
        transport.onRawData("82", datas);
    }
    
    /**
     * Six-byte frame: protocol 0x00, length 3 covering command 0x00 and the two code bytes, then
     * the error code big-endian with only its low 16 bits kept; 258 is sent as 01 02.
     */
    public void sendErrorCode(int errorCode) {
        Logger.info("diag_task", "******反馈给诊断的数据MESSAGE 为空**********");
        byte[] datas = new byte[6];
        datas[0] = 0x00; // 协议号
        datas[1] = 0x00; // 长度
        datas[2] = 0x03; // MESSAGE消息+结束符的长度
        datas[3] = 0x00; // 命令号：命令号0x00是错误码
        datas[4] = (byte) ((errorCode >> 8) & 0xFF);
        datas[5] = (byte) (errorCode & 0xFF);
        Logger.info("diag_task",
                "******反馈给诊断的数据**********:" + ByteHexHelper.bytesToHexString(datas)
                        + " len:" + datas.length);
        transport.onRawData("82", datas);
    }
    
    public boolean isMultiType(int type) {
        return type == typeMulti;
    }
    
    public boolean isSingleType(int type) {
        return type == typeSingle;
    }
    
    /**
     * 开始启动查询
     * 
     * @param callback
     *            ：回调结果
     */
    public void startQuery(String key, int type, int functionId,
            String keyText, ResultCallback callback) {
        // Stores the lookup arguments before request, because doInBackground reads them from these
        // fields rather than from parameters.
        queryKey = key;
        queryType = type;
        queryValue = functionId;
        queryText = keyText;
        this.callback = callback;
        request(queryCommand, false);
    }
    
    /**
     * 开始启动条件查询
     * 
     * @param conditions
     *            ：查询条件
     * @param callback
     *            ：回调结果
     */
    public void startConditionQuery(String key, int type,
            ArrayList<ConditionItem> conditions, ResultCallback callback) {
        // Overwrites only the key, type, conditions and callback; queryValue and queryText keep
        // earlier values and are not read by this request.
        queryKey = key;
        queryType = type;
        conditionList = conditions;
        this.callback = callback;
        request(saveCommand, false);
    }
    
    /**
     * Closes the loading dialog and, for either query id, still hands the failure result to the
     * callback, so callers see success and failure through the same onResult.
     */
    @Override
    public void onFailure(int request, int error, Object result) {
        DialogUtils.dismissLoading(context);
        if (request == queryCommand || request == saveCommand) {
            if (callback != null) {
                callback.onResult(result);
            }
        }
        
    }
    
    /**
     * Passes the background result to the callback without closing the loading dialog.
     */
    @Override
    public void onSuccess(int request, Object result) {
        if (request == queryCommand || request == saveCommand) {
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }
    
    /**
     * 将条件码转换条件
     * 
     * @param arrCondition
     * @return
     */
    public final ArrayList<ConditionItem> buildConditions(
            ArrayList<BasicConditionBean> arrCondition) {
        // Returns a list even for null or empty input; entries with an empty default are skipped,
        // so the result can be shorter than the input, and its size decides the local and online
        // branches in processBean.
        ArrayList<ConditionItem> list = new ArrayList<ConditionItem>();
        if (arrCondition != null && arrCondition.size() > 0) {
            for (int i = 0; i < arrCondition.size(); i++) {
                BasicConditionBean conditionBue = arrCondition
                        .get(i);
                if (TextUtils.isEmpty(conditionBue.getStrDefault())) { // 默认值空
                                                                       // 跳过
                    continue;
                }
                ConditionItem condition = new ConditionItem();
                condition.setConditionCode(conditionBue.getSn()); // 条件码
                condition.setDefaultValue(conditionBue.getStrDefault()); // 默认值
                list.add(condition);
            }
        }
        return list;
    }
    
    /**
     * 获取结果返回的异步调用
     * 
     */
    public interface ResultCallback {
        /**
         * 已经查询到数据库查询记录
         * 
         * @param result
         *            ：查询到的数据结果
         */
        public void onResult(Object result);
    }
}
