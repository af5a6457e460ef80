/*
 * Applies a voucher-send reply to VoucherFragment: it clears the phone field, hides the loading
 * dialog and shows either a success message or the reply's message after it passes through
 * readMessage.
 */
package app.lormenex;

import org.json.JSONObject;

public class VoucherSendTask implements Runnable {

    public final VoucherFragment voucherFragment;
    public final JSONObject responseJson;

    public VoucherSendTask(VoucherFragment voucherFragment, JSONObject responseJson) {
        this.voucherFragment = voucherFragment;
        this.responseJson = responseJson;
    }

    @Override
    public void run() {
        VoucherFragment frag   = this.voucherFragment;
        JSONObject      result = this.responseJson;

        frag.inputPhoneToSendVoucher.setText("");
        try {
            String alertMsg;
            // Success requires "status" to equal this exact fixed string; any other value shows
            // the reply's "message" instead.
            if (result.getString("status").equals("Q09NUExFVEVE")) {
                alertMsg = "El comprobante se ha enviado correctamente.";
                frag.dialog.hideLoading();
            } else {
                alertMsg = frag.dialog.readMessage(result.getString("message"));
                frag.dialog.hideLoading();
            }
            frag.dialog.showAlert(frag.getContext(), alertMsg);
        } catch (Exception e) {
            e.printStackTrace();
            frag.dialog.hideLoading();
            frag.dialog.showAlert(frag.getContext(),
                    "Ocurrió un inconveniente durante el proceso");
        }
    }
}
