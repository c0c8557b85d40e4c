package app.caldevik.model;

/**
 * The save-money figure for one VIN and fault memo: ret is the reference the fault page passes on,
 * info the service's text. vin and memo name the query it answers.
 */
public class CaldevikVinResult {
    public String vin;
    public String memo;
    public String ret;
    public double saveMoney;
    public String info;
}
