/*
 * Applies a one-time-code response to PinPasswordFragment's buttons, and because it touches views
 * it must run on the UI thread. It compares the status field with two fixed encoded constants and
 * passes the message field through dialogs.decode before using it.
 */
package app.passwordreset;

import android.widget.Button;

import org.json.JSONObject;

public class OtpResponseHandler implements Runnable {
    public final PinPasswordFragment fragment;
    public final JSONObject response;

    public OtpResponseHandler(PinPasswordFragment fragment, JSONObject response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public void run() {
        PinPasswordFragment fragment = this.fragment;
        JSONObject response = this.response;
        int flags = PinPasswordFragment.defaultFlags;

        try {
            String status = response.getString("status");
            Button button;

            // First status: progress is hidden without a message, and the shared tail makes send
            // blue and disables resend.
            if (status.equals("Q09NUExFVEVE")) {
                fragment.dialogs.hideProgress();
                button = fragment.sendButton;
            } else {
                // The second status with exactly this decoded message is the only case that offers
                // resend: send is disabled, and resend turns red, which clears the inputs; the
                // return skips the shared tail.
                if (status.equals("RkFJTEVE") && fragment.dialogs.decode(response.getString("message"))
                        .equals("No se pudo enviar el código de verificación. Intente nuevamente.")) {
                    String message = fragment.dialogs.decode(response.getString("message"));
                    fragment.dialogs.hideProgress();
                    fragment.dialogs.showAlert(fragment.getContext(), message, "OTP");
                    fragment.disableButton(fragment.sendButton);
                    fragment.setButtonStyle(fragment.resendButton, "red");
                    return;
                }

                // Any other status shows its decoded message but still enables send and disables
                // resend.
                String message = fragment.dialogs.decode(response.getString("message"));
                fragment.dialogs.hideProgress();
                fragment.dialogs.showMessage(fragment.getContext(), message);
                button = fragment.sendButton;
            }
            fragment.setButtonStyle(button, "blue");
            fragment.disableButton(fragment.resendButton);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.dialogs.hideProgress();
            fragment.dialogs.showMessage(fragment.getContext(), "Ocurrion un error inesperado.");
        }
    }
}
