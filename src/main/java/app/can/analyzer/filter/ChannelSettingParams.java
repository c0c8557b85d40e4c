/*
 * Mutable settings for one CAN channel, passed between the settings view and its listener. It has
 * plain public fields with getters and setters and no validation or defaults. Every field starts
 * as null, zero or false until a setter is called.
 */
package app.can.analyzer.filter;

public class ChannelSettingParams {

    /**
     * The view's updateBaudRate and updateSwitchState treat 0 as channel one and any other value
     * as channel two.
     */
    public int index; // 通道位置，从0开始

    public SwitchState switchState; // 开关状态

    public EnableState terminalState; // 终端电阻状态
    public CanProtocol protocol; // 协议
    public CanSamplingType frameType; // 帧类型

    public BaudRate baudRate; // 波特率
    public FdBaudRate dataBaudRate; // CAN FD数据域波特率
    /**
     * Hex string parsed base 16 by the view's updateBaudRate, e.g. "7A120" for 500000.
     */
    public String baudRateValue; // 波特率值（十六进制字符串）
    public long timeStart;
    public long timeEnd;
    /**
     * Channel one uses this pair; channel two instead sets lowPin and highPin, which the view
     * keeps different from each other.
     */
    public PinPair pinConfig; // 引脚配置
    public PinNumber lowPin; // 低线CAN L
    public PinNumber highPin; // 高线CAN H

    public boolean pinFlag;

    /**
     * Replaced by reference whenever the view's filter selector reports a change or an open is
     * requested.
     */
    public CanFilter filter; // 过滤

    /**
     * Set to true by the view just before it requests auto baud-rate detection.
     */
    public boolean enabled;

    public AcquisitionMode filterRule; // 采集模式

    public void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
    }

    public void setFrameType(CanSamplingType frameType) {
        this.frameType = frameType;
    }

    public void setPinConfig(PinPair pinConfig) {
        this.pinConfig = pinConfig;
    }

    public void setLowPin(PinNumber lowPin) {
        this.lowPin = lowPin;
    }

    public void setHighPin(PinNumber highPin) {
        this.highPin = highPin;
    }

    public void setPinFlag(boolean pinFlag) {
        this.pinFlag = pinFlag;
    }

    public void setTerminalState(EnableState terminalState) {
        this.terminalState = terminalState;
    }

    public AcquisitionMode getFilterRule() {
        return filterRule;
    }

    public CanProtocol getProtocol() {
        return protocol;
    }

    public BaudRate getBaudRate() {
        return baudRate;
    }

    public FdBaudRate getDataBaudRate() {
        return dataBaudRate;
    }

    public String getBaudRateValue() {
        return baudRateValue;
    }

    public SwitchState getSwitchState() {
        return switchState;
    }

    public int getIndex() {
        return index;
    }

    public CanFilter getFilter() {
        return filter;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public CanSamplingType getFrameType() {
        return frameType;
    }

    public PinPair getPinConfig() {
        return pinConfig;
    }

    public PinNumber getLowPin() {
        return lowPin;
    }

    public PinNumber getHighPin() {
        return highPin;
    }

    public EnableState getTerminalState() {
        return terminalState;
    }

    public boolean isPinFlag() {
        return pinFlag;
    }

    public void setFilterRule(AcquisitionMode filterRule) {
        this.filterRule = filterRule;
    }

    public void setProtocol(CanProtocol protocol) {
        this.protocol = protocol;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBaudRate(BaudRate baudRate) {
        this.baudRate = baudRate;
    }

    public void setDataBaudRate(FdBaudRate dataBaudRate) {
        this.dataBaudRate = dataBaudRate;
    }

    public void setBaudRateValue(String baudRateValue) {
        this.baudRateValue = baudRateValue;
    }

    public void setSwitchState(SwitchState switchState) {
        this.switchState = switchState;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setFilter(CanFilter filter) {
        this.filter = filter;
    }

    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }
}
