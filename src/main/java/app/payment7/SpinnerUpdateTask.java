/*
 * Fills the service spinner on the UI thread after ServerRequestTask has stored a response, or
 * reports a failure. Kind 0 keeps only the services whose collector matches the socialHandles
 * entry for the fragment's serviceKey, and lists their names after a leading placeholder. It then
 * shows the layout and either restores the earlier selection or, for an unavailable one, shows a
 * dialog whose action clears it. Any other kind hides progress and shows an error dialog whose
 * action opens InicioFragment.
 */
package app.payment7;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import app.model.ServicesResponse;

import payment.ServiceDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class  SpinnerUpdateTask  implements Runnable {
   public final int kind;
   public final PaymentServiceFragment owner;

   public SpinnerUpdateTask(PaymentServiceFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void run() {
      PaymentServiceFragment owner;

      switch (kind) {
         case 0 ->  {
            owner = this.owner;
            ServicesResponse response = owner.providerLogo;
            String key = owner.serviceKey;
            // A missing key gives an empty collector, so only services with an empty collector
            // match; matching ignores case, so collector "Abc" keeps services whose collector is
            // "ABC" or "abc".
            String collector = response.socialHandles.containsKey(key) ? (String) response.socialHandles.get(key) : "";
            List<ServiceDetail> matching = new ArrayList<>();
            Iterator iterator = response.services.iterator();

            while(iterator.hasNext()) {
               Object next = iterator.next();
               ServiceDetail detail = (ServiceDetail) next;
               if (detail.getCollector().toLowerCase().equals(collector.toLowerCase())) {
                  matching.add(detail);
               }
            }

            owner.serviceItems = matching;
            List<String> names = (List) (new ArrayList<>());
            // With the placeholder at position 0, spinner position i holds serviceItems entry i-1.
            names.add(0, "selecciona");
            iterator = owner.serviceItems.iterator();

            while(iterator.hasNext()) {
               String name = ((ServiceDetail) iterator.next()).getService();
               names.add(name);
            }

            Context context = owner.getContext();
            ArrayAdapter adapter = new ArrayAdapter(context, 17367049, names);
            owner.serviceSpinner.setAdapter(adapter);
            owner.serviceLayout.setVisibility(View.VISIBLE);
            if (owner.selectedService != null) {
               if (owner.selectedService.getStatus().equals("NO_DISPONIBLE")) {
                  owner.paymentHelper.showDialog(owner.getContext(), owner.selectedService.getStatusDescription(), new HomeNavigationTask(owner, 0));
               } else {
                  // indexOf gives the first equal name or -1: with names [selecciona, A, B],
                  // selecting B gives 2, while a missing name gives -1 and falls back to the
                  // placeholder at 0.
                  int index = names.indexOf(owner.selectedService.getService());
                  owner.serviceSpinner.setSelection(Math.max(index, 0), false);
               }
            }
            return;
         }
         default -> {
            owner = this.owner;
            owner.paymentHelper.hideProgress();
            owner.paymentHelper.showDialog(owner.getContext(), "Ocurrió un inconveniente durante el proceso", new HomeNavigationTask(owner, 1));
         }
      }
   }
}
