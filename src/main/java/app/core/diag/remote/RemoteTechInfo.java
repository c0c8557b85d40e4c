package app.core.diag.remote;

public class RemoteTechInfo {
}
