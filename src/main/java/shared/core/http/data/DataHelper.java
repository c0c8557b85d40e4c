package shared.core.http.data;

public class DataHelper {
}
