package app.norledor.report;

/**
 * Whether a report session is open; while it is, the title bar's left buttons are hidden.
 */
public class ReportSession {
    public static ReportSession instance;
    public volatile boolean active;

    public static synchronized ReportSession getInstance() {
        if (instance == null) {
            instance = new ReportSession();
        }
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
