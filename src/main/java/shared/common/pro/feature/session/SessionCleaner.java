package shared.common.pro.feature.session;

public class SessionCleaner {
}
