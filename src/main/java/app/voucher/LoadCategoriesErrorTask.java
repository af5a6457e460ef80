/*
 * Runnable that closes the CategoryListFragment's progress dialog and then shows a generic retry
 * message in the fragment's context through the same dialogHelper.
 */
package app.voucher;

public class LoadCategoriesErrorTask implements Runnable {
    public final CategoryListFragment fragment;

    @Override
    public void run() {
        this.fragment.dialogHelper.hideProgress();
        this.fragment.dialogHelper.showMessage(fragment.getContext(), "Ocurri\u00f3 un problema inesperado. Vuelve a intentarlo.");
    }
    
    public LoadCategoriesErrorTask(CategoryListFragment argFragment) {
        this.fragment = argFragment;
    }
}
