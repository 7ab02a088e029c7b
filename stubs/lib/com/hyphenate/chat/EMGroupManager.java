// Stand-in for the chat service's client SDK, which can't be had here: there are no groups.
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    public void loadAllGroups() {
        // no groups in this stand-in; nothing to load
    }
}
