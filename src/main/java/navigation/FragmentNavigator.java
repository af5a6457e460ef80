package navigation;

import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.inicio.InicioFragment;

import payment.ServiceDetail;

/**
 * One-line navigation and text helpers shared by the screens. Every transaction helper puts a new
 * home screen (InicioFragment) into the given container of the caller's transaction and commits
 * it; animations or a back stack entry, when wanted, are set on the transaction by the caller. The
 * text helpers append a value to the caller's builder (usually "S/ ") and show the result.
 */
public final class FragmentNavigator {

    private FragmentNavigator() {
    }

    /**
     * Replaces the container with the home screen and commits the transaction.
     */
    public static void navigateHome(FragmentTransaction transaction, int containerId) {
        transaction.replace(containerId, new InicioFragment());
        transaction.commit();
    }

    public static void goHome(FragmentTransaction transaction, int containerId) {
        navigateHome(transaction, containerId);
    }

    public static void navigate(FragmentTransaction transaction, int containerId) {
        navigateHome(transaction, containerId);
    }

    public static void navigateBack(FragmentTransaction transaction, int containerId) {
        navigateHome(transaction, containerId);
    }

    public static void replaceContent(FragmentTransaction transaction, int containerId) {
        navigateHome(transaction, containerId);
    }

    public static void showHome(FragmentTransaction transaction, int containerId) {
        navigateHome(transaction, containerId);
    }

    public static void openHome(FragmentTransaction transaction, int containerId) {
        navigateHome(transaction, containerId);
    }

    public static void commitTo(FragmentTransaction transaction, int containerId) {
        navigateHome(transaction, containerId);
    }

    public static void replaceAndCommit(FragmentTransaction transaction, int containerId) {
        navigateHome(transaction, containerId);
    }

    public static void replace(FragmentTransaction transaction, int containerId) {
        navigateHome(transaction, containerId);
    }

    public static void commit(FragmentTransaction transaction, int containerId) {
        navigateHome(transaction, containerId);
    }

    public static void replaceWithHome(FragmentTransaction transaction, int containerId) {
        navigateHome(transaction, containerId);
    }

    public static void replaceInContainer(FragmentTransaction transaction, int containerId) {
        navigateHome(transaction, containerId);
    }

    public static void popToRoot(FragmentTransaction transaction, int containerId) {
        navigateHome(transaction, containerId);
    }

    public static void commitTransaction(FragmentTransaction transaction, int containerId) {
        navigateHome(transaction, containerId);
    }

    public static void openDefault(FragmentTransaction transaction, int containerId) {
        navigateHome(transaction, containerId);
    }

    public static void replaceInFrame(FragmentTransaction transaction, int containerId) {
        navigateHome(transaction, containerId);
    }

    /**
     * Appends value to the builder and shows the whole builder in the view. The builder keeps the
     * appended text.
     */
    public static void appendAndSetText(StringBuilder builder, Object value, TextView view) {
        builder.append(value);
        view.setText(builder.toString());
    }

    public static void appendAndSet(StringBuilder builder, Object value, TextView view) {
        appendAndSetText(builder, value, view);
    }

    public static void appendAndShow(StringBuilder builder, Object value, TextView view) {
        appendAndSetText(builder, value, view);
    }

    public static void appendToView(StringBuilder builder, Object value, TextView view) {
        appendAndSetText(builder, value, view);
    }

    public static void setFormattedText(StringBuilder builder, Object value, TextView view) {
        appendAndSetText(builder, value, view);
    }

    public static void setAppendedText(StringBuilder builder, Object value, TextView view) {
        appendAndSetText(builder, value, view);
    }

    public static void appendText(StringBuilder builder, Object value, TextView view) {
        appendAndSetText(builder, value, view);
    }

    public static void setPrefixedText(StringBuilder builder, Object value, TextView view) {
        appendAndSetText(builder, value, view);
    }

    /**
     * True when the service's type ("tipo") equals the given one, such as "online". A null type
     * throws NullPointerException.
     */
    public static boolean hasType(ServiceDetail service, String type) {
        return service.getType().equals(type);
    }

    public static boolean hasMode(ServiceDetail service, String type) {
        return hasType(service, type);
    }

    public static boolean matches(ServiceDetail service, String type) {
        return hasType(service, type);
    }

    public static boolean matchesType(ServiceDetail service, String type) {
        return hasType(service, type);
    }

    public static boolean matchesMode(ServiceDetail service, String type) {
        return hasType(service, type);
    }
}
