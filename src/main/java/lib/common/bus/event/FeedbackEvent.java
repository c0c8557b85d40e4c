package lib.common.bus.event;

/**
 * Channel of the feedback screens on the message bus: e.g. code 2452 carries the Uri of a file
 * picked for the feedback.
 */
public final class FeedbackEvent {
    private FeedbackEvent() {
    }
}
