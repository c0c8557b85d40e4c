package app.platform.report;

public class DiagIdentityProvider {
}
