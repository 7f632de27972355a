/*
 * A plain mutable holder: the poster sets the success flag and the event type before posting, and
 * they start as false and 0.
 */
package app.util2;

/**
 * Event that EventPoster posts on EventBus: whether the step succeeded and which event
 * it is. T is the type of data the event is about.
 */
public class StepEvent<T> {
    private boolean successful;
    private int eventType;

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
