// Stand-in for com.facebook.GraphResponse (Facebook Android SDK), not served here: passed to the
// callback, read by nobody.
package com.facebook;

public class GraphResponse {
}
