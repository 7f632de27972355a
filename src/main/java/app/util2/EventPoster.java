/*
 * Posts a successful StepEvent of the given type on the default EventBus, either as a sticky event
 * kept for later subscribers or as a one-off event.
 */
package app.util2;

import org.greenrobot.eventbus.EventBus;

public class EventPoster {

    public static void postStickyEvent(int what){
        StepEvent event = new StepEvent<>();
        event.setSuccessful(true);
        event.setEventType(what);
        EventBus.getDefault().postSticky(event);
    }

    public static void postEvent(int what){
        StepEvent event = new StepEvent<>();
        event.setSuccessful(true);
        event.setEventType(what);
        EventBus.getDefault().post(event);
    }
}
