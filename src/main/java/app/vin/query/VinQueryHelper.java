package app.vin.query;

public class VinQueryHelper {
}
