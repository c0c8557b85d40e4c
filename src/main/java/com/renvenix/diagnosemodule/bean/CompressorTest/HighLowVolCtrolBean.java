package com.renvenix.diagnosemodule.bean.CompressorTest;

import com.renvenix.diagnosemodule.bean.BasicBean;

/**
 * The state of the compressor smart power test as the diagnosis reports it: UI_state 0 idle, 1 low
 * voltage side running, 2 high voltage side running, 3 both; the state fields are 0 normal and
 * anything else abnormal; voltages and the high side current are display text.
 */
public class HighLowVolCtrolBean extends BasicBean {
    private int UI_state;
    private int lower_vol_state;
    private String lower_vol = "";
    private int high_vol_state;
    private String high_vol = "";
    private String highcurr = "";

    public int getUI_state() {
        return UI_state;
    }

    public void setUI_state(int UI_state) {
        this.UI_state = UI_state;
    }

    public int getLower_vol_state() {
        return lower_vol_state;
    }

    public void setLower_vol_state(int lower_vol_state) {
        this.lower_vol_state = lower_vol_state;
    }

    public String getLower_vol() {
        return lower_vol;
    }

    public void setLower_vol(String lower_vol) {
        this.lower_vol = lower_vol;
    }

    public int getHigh_vol_state() {
        return high_vol_state;
    }

    public void setHigh_vol_state(int high_vol_state) {
        this.high_vol_state = high_vol_state;
    }

    public String getHigh_vol() {
        return high_vol;
    }

    public void setHigh_vol(String high_vol) {
        this.high_vol = high_vol;
    }

    public String getHighcurr() {
        return highcurr;
    }

    public void setHighcurr(String highcurr) {
        this.highcurr = highcurr;
    }
}
