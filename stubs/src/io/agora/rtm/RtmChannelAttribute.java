// Stand-in for the Agora RTM SDK (real-time messaging): a small working replacement, all in this
// process. See RtmClient.
package io.agora.rtm;

/** Named in listener and method signatures; this stand-in sends text only, so none is ever made. */
public class RtmChannelAttribute {
}
