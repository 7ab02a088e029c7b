// Stand-in for the chat service's client SDK, which can't be had here: base of message bodies.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
