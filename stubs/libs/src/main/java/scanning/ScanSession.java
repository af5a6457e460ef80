/*
 * Part of the stand-in for the CodeScanner library (com.budiyev.android:code-scanner), which
 * can't be had here: no registry reachable from this build serves it. The app names this class
 * under the package "scanning"; only what the app uses.
 */
package scanning;

/**
 * The decoding session a CodeScanner holds while it is initialised: its {@link #worker} decodes
 * the frames and holds the callback that gets the results.
 */
public final class ScanSession {

    public final ScanWorker worker;

    public ScanSession(ScanWorker worker) {
        this.worker = worker;
    }
}
