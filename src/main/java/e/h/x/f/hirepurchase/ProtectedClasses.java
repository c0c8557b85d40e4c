package e.h.x.f.hirepurchase;

/**
 * The screens kept out of reach while hire purchase blocks the app; none is listed in this build.
 */
public class ProtectedClasses {
    public static final Class[] list = new Class[0];
}
