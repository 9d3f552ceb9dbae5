// Stand-in for com.facebook.login.LoginManager (Facebook Android SDK), not served here. No session
// is kept anywhere (each login result carries its own token), so logging out has nothing to clear.
package com.facebook.login;

public class LoginManager {

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
    }
}
