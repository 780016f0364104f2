// Thin class for a name of the shrunk build: the support library's FragmentManager, as handed to p.
package android.support.v4.app;

public class m {
    final FragmentManager manager;

    public m(FragmentManager manager) {
        this.manager = manager;
    }
}
