/*
 * Handles the result of the key step for DniStepTwoFragment, and hides the progress dialog on
 * every path. A "COMPLETED" status opens a VoucherFragment built from the response JSON and the
 * owner's amount and commission. HTTP 520 opens DniErrorFragment, and anything else shows the
 * result message in a dialog. Either new screen replaces content_frame and is added to the back
 * stack.
 */
package app.lormenex;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import okhttp3.Response;

import response.OperationResponse;

public class PinResultTask implements Runnable {
    public final DniStepTwoFragment owner;
    public final Response response;
    public final OperationResponse result;

    public PinResultTask(DniStepTwoFragment owner, Response response, OperationResponse operation) {
        this.owner = owner;
        this.response = response;
        this.result = operation;
    }

    @Override
    public void run() {
        // The HTTP code only matters when the status is not "COMPLETED".
        int statusCode = response.code();
        Fragment fragment;
        FragmentTransaction transaction;
        if (result.getStatus().equals("COMPLETED")) {
            owner.dialogs.hideProgress();
            fragment = new VoucherFragment(owner.amount, owner.commission,
                    result.getJsonValue("numero_operacion"), result.getJsonValue("origen"),
                    result.getJsonValue("destino_numero"), result.getJsonValue("destino_nombre"),
                    result.getJsonValue("codigo_pago"), result.getJsonValue("referencia_pago"),
                    result.getJsonValue("fecha"));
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
        // A null name adds an unnamed back stack entry, so back returns to the key step.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
