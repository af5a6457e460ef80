/*
 * Routes a phone number to one of two flows. A nine-digit number whose type is null or "BIM" opens
 * SendMoneyFragment in content_frame. A number of at least twelve characters whose type is null or
 * not "BIM" starts a TaskRunnable on a new thread behind a progress dialog. Any other input does
 * nothing.
 */
package app.phone;

import app.core.util.TaskRunnable;

import android.util.Log;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import app.core.DialogHelper;

import app.payment2.PaymentFragment;
import app.voucher2.SendMoneyFragment;

public class PhoneNavigator {

    public static void route(final String phone, final Fragment current, final String typeCode) {

        final String defaultPhone = DialogHelper.instance.formatPhone(phone);

        Log.e("tel", DialogHelper.instance.formatPhone(phone));

        // Length is taken from the formatted number with spaces removed, e.g. "987 654 321" gives
        // 9; a null typeCode passes this test, so nine digits always win over the second branch.
        if (defaultPhone.replace(" ", "").length() == 9 && (typeCode == null || typeCode.equals("BIM"))) {

            SendMoneyFragment fragment = new SendMoneyFragment(phone);

            FragmentManager manager = current.getActivity().getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            // Back-stack entry lets the back key return to the current fragment.
            ft.addToBackStack(null);
            ft.commit();

        }

        else if (phone.length() >= 12 && (typeCode == null || !typeCode.equals("BIM"))) {

            // This branch checks the raw phone length, not the formatted one.
            String origin = "";

            // Exact class comparison, so subclasses of PaymentFragment or InicioFragment get an
            // empty origin.
            if(current.getClass().equals(PaymentFragment.class) || current.getClass().equals(InicioFragment.class))
                origin = "COMPRA";

            DialogHelper.instance.showProgress(current.getContext(), "Procesando");

            new Thread(new TaskRunnable(phone, origin, current, typeCode, 5)).start();

        }

    }

}
