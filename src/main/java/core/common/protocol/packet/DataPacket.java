package core.common.protocol.packet;

public class DataPacket {
}
