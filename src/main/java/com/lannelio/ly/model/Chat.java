/*
 * Holds one chat line as a mutable pair of type and text; nothing here checks that chatType is 1
 * or 2.
 */
package com.lannelio.ly.model;

/**
 * 一条聊天：chatType 1 为发送，2 为接收
 */
public class Chat {
    private int chatType;
    private String chatContent;

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getChatContent() {
        return chatContent;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }
}
