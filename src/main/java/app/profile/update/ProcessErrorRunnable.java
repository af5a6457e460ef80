/*
 * Runnable that reports a failed process on a LocationFragment by closing that fragment's loading
 * indicator and showing a fixed error message through its loadingHelper.
 */
package app.profile.update;

public final class ProcessErrorRunnable implements Runnable {
   public final int mode;
   public final LocationFragment fragment;

   public ProcessErrorRunnable(LocationFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      // Every mode value takes the same two steps, so 0 and the default case behave alike.
      switch(this.mode) {
      case 0:
         LocationFragment target = this.fragment;
         target.loadingHelper.hideLoading();
         target.loadingHelper.showMessage(target.getContext(), "Ocurrió un inconveniente durante el proceso");
         break;
      default:
         LocationFragment defaultTarget = this.fragment;
         defaultTarget.loadingHelper.hideLoading();
         defaultTarget.loadingHelper.showMessage(defaultTarget.getContext(), "Ocurrió un inconveniente durante el proceso");
      }

   }
}
