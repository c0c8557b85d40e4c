package app.can.analyzer.filter;

/**
 * One CAN frame as the bus views list it: sent (direction 1, Tx) or received (direction 2, Rx),
 * its channel index, frame type code (see Commands.formatFrameType), id and data as hex text, time
 * on the device's clock, and, once listed, its index in the capture and the count of frames with
 * the same id, type and channel. A length of 0 means the length follows from the data.
 */
public class CanFrameRecord {
    public int index;
    public int direction;
    public int channel;
    public int frameType;
    public int count;
    public long time;
    public String canId;
    public String data;
    public int length;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getFrameType() {
        return frameType;
    }

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCanId() {
        return canId;
    }

    public void setCanId(String canId) {
        this.canId = canId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
