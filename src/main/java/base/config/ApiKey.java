package base.config;

public class ApiKey {
}
