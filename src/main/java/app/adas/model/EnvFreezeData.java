package app.adas.model;


/*GEN*/
public class EnvFreezeData {
    public String milLampStatus;
    public String protocalType;
    public String speed;
    public String vin;

    public void setMilLampStatus(String milLampStatus) {
        this.milLampStatus = milLampStatus;
    }

    public void setProtocalType(String protocalType) {
        this.protocalType = protocalType;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
