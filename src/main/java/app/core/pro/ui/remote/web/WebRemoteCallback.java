package app.core.pro.ui.remote.web;

public interface WebRemoteCallback {
}
