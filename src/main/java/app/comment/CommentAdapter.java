/*
 * Binds each CommentBean of the full comment list into the comment_item layout and sets up its
 * click handlers. Each handler gets this adapter and reaches shared state through panel, the
 * owning CommentPanel, whose commentList backs the adapter. A row shows nickname, content, avatar,
 * time and like count, and islike decides which like button shows. When the comment has
 * sub-comments, they are turned into CommentInfo entries for a CommentListTextView.
 */
package app.comment;

import android.graphics.Color;
import android.view.View;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.model.SecontCommentBean;
import com.example.threelibrary.util.CommentListTextView;
import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class CommentAdapter extends BaseRecyclerAdapter<CommentBean> {



    final CommentPanel panel;

    @Override
    protected void onBindItem(final SmartViewHolder h, List<CommentBean> list, final CommentBean bean, final int position, final int itemPosition) {


        // When TrStatic.baseUrl contains "192", the nickname gets the list position as a prefix,
        // e.g. "3__name"; otherwise the plain nickname is shown.
        if(TrStatic.baseUrl.indexOf("192")>-1){
            h.setText(R.id.nickname, position+"__" +bean.getNickname());
        }else{
            h.setText(R.id.nickname, bean.getNickname());
        }


        h.setText(R.id.content, bean.getContent());
        h.loadImage(R.id.header, bean.getAvatar(), panel.activity);
        h.setText(R.id.time, bean.getCreated_at());
        h.setText(R.id.comment_total, "" + bean.getLikes());
        // Only one of the two like buttons is visible: islike 0 shows dolike, and any other value
        // shows dellike.
        if (bean.getIslike() == 0)
        {
            h.findView(R.id.dellike).setVisibility(View.GONE);
            h.findView(R.id.dolike).setVisibility(View.VISIBLE);
        } else
        {
            h.findView(R.id.dellike).setVisibility(View.VISIBLE);
            h.findView(R.id.dolike).setVisibility(View.GONE);
        }
        // Avatar and nickname clicks open the author's profile only when reviewChannel equals "6";
        // otherwise no listener is set on those views here.
        if (TrStatic.reviewChannel.equals("6"))
        {
            h.findView(R.id.header).setOnClickListener(new AvatarClickListener(this, bean));
            h.findView(R.id.nickname).setOnClickListener(new NicknameClickListener(this, bean));
        }
        h.findView(R.id.more_fun).setOnClickListener(new ReportClickListener(this, bean));
        // Tapping the row body makes this comment the reply target. position is the commentList
        // index that sendComment later uses to attach a returned sub-comment.
        h.findView(R.id.parent).setOnClickListener(new ReplyTextClickListener(this, bean, position));
        // The like handlers get both position, the index into panel.commentList, and itemPosition,
        // the row index passed to updateItem.
        h.findView(R.id.dellike).setOnClickListener(new CancelLikeListener(this, bean, position, itemPosition));
        h.findView(R.id.dolike).setOnClickListener(new LikeListener(this, bean, position, itemPosition));
        String mId = bean.getmId();
        // A null or empty sub-comment list hides the commentlist view.
        if (bean.getSecontList() != null && bean.getSecontList().size() > 0)
        {
            CommentListTextView commentlisttextview = h.getCommentListView(R.id.commentlist);
            commentlisttextview.setNameColor(Color.parseColor("#285c9d"));
            commentlisttextview.setVisibility(View.VISIBLE);
            List infoList = new ArrayList();
            for (int i = 0; i < bean.getSecontList().size(); i++)
            {
                SecontCommentBean secontcommentbean = (SecontCommentBean)bean.getSecontList().get(i);
                // A positive toId marks a reply to another sub-comment. Its target's display name
                // is found by matching toUuid against the uuids in the same list.
                if (secontcommentbean.getToId() > 0)
                {
                    String toUuid = secontcommentbean.getToUuid();
                    String toNickname = "";
                    // The scan does not stop at the first match, so if several entries share
                    // toUuid the last one's nickname is used. With no match, toNickname stays
                    // empty.
                    Iterator iterator = bean.getSecontList().iterator();
                    while (iterator.hasNext())
                    {
                        SecontCommentBean other = (SecontCommentBean)iterator.next();
                        if (other.getUuid().equals(toUuid))
                        {
                            toNickname = other.getNickname();
                        }
                    }
                    infoList.add((new CommentListTextView.CommentInfo()).setId(secontcommentbean.getId()).setUuid(secontcommentbean.getUuid()).setContent(secontcommentbean.getContent()).setNickname(secontcommentbean.getNickname()).setToNickname(toNickname).setToUuid(toUuid));
                } else
                {
                    infoList.add((new CommentListTextView.CommentInfo()).setId(secontcommentbean.getId()).setUuid(secontcommentbean.getUuid()).setContent(secontcommentbean.getContent()).setNickname(secontcommentbean.getNickname()));
                }
            }

            commentlisttextview.setData(infoList);
            // A tap on a sub-comment starts a reply under this top-level comment, so the listener
            // keeps the comment's mId and list position.
            commentlisttextview.setItemClickListener(new SubCommentItemListener(this, mId, position));
        } else
        {
            h.getCommentListView(R.id.commentlist).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId(CommentBean commentbean) {

        return R.layout.comment_item;
    }

    CommentAdapter(CommentPanel commentpanel, Collection collection)
    {
        super(collection);
        panel = commentpanel;
    }
}
