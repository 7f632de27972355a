/*
 * A Handler that passes each message to an IHandler held only through a weak reference, so pending
 * messages do not keep that receiver from being collected. Once the receiver is gone, messages are
 * dropped.
 */
package com.example.threelibrary.mymani.tt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 使用弱引用来解决handler使用不当内存泄漏的问题
 *
 */
public class WeakHandler extends  Handler {

    /**
     * 持有IHandler的弱引用
     */
    private final WeakReference<IHandler> mRef;



    /**
     * Uses the calling thread's Looper, so it has to be created on a thread that has one, as the
     * main thread does.
     */
    public WeakHandler(IHandler handler) {
        super();
        mRef = new WeakReference<>(handler);
    }

    public WeakHandler(Looper looper, IHandler handler) {
        super(looper);
        mRef = new WeakReference<>(handler);
    }

    public interface IHandler{
        /**
         *handler 功能执行
         * @param msg
         */
        void handleMsg(Message msg);
    }
    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mRef.get();
        if (handler != null && msg != null) {
            handler.handleMsg(msg);
        }
    }
}
