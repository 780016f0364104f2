// Thin class for a name of the shrunk build: the HTTP Header of the httpclient that
// android-async-http uses.
package a.a.a.a;

import cz.msebera.android.httpclient.Header;

public class e_2 {
    private final Header header;

    public e_2(Header header) {
        this.header = header;
    }
}
