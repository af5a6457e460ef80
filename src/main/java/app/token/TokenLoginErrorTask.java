/*
 * Hides the loading indicator on the TokenIngreso screen and shows the generic error through its
 * dialogHelper; because it touches the UI, it belongs on the main thread.
 */
package app.token;

import com.zentelix.bim.login.TokenIngreso;

public class TokenLoginErrorTask implements Runnable{
    public final TokenIngreso activity;

    public TokenLoginErrorTask(TokenIngreso activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.dialogHelper.hideLoading();
        activity.dialogHelper.showMessage(activity, "Ocurrió un inconveniente durante el proceso");
    }
}
