/*
 * Runs one of two actions on a PayLoanCompanyFragment: kind 0 hides its loading dialog and shows a
 * generic error message, and any other kind calls its loadServices.
 */
package app.async;

public final class ErrorDismissRunnable implements Runnable {
   public final int kind;
   public final PayLoanCompanyFragment owner;

   public ErrorDismissRunnable( PayLoanCompanyFragment owner,  int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            owner.dialogs.hideLoading();
            owner.dialogs.showMessage(owner.getContext(), "Ocurri\u00f3 un inconveniente durante el proceso");
            return;
         default:
            owner.loadServices();
            return;
      }
   }
}
