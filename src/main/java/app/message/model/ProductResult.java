package app.message.model;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.BaseResponse;

/**
 * The products of the queried product types, each as the server describes it.
 */
public class ProductResult extends BaseResponse {
    private ArrayList<HashMap<String, String>> productDTOs;

    public ArrayList<HashMap<String, String>> getProductDTOs() {
        return productDTOs;
    }
}
