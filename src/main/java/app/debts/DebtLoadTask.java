/*
 * Runs one of three UI steps for the step-two payment screen, chosen by kind. Kind 0 builds the
 * debt adapter over the fragment's debt list, attaches it with a vertical layout manager to the
 * cached recycler, hides the loading dialog and then sets the adapter's listener. Kind 1 hides
 * loading and replaces the content frame with the home fragment, and any other kind hides loading
 * and shows a generic error message.
 */
package app.debts;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DialogHelper;
import app.dispatch.CallbackDispatcher;
import app.ids.ViewIds;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

public final class DebtLoadTask implements Runnable {
	public final int kind;
	public final PayCajaSullanaStep2Fragment fragment;

	@Override
	public void run() {
		switch (this.kind) {
			case 0: {
				PayCajaSullanaStep2Fragment fragment = this.fragment;
				try {
					// The same cached recycler view is looked up for the adapter, setAdapter and
					// the layout manager.
					fragment.debtAdapter = new DebtAdapter(fragment.getListDebt(), (RecyclerView) fragment.findViewCached(ViewIds.recyclerNumCreditosSullana), fragment.getActivity());
					((RecyclerView) fragment.findViewCached(ViewIds.recyclerNumCreditosSullana)).setAdapter(fragment.debtAdapter);
					((RecyclerView) fragment.findViewCached(ViewIds.recyclerNumCreditosSullana)).setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
					DialogHelper.instance.hideLoading();
					// A tap reads this listener only later, but it must be a CallbackDispatcher
					// aimed at this fragment before the user can check a row.
					fragment.debtAdapter.listener = new CallbackDispatcher(fragment, 16);
				} catch (Exception e) {
					e.printStackTrace();
					Activity activity5 = fragment.getActivity();
					if (activity5 != null) {
						// If the list cannot be built, the screen is left for home, with kind 1
						// posted on the UI thread.
						activity5.runOnUiThread(new DebtLoadTask(fragment, 1));
					}
				}
				return;
			}
			case 1: {
				DialogHelper.instance.hideLoading();
				FragmentActivity activity = this.fragment.getActivity();
				// A detached fragment has no activity, so the navigation is skipped and only the
				// loading dialog is hidden.
				if (activity != null) {
					FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
					if (supportFragmentManager != null) {
						androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
						transaction.replace(R.id.content_frame, new InicioFragment());
						transaction.commit();
					}
				}
				return;
			}
			default: {
				DialogHelper.instance.hideLoading();
				DialogHelper.instance.showMessage(this.fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
				return;
			}
		}
	}

	public DebtLoadTask(PayCajaSullanaStep2Fragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}
}
