/*
 * Handles a tap on a comment author's avatar in the full comment list. It puts the comment's uuid
 * into a SuperBean and opens that user's personal center through IntentNavigator.
 */
package app.comment;

import android.view.View;

import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.IntentNavigator;

class AvatarClickListener
        implements View.OnClickListener {


    final CommentAdapter adapter;
    final CommentBean bean;



    public void onClick(View view)
    {
        SuperBean superbean = new SuperBean();
        superbean.setUuid(bean.getUuid());
        IntentNavigator.openPersonalCenter(superbean);
    }

    AvatarClickListener(CommentAdapter commentadapter, CommentBean commentbean)
    {
        adapter = commentadapter;
        bean = commentbean;
    }
}
