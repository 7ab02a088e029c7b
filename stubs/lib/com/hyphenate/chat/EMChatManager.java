// Stand-in for the chat service's client SDK, which can't be had here: keeps sent messages per peer
// in memory and hands received messages to the registered listeners.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new ArrayList<>();
    private final Map<String, List<EMMessage>> conversations = new HashMap<>();

    EMChatManager() {
    }

    public void loadAllConversations() {
        // conversations live in memory only; nothing to load
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized void sendMessage(EMMessage message) {
        List<EMMessage> conversation = conversations.get(message.getTo());
        if (conversation == null) {
            conversation = new ArrayList<>();
            conversations.put(message.getTo(), conversation);
        }
        conversation.add(message);
    }

    /** Messages sent to peer, oldest first (empty if none). */
    public synchronized List<EMMessage> getConversation(String peer) {
        List<EMMessage> conversation = conversations.get(peer);
        return conversation == null ? new ArrayList<EMMessage>() : new ArrayList<>(conversation);
    }

    /** Hands messages received from the service (e.g. a test playing the peer) to every listener. */
    public void deliverReceivedMessages(List<EMMessage> messages) {
        List<EMMessageListener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (EMMessageListener listener : current) {
            listener.onMessageReceived(messages);
        }
    }
}
