/*
 * Handles a tap on one withdrawal option in WithdrawStep1Fragment. It maps the entity's action
 * string to a case and either shows an error dialog telling the user to visit an office, or
 * replaces the content frame with the next withdrawal screen. That screen receives the recipient,
 * the entity type, its name and a title built from fixed Spanish phrases. The chosen screen is put
 * on the back stack, so back returns to step 1.
 */
package app.withdrawal;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.entities.FinancialEntity;
import app.text.StringConcat;

/**
 * One listener is bound per option and keeps the fragment, the entity and the recipient string
 * given at creation.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final WithdrawStep1Fragment fragment;
    public final FinancialEntity action;
    public final String recipient;

    public ActionClickListener(WithdrawStep1Fragment fragment, FinancialEntity action, String str) {
        this.fragment = fragment;
        this.action = action;
        this.recipient = str;
    }

    @Override
    public final void onClick(View view) {
        WithdrawStep1Fragment fragment = this.fragment;
        FinancialEntity action = this.action;
        String str = this.recipient;
        String phrase1 = "El código es sólo para ";
        String phrase2 = " del ";
        String phrase3 = " de la ";
        // Switching on a null string would throw, so a null action does nothing. Any action string
        // not listed keeps i3 at -1, which matches no branch below, so the tap is ignored.
        if (action.getAction() != null) {
            String action2 = action.getAction();
            int i3 = -1;
            switch (action2) {
                case "SHOW_ALERT":
                    i3 = 0;
                    break;
                case "SACAR_PLATA_BNACION":
                    i3 = 1;
                    break;
                case "SACAR_PLATA_LANLERA":
                    i3 = 2;
                    break;
                case "SACAR_PLATA_BANCO":
                    i3 = 3;
                    break;
                default:
                    break;
            }
            androidx.fragment.app.FragmentTransaction transaction = null;
            // i3 0 (SHOW_ALERT) shows the office message. 1 (BNACION) opens
            // WithdrawalAmountFragment, 2 (LANLERA) WithdrawAmountFragment, and 3 (BANCO)
            // WithdrawStep2Fragment.
            if (i3 != 0) {
                // Comparing from the literal side means a null entity type simply picks phrase2
                // instead of throwing.
                String str2 = "unicard";
                if (i3 != 1) {
                    if (i3 == 2) {
                        String title = StringConcat.concat(str, FragmentHelper.newBuilder(phrase1), phrase2);
                        // Only the "unicard" type switches the title to phrase3. Case 3 (BANCO)
                        // always uses phrase2.
                        if (str2.equals(action.getType())) {
                            title = StringConcat.concat(str, FragmentHelper.newBuilder(phrase1), phrase3);
                        }
                        String name = action.getName();
                        WithdrawAmountFragment amountFragment = new WithdrawAmountFragment(str, action.getType(), name, title);
                        // This case commits its own transaction, so the shared transaction stays
                        // null and the commit at the end is skipped for it.
                        androidx.fragment.app.FragmentTransaction transaction1 = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                        transaction1.replace(R.id.content_frame, amountFragment);
                        transaction1.addToBackStack(null);
                        transaction1.commit();
                    } else if (i3 == 3) {
                        String title2 = StringConcat.concat(str, FragmentHelper.newBuilder(phrase1), phrase2);
                        String name2 = action.getName();
                        FragmentManager supportFragmentManager = fragment.getActivity().getSupportFragmentManager();
                        transaction = supportFragmentManager.beginTransaction();
                        // WithdrawStep2Fragment takes title, name and type, an order unlike the
                        // two amount fragments, which take recipient, type, name and title.
                        transaction.replace(R.id.content_frame, new WithdrawStep2Fragment(title2, name2, action.getType()));
                    }
                } else {
                    String title3 = StringConcat.concat(str, FragmentHelper.newBuilder(phrase1), phrase2);
                    if (str2.equals(action.getType())) {
                        title3 = StringConcat.concat(str, FragmentHelper.newBuilder(phrase1), phrase3);
                    }
                    String name3 = action.getName();
                    FragmentManager supportFragmentManager2 = fragment.getActivity().getSupportFragmentManager();
                    transaction = supportFragmentManager2.beginTransaction();
                    transaction.replace(R.id.content_frame, new WithdrawalAmountFragment(str, action.getType(), name3, title3));
                }
            } else {
                DialogHelper.helper.showError(fragment.getActivity(), "Ac\u00e9rcate a una oficina de esta entidad y solicita sacar plata de tu Bim. La persona que te atienda en la oficina te guiar\u00e1 con los pasos que debes seguir.");
            }
            // Only cases 1 and 3 assign transaction here. Adding it to the back stack lets back
            // return to this list.
            if (transaction != null) {
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
    }
}
