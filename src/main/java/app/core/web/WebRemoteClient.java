package app.core.web;

public class WebRemoteClient {
}
