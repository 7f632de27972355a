/*
 * Coalesces calls to schedule(). The first call arms a one-shot Timer task for delay milliseconds,
 * and later calls are ignored until it fires, so a burst produces one run. The flag is cleared
 * before task.run, so calls made during the run arm another timer.
 */
package com.example.threelibrary.util;

import java.util.Timer;
import java.util.TimerTask;

/***
 * 可以避免在指定的延时时间发起的所有事件中，在延时时间终点执行事件，而若到了延时时间时有多个在这之前发起的事件，则只会执行一个
 */
public class TaskScheduler {
    private Runnable task;
    private Long delay;
    private Timer timer;
    private boolean scheduled = false;

    public TaskScheduler(Runnable task, Long delay) {
        this.task = task;
        this.delay = delay;
        this.timer = new Timer();
    }

    public static TaskScheduler create(Runnable task, Long delay) {
        return new TaskScheduler(task, delay);
    }

    public void schedule() {
        if (!this.scheduled) {
            this.scheduled = true;
            this.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    scheduled = false;
                    task.run();
                }
            }, delay);
        }
    }
}
