/*
 * Handles a failure for PinPasswordFragment on the UI thread: it hides progress, shows a generic
 * message, turns the resend button red (which also clears the code and both password fields) and
 * disables send.
 */
package app.passwordreset;

public class OtpErrorHandler implements Runnable {
    public final PinPasswordFragment fragment;

    @Override
    public void run() {
        this.fragment.dialogs.hideProgress();
        this.fragment.dialogs.showMessage( this.fragment.getContext(), "Ocurrió un inconveniente durante el proceso" );
        this.fragment.setButtonStyle( this.fragment.resendButton,"red" );
        this.fragment.disableButton( this.fragment.sendButton );
    }

    public OtpErrorHandler(PinPasswordFragment reference) {
        this.fragment = reference;
    }
}
