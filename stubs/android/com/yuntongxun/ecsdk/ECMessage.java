// Stand-in for the IM SDK's ECMessage (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.im.ECMessageBody;

/**
 * One IM message. A sent message's session is the user it goes to; a received one's is its sender.
 */
public class ECMessage implements Parcelable {

    public enum Type {
        TXT, IMAGE, VOICE, VIDEO, LOCATION, FILE, CALL, RICH_TEXT, CMD
    }

    public enum Direction {
        SEND, RECEIVE
    }

    public enum MessageStatus {
        SENDING, SUCCESS, FAILED
    }

    private Type type;
    private Direction direction = Direction.SEND;
    private MessageStatus status = MessageStatus.SENDING;
    private String msgId;
    private String sessionId;
    private String from;
    private String to;
    private String userData;
    private long msgTime;
    private ECMessageBody body;

    private ECMessage(Type type) {
        this.type = type;
    }

    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }

    /** The copy the recipient receives. */
    ECMessage received() {
        ECMessage copy = new ECMessage(type);
        copy.direction = Direction.RECEIVE;
        copy.status = MessageStatus.SUCCESS;
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.sessionId = from;
        copy.userData = userData;
        copy.msgTime = msgTime;
        copy.body = body;
        return copy;
    }

    public Type getType() {
        return type;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setMsgStatus(MessageStatus status) {
        this.status = status;
    }

    public MessageStatus getMsgStatus() {
        return status;
    }

    public String getMsgId() {
        return msgId;
    }

    void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    void setFrom(String from) {
        this.from = from;
    }

    String getTo() {
        return to;
    }

    /** The recipient's IM id, which is also the session of the sent message. */
    public void setTo(String to) {
        this.to = to;
        this.sessionId = to;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type.ordinal());
        out.writeInt(direction.ordinal());
        out.writeInt(status.ordinal());
        out.writeString(msgId);
        out.writeString(sessionId);
        out.writeString(from);
        out.writeString(to);
        out.writeString(userData);
        out.writeLong(msgTime);
        out.writeSerializable(body);
    }

    public static final Creator<ECMessage> CREATOR = new Creator<ECMessage>() {
        @Override
        public ECMessage createFromParcel(Parcel in) {
            ECMessage message = new ECMessage(Type.values()[in.readInt()]);
            message.direction = Direction.values()[in.readInt()];
            message.status = MessageStatus.values()[in.readInt()];
            message.msgId = in.readString();
            message.sessionId = in.readString();
            message.from = in.readString();
            message.to = in.readString();
            message.userData = in.readString();
            message.msgTime = in.readLong();
            message.body = (ECMessageBody) in.readSerializable();
            return message;
        }

        @Override
        public ECMessage[] newArray(int size) {
            return new ECMessage[size];
        }
    };
}
