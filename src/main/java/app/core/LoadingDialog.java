package app.core;

/**
 * The shared DialogHelper, under the name some tasks use for its loading and message dialogs.
 */
public final class LoadingDialog {
    public static final DialogHelper instance = DialogHelper.instance;

    private LoadingDialog() {
    }
}
