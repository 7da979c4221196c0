// Stand-in for a core-fonts internal (FontInfo) used only by app/camera/runner's library branches.
package fonts;

import android.net.Uri;

public class FontResult {
    public int status;
    public Uri uri;
}
