package app.core.pro.module.smart.model;

public class RemoteDiagInfo {
}
