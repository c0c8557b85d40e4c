package e.h.x.a.w0.model;

import com.google.gson.annotations.Expose;

/**
 * One registered property of a vehicle (plate, make, colour, ...): the value on record, whether the
 * tester found it correct, and the real value when it is not.
 */
public class VinDiagCarPropertyInfo {
    @Expose
    private String propertyName;
    @Expose
    private String propertyValue;
    @Expose
    private boolean correct;
    @Expose
    private String realData;

    public VinDiagCarPropertyInfo(String propertyName, String propertyValue, boolean correct, String realData) {
        this.propertyName = propertyName;
        this.propertyValue = propertyValue;
        this.correct = correct;
        this.realData = realData;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public String getRealData() {
        return realData;
    }

    public void setRealData(String realData) {
        this.realData = realData;
    }
}
