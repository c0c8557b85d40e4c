package e.h.k.h;

/**
 * Whether a simulated (demo) diagnosis is running.
 */
public class SimulationFlags {
    public static boolean enabled = false;
}
