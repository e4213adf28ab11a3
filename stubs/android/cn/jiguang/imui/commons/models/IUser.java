// Stand-in for the Aurora IMUI message list's user model (outside UI code, not served); only the members this app calls.
package cn.jiguang.imui.commons.models;

public interface IUser {
    String getId();

    String getDisplayName();

    String getAvatarFilePath();
}
