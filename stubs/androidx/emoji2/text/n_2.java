// Stand-in for an emoji2 internal (FontRequestMetadataLoader) used only by app/camera/runner's library branches.
package androidx.emoji2.text;

import android.content.Context;

import fonts.FontResult;
import pairing.FontResultCallback;

public class n_2 {
    public Context a;
    public Object c;
    public final Object d = new Object();
    public FontResultCallback h;

    public void b() {
    }

    public FontResult c() {
        return null;
    }
}
