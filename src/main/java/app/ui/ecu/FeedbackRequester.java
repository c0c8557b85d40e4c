package app.ui.ecu;

public class FeedbackRequester {
}
