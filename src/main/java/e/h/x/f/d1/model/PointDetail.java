/*
 * Holds one points transfer record from a token-flow page, with every field kept as a string.
 * Equality and hashing use only value and create_time, so records can be compared or put in sets
 * by those two fields alone.
 */
package e.h.x.f.d1.model;

import app.api.SerializableBean;

public class PointDetail extends SerializableBean {
    private String from;
    private String to;
    private String rule;
    private String device;
    private String remark;
    private String value;
    private String create_time;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Two records with the same value and create_time count as equal even when from, to, rule,
     * device or remark differ. A null field matches only another null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || PointDetail.class != o.getClass()) {
            return false;
        }

        PointDetail that = (PointDetail) o;

        if (value != null ? !value.equals(that.value) : that.value != null) {
            return false;
        }

        return create_time != null ? create_time.equals(that.create_time) : that.create_time == null;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals: 31 times the value hash plus the create_time
        // hash, with 0 for a null field, so equal records always hash alike.
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + (create_time != null ? create_time.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PointDetail{" +
                "from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", rule='" + rule + '\'' +
                ", device='" + device + '\'' +
                ", remark='" + remark + '\'' +
                ", value='" + value + '\'' +
                ", create_time='" + create_time + '\'' +
                '}';
    }
}
