package events.bus;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus: posts go to EventBus's default bus and its subscribers. */
public class EventCenter {
    private static EventCenter instance;

    public static synchronized EventCenter getInstance() {
        if (instance == null) {
            instance = new EventCenter();
        }
        return instance;
    }

    public void post(EventMessage<?> message) {
        EventBus.getDefault().post(message);
    }
}
