// Stand-in for a CameraX internal (GL input format) used only by app/camera/runner's library branches.
package gl;

public enum Format {
    DEFAULT,
    YUV
}
