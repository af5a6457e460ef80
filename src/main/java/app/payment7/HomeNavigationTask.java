/*
 * Serves as the confirmation action that SpinnerUpdateTask hands to the payment helper's dialogs,
 * with kind picking what happens. Kind 0 clears the fragment's selected service; any other kind
 * replaces the content frame with a new InicioFragment. call always returns null.
 */
package app.payment7;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import java.util.concurrent.Callable;

public final class HomeNavigationTask implements Callable  {
   public final int kind;
   public final PaymentServiceFragment owner;

   public HomeNavigationTask(PaymentServiceFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object call() {
      PaymentServiceFragment owner;
      switch (kind) {
         case 0 ->  {
            owner = this.owner;
            owner.selectedService = null;
         }
         default ->  {
            owner = this.owner;
            // Goes through the owner's activity, so the fragment must still be attached when the
            // dialog action runs.
            FragmentManager fragmentManager = owner.getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, new InicioFragment());
            transaction.commit();
         }
      }
      return null;
   }
}
