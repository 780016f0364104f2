// Thin class for a name of the shrunk build: the support library's Fragment, with a(inflater,
// container, state) as onCreateView, k() as getActivity, t() as onResume and a(int) as getString.
package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class h extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public FragmentActivity k() {
        return getActivity();
    }

    @Override
    public void onResume() {
        t();
    }

    public void t() {
        super.onResume();
    }

    public String a(int resId) {
        return getString(resId);
    }
}
