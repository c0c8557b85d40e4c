package app.util2;


public interface ListRequestHelper {


    public static class ListResultCallback {
    }
}
