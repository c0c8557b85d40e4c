/*
 * Serializable holder for one CAN frame entry: identifier, IO bytes, frame number, send and
 * receive payloads, a count, a baud rate byte, a receive identifier range and a checked flag, with
 * getters and setters only.
 */
package app.can.data;

import app.api.SerializableBean;

public class CanFrameData extends SerializableBean {
    private long canId;
    private byte[] io;
    private int frame;
    /**
     * Set by setReceiveData(boolean); the overload taking byte[] sets the payload instead, so the
     * argument type decides which field changes.
     */
    private boolean isReceiveData;
    /** 发送数据内容 */
    private byte[] sendData;
    /** 接收数据内容 */
    private byte[] receiveData;
    private int count;
    private byte baudRate;
    /**
     * High and low receive identifiers are stored independently; nothing here checks that low is
     * at most high.
     */
    private long mHighReceiveCanId;
    private long mLowReceiveCanId;
    private boolean isChecked;

    public void setReceiveData(boolean isReceiveData) {
        this.isReceiveData = isReceiveData;
    }

    public long getCanId() {
        return canId;
    }

    public void setCanId(long canId) {
        this.canId = canId;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public byte[] getIo() {
        return io;
    }

    /**
     * Arrays are stored and returned as the same references, not copied, so changes made by a
     * caller are seen by this object.
     */
    public void setIo(byte[] io) {
        this.io = io;
    }

    public void setSendData(byte[] sendData) {
        this.sendData = sendData;
    }

    public void setReceiveData(byte[] receiveData) {
        this.receiveData = receiveData;
    }

    public boolean isReceiveData() {
        return isReceiveData;
    }

    public byte[] getSendData() {
        return sendData;
    }

    public byte[] getReceiveData() {
        return receiveData;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public byte getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(byte baudRate) {
        this.baudRate = baudRate;
    }

    public long getLowReceiveCanId() {
        return mLowReceiveCanId;
    }

    public void setLowReceiveCanId(long lowReceiveCanId) {
        mLowReceiveCanId = lowReceiveCanId;
    }

    public long getHighReceiveCanId() {
        return mHighReceiveCanId;
    }

    public void setHighReceiveCanId(long highReceiveCanId) {
        mHighReceiveCanId = highReceiveCanId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
