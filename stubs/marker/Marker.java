// Stand-in for a library-internal marker object used only by app/camera/runner's library branches.
package marker;

public class Marker {
}
