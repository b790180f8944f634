/*
 * Stateless static helpers for escape text, service lookup, connectivity, email checks and hiding
 * the keyboard.
 */
package com.syderio.runnerapp.utilities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;

public class Utility {

    /**
     * Turns Java escapes such as "\u20B9", "\n" or "\\" into the characters they stand for. An
     * escape it does not know is kept as written.
     */
    public static String unescapeJavaString(String st) {
        StringBuilder sb = new StringBuilder(st.length());
        for (int i = 0; i < st.length(); i++) {
            char ch = st.charAt(i);
            // A backslash that ends the string has no next character, so it is copied as it is.
            if (ch != '\\' || i + 1 >= st.length()) {
                sb.append(ch);
                continue;
            }
            char next = st.charAt(i + 1);
            switch (next) {
                case 'b':
                    sb.append('\b');
                    break;
                case 'f':
                    sb.append('\f');
                    break;
                case 'n':
                    sb.append('\n');
                    break;
                case 'r':
                    sb.append('\r');
                    break;
                case 't':
                    sb.append('\t');
                    break;
                case '"':
                case '\'':
                case '\\':
                    sb.append(next);
                    break;
                case 'u':
                    if (i + 6 <= st.length() && st.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}")) {
                        sb.append((char) Integer.parseInt(st.substring(i + 2, i + 6), 16));
                        // Together with the i++ below and the loop's own i++, this advances past
                        // all six characters: the backslash, the u and the four digits.
                        i += 4;
                        break;
                    }
                    // not four hex digits: keep as written
                default:
                    sb.append(ch).append(next);
                    break;
            }
            // Skips the escape letter so the next pass does not copy it a second time.
            i++;
        }
        return sb.toString();
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The service's fully qualified class name is compared with the name of each running
        // service. From Android 8, this call lists only the calling app's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Returns false when there is no active network at all, as well as when one exists but is
        // not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean checkValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Uses the window's token, so it also works when no view has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token belongs to the whole window, and a flags value of 0 hides the
        // keyboard in any case.
        manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
