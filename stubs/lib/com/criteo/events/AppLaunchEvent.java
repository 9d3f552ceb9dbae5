// Stand-in for com.criteo.events.AppLaunchEvent (Criteo events SDK), not served here.
package com.criteo.events;

public class AppLaunchEvent extends Event {

    @Override
    public String toString() {
        return "AppLaunchEvent";
    }
}
