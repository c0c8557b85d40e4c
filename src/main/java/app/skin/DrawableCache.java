package app.skin;

public class DrawableCache {
}
