// Stand-in for an emoji2 internal (FontRequestMetadataLoader) used only by app/camera/runner's library branches.
package androidx.emoji2.text;

import android.content.Context;

import fonts.FontResult;
import pairing.FontResultCallback;

public class FontRequestMetadataLoader {
    public Context context;
    public Object fontProviderHelper;
    public final Object lock = new Object();
    public FontResultCallback callback;

    public void cleanUp() {
    }

    public FontResult retrieveFontInfo() {
        return null;
    }
}
