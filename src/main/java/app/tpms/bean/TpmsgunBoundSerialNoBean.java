/*
 * Holds one bound pressure-gun entry with its serial number, a created value and a check flag, and
 * is Serializable.
 */
package app.tpms.bean;

import java.io.Serializable;

/**
 * 描述：胎压枪绑定序列号
 */
public class TpmsgunBoundSerialNoBean implements Serializable {

    private static final long serialVersionUID = -3000237849012761328L;

    /**
     * 已绑定的胎压枪SN
     */
    private String pressure_serial_number;

    /**
     * Kept as raw text; no date parsing is done here.
     */
    private String created;

    /**
     * Starts false and changes only through setCheck; toString includes it alongside the two text
     * fields.
     */
    private boolean isCheck = false;

    public String getCreated() {
        return created;
    }

    public String getPressure_serial_number() {
        return pressure_serial_number;
    }


    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setPressure_serial_number(String pressure_serial_number) {
        this.pressure_serial_number = pressure_serial_number;
    }

    @Override
    public String toString() {
        return "TpmsgunBoundSerialNoBean{" +
                "pressure_serial_number='" + pressure_serial_number + '\'' +
                ", created='" + created + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
