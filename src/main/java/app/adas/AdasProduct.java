package app.adas;

import android.text.TextUtils;

import app.api.SerializableBean;

/**
 * One ADAS product of a serial's product list (cached in the serial's .adas file). funType is a
 * bit mask of the functions the product serves; showType 1 marks products the user chooses from.
 * Two products are equal when their alias and product id match, which is how a fresh list keeps
 * the checked state of the cached one.
 */
public class AdasProduct extends SerializableBean {
    private static final long serialVersionUID = 4712050923148861210L;

    private String title;
    private String title_en;
    private String aliasValue;
    private int funType;
    private int showType;
    private boolean checked;
    private String picUrl;
    private String productId;
    private String orderNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getAliasValue() {
        return aliasValue;
    }

    public void setAliasValue(String aliasValue) {
        this.aliasValue = aliasValue;
    }

    public int getFunType() {
        return funType;
    }

    public void setFunType(int funType) {
        this.funType = funType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdasProduct)) {
            return false;
        }
        AdasProduct other = (AdasProduct) o;
        return TextUtils.equals(aliasValue, other.aliasValue) && TextUtils.equals(productId, other.productId);
    }

    @Override
    public int hashCode() {
        return (aliasValue == null ? 0 : aliasValue.hashCode()) * 31 + (productId == null ? 0 : productId.hashCode());
    }

    @Override
    public String toString() {
        return "AdasProduct{title='" + title + "', alias='" + aliasValue + "', funType=" + funType
                + ", showType=" + showType + ", checked=" + checked + ", productId='" + productId + "'}";
    }
}
