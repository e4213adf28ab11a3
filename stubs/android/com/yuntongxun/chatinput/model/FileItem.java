package com.yuntongxun.chatinput.model;

/**
 * Stand-in for the chat-input widget's file item (outside UI code, not served); only the members
 * this app calls.
 */
public class FileItem implements Comparable<FileItem> {
    public enum Type {
        Image;

        public int getCode() {
            return ordinal();
        }
    }

    private final String filePath;
    private final String fileName;
    private final String size;
    private final String date;
    private Type type;

    public FileItem(String path, String name, String size, String date) {
        this.filePath = path;
        this.fileName = name;
        this.size = size;
        this.date = date;
    }

    public String getFilePath() {
        return filePath;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /** Newest first (date added, in seconds). */
    @Override
    public int compareTo(FileItem other) {
        long a = date == null ? 0 : Long.parseLong(date);
        long b = other.date == null ? 0 : Long.parseLong(other.date);
        return Long.compare(b, a);
    }
}
