package app.util2;

import b0.b_2;

import bg.c_2;

public class EventPoster {

    /**
     * Builds the same event as postEvent; only the dispatch call differs.
     */
    public static void postStickyEvent(int what){
        b_2 event = new b_2<>();
        event.e(true);
        event.b(what);
        c_2.c().l(event);
    }

    public static void postEvent(int what){
        b_2 event = new b_2<>();
        event.e(true);
        event.b(what);
        c_2.c().o(event);
    }
}
