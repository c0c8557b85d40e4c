package core.common.protocol.packet;

/**
 * One packet that the flight recorder sent in answer to a read: the sub-command it answers (hex, "03"),
 * the status byte (0 is success) and its data (the two-byte packet number, then the body).
 */
public class DataPacket {
    public final String type;
    public final int status;
    public final byte[] data;

    public DataPacket(String type, int status, byte[] data) {
        this.type = type;
        this.status = status;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getData() {
        return data;
    }
}
