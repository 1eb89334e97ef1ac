// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate.chat;

/** A file shared in a group; only named by EMGroupChangeListener.onSharedFileAdded. */
public class EMMucSharedFile {
}
