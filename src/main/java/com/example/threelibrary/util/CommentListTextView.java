/*
 * Shows a list of sub-comments as one block of styled text, with each comment on its own line, and
 * turns the parts of each line into tap targets. setData and setNameColor both call render, which
 * rebuilds the whole text from the data list. In that text each nickname span and each content
 * span calls the ItemClickListener with the line's index. The spanClicked flag is shared between
 * the spans and the view's own click listener, so a tap on a span does not also count as a tap on
 * the empty area around the lines.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 子评论列表: one line per sub-comment, "昵称: 内容" or "昵称 回复 对方昵称: 内容". The
 * nicknames are in the name colour; tapping a nickname, the other nickname or the text calls the
 * matching listener method with the line's index; a tap outside the lines calls onOtherClick.
 */
public class CommentListTextView extends TextView {
    private int nameColor = Color.parseColor("#285c9d");
    private List<CommentInfo> data = new ArrayList<>();
    private ItemClickListener itemClickListener;
    /**
     * Set to true by every span's onClick and cleared by the view's next onClick, which then
     * ignores that click.
     */
    private boolean spanClicked;

    public CommentListTextView(Context context) {
        this(context, null);
    }

    public CommentListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinkMovementMethod is what sends touches to the ClickableSpans; without it, taps on the
        // lines would reach only the view's own click listener.
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the tapped span from showing a coloured selection
        // background.
        setHighlightColor(Color.TRANSPARENT);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A span tap also reaches the view's click; only a tap outside the spans counts.
                if (spanClicked) {
                    spanClicked = false;
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onOtherClick(v);
                }
            }
        });
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
        render();
    }

    public void setData(List<CommentInfo> data) {
        // A null list becomes an empty one, so render produces empty text. A non-null list is kept
        // as given, not copied, so later changes to it show up only after the next call to setData
        // or setNameColor.
        this.data = data == null ? new ArrayList<CommentInfo>() : data;
        render();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * For two entries such as 甲 with content 好, and 乙 replying to 甲 with content 对, the text is
     * "甲: 好\n乙 回复 甲: 对". The first line gets 2 spans and the second gets 3, in the order name,
     * reply target, content. There is no trailing newline.
     */
    private void render() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < data.size(); i++) {
            // position and info are copied into final locals so that each span's click handler
            // reports its own line, not the loop's last values.
            final int position = i;
            final CommentInfo info = data.get(i);
            if (i > 0) {
                builder.append("\n");
            }
            // String.valueOf turns a null nickname into the text "null" instead of throwing an
            // exception.
            appendSpan(builder, String.valueOf(info.getNickname()), new NameSpan() {
                @Override
                public void onClick(View widget) {
                    spanClicked = true;
                    if (itemClickListener != null) {
                        itemClickListener.onNickNameClick(position, info);
                    }
                }
            });
            // The reply part is added only when toNickname is non-empty. The " 回复 " text between
            // the two names carries no span, so tapping it falls through to onOtherClick.
            if (info.getToNickname() != null && info.getToNickname().length() > 0) {
                builder.append(" 回复 ");
                appendSpan(builder, info.getToNickname(), new NameSpan() {
                    @Override
                    public void onClick(View widget) {
                        spanClicked = true;
                        if (itemClickListener != null) {
                            itemClickListener.onToNickNameClick(position, info);
                        }
                    }
                });
            }
            // The ": " separator is inside the content span, so tapping the colon counts as
            // tapping the text. A null content still leaves the ": " in place.
            appendSpan(builder, ": " + (info.getContent() == null ? "" : info.getContent()), new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    spanClicked = true;
                    if (itemClickListener != null) {
                        itemClickListener.onCommentItemClick(position, info);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The content span is drawn in the view's normal text colour without an
                    // underline, so only the names look like links.
                    ds.setColor(getCurrentTextColor());
                    ds.setUnderlineText(false);
                }
            });
        }
        setText(builder);
    }

    private void appendSpan(SpannableStringBuilder builder, String text, ClickableSpan span) {
        int start = builder.length();
        builder.append(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps a span from growing over text that is appended right
        // after it, such as the next span or the newline.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private abstract class NameSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // nameColor is read each time the span is drawn, so both the name and the reply-target
            // spans share one colour.
            ds.setColor(nameColor);
            ds.setUnderlineText(false);
        }
    }

    public interface ItemClickListener {
        void onNickNameClick(int position, CommentInfo info);

        void onToNickNameClick(int position, CommentInfo info);

        void onCommentItemClick(int position, CommentInfo info);

        void onOtherClick(View view);
    }

    /**
     * One sub-comment line. Setters return this so a line is built in one expression.
     */
    public static class CommentInfo {
        private int id;
        private String uuid;
        private String content;
        private String nickname;
        private String toNickname;
        private String toUuid;

        public CommentInfo setId(int id) {
            this.id = id;
            return this;
        }

        public int getId() {
            return id;
        }

        public CommentInfo setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public String getUuid() {
            return uuid;
        }

        public CommentInfo setContent(String content) {
            this.content = content;
            return this;
        }

        public String getContent() {
            return content;
        }

        public CommentInfo setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public String getNickname() {
            return nickname;
        }

        public CommentInfo setToNickname(String toNickname) {
            this.toNickname = toNickname;
            return this;
        }

        public String getToNickname() {
            return toNickname;
        }

        public CommentInfo setToUuid(String toUuid) {
            this.toUuid = toUuid;
            return this;
        }

        public String getToUuid() {
            return toUuid;
        }

        @Override
        public String toString() {
            // toUuid is not included in this string.
            return "CommentInfo{id=" + id + ", uuid=" + uuid + ", nickname=" + nickname + ", toNickname=" + toNickname + ", content=" + content + "}";
        }
    }
}
