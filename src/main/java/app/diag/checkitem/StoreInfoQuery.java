package app.diag.checkitem;

public class StoreInfoQuery {
}
