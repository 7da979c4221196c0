// Stand-in for a CameraX internal (config holder) used only by app/camera/runner's library branches.
package core;

public class ConfigHolder {
}
