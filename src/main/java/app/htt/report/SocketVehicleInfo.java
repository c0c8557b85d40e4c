/*
 * Carries the vehicle fields of a socket server reply as plain strings on a SerializableBean, with
 * one getter and one setter each. Three field names match, letter for letter, the keys
 * LicensePlateNumber, VIN and FuelType that SocketDataParser reads from each LicensePlate entry.
 * No setter validates or trims its argument.
 */
package app.htt.report;

import app.api.SerializableBean;

/**
 * Socket 服务端下发的车辆信息
 */
public class SocketVehicleInfo extends SerializableBean {
	/** 车牌号码 */
	private String LicensePlateNumber;
	/** 车牌类型 */
	private String LicensePlateType;
	/** 序列号 */
	private String SerialNumber;
	/** 燃油类型 */
	private String FuelType;
	/** 通信协议 */
	private String Protocol;
	/** 车辆的 vin */
	private String VIN;
	/** 检测类型 */
	private String CheckType;
	/** 生产日期 */
	private String ManuDAte;
	/**
	 * Like every other field here it is a bare String, so no format is checked when it is set.
	 */
	private String OBDGBFlag;

	public String getCheckType() {
		return CheckType;
	}

	public String getFuelType() {
		return FuelType;
	}

	public String getLicensePlateNumber() {
		return LicensePlateNumber;
	}

	public String getLicensePlateType() {
		return LicensePlateType;
	}

	public String getManuDAte() {
		return ManuDAte;
	}

	public String getOBDGBFlag() {
		return OBDGBFlag;
	}

	public String getProtocol() {
		return Protocol;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public String getVIN() {
		return VIN;
	}

	public void setCheckType(String mCheckType) {
		this.CheckType = mCheckType;
	}

	public void setFuelType(String mFuelType) {
		this.FuelType = mFuelType;
	}

	public void setLicensePlateNumber(String mLicensePlateNumber) {
		this.LicensePlateNumber = mLicensePlateNumber;
	}

	public void setLicensePlateType(String mLicensePlateType) {
		this.LicensePlateType = mLicensePlateType;
	}

	public void setManuDAte(String mManuDAte) {
		this.ManuDAte = mManuDAte;
	}

	public void setOBDGBFlag(String mOBDGBFlag) {
		this.OBDGBFlag = mOBDGBFlag;
	}

	public void setProtocol(String mProtocol) {
		this.Protocol = mProtocol;
	}

	public void setSerialNumber(String mSerialNumber) {
		this.SerialNumber = mSerialNumber;
	}

	public void setVIN(String mVIN) {
		this.VIN = mVIN;
	}

	/**
	 * Lists all nine fields in declaration order, each inside single quotes, so an unset field
	 * prints as 'null' because string concatenation turns a null reference into the text null.
	 */
	@Override
	public String toString() {
		return "SocketVehicleInfo{" +
				"LicensePlateNumber='" + LicensePlateNumber + '\'' +
				", LicensePlateType='" + LicensePlateType + '\'' +
				", SerialNumber='" + SerialNumber + '\'' +
				", FuelType='" + FuelType + '\'' +
				", Protocol='" + Protocol + '\'' +
				", VIN='" + VIN + '\'' +
				", CheckType='" + CheckType + '\'' +
				", ManuDAte='" + ManuDAte + '\'' +
				", OBDGBFlag='" + OBDGBFlag + '\'' +
				'}';
	}
}
