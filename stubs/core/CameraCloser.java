// Stand-in for CameraX's camera closer, which the camera error listener calls.
package core;

public interface CameraCloser {
    void close();
}
