package app.payment6;

import com.zentelix.bim.R;

import okhttp3.Response;
import payment.OperationResult;

/**
 * Caja Rural payment reply on the UI thread: COMPLETED opens the receipt; HTTP 520 or TIMEOUT
 * opens the receipt with the server message only (unknown result); any other status shows the
 * message and lets the user retry.
 */
public final class PaymentResultRunnable implements Runnable {
    public final CreditsListFragment fragment;
    public final Response response;
    public final OperationResult result;

    public PaymentResultRunnable(CreditsListFragment fragment, Response response, OperationResult result) {
        this.fragment = fragment;
        this.response = response;
        this.result = result;
    }

    @Override
    public void run() {
        fragment.dialogs.hideLoading();
        if (fragment.continueButton != null) {
            fragment.continueButton.setEnabled(true);
        }
        PaymentReceiptFragment receipt;
        if (response.code() == 520 || "TIMEOUT".equals(result.getStatus())) {
            receipt = new PaymentReceiptFragment(result.getMessage());
        } else if ("COMPLETED".equals(result.getStatus())) {
            receipt = new PaymentReceiptFragment(fragment.dni, fragment.clientName, fragment.amount,
                    fragment.commission, "", fragment.creditNumber, fragment.service, result.getOperationNumber(),
                    result.getDate(), fragment.serviceName);
        } else {
            fragment.dialogs.showMessage(fragment.getContext(), result.getMessage());
            return;
        }
        if (fragment.getActivity() != null) {
            fragment.getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right)
                    .replace(R.id.content_frame, receipt)
                    .addToBackStack(null)
                    .commit();
        }
    }
}
