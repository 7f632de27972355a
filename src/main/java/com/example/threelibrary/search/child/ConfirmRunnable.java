/*
 * Deferred step of the join confirmation: when run, it passes the listener's item to the
 * listener's fragment's joinCun.
 */
package com.example.threelibrary.search.child;

class ConfirmRunnable implements Runnable {
   ConfirmListener listener;

    ConfirmRunnable(ConfirmListener confirmListener) {

        listener = confirmListener;
    }
    public void run(){
        listener.fragment.joinCun(listener.bean);
    }
}
