/*
 * Plain mutable holder of one int code, which is zero until setCode is called.
 */
package notice;

/**
 * 通知投票事件（总线事件，DActivity.onNoticeVoteEvent 接收）。
 */
public class NoticeVoteEvent {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
