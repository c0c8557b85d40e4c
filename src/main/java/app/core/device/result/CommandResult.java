package app.core.device.result;

/** The answer to one command sent to the device: whether it came, and its payload. */
public class CommandResult {
    private final boolean success;
    private final byte[] data;

    public CommandResult(boolean success, byte[] data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    /** The answer's payload; null when no answer came. */
    public byte[] getData() {
        return data;
    }
}
