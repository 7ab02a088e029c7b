// Stand-in for the chat service's client SDK, which can't be had here: a message with a type, a body
// and the peer it goes to.
package com.hyphenate.chat;

public class EMMessage {
    public enum Type { TXT, IMAGE, VOICE, CMD }

    private final Type type;
    private final EMMessageBody body;
    private final String to;

    private EMMessage(Type type, EMMessageBody body, String to) {
        this.type = type;
        this.body = body;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), to);
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getTo() {
        return to;
    }
}
