package b0;

/**
 * Event that app.util2.EventPoster posts on EventBus: whether the step succeeded and which event
 * it is. T is the type of data the event is about.
 */
public class b_2<T> {
    private boolean successful;
    private int eventType;

    public void e(boolean successful) {
        this.successful = successful;
    }

    public void b(int eventType) {
        this.eventType = eventType;
    }
}
