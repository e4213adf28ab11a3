// Stand-in for the Aurora IMUI message list view (outside UI code, not served); only the members this app calls.
package cn.jiguang.imui.messages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** The list of a conversation's messages, newest at the bottom. */
public class MessageList extends RecyclerView {

    public MessageList(Context context) {
        super(context);
    }

    public MessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
