package e.h.x.f.x0;

public class ActivityInitializer {
}
