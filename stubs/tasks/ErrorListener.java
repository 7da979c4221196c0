// Stand-in for CameraX's camera error listener.
package tasks;

public interface ErrorListener {
    void onError(ErrorInfo info);
}
