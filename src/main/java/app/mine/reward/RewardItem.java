package app.mine.reward;

import java.io.Serializable;

/**
 * One reward record as the server lists it (field names follow its JSON): the diagnosis file it
 * pays for (file_type "1" is an AI diagnosis), the car, the device serial number, the payment
 * time, the payer's nickname or Alipay account, the user name and the fee.
 */
public class RewardItem implements Serializable {
    public String file_type;
    public String file_name;
    public String car_brand;
    public String vin;
    public String serial_number;
    public String pay_time;
    public String nick_name;
    public String alipay_account;
    public String user_name;
    public String pay_fee;
    /** when the record was created, as the server sends it (seconds or milliseconds) */
    public String created;

    public String getFile_type() { return file_type; }
    public void setFile_type(String file_type) { this.file_type = file_type; }
    public String getFile_name() { return file_name; }
    public void setFile_name(String file_name) { this.file_name = file_name; }
    public String getCar_brand() { return car_brand; }
    public void setCar_brand(String car_brand) { this.car_brand = car_brand; }
    public String getVin() { return vin; }
    public void setVin(String vin) { this.vin = vin; }
    public String getSerial_number() { return serial_number; }
    public void setSerial_number(String serial_number) { this.serial_number = serial_number; }
    public String getPay_time() { return pay_time; }
    public void setPay_time(String pay_time) { this.pay_time = pay_time; }
    public String getNick_name() { return nick_name; }
    public void setNick_name(String nick_name) { this.nick_name = nick_name; }
    public String getAlipay_account() { return alipay_account; }
    public void setAlipay_account(String alipay_account) { this.alipay_account = alipay_account; }
    public String getUser_name() { return user_name; }
    public void setUser_name(String user_name) { this.user_name = user_name; }
    public String getPay_fee() { return pay_fee; }
    public void setPay_fee(String pay_fee) { this.pay_fee = pay_fee; }
    public String getCreated() { return created; }
    public void setCreated(String created) { this.created = created; }
}
