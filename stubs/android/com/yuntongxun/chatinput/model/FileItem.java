package com.yuntongxun.chatinput.model;

/**
 * Stand-in for the chat-input widget's file item (outside UI code, not served); only the members
 * this app calls.
 */
public class FileItem {
    public enum Type {Image}
}
