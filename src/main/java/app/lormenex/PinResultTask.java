package app.lormenex;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import app.certificates.ServerResponse;

import response.OperationResponse;

/**
 * Handles the key confirmation: COMPLETED opens the voucher, status 520 opens the error screen,
 * and anything else shows a dialog.
 */
public class PinResultTask implements Runnable {
    public final DniStepTwoFragment owner;
    public final ServerResponse response;
    public final OperationResponse result;

    public PinResultTask(DniStepTwoFragment owner, ServerResponse response, OperationResponse operation) {
        this.owner = owner;
        this.response = response;
        this.result = operation;
    }

    @Override
    public void run() {
        int statusCode = response.statusCode;
        Fragment fragment;
        BackStackRecord transaction;
        // getStatus() must not be null here.
        if (result.getStatus().equals("COMPLETED")) {
            owner.dialogs.hideProgress();
            // Amount and commission come from step two; every other voucher field is read from the
            // response JSON by key.
            fragment = new VoucherFragment(owner.amount, owner.commission,
                    result.getJsonValue("numero_operacion"), result.getJsonValue("origen"),
                    result.getJsonValue("destino_numero"), result.getJsonValue("destino_nombre"),
                    result.getJsonValue("codigo_pago"), result.getJsonValue("referencia_pago"),
                    result.getJsonValue("fecha"));
            FragmentManager manager = owner.l().getSupportFragmentManager();
            transaction = new BackStackRecord(manager);
        } else {
            owner.dialogs.hideProgress();
            // Only status 520 opens the error screen; anything else is shown in a dialog
            if (statusCode != 520) {
                owner.dialogs.showMessage(owner.n(), result.getMessage());
                return;
            }
            FragmentManager manager = owner.l().getSupportFragmentManager();
            transaction = new BackStackRecord(manager);
            fragment = new DniErrorFragment(result.getMessage());
        }
        // Only the voucher and 520 paths reach this shared transaction.
        transaction.h(R.id.content_frame, fragment);
        transaction.d(null);
        transaction.f();
    }
}
