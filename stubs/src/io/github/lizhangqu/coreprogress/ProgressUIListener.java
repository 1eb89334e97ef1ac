// Stand-in for the coreprogress library (io.github.lizhangqu:coreprogress, not served by Maven
// Central): the progress listener of a download or upload, its methods called on the UI thread
// by whoever moves the bytes (here HTTPCaller).
package io.github.lizhangqu.coreprogress;

public abstract class ProgressUIListener {

    /** Once, before the first bytes; totalBytes is -1 when unknown. */
    public void onUIProgressStart(long totalBytes) {
    }

    /** After each chunk: bytes so far, total, fraction done (0..1) and bytes per millisecond. */
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    /** Once, after the last bytes. */
    public void onUIProgressFinish() {
    }
}
