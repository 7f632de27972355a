/*
 * Deferred step after a type-2 join result: when run, it posts event 10009 carrying the stored
 * item through the callback's fragment.
 */
package com.example.threelibrary.search.child;

 class InCunRunnable implements Runnable {
InCunCallback callback;

    InCunRunnable( InCunCallback inCunCallback) {
        this.callback = inCunCallback;
    }

    public void run(){
        callback.fragment.postEvent(10009, callback.bean);
    }
}
