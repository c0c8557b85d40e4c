package app.exception;

/**
 * A failure that names its return code (a ReturnCodes code) for the answer.
 */
public class ErrorIdException extends RuntimeException {
    private final int errorId;

    public ErrorIdException(int errorId, String message) {
        super(message);
        this.errorId = errorId;
    }

    public int getErrorId() {
        return errorId;
    }
}
