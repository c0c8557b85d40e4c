/*
 * Process-wide holder for the car being checked; getInstance lazily creates one shared manager,
 * and currentCar stays null until assigned.
 */
package app.core.pro.activity.checkitem.data;

import app.core.pro.activity.checkitem.data.model.CheckCarInfo;

public class CheckItemManager {
    private static CheckItemManager instance;
    public CheckCarInfo currentCar;

    public static synchronized CheckItemManager getInstance() {
        if (instance == null) {
            instance = new CheckItemManager();
        }
        return instance;
    }

    public CheckCarInfo getCurrentCar() {
        return currentCar;
    }
}
