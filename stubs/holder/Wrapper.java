// Stand-in for a library-internal wrapper used only by app/camera/runner's library branches.
package holder;

public class Wrapper {
    public Object target;
}
