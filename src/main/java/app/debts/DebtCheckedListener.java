/*
 * Handles a tap on a debt row's check box. It stores the new state on the tapped DebtDetail,
 * clears the flag on every other item, and redraws the list. It then copies the chosen debt's
 * amount, detail, account name, credit number and extra data into the step-two payment fragment,
 * which it reaches through the adapter's listener.
 */
package app.debts;

import android.widget.CompoundButton;

import app.debt.DebtDetail;
import app.dispatch.CallbackDispatcher;

public final class DebtCheckedListener implements CompoundButton.OnCheckedChangeListener {

	public final DebtAdapter adapter;
	public final DebtDetail debt;
	public final int position;

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		DebtAdapter adapter = this.adapter;
		DebtDetail debt = this.debt;
		int position = this.position;
		// Written first so the loop below, which skips this position, leaves it as tapped.
		debt.selected = isChecked;
		// Only one debt can be selected at a time
		for (int i = 0; i < adapter.debts.size(); i++) {
			if (i != position) {
				adapter.debts.get(i).getDeudas().selected = false;
			}
		}
		// A full refresh redraws the other rows so their boxes match the cleared flags; binding
		// detaches the listener before setChecked, so this does not call back here.
		adapter.notifyDataSetChanged();

		// The adapter's listener must by now be a CallbackDispatcher whose target is this
		// fragment, as DebtLoadTask sets it.
		PayCajaSullanaStep2Fragment fragment = (PayCajaSullanaStep2Fragment) ((CallbackDispatcher) adapter.listener).target;
		if (isChecked) {
			String importetotal = fragment.getListDebt().get(position).getDeudas().getImportetotal();
			fragment.amount = importetotal;
			DebtDetail deudas = fragment.getListDebt().get(position).getDeudas();
			fragment.currentDebt = deudas;
			String nameaccount = fragment.getListDebt().get(position).getDeudas().getNameaccount();
			fragment.nombreCredito = nameaccount;
			String credito = fragment.getListDebt().get(position).getDeudas().getCredito();
			fragment.creditNumber = credito;
			String datosAdicionalesAsString = fragment.getListDebt().get(position).getDatosAdicionalesAsString();
			fragment.extraData = datosAdicionalesAsString;
		} else {
			// Unchecking clears only the amount; the other copied fields keep their last values.
			fragment.amount = "";
		}
	}

	public DebtCheckedListener(DebtAdapter adapter, DebtDetail debt, int position) {
		this.adapter = adapter;
		this.debt = debt;
		this.position = position;
	}
}
