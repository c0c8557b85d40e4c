package lib.core.app.module.feedback.request;

public class SosRequest {
}
