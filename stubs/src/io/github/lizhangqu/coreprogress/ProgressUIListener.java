// Stand-in for the coreprogress library (io.github.lizhangqu, not on Maven Central): the download
// progress listener that HTTPCaller.downloadFile reports to. Its methods are called on the main thread.
package io.github.lizhangqu.coreprogress;

public abstract class ProgressUIListener {

    /** Called once before the first bytes, with the total size (-1 when unknown). */
    public void onUIProgressStart(long totalBytes) {
    }

    /** Called as bytes arrive: bytes so far, total, fraction done (0..1), bytes per millisecond. */
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    /** Called once when the whole body has been received. */
    public void onUIProgressFinish() {
    }
}
