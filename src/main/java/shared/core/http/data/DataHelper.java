package shared.core.http.data;

/**
 * Data of the diagnose screen fetched from the server.
 */
public class DataHelper {
}
