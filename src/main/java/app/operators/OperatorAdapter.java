/*
 * Lists operator names as clickable labels and keeps one selected position, giving only that row
 * the selected background. Each bind attaches an OperatorClickListener of kind 0, which records
 * the clicked position, passes the raw name to the send-money screen and refreshes the list so the
 * highlight moves.
 */
package app.operators;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.DialogHelper;

import com.zentelix.bim.R;

import java.util.List;

public class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.OperatorViewHolder> {

	public interface OnOperatorSelectedListener {
	}


	public Context context;
	public List<String> operators;
	public OnOperatorSelectedListener listener;
	/**
	 * -1 matches no row, so nothing is highlighted until the first click.
	 */
	public int selectedPosition = -1; // Posición seleccionada

	public static class OperatorViewHolder extends RecyclerView.ViewHolder {
		public TextView label;

		public OperatorViewHolder(View v) {
			super(v);

			this.label = v.findViewById(R.id.itemEntidad);
		}
	}

	public OperatorAdapter(Context context, List<String> data) {
		this.context = context;
		this.operators = data;
	}

	@Override
	public OperatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates with the context given to the constructor, not the parent's.
		View v = LayoutInflater.from(this.context).inflate(R.layout.list_items_interoperabilidad_mp, parent, false);
		return new OperatorViewHolder(v);
	}

	@Override
	public void onBindViewHolder(OperatorViewHolder holder, int position) {
		int currentPosition = position;

		String str = this.operators.get(currentPosition);
		// Only the displayed text is formatted; the click listener receives the raw string.
		holder.label.setText(DialogHelper.instance.formatName(str));

		boolean isSelected = currentPosition == selectedPosition;
		// Both backgrounds are set on every bind, so a recycled label never keeps an old
		// highlight.
		holder.label.setBackgroundResource(isSelected ? R.drawable.bg_clic_operador : R.drawable.bg_unclic_operador);

		holder.label.setOnClickListener(new OperatorClickListener(this, currentPosition, str, 0));
	}

	@Override
	public int getItemCount() {
		return this.operators.size();
	}

}
