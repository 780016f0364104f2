// Thin class for a name of the shrunk build: AppCompatActivity of the support library, with
// a(Toolbar) as setSupportActionBar, g() as getSupportActionBar and f() as getSupportFragmentManager.
package android.support.v7.app;

import android.support.v4.app.m;
import android.support.v7.widget.Toolbar;

public class c extends AppCompatActivity {

    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public a_2 g() {
        return new a_2(getSupportActionBar());
    }

    public m f() {
        return new m(getSupportFragmentManager());
    }
}
