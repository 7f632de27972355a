/*
 * Holds per-song permissions, with an int flag and a String message for each of collect, download,
 * share, commit and GeCi. Each of the five flags starts at 1 and each message starts at null, so a
 * song whose data never sets a flag keeps the value 1. collected has no initializer and starts at
 * 0.
 */
package com.example.threelibrary.model;

import com.belsatra.baselibrary.model.BaseBean;

/**
 * 统一单首歌曲权限
 */
public class Mp3Info extends BaseBean {
    private String canDownMsg;
    /**
     * These initial values apply to each new instance before any setter runs. Each flag is paired
     * with the message field of the same stem, such as canCollect with canCollectMsg, but the
     * class does not link them: setting a flag leaves its message unchanged, and nothing limits a
     * flag to 0 or 1.
     */
    private int canCollect = 1;
    private String canCollectMsg;
    private int canDown = 1;
    private int canShare = 1;
    private int canCommit = 1;
    private int canGeCi = 1;
    private String canShareMsg;
    private String canCommitMsg;
    private String canGeCiMsg;
    private int collected ;

    public int getCanCollect() {
        return canCollect;
    }

    public String getCanCollectMsg() {
        return canCollectMsg;
    }

    public int getCanCommit() {
        return canCommit;
    }

    public String getCanCommitMsg() {
        return canCommitMsg;
    }

    public int getCanDown() {
        return canDown;
    }

    public String getCanDownMsg() {
        return canDownMsg;
    }

    public int getCanGeCi() {
        return canGeCi;
    }

    public String getCanGeCiMsg() {
        return canGeCiMsg;
    }

    public int getCanShare() {
        return canShare;
    }

    public String getCanShareMsg() {
        return canShareMsg;
    }

    public int getCollected() {
        return collected;
    }

    public void setCanCollect(int canCollect) {
        this.canCollect = canCollect;
    }

    public void setCanCollectMsg(String canCollectMsg) {
        this.canCollectMsg = canCollectMsg;
    }

    public void setCanCommit(int canCommit) {
        this.canCommit = canCommit;
    }

    public void setCanCommitMsg(String canCommitMsg) {
        this.canCommitMsg = canCommitMsg;
    }

    public void setCanDown(int canDown) {
        this.canDown = canDown;
    }

    public void setCanDownMsg(String canDownMsg) {
        this.canDownMsg = canDownMsg;
    }

    public void setCanGeCi(int canGeCi) {
        this.canGeCi = canGeCi;
    }

    public void setCanGeCiMsg(String canGeCiMsg) {
        this.canGeCiMsg = canGeCiMsg;
    }

    public void setCanShare(int canShare) {
        this.canShare = canShare;
    }

    public void setCanShareMsg(String canShareMsg) {
        this.canShareMsg = canShareMsg;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }
}
