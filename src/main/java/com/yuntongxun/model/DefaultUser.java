/*
 * Immutable author record handed to the message list through IUser: the constructor fixes the id,
 * display name and avatar path, and the three getters return them unchanged with no checks, so
 * null values pass straight through.
 */
package com.yuntongxun.model;

import cn.jiguang.imui.commons.models.IUser;

/** A message's author for the message list: IM id, name and avatar path. */
public class DefaultUser implements IUser {

    private final String id;
    private final String displayName;
    private final String avatar;

    public DefaultUser(String id, String displayName, String avatar) {
        this.id = id;
        this.displayName = displayName;
        this.avatar = avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getAvatarFilePath() {
        return avatar;
    }
}
