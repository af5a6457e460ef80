/*
 * Reads a JSON reply on the TokenIngreso screen and acts on it; it touches the UI, so it runs on
 * the main thread. When status equals a fixed string constant, it hides loading, opens
 * TokenContrasena and finishes the current screen. For any other status, the message is passed
 * through dialogHelper.decode and shown. A missing key or any exception from decoding or the UI
 * shows the generic error instead.
 */
package app.token;

import android.content.Intent;

import com.zentelix.bim.login.TokenContrasena;
import com.zentelix.bim.login.TokenIngreso;

import org.json.JSONObject;

import java.util.Objects;

public class TokenLoginResultTask implements Runnable{
    public final TokenIngreso activity;
    public final JSONObject jsonObject;

    public TokenLoginResultTask(TokenIngreso activity, JSONObject jsonObject) {
        this.activity = activity;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        TokenIngreso activity = this.activity;
        int i = activity.DEFAULT_FLAGS;
        Objects.requireNonNull(activity);
        try {
            // The comparison is exact and case-sensitive; a missing status key throws
            // JSONException and lands in the catch.
            if (jsonObject.getString("status").equals("Q09NUExFVEVE")) {
                activity.dialogHelper.hideLoading();
                activity.startActivity(new Intent(activity, TokenContrasena.class));
                // finish() removes TokenIngreso after TokenContrasena is started, so Back does not
                // return to it.
                activity.finish();
            } else {
                String messageEnc = jsonObject.getString("message");
                String message = activity.dialogHelper.decode(messageEnc);
                activity.dialogHelper.hideLoading();
                activity.dialogHelper.showMessage(activity, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.dialogHelper.hideLoading();
            activity.dialogHelper.showMessage(activity, "Ocurrió un inconveniente durante el proceso");
        }

    }
}
