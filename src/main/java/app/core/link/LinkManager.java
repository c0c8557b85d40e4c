package app.core.link;

public class LinkManager {
}
