// Stand-in for a core-typeface internal (TypefaceCompat impl) used only by app/camera/runner's library branches.
package typeface;

import android.content.Context;
import android.graphics.Typeface;

import fonts.FontResult;

public class TypefaceLoader {
    public static TypefaceLoader impl;

    public Typeface create(Context context, FontResult[] fonts, int style) {
        return null;
    }
}
