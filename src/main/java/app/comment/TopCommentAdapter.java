/*
 * Binds comments into the comment_item_message layout used by the top-comment panel modes. A row
 * shows nickname, content, avatar, time and like count. Its handlers differ from CommentAdapter's:
 * a more menu with report and delete, a reply button, a row tap that opens the thread detail
 * screen, and sub-comment clicks that open it as well. The like listeners carry the list index and
 * the row index, as in CommentAdapter.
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

class TopCommentAdapter extends BaseRecyclerAdapter<CommentBean> {



    final CommentPanel panel;

    @Override
    protected void onBindItem(SmartViewHolder smartviewholder, List<CommentBean> list, CommentBean commentbean, int i, int j) {

        // When baseUrl contains "192", the nickname is prefixed with the list index, e.g.
        // "0__name" for the first row.
        if(TrStatic.baseUrl.indexOf("192")>-1){
            smartviewholder.setText(R.id.nickname, i+"__"+commentbean.getNickname());
        }else{
            smartviewholder.setText(R.id.nickname, commentbean.getNickname());
        }

        smartviewholder.setText(R.id.content, commentbean.getContent());
        smartviewholder.loadImage(R.id.header, commentbean.getAvatar(), panel.activity);
        smartviewholder.setText(R.id.time, commentbean.getCreated_at());
        smartviewholder.setText(R.id.comment_total, "" + commentbean.getLikes());

        // The more menu gets the list index so that a chosen delete removes the matching
        // commentList entry.
        smartviewholder.findView(R.id.more_fun).setOnClickListener(new MoreMenuClickListener(this, commentbean, i));
        smartviewholder.findView(R.id.message_replay).setOnClickListener(new ReplyClickListener(this, commentbean, i));
        smartviewholder.findView(R.id.parent).setOnClickListener(new ParentOpenClickListener(this, commentbean));
        // Both like buttons get listeners; this method does not set their visibility.
        smartviewholder.findView(R.id.dellike).setOnClickListener(new TopCancelLikeListener(this, commentbean, i, j));
        smartviewholder.findView(R.id.dolike).setOnClickListener(new TopLikeListener(this, commentbean, i, j));

        commentbean.getmId();
        // As in CommentAdapter, a comment whose getSecontList() is null hides the list.
        if (commentbean.getSecontList() != null && commentbean.getSecontList().size() > 0)
        {
            CommentListTextView commentlisttextview = smartviewholder.getCommentListView(R.id.commentlist);
            commentlisttextview.setNameColor(Color.parseColor("#285c9d"));
            commentlisttextview.setVisibility(View.VISIBLE);
            ArrayList arraylist = new ArrayList();
            for (int k = 0; k < commentbean.getSecontList().size(); k++)
            {
                SecontCommentBean secontcommentbean = (SecontCommentBean)commentbean.getSecontList().get(k);
                // A positive toId marks a reply to another sub-comment. The do-while then scans
                // the whole list for the entry whose uuid equals toUuid.
                if (secontcommentbean.getToId() > 0)
                {
                    String toUuid = secontcommentbean.getToUuid();
                    String toNickname = "";
                    Iterator iterator = commentbean.getSecontList().iterator();
                    do
                    {
                        // The loop ends only when the iterator runs out, so the last matching uuid
                        // sets toNickname. With no match it stays empty.
                        if (!iterator.hasNext())
                        {
                            break;
                        }
                        SecontCommentBean other = (SecontCommentBean)iterator.next();
                        if (other.getUuid().equals(toUuid))
                        {
                            toNickname = other.getNickname();
                        }
                    } while (true);
                    arraylist.add((new CommentListTextView.CommentInfo()).setId(secontcommentbean.getId()).setUuid(secontcommentbean.getUuid()).setContent(secontcommentbean.getContent()).setNickname(secontcommentbean.getNickname()).setToNickname(toNickname).setToUuid(toUuid));
                } else
                {
                    // A sub-comment with toId 0 or less is shown without a target name.
                    arraylist.add((new CommentListTextView.CommentInfo()).setId(secontcommentbean.getId()).setUuid(secontcommentbean.getUuid()).setContent(secontcommentbean.getContent()).setNickname(secontcommentbean.getNickname()));
                }
            }

            commentlisttextview.setData(arraylist);
            // The listener keeps the whole parent bean so that any click can open its thread.
            commentlisttextview.setItemClickListener(new SubCommentTextClickListener(this, commentbean));



        } else
        {
            // An empty sub-comment list hides the view as well.
            smartviewholder.getCommentListView(R.id.commentlist).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId(CommentBean mlayoutbean) {

        return R.layout.comment_item_message;
    }

    /**
     * The collection is the panel's commentList, passed in by bindTopAdapter.
     */
    TopCommentAdapter(CommentPanel commentpanel, Collection collection)
    {
        super(collection);
        panel = commentpanel;
    }
}
