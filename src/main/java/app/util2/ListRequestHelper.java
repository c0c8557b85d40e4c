package app.util2;


public interface ListRequestHelper {

    /** The answer of a list request: its result on success, the status code on failure. */
    interface ListResultCallback {
        void onSuccess(int requestId, Object result);

        void onFailure(int requestId, int status);
    }
}
