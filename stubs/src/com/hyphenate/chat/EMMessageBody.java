// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate.chat;

/** Content of a message: text, a file attachment or a command. */
public abstract class EMMessageBody {
}
