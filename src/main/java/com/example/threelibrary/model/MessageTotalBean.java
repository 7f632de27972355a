/*
 * Carries notice counts as four int fields with plain accessors, and any count that is never set
 * reads as 0. total is stored on its own and not computed from the three per-type counts, so it
 * equals their sum only if whatever fills the bean makes it so.
 */
package com.example.threelibrary.model;

public class MessageTotalBean {
    private int notice_tp_like_number;
    private int notice_tp_replay_number;
    private int notice_tp_ststem_number;
    private int total;

    public int getNotice_tp_like_number() {
        return notice_tp_like_number;
    }

    public void setNotice_tp_like_number(int notice_tp_like_number) {
        this.notice_tp_like_number = notice_tp_like_number;
    }

    public int getNotice_tp_replay_number() {
        return notice_tp_replay_number;
    }

    public void setNotice_tp_replay_number(int notice_tp_replay_number) {
        this.notice_tp_replay_number = notice_tp_replay_number;
    }

    public int getNotice_tp_ststem_number() {
        return notice_tp_ststem_number;
    }

    public void setNotice_tp_ststem_number(int notice_tp_ststem_number) {
        this.notice_tp_ststem_number = notice_tp_ststem_number;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
