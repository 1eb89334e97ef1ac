// Stand-in for the Agora RTM SDK (real-time messaging): a small working replacement, all in this
// process. See RtmClient.
package io.agora.rtm;

/** The outcome of an asynchronous call, delivered on the messaging thread. */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(ErrorInfo errorInfo);
}
