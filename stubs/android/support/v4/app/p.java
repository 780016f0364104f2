// Thin class for a name of the shrunk build: the support library's FragmentPagerAdapter, with a(int)
// as getItem, b() as getCount and c(int) as getPageTitle.
package android.support.v4.app;

public abstract class p extends FragmentPagerAdapter {

    public p(m fragmentManager) {
        super(fragmentManager.manager);
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return c(position);
    }

    public abstract Fragment a(int position);

    public abstract int b();

    public CharSequence c(int position) {
        return null;
    }
}
