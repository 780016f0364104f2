// Stand-in for Firebase Remote Config (a service that can't be had here): its settings, with a() as
// isDeveloperModeEnabled, and their builder.
package com.google.firebase.e;

public class f {
    private final boolean developerMode;

    f(boolean developerMode) {
        this.developerMode = developerMode;
    }

    public boolean a() {
        return developerMode;
    }

    public static class a_2 {
        private boolean developerMode;

        public a_2 a(boolean enabled) {
            developerMode = enabled;
            return this;
        }

        public f a() {
            return new f(developerMode);
        }
    }
}
