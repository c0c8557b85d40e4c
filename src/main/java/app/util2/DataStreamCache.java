/*
 * Stores sampled data-stream records as files in a sample directory, reads them back and sends
 * copies for upload. A SampleFileInfo is turned into JSON by fillJsonObject and fillJsonArray,
 * Base64-encoded and written as name.DAT by saveSampleFile; parseSampleFile reverses this by
 * decoding and handing the JSON to parseSampleInfo and parseSampleData. listSampleFiles and
 * findSampleFilesFiltered scan the directory, parse every .DAT file, filter the results and sort
 * them newest first. After a successful save the file is copied into a tmp subdirectory, and
 * uploadSampleFile uploads that copy on its own thread, deleting it when the listener reports code
 * 0.
 */
package app.util2;

import android.text.TextUtils;
import android.util.Base64;

import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import com.renvenix.diagnosemodule.utils.CopyFile;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.DeviceUtils2;
import app.module.sampleds.action.DataStreamUploader;
import app.module.sampleds.model.SampleDsInfo;
import app.util.FileUtil;
import core.net.exception.RequestException;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据流采样缓存工具类
 * 
 */
public class DataStreamCache {

	/**
	 * Both are public and non-final; SAMPLE_DIR is built from DIR_NAME once at class
	 * initialisation, so reassigning DIR_NAME later does not move the directory.
	 */
	public static String DIR_NAME = "sample_datastream";
	/**
	 * Matched with contains when listing, stripped by its length from the end of the name, and
	 * appended when saving.
	 */
	public static String FILE_SUFFIX = ".DAT";
	/**
	 * Ends with a separator: saveSampleFile and the sample screens append file names directly.
	 */
	public static final String SAMPLE_DIR = PathUtil.getSubDir(PathUtil.getRootDir(),
			DIR_NAME); // 采样数据文件存放目录
	/**
	 * uploadSampleFile works on and deletes the copy here, leaving the file in SAMPLE_DIR in
	 * place.
	 */
	public static final String TMP_DIR = PathUtil.getSubDir(SAMPLE_DIR, "tmp");

	/**
	 * 采样数据监听接口
	 * 
	 */
	public interface SampleDataListener {

		/**
		 * uploadSampleFile treats an onFailure call with errorCode 0 as success and deletes its
		 * tmp copy, so 0 carries that meaning for this callback.
		 */
		void onFailure(int errorCode, String msg);

		/**
		 * @param sampleDataStreams
		 *            返回的数据流参数集合。
		 */
		void onSampleData(int errorCode, final ArrayList<BasicSampleDataStreamBean> sampleDataStreams);

	}

	/**
	 * base64解码
	 * 
	 * @param input
	 * @return
	 */
	public static String decodeBase64(String input) {
		// Null gives an empty string; NO_WRAP matches encodeBase64, and malformed input makes
		// Base64.decode throw IllegalArgumentException, which is not caught here and becomes a
		// null result in parseSampleFile.
		if (input != null) {
			try {
				return new String(Base64.decode(input, Base64.NO_WRAP), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * base64编码
	 * 
	 * @param input
	 * @return
	 */
	public static String encodeBase64(String input) {
		// NO_WRAP keeps the output free of line breaks, so a saved file is one Base64 string; null
		// input gives an empty string.
		if (input != null) {
			try {
				return new String(Base64.encode(input.getBytes("utf-8"),
						Base64.NO_WRAP), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 把采样ds命令转化为json
	 * 
	 * @param jsonParentArray
	 * @param arMenuData
	 * @return
	 */
	public static boolean writeSamplesToJson(JSONArray jsonParentArray,
			ArrayList<BasicSampleDataStreamBean> arMenuData) {

		// Delegates unchanged to fillJsonArray; toSampleDSInfo uses it to build the upload
		// payload.
		return fillJsonArray(jsonParentArray, arMenuData);
	}

	/**
	 * 加载采样文件
	 * 
	 * @param path
	 *            全路径文件名
	 * @return
	 */
	public static SampleFileInfo loadSampleFile(String path, String name) {
		SampleFileInfo sampleFileInfo = null;
		// Null when the file cannot be read, decoded or parsed as JSON, exactly as parseSampleFile
		// returns.
		sampleFileInfo = parseSampleFile(path, name);
		return sampleFileInfo;
	}

	/**
	 * 解析采样文件
	 * 
	 * @param path
	 * @param filename
	 * @return
	 */
	public static SampleFileInfo parseSampleFile(String path, String filename) {
		SampleFileInfo sampleFileInfo = new SampleFileInfo();
		try {
			// Reads the raw Base64 text and decodes it; an empty decoded result leaves
			// sampleFileInfo with default fields instead of returning null.
			String data = FileUtil.readFile(path);
			data = decodeBase64(data);
			if (!TextUtils.isEmpty(data)) {
				// JSON syntax errors throw here and give null; a missing or mistyped field is
				// caught inside parseSampleInfo instead, leaving a partly filled result.
				parseSampleInfo(new JSONObject(data), sampleFileInfo, filename);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return sampleFileInfo;
	}

	/**
	 * 获取所有采样文件信息
	 * 
	 * @return
	 */
	public static Vector<SampleFileInfo> listSampleFiles(String softPackageId) {
		Vector<SampleFileInfo> vsdsf = new Vector<SampleFileInfo>();
		String strSampleDir = SAMPLE_DIR;
		File dirs = new File(strSampleDir);
		// A missing directory gives an empty list, not null.
		if (!dirs.isDirectory()) {
			return vsdsf;
		}
		File[] files = dirs.listFiles();
		for (File file : files) {
			if (file.isDirectory()) {
				continue;
			}
			// Only files whose name contains .DAT are parsed; the match is case-sensitive.
			if (!file.getName().contains(FILE_SUFFIX)) {
				continue;
			}

			// The stored filename is the name minus the last FILE_SUFFIX.length() characters, e.g.
			// abc.DAT becomes abc.
			SampleFileInfo sampleFileInfo = parseSampleFile(file
					.getAbsolutePath(), file.getName().substring(0,
					file.getName().length() - FILE_SUFFIX.length()));

			if (sampleFileInfo != null) {
				// An empty softPackageId keeps every file; otherwise the package id must match
				// ignoring case, unlike findSampleFilesFiltered, which compares exactly.
				if (!TextUtils.isEmpty(softPackageId)
						&& !softPackageId.equalsIgnoreCase(sampleFileInfo
								.getSoftPackageid())) {
					continue;
				}
				vsdsf.add(sampleFileInfo);
			}
		}

		// Sorts by create time descending so the newest sample comes first; comparing rather than
		// subtracting keeps the order correct for any two long values.
		Collections.sort(vsdsf, new Comparator<SampleFileInfo>() {
			@Override
			public int compare(SampleFileInfo lhs,
					SampleFileInfo rhs) {
				if (lhs.getCreateDate() > rhs.getCreateDate()) {
					return -1;
				} else if (lhs.getCreateDate() == rhs.getCreateDate()) {
					return 0;
				} else {
					return 1;
				}
			}
		});
		return vsdsf;
	}

	/**
	 * 遍历采样目录，获取符合条件的采样文件
	 */
	public static Vector<SampleFileInfo> findSampleFiles(String softpackageId,
                                                         String model, String year, String vin) {
		// A status type of 0 disables that filter.
		return findSampleFilesFiltered(softpackageId, model, year, vin, 0);
	}

	/**
	 * 遍历采样目录，获取符合条件的某类采样文件
	 * 
	 * @param statusType
	 *            状态类别，0表示不过滤
	 */
	public static Vector<SampleFileInfo> findSampleFilesFiltered(
			String softpackageId, String model, String year, String vin,
			int statusType) {
		Vector<SampleFileInfo> vsdsf = new Vector<SampleFileInfo>();
		String strSampleDir = SAMPLE_DIR;
		File dirs = new File(strSampleDir);
		if (!dirs.isDirectory()) {
			return vsdsf;
		}
		File[] files = dirs.listFiles();
		for (File file : files) {
			if (file.isDirectory()) {
				continue;
			}
			if (!file.getName().contains(FILE_SUFFIX)) {
				continue;
			}

			SampleFileInfo sampleFileInfo = parseSampleFile(file
					.getAbsolutePath(), file.getName().substring(0,
					file.getName().length() - FILE_SUFFIX.length()));

			if (sampleFileInfo != null) {
				// Each empty or null criterion is skipped; non-empty ones must match exactly, case
				// included.
				if (!TextUtils.isEmpty(softpackageId)
						&& !softpackageId.equals(sampleFileInfo
								.getSoftPackageid())) {
					continue;
				}
				if (!TextUtils.isEmpty(model)
						&& !model.equals(sampleFileInfo.getModel())) {
					continue;
				}
				if (!TextUtils.isEmpty(year)
						&& !year.equals(sampleFileInfo.getYear())) {
					continue;
				}
				if (!TextUtils.isEmpty(vin)
						&& !vin.equals(sampleFileInfo.getVIN())) {
					continue;
				}
				// 数据流不带ID时，只取当前诊断语言的采样文件
				if (!DiagnoseConstants.DATASTREAM_HAVE_ID
						&& !DiagnoseConstants.DIAGNOSE_LANGUAGE
								.equals(sampleFileInfo.getLanguage())) {
					continue;
				}

				// status_type defaults to 1 in SampleFileInfo, so files written without that field
				// match a filter of 1.
				if (statusType != 0
						&& sampleFileInfo.getStatus_type() != statusType) {
					continue;
				}

				vsdsf.add(sampleFileInfo);
			}
		}

		Collections.sort(vsdsf, new Comparator<SampleFileInfo>() {
			@Override
			public int compare(SampleFileInfo lhs,
					SampleFileInfo rhs) {
				if (lhs.getCreateDate() > rhs.getCreateDate()) {
					return -1;
				} else if (lhs.getCreateDate() == rhs.getCreateDate()) {
					return 0;
				} else {
					return 1;
				}
			}
		});

		return vsdsf;
	}

	public static void uploadInBackground(final String versionSerialNo,
			final int language,final DataStreamCache.SampleDataListener listener) {
		// The upload runs on a new thread, so this method returns at once and the listener is
		// called from the upload side, not from the caller's thread.
		new Thread(new Runnable() {

			@Override
			public void run() {

				DataStreamUploader dsUploader = new DataStreamUploader(
						GDApplication.getAppContext());
				dsUploader.upload(versionSerialNo, language,listener);

			}
		}).start();
	}

	/**
	 * 保存采样文件到sdcard
	 * 
	 * @param sampleFileInfo
	 *            采样文件信息
	 * @param filename
	 *            无后缀文件名称
	 * @return
	 */
	public static boolean saveSampleFile(SampleFileInfo sampleFileInfo,
                                         String filename) {
		// Every path reassigns this: to the write result, or to false when building the JSON
		// fails.
		boolean bflg = true;
		JSONObject jsonParent = new JSONObject();
		if (fillJsonObject(sampleFileInfo, jsonParent)) {
			String strContent = encodeBase64(jsonParent.toString());
			String absFileName = SAMPLE_DIR + filename + FILE_SUFFIX;
			bflg = FileUtil.writeFile(strContent, absFileName); // 写入文件
			if (bflg) {
				// The copy and upload happen only after a successful write, and the return value
				// reflects the write alone, not the copy or the upload.
				final String tmpFullName = TMP_DIR + filename + FILE_SUFFIX;
				CopyFile.CopySdcardFile(absFileName, tmpFullName);
				uploadSampleFile(tmpFullName);
			}
		} else {
			bflg = false;
		}
		return bflg;
	}

	public static void parseSampleData(JSONArray sampleDsDataArray,
			ArrayList<BasicSampleDataStreamBean> basicSampleDSInfos,
			String dataVersion) {
		try {
			// A JSONException on any element stops the loop; beans already added stay in the list.
			for (int i = 0; i < sampleDsDataArray.length(); i++) {
				BasicSampleDataStreamBean bs = new BasicSampleDataStreamBean();
				// Every bean takes the file-level version passed in, since entries written by
				// fillJsonArray carry no version of their own.
				bs.setDataVersion(dataVersion);
				JSONObject jo = sampleDsDataArray.getJSONObject(i);
				// A missing key leaves the bean's default value for that field.
				if (jo.has("id")) {
					bs.setId(jo.getString("id"));
				}
				if (jo.has("title")) {
					bs.setTitle(jo.getString("title"));
				}
				if (jo.has("unit")) {
					bs.setUnit(jo.getString("unit"));
				}
				if (jo.has("maximal")) {
					bs.setMaximal_value(jo.getDouble("maximal"));
				}
				if (jo.has("least")) {
					bs.setLeast_value(jo.getDouble("least"));
				}
				basicSampleDSInfos.add(bs);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析采样文件内容
	 * 
	 * @param joSampleInfo
	 * @return
	 */
	public static void parseSampleInfo(JSONObject joSampleInfo,
			SampleFileInfo sampleFileInfo, String filename) {
		try {
			if (sampleFileInfo == null) {
				sampleFileInfo = new SampleFileInfo();
			}
			// The filename comes from the caller, not the JSON, so it stays set even if parsing
			// stops early.
			sampleFileInfo.setFilename(filename);
			// Keys are read in this order; a wrongly typed value throws and leaves every later
			// field, including the data streams, unset.
			if (joSampleInfo.has("srcSerial_no")) {
				sampleFileInfo.setSrcSerial_no(joSampleInfo
						.getString("srcSerial_no"));
			}

			if (joSampleInfo.has("soft_package_id")) {
				sampleFileInfo.setSoftPackageid(joSampleInfo
						.getString("soft_package_id"));
			}

			if (joSampleInfo.has("data_version")) {
				sampleFileInfo.setDataVersion((joSampleInfo
						.getString("data_version")));
			}

			if (joSampleInfo.has("soft_name")) {
				sampleFileInfo.setVehicleSoftname(joSampleInfo
						.getString("soft_name"));
			}

			if (joSampleInfo.has("language")) {
				sampleFileInfo.setLanguage(joSampleInfo.getString("language"));
			}
			if (joSampleInfo.has("model")) {
				sampleFileInfo.setModel(joSampleInfo.getString("model"));
			}
			if (joSampleInfo.has("year")) {
				sampleFileInfo.setYear(joSampleInfo.getString("year"));
			}

			if (joSampleInfo.has("vin")) {
				sampleFileInfo.setVIN(joSampleInfo.getString("vin"));
			}
			if (joSampleInfo.has("sys_id")) {
				sampleFileInfo.setmSysNameID(joSampleInfo.getString("sys_id"));
			}
			if (joSampleInfo.has("sys_uuid")) {
				sampleFileInfo
						.setSystemUUID(joSampleInfo.getString("sys_uuid"));
			}
			if (joSampleInfo.has("sys_name")) {
				sampleFileInfo.setSysName(joSampleInfo.getString("sys_name"));
			}
			if (joSampleInfo.has("status_type")) {
				sampleFileInfo
						.setStatus_type(joSampleInfo.getInt("status_type"));
			}
			if (joSampleInfo.has("create_time")) {
				sampleFileInfo.setCreateDate(joSampleInfo
						.getLong("create_time"));
			}
			// Parsed last, after data_version, so each bean gets the version just read; entries
			// are appended to the object's existing list.
			if (joSampleInfo.has("sample_ds_data")) {
				parseSampleData(joSampleInfo.getJSONArray("sample_ds_data"),
						sampleFileInfo.getArSampleDataStream(),
						sampleFileInfo.getDataVersion());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 数据流信息转成json格式
	 * 
	 * @param jsonParentArray
	 * @param arMenuData
	 * @return
	 */
	public static boolean fillJsonArray(JSONArray jsonParentArray,
			ArrayList<BasicSampleDataStreamBean> arMenuData) {
		try {
			for (int i = 0; i < arMenuData.size(); ++i) {
				BasicSampleDataStreamBean sampleDataStreamInfo = arMenuData
						.get(i);
				// doConversion runs on each bean before its fields are read, so the caller's beans
				// are processed in place; the unit written is the source unit.
				sampleDataStreamInfo.doConversion();

				JSONObject ds = new JSONObject();
				ds.put("id", sampleDataStreamInfo.getId());
				ds.put("title", sampleDataStreamInfo.getTitle());
				ds.put("unit", sampleDataStreamInfo.getSrcUnit());
				ds.put("maximal", sampleDataStreamInfo.getMaximal_value());
				ds.put("least", sampleDataStreamInfo.getLeast_value());
				jsonParentArray.put(ds);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On failure the entries already put stay in the caller's array.
			return false;
		}
		return true;
	}

	/**
	 * 采样文件信息转成json格式
	 * 
	 * @param sampleFileInfo
	 * @param jsonParent
	 * @return
	 */
	public static boolean fillJsonObject(SampleFileInfo sampleFileInfo,
			JSONObject jsonParent) {
		try {
			// The file-level version is taken from the first stream bean, or "0" when there are
			// none; SampleFileInfo's own dataVersion field is not written.
			jsonParent.put(
					"data_version",
					sampleFileInfo.getArSampleDataStream().size() == 0 ? "0"
							: sampleFileInfo.getArSampleDataStream().get(0)
									.getDataVersion());
			jsonParent.put("soft_name", sampleFileInfo.getVehicleSoftname());
			// Left out when empty, so parseSampleInfo leaves the field null on reload.
			if (!TextUtils.isEmpty(sampleFileInfo.getSrcSerial_no())) {
				jsonParent.put("srcSerial_no", sampleFileInfo.getSrcSerial_no());
			}
			jsonParent.put("language", sampleFileInfo.getLanguage());
			jsonParent.put("sys_uuid", sampleFileInfo.getSystemUUID());
            jsonParent.put("status_type", sampleFileInfo.getStatus_type());
			jsonParent.put("soft_package_id", sampleFileInfo.getSoftPackageid());

			jsonParent.put("model", sampleFileInfo.getModel());
			jsonParent.put("year", sampleFileInfo.getYear());
			jsonParent.put("vin", sampleFileInfo.getVIN());
			jsonParent.put("sys_id", sampleFileInfo.getSysNameID());
			jsonParent.put("sys_name", sampleFileInfo.getSysName());
			// create_time is the value the listing methods sort on.
			jsonParent.put("create_time", sampleFileInfo.getCreateDate());

			JSONArray jsonDataStreamArray = new JSONArray();
			// Streams are written last; if they fail the method returns false and saveSampleFile
			// writes no file.
			if (!fillJsonArray(jsonDataStreamArray,
					sampleFileInfo.getArSampleDataStream())) {
				return false;
			}
			jsonParent.put("sample_ds_data", jsonDataStreamArray);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 上传数据流采样文件
	 * 
	 * @param fullFilename
	 */
	public static void uploadSampleFile(final String fullFilename) {
		// On unsupported devices nothing is uploaded and the tmp copy made by saveSampleFile stays
		// on disk.
		if (!DeviceUtils2.isSupported(GDApplication.getAppContext())) {
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// An empty name is passed because only the contents are needed; a file that cannot
				// be parsed is deleted at once.
				SampleFileInfo sampleFileInfo = loadSampleFile(fullFilename, "");
				if (sampleFileInfo == null) {
					FileUtil.deleteFile(fullFilename);
					return;
				}
				DataStreamUploader dsUploader = new DataStreamUploader(
						GDApplication.getAppContext());
				dsUploader.uploadFile(sampleFileInfo, new SampleDataListener() {
					
					@Override
					public void onSampleData(int errorCode, ArrayList<BasicSampleDataStreamBean> sampleDataStreams) {
					}
					
					@Override
					public void onFailure(int errorCode,String msg) {
						// Error code 0 arriving through onFailure is taken as a completed upload
						// and deletes the tmp copy; any other code keeps it.
						if (errorCode==0){
							FileUtil.deleteFile(fullFilename);
						}
					}
				});
			}
		}).start();

	}

	/** 采样数据流的车型信息类 */
	public static class SampleFileInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		// 软件包ID
		private String softPackageid;
		private String srcSerial_no;
		// 车型软件名称
		private String mVehicleSoftname;
		// 创建时间
		private long mCreateDate;
		// 语言
		private String language = "";
		// 数据流集合
		private ArrayList<BasicSampleDataStreamBean> arData = new ArrayList<BasicSampleDataStreamBean>();

		private String mModel, mYear, mVIN, mSysNameID, mSysName, mFilename;
		/**
		 * A UI selection flag only; fillJsonObject never writes it and parseSampleInfo never reads
		 * it.
		 */
		private boolean isCheck = false;
		// 数据流采样版本号
		private String dataVersion;
		/**
		 * systemUUID and language default to empty strings rather than null.
		 */
		private String systemUUID = "";
		/**
		 * Stays 1 when status_type is absent from the parsed JSON.
		 */
		private int status_type = 1;

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			// Exact class comparison, so a subclass instance never equals a SampleFileInfo.
			if (o == null || SampleFileInfo.class != o.getClass()) {
				return false;
			}

			SampleFileInfo that = (SampleFileInfo) o;

			// Equality rests only on mFilename, with null equal to null; hashCode uses the same
			// field, so the two stay consistent and infos with the same name are equal whatever
			// their contents.
			return !(mFilename != null ? !mFilename.equals(that.mFilename)
					: that.mFilename != null);

		}

		/**
		 * 获取数据流集合
		 * 
		 * @return
		 */
		public ArrayList<BasicSampleDataStreamBean> getArSampleDataStream() {
			// Returns the live list, not a copy; parseSampleData appends to it directly.
			return arData;
		}

		/**
		 * 获取创建日期
		 * 
		 * @return
		 */
		public long getCreateDate() {
			return mCreateDate;
		}

		public String getDataVersion() {
			return dataVersion;
		}

		/**
		 * 获取文件名称
		 * 
		 * @return
		 */
		public String getFilename() {
			return mFilename;
		}

		/**
		 * 获取语言
		 * 
		 * @return
		 */
		public String getLanguage() {
			return language;
		}

		/**
		 * 获取车型型号
		 * 
		 * @return
		 */
		public synchronized String getModel() {
			// Model, year and VIN accessors are synchronized on the instance; the other fields are
			// not.
			return mModel;
		}

		/**
		 * 软件包ID
		 * 
		 * @return
		 */
		public String getSoftPackageid() {
			return softPackageid;
		}

		public String getSrcSerial_no() {
			return srcSerial_no;
		}

		/**
		 * 获取状态类别
		 * 
		 * @return
		 */
		public int getStatus_type() {
			return status_type;
		}

		/**
		 * 获取系统名称
		 * 
		 * @return
		 */
		public String getSysName() {
			return mSysName;
		}

		/**
		 * 获取系统名称ID
		 * 
		 * @return
		 */
		public String getSysNameID() {
			return mSysNameID;
		}

		public String getSystemUUID() {
			return systemUUID;
		}

		/**
		 * 获取车辆识别号
		 * 
		 * @return
		 */
		public synchronized String getVIN() {
			return mVIN;
		}

		/**
		 * 获取车型软件名称
		 * 
		 * @return
		 */
		public String getVehicleSoftname() {
			return mVehicleSoftname;
		}

		/**
		 * 获取车型年份
		 * 
		 * @return
		 */
		public synchronized String getYear() {
			return mYear;
		}

		@Override
		public int hashCode() {
			return mFilename != null ? mFilename.hashCode() : 0;
		}

		/**
		 * 返回是否选择，用来标识用
		 * 
		 * @return
		 */
		public boolean isCheck() {
			return isCheck;
		}

		/**
		 * 设置数据流集合
		 * 
		 * @param arSampleDataStream
		 *            数据流集合
		 */
		public void setArSampleDataStream(
				ArrayList<BasicSampleDataStreamBean> arSampleDataStream) {
			// Null is ignored, so the list field never becomes null.
			if (arSampleDataStream != null) {
				arData = arSampleDataStream;
			}
		}

		/**
		 * 设置是否选择
		 * 
		 * @param isCheck
		 *            设置状态，true：选中，false：不选中
		 */
		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}

		/**
		 * 创建时间
		 * 
		 * @param createDate
		 */
		public void setCreateDate(long createDate) {
			mCreateDate = createDate;
		}

		public void setDataVersion(String dataVersion) {
			this.dataVersion = dataVersion;
		}

		public void setFilename(String filename) {
			mFilename = filename;
		}

		/**
		 * 设置语言
		 * 
		 * @param language
		 */
		public void setLanguage(String language) {
			this.language = language;
		}

		/**
		 * 设置车型
		 * 
		 * @param model
		 */
		public synchronized void setModel(String model) {
			mModel = model;
		}

		/**
		 * 设置软件包ID
		 * 
		 * @param sPackageid
		 */
		public void setSoftPackageid(String sPackageid) {
			this.softPackageid = sPackageid;
		}

		public void setSrcSerial_no(String srcSerial_no) {
			this.srcSerial_no = srcSerial_no;
		}

		/**
		 * 设置采样数据状态类别
		 * 
		 * @param status_type
		 * 
		 */
		public void setStatus_type(int status_type) {
			this.status_type = status_type;
		}

		/**
		 * 设置系统名称
		 * 
		 * @param sysName
		 */
		public void setSysName(String sysName) {
			this.mSysName = sysName;
		}

		public void setSystemUUID(String systemUUID) {
			this.systemUUID = systemUUID;
		}

		/**
		 * 设置车辆识别号
		 * 
		 * @param vIN
		 */
		public synchronized void setVIN(String vIN) {
			mVIN = vIN;
		}

		/**
		 * 设置车型软件名称
		 * 
		 * @param vehicleSoftname
		 */
		public void setVehicleSoftname(String vehicleSoftname) {
			this.mVehicleSoftname = vehicleSoftname;
		}

		/**
		 * 设置年份
		 * 
		 * @param year
		 */
		public synchronized void setYear(String year) {
			mYear = year;
		}

		public void setmSysNameID(String mSysNameID) {
			this.mSysNameID = mSysNameID;
		}

		/**
		 * 转成服务器端格式的车型采样数据
		 * 
		 * @param accountId
		 *            序列号
		 * @return
		 */
        public SampleDsInfo toSampleDSInfo(String accountId) throws RequestException {
			// Data version, language, status type, create time and UUID are not copied into the
			// payload; the streams go as a JSON array string.
			SampleDsInfo sdi = new SampleDsInfo();
			sdi.setSerial_no(accountId);
			sdi.setVehicle_softname(getVehicleSoftname());
			sdi.setSystem_name(getSysName());
			sdi.setModel(getModel());
			sdi.setYear(getYear());
			sdi.setVin(getVIN());
			if (!TextUtils.isEmpty(getSrcSerial_no())) {
				sdi.setPro_serial_no(getSrcSerial_no());
			}
			sdi.setSoftpackage_id(getSoftPackageid());
			sdi.setSystem_name_id(getSysNameID());
			JSONArray jsonArray = new JSONArray();
			// writeSamplesToJson calls doConversion on every stored bean as it serialises them.
			DataStreamCache.writeSamplesToJson(jsonArray, getArSampleDataStream());
			sdi.setSimple_ds_file(jsonArray.toString());
			return sdi;
		}

	}
}
