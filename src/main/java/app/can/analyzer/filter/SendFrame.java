package app.can.analyzer.filter;

/**
 * One row of the CAN send table: the id (8 hex digits), channel index, frame type code (see
 * Commands.encodeFrameType), data as hex text and its length in bytes, how many times to send it,
 * the interval between sends in milliseconds ("frame"), the channel's settings, and whether the
 * row is selected. time is stamped (microseconds) when the frame goes out.
 */
public class SendFrame implements Cloneable {
    public String canId;
    public int channelIndex;
    public int idType;
    public int length;
    public String data;
    public int count;
    public int frame;
    public int seq;
    public boolean dataFlag;
    public boolean selected;
    public long time;
    public ChannelSettingParams params;

    public String getCanId() {
        return canId;
    }

    public void setCanId(String canId) {
        this.canId = canId;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setDataFlag(boolean dataFlag) {
        this.dataFlag = dataFlag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public ChannelSettingParams getParams() {
        return params;
    }

    public void setParams(ChannelSettingParams params) {
        this.params = params;
    }

    /** This row as it is now (the channel's settings shared), e.g. for the report of one send. */
    public SendFrame copy() {
        try {
            return (SendFrame) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
