/*
 * Watches key presses on SendMoneyFragment's phone field and clears contactPhone when delete is
 * pressed while the field isn't purely digits; it returns false either way, so the field still
 * handles the key.
 */
package app.voucher2;

import android.view.KeyEvent;
import android.view.View;

public final class PhoneKeyListener implements View.OnKeyListener {

    public final SendMoneyFragment fragment;



    public PhoneKeyListener(SendMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        
        
        int DEFAULT_MODE = SendMoneyFragment.DEFAULT_MODE;
        
        // The view hasn't applied the key yet, so the text checked is from before the deletion; an
        // empty field also fails \d+ and clears contactPhone.
        if (i == KeyEvent.KEYCODE_DEL && !fragment.phoneInput.getText().toString().matches("\\d+")) {
            fragment.contactPhone = "";
            return false;
        } else {
            return false;
        }
        
    }
    
}
