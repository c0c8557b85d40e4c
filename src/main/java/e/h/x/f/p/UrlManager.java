package e.h.x.f.p;

public class UrlManager {
}
