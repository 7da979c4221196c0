// Stand-in for a core-util internal (Consumer) used only by app/camera/runner's library branches.
package function;

public interface Consumer {
    void accept(Object value);
}
