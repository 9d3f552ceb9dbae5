// Stand-in for the Criteo events SDK (com.criteo.events), not served here: the common type of the
// events the app hands to EventService.send. toString() names the event and its values so a test
// can check what was sent.
package com.criteo.events;

public abstract class Event {
}
