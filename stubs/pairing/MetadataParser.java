// Stand-in for an emoji2 internal (metadata list reader) used only by app/camera/runner's library branches.
package pairing;

import java.nio.MappedByteBuffer;

public final class MetadataParser {
    public static Object parse(MappedByteBuffer buffer) {
        return null;
    }
}
