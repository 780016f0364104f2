// Thin class for a name of the shrunk build: the support library's ActionBar, with b(boolean) as
// setDisplayShowTitleEnabled.
package android.support.v7.app;

public class a_2 {
    private final ActionBar actionBar;

    a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void b(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }
}
