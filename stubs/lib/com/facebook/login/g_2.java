// Stand-in for the Facebook SDK's LoginManager, under the shrunk name the app calls
// (com.facebook.login.g_2): b() is getInstance(), a() is logOut(). No session is kept anywhere
// (each login result carries its own token), so logging out has nothing to clear.
package com.facebook.login;

public class g_2 {

    private static g_2 instance;

    /** LoginManager.getInstance(). */
    public static synchronized g_2 b() {
        if (instance == null) {
            instance = new g_2();
        }
        return instance;
    }

    /** LoginManager.logOut(). */
    public void a() {
    }
}
