// Stand-in for a CameraX internal (future callback) used only by app/camera/runner's library branches.
package session;

public class SessionCompat {
    public SessionCompat(Object completer, int type, Object owner) {
    }
}
