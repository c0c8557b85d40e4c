package app.home.web.client;

public abstract class RequestPoller {
}
