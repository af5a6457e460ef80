package app.device.change;

import app.menu.ServerResponse;

import com.zentelix.bim.login.LoginQRActivity;
import com.zentelix.bim.login.TokenContrasena;

/**
 * Forwards code, response and message to the handleResult method of one of three screens, chosen
 * by kind: 0 is ChangeDevicePinFragment, 1 is LoginQRActivity, and any other value is
 * TokenContrasena. It is posted with runOnUiThread, so the handlers run on the UI thread. The
 * target must match kind or the cast throws.
 */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * When DeviceVerifyTask posts this runnable, this field holds that task's attempts value.
     */
    public final int code;
    public final ServerResponse response;
    public final String message;

    public ResultRunnable(Object target, int code, ServerResponse response, String message,int kind){
        this.kind=kind;
        this.target=target;
        this.code=code;
        this.response = response;
        this.message=message;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ChangeDevicePinFragment changeDevicePinFragment = (ChangeDevicePinFragment) target;
                int code = this.code;
                changeDevicePinFragment.handleResult(code, this.response, this.message);
                return;
            }
            case 1: {
                LoginQRActivity activity = (LoginQRActivity) target;
                activity.handleResult(code, response, message);
                return;
            }
            default: {
                TokenContrasena activity = (TokenContrasena) target;
                activity.handleResult(code, response, message);
                return;
            }
        }
    }
}
