// Stand-in for a core-typeface internal (font file mmap) used only by app/camera/runner's library branches.
package pairing;

import android.content.Context;
import android.net.Uri;

import java.nio.MappedByteBuffer;

public final class FontFileReader {
    public static MappedByteBuffer map(Context context, Uri uri) {
        return null;
    }
}
