package app.common.config;

public class BreakpointUrls {
}
