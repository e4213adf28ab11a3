// Stand-in for the Aurora IMUI message list adapter (outside UI code, not served); only the members this app calls.
package cn.jiguang.imui.messages;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jiguang.imui.commons.models.IMessage;

/**
 * The messages of a conversation, newest first (the list shows them from the bottom up). A row
 * shows the text, the place or the file's name, and a voice message its length; sent messages
 * stand on the right, and a message not sent yet or failed says so.
 */
public class MsgListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<MsgListAdapter.ViewHolder> {

    public interface OnMsgClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView view) {
            super(view);
        }
    }

    private final List<MESSAGE> items = new ArrayList<>();
    private OnMsgClickListener<MESSAGE> clickListener;

    public void setOnMsgClickListener(OnMsgClickListener<MESSAGE> listener) {
        clickListener = listener;
    }

    /** A new message, shown at the bottom. */
    public void addToStart(MESSAGE message, boolean scrollToBottom) {
        // scrollToBottom is ignored here; the library's adapter scrolls the list to the new
        // message when it is true.
        items.add(0, message);
        notifyItemInserted(0);
    }

    /** Older messages, newest first, shown above the ones already there. */
    public void addToEnd(List<MESSAGE> messages) {
        int start = items.size();
        items.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    /** Shows the message again, found by its id. */
    public void updateMessage(MESSAGE message) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMsgId() != null && items.get(i).getMsgId().equals(message.getMsgId())) {
                items.set(i, message);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public List<MESSAGE> getMessageList() {
        return items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, whatever its type, is one plain padded TextView; the library inflates a
        // layout per message type with avatar and bubble.
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(24, 12, 24, 12);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MESSAGE message = items.get(position);
        TextView view = (TextView) holder.itemView;
        String name = message.getType().name();
        String text;
        if (name.endsWith("_TEXT") || name.endsWith("_LOCATION")) {
            text = message.getText();
        } else if (name.endsWith("_VOICE")) {
            text = message.getDuration() + "\"";
        } else {
            text = message.getMediaFilePath() == null ? "" : new File(message.getMediaFilePath()).getName();
        }
        if (message.getMessageStatus() == IMessage.MessageStatus.SEND_GOING) {
            text += " …";
        } else if (message.getMessageStatus() == IMessage.MessageStatus.SEND_FAILED) {
            text += " !";
        }
        view.setText(text);
        view.setGravity(name.startsWith("SEND") ? Gravity.END : Gravity.START);
        view.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onMessageClick(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
