package app.tool.service.manager;

public class ServiceManager {
}
