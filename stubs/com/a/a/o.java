// Thin class for a name of the shrunk build: Volley's Response, with b_2 its Listener and a_2 its
// ErrorListener.
package com.a.a;

public class o {

    public interface b_2<T> {
        void a(T response);
    }

    public interface a_2 {
        void a(t error);
    }
}
