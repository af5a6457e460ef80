/*
 * Handles the result of the transfer step for DniStepOneFragment, as PinResultTask does for the
 * key step. It hides the progress dialog, then a "COMPLETED" status opens DniStepTwoFragment, HTTP
 * 520 opens DniErrorFragment, and any other case shows the result message in a dialog.
 */
package app.lormenex;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import okhttp3.Response;

import response.PaymentResponse;

public class TransferResultTask implements Runnable {
    public final DniStepOneFragment owner;
    public final Response response;
    public final PaymentResponse result;
    /**
     * Passed as the first argument of DniStepTwoFragment, which stores it as its amount.
     */
    public final String message;

    public TransferResultTask(DniStepOneFragment owner, Response response, PaymentResponse payment, String message) {
        this.owner = owner;
        this.response = response;
        this.result = payment;
        this.message = message;
    }

    @Override
    public void run() {
        int statusCode = response.code();
        Fragment fragment;
        FragmentTransaction transaction;
        if (result.getStatus().equals("COMPLETED")) {
            owner.dialogs.hideProgress();
            // Commission and destination number come from the payment result, and the amount comes
            // from message.
            fragment = new DniStepTwoFragment(message, result.getCommission(), result.getDestinationNumber());
            FragmentManager manager = owner.getActivity().getSupportFragmentManager();
            transaction = manager.beginTransaction();
        } else {
            owner.dialogs.hideProgress();
            // Only status 520 opens the error screen; anything else is shown in a dialog
            if (statusCode != 520) {
                owner.dialogs.showMessage(owner.getContext(), result.getMessage());
                return;
            }
            FragmentManager manager = owner.getActivity().getSupportFragmentManager();
            transaction = manager.beginTransaction();
            fragment = new DniErrorFragment(result.getMessage());
        }
        transaction.replace(R.id.content_frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
