/*
 * Handles a tap on a nickname in the full comment list. Like the avatar handler, it opens the
 * author's personal center from a SuperBean that holds only the comment's uuid.
 */
package app.comment;

import android.view.View;

import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.IntentNavigator;

class NicknameClickListener
        implements View.OnClickListener {


    final CommentAdapter adapter;
    final CommentBean bean;



    public void onClick(View view)
    {
        SuperBean superbean = new SuperBean();
        superbean.setUuid(bean.getUuid());
        IntentNavigator.openPersonalCenter(superbean);
    }

    NicknameClickListener(CommentAdapter commentadapter, CommentBean commentbean)
    {
        adapter = commentadapter;
        bean = commentbean;
    }
}
