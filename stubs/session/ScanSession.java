// Stand-in for an emoji2 internal (MetadataRepo) used only by app/camera/runner's library branches.
package session;

import android.graphics.Typeface;

public class ScanSession {
    public ScanSession(Typeface typeface, Object metadata) {
    }
}
