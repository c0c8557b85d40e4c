package app.core.pro.ui.remote.web;

public class WebRemoteHandler {
}
