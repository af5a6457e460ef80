/*
 * Runnable that, whatever its variant, hides the PIN entry fragment's progress dialog, shows a
 * generic "try again" message and re-enables the fragment's continue button.
 */
package app.async;

public final class PaymentErrorTask2 implements Runnable {
    public final int variant;
    public final PinEntryFragment fragment;

    public PaymentErrorTask2(PinEntryFragment pinEntryFragment, int i) {
        this.variant = i;
        this.fragment = pinEntryFragment;
    }

    @Override
    public final void run() {
        // Case 0 and every other variant run the same steps, so the variant value does not change
        // the outcome.
        switch (this.variant) {
            case 0:
                {
                    PinEntryFragment fragment = this.fragment;
                    fragment.dialogs.hideProgress();
                    fragment.dialogs.showMessage(fragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso. Vuelve a intentarlo.");
                    // Re-enabling the button lets the user submit again after the failure.
                    fragment.continueButton.setEnabled(true);
                    return;
                }
            default:
                {
                    PinEntryFragment fragment = this.fragment;
                    fragment.dialogs.hideProgress();
                    fragment.dialogs.showMessage(fragment.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso. Vuelve a intentarlo.");
                    fragment.continueButton.setEnabled(true);
                    return;
                }
        }
    }
}
