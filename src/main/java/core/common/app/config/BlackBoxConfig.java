package core.common.app.config;

public class BlackBoxConfig {
}
