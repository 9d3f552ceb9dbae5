// Stand-in for org.linphone.mediastream.Log (liblinphone 3.x Java SDK), not served here: writes
// its arguments to android.util.Log under the tag "Linphone".
package org.linphone.mediastream;

public final class Log {

    private static String join(Object... objects) {
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) {
            sb.append(o);
        }
        return sb.toString();
    }

    public static void d(Object... objects) {
        android.util.Log.d("Linphone", join(objects));
    }

    public static void e(Object... objects) {
        android.util.Log.e("Linphone", join(objects));
    }
}
