/*
 * Holds what loadProductSaveInfo reads from a serial's .adas file: the saved products, plus the
 * language code and save time that updateProductList checks before overwriting the cache.
 */
package app.adas;

import java.util.ArrayList;

public class AdasProductSaveInfo {
    public String languageCode;
    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis when saveProductList wrote
     * the file.
     */
    public long saveTimeMil;
    public String sn;
    public ArrayList<AdasProduct> products;

    public ArrayList<AdasProduct> getProducts() {
        return products;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public long getSaveTimeMil() {
        return saveTimeMil;
    }

    public void setProducts(ArrayList<AdasProduct> products) {
        this.products = products;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setSaveTimeMil(long saveTimeMil) {
        this.saveTimeMil = saveTimeMil;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        return "AdasProductSaveInfo{" +
                "languageCode='" + languageCode + '\'' +
                ", saveTimeMil=" + saveTimeMil +
                ", sn='" + sn + '\'' +
                ", data=" + products +
                '}';
    }
}
