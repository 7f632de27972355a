package app.util2;

import b0.b_2;

import org.greenrobot.eventbus.EventBus;

public class EventPoster {

    /**
     * Builds the same event as postEvent; only the dispatch call differs.
     */
    public static void postStickyEvent(int what){
        b_2 event = new b_2<>();
        event.e(true);
        event.b(what);
        EventBus.getDefault().postSticky(event);
    }

    public static void postEvent(int what){
        b_2 event = new b_2<>();
        event.e(true);
        event.b(what);
        EventBus.getDefault().post(event);
    }
}
