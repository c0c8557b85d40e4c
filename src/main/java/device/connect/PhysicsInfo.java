package device.connect;

/**
 * One physical unit the device reports on its link (the VCI itself or a tool behind it such as a
 * TPMS tool): the information text it gives, "key=value" pairs.
 */
public class PhysicsInfo {
    private final String physics;

    public PhysicsInfo(String physics) {
        this.physics = physics;
    }

    public String getPhysics() {
        return physics;
    }
}
