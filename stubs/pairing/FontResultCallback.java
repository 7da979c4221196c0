// Stand-in for an emoji2 internal (metadata loader callback) used only by app/camera/runner's library branches.
package pairing;

import session.ScanSession;

public interface FontResultCallback {
    void onLoaded(ScanSession session);

    void onFailed(Throwable error);
}
