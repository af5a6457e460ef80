/*
 * Static helpers that begin fragment transactions with four custom animation resources, build
 * strings from a view's text or from string and Float parts, and wrap a copy of a HashMap as
 * read-only. Several methods only forward to another helper under a different name, so both names
 * give the same result.
 */
package app.navigation;

import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.text.TextSource;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FragmentUtils {
    /**
     * One shared instance; the class holds no other state, so every helper is static and works
     * without it.
     */
    public static final FragmentUtils instance = new FragmentUtils();

    /* Firebase Installations' own component factory, merged into this class by the shrinker;
       the library registers its own, and createInstallations is private to it.
    @Override
    public Object create(ComponentContainer componentContainer) {
        return FirebaseInstallationsRegistrar.createInstallations(componentContainer);
    }
    */

    public static FragmentTransaction createAnimatedTransaction(FragmentManager fragmentManager, int i, int i2, int i3, int i4) {
        // The transaction is returned uncommitted, so the caller must add its operations and call
        // commit.
        FragmentTransaction backStackTransaction = fragmentManager.beginTransaction();
        // The four ids go in the order setCustomAnimations takes them: enter, exit, pop-enter,
        // pop-exit.
        backStackTransaction.setCustomAnimations(i, i2, i3, i4);
        return backStackTransaction;
    }

    public static String appendViewText(TextView textView, StringBuilder sb, String str) {
        // Appends to the caller's builder, so earlier content stays: with sb empty, view text
        // "Total" and str ": ", the result is "Total: ".
        sb.append(textView.getText().toString());
        sb.append(str);
        return sb.toString();
    }

    public static String concatValues(String str, Float f, String str2, Float f2) {
        // String concatenation prints each Float through its toString, and a null Float as "null":
        // "x=", 1.5f, ", y=", 2.0f gives "x=1.5, y=2.0".
        return str + f + str2 + f2;
    }

    public static Map unmodifiableCopy(HashMap map) {
        // The map is copied first, so later changes to the source do not show through, and writes
        // to the result throw UnsupportedOperationException.
        return Collections.unmodifiableMap(new HashMap(map));
    }

    public static void appendToView(TextSource textSource, StringBuilder sb, TextView textView) {
        sb.append(textSource.getValue());
        // The view gets the whole builder, so text appended by earlier calls stays visible.
        textView.setText(sb.toString());
    }

    public static FragmentTransaction beginWithAnimations(FragmentManager fragmentManager, int i, int i2, int i3, int i4) {
        return createAnimatedTransaction(fragmentManager, i, i2, i3, i4);
    }

    public static FragmentTransaction beginAnimated(FragmentManager fragmentManager, int i, int i2, int i3, int i4) {
        return createAnimatedTransaction(fragmentManager, i, i2, i3, i4);
    }

    public static String concat(String str, Float f, String str2, Float f2) {
        return concatValues(str, f, str2, f2);
    }

    public static String buildText(TextView textView, StringBuilder sb, String str) {
        return appendViewText(textView, sb, str);
    }

    public static String buildLabel(TextView textView, StringBuilder sb, String str) {
        return appendViewText(textView, sb, str);
    }
}
