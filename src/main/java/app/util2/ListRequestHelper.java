package app.util2;


/*GEN*/
public interface ListRequestHelper {


    public static class ListResultCallback {
    }
}
