/*
 * Applies a commissions response to the fragment. On the expected status it decodes the
 * "comisiones" field into a JSON array, rebuilds the shared list from it, and shows either the
 * list or the empty panel. Any other status, or any exception while parsing, shows the empty
 * panel. The progress dialog is hidden on both the normal and the exception path.
 */
package app.commissions;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComisionesLoader implements Runnable {

    public final ComisionesFragment fragment;
    public final JSONObject json;

    public ComisionesLoader(ComisionesFragment fragment, JSONObject json) {
        this.fragment = fragment;
        this.json = json;
    }
    @Override
    public void run() {
        try {

            if (json.getString("status").equals("Q09NUExFVEVE")) {

                // Cleared before adding, so a repeated response replaces the entries instead of
                // appending duplicates.
                fragment.comisiones.clear(); // limpia la lista

                JSONArray jsonArray = new JSONArray(
                        fragment.dialogHelper.decode(
                                json.getString("comisiones")
                        )
                );

                // Example: an array with two objects yields two Comision entries and the list
                // panel, while "[]" has length 0 and gives the empty panel.
                if (jsonArray.length() != ComisionesFragment.zeroValue) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Comision comision = new Comision();
                        comision.date = jsonArray.getJSONObject(i).getString("fecha_pago");
                        comision.amount = jsonArray.getJSONObject(i).getString("monto");
                        comision.reason = jsonArray.getJSONObject(i).getString("motivo");
                        fragment.comisiones.add(comision);
                    }
                    // Setting the same adapter again makes the RecyclerView drop its views and
                    // rebind from the refilled list.
                    fragment.recyclerView.setAdapter(fragment.adapter);
                    fragment.sicomisiones.setVisibility(View.VISIBLE);
                    fragment.Nocomisiones.setVisibility(View.GONE);

                    fragment.sicomisiones.setVisibility(View.VISIBLE);
                } else {
                    fragment.Nocomisiones.setVisibility(View.VISIBLE);
                    fragment.sicomisiones.setVisibility(View.GONE);
                }
            } else {
                fragment.Nocomisiones.setVisibility(View.VISIBLE);
                fragment.sicomisiones.setVisibility(View.GONE);
            }

            fragment.dialogHelper.hideProgress();
        } catch (Exception e) {
            fragment.Nocomisiones.setVisibility(View.VISIBLE);
            fragment.sicomisiones.setVisibility(View.GONE);
            fragment.dialogHelper.hideProgress();
        }
    }
}
