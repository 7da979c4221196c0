// Stand-in for a CameraX internal (session config) used only by app/camera/runner's library branches.
package core;

public class SessionConfig {
}
