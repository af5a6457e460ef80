/*
 * Applies the outcome of a step 1 status call to the step 1 fragment. A status of "COMPLETED"
 * closes the progress dialog and opens the step 2 screen on the back stack. Any other status
 * closes it and shows the returned message. It touches views and the fragment manager, so it has
 * to be run on the main thread.
 */
package app.receipt;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import model.TransactionStatus;

import com.zentelix.bim.R;

public class OnPaymentResultTask implements Runnable {

    public final TransactionStatus transactionStatus;
    public final String amount;
    public final String pin;
    public final PayNetflixStep1Fragment fragment;

    public OnPaymentResultTask(PayNetflixStep1Fragment context, TransactionStatus transactionStatus, String amount, String pin) {
        this.fragment = context;
        this.transactionStatus = transactionStatus;
        this.amount = amount;
        this.pin = pin;
    }

    @Override
    public void run() {
        if (transactionStatus.getStatus().equals("COMPLETED")) {
            fragment.dialogs.hideProgress();
            // Step 2's constructor takes amount, commission, phone and service info in that order;
            // here they receive the amount, the operation id, the pin and step 1's service info.
            PayNetflixStep2Fragment fragmentInstance = new PayNetflixStep2Fragment(amount, transactionStatus.getOperationId(), pin, fragment.serviceInfo);
            FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.replace(R.id.content_frame, fragmentInstance);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else {
            fragment.dialogs.hideProgress();
            fragment.dialogs.showMessage(fragment.getContext(), transactionStatus.getMessage());
        }
    }
}
