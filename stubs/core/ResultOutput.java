// Stand-in for a CameraX internal (surface output event) used only by app/camera/runner's library branches.
package core;

public class ResultOutput {
}
