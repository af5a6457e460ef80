/*
 * Fetches the user's movements for the screen's current date range and filter choices and writes
 * them back into MovementsFragment. run is meant for a worker thread: it reads fecha1, fecha2 and
 * filters, builds the request fields, and makes a blocking POST. It then posts every list and view
 * update to the UI thread through runOnUiThread. When the status matches, it fills the filter list
 * the first time and replaces the movements; otherwise, or on any exception, it hides the loading
 * dialog and shows a message.
 */
package movements;

import android.view.View;

import app.core.DeviceInfo;

import points.ApiConfig;
import points.Environment;

import app.core.util.FragmentHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import helpers.IntentFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* Carga los movimientos realizados por el usuario en un rango de fechas determinado.
*/
public class MovementsLoader implements Runnable {

    /**
     * Fragmento de Últimos Movimientos cuyos elementos se actualizan.
     */
    public final MovementsFragment fragment;

    /**
     * Obtiene las fechas ingresadas hasta el momento y los filtros seleccionados, luego carga
     * la información de los movimientos realizados en la llamada al API (fn40) y finalmente
     * agrega a la lista de movimientos los elementos necesarios.
     */
    @Override
    public void run() {
        // Both dates stay empty unless both Calendars are set; a February 2024 month choice, for
        // example, gives 2024-02-01 and 2024-02-29.
        String startDate = "", endDate = "";
        if (fragment.fecha1 != null && fragment.fecha2 != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", fragment.peru);
            startDate = sdf.format(fragment.fecha1.getTime());
            endDate = sdf.format(fragment.fecha2.getTime());
        }
        // Only filters whose selected flag is true are sent, by name and in list order.
        List<String> filtros = new ArrayList<String>();
        for ( int i = 0; i < fragment.filters.size(); i++) {
            Filter f = fragment.filters.get(i);
            if (f.selected) {
                filtros.add(f.name);
            }
        }
        // With names A and B selected, transactionType becomes ["A","B"]; with none selected it
        // stays an empty string.
        String transactionType = "";
        if (filtros.size() > 0) {
            JSONArray tipos = new JSONArray(filtros);
            transactionType = tipos.toString();
        }

        DeviceInfo session = DeviceInfo.instance;
        // The phone number and both dates go through loader.encode before they are put in the map,
        // while the trace is put in as getTrace returns it.
        Map<String, String> lista = new HashMap<String, String>();
        lista.put("traza_app", session.getTrace());
        lista.put("msisdn", fragment.loader.encode(session.phoneNumber));
        lista.put("fecha_inicio", fragment.loader.encode(startDate));
        lista.put("fecha_fin", fragment.loader.encode(endDate));
        String input = IntentFactory.buildPayload(fragment.loader, transactionType, lista, "tipo", lista);

        OkHttpClient.Builder clientBuilder = FragmentHelper.createRequestBuilder();
        clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        OkHttpClient client = IntentFactory.buildClient(clientBuilder, 60L, TimeUnit.SECONDS, clientBuilder);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), input);

        Request.Builder builder = new Request.Builder();
        ApiConfig config = ApiConfig.instance;
        // El endpoint depende del entorno configurado
        String endpoint = Environment.current.equals(Environment.testing) ? "fn40t" : "fn40";
        StringBuilder url = new StringBuilder();
        url.append(config.baseUrl);
        FragmentHelper.setUrlAndMethod(url, config.endpoints.get(endpoint), builder, "POST", body);
        builder.addHeader("Content-Type", "application/json");

        Request request = FragmentHelper.buildAuthorized(session, FragmentHelper.addApiKeyHeader(builder, "x-api-key", ApiConfig.instance.apiKey, "Basic "), builder, "Authorization");

        try {
            // execute blocks until the response arrives, which is why run must not be on the UI
            // thread; the JSON is parsed here, so a failed call or an unparsable body ends in the
            // outer catch.
            String jsonData = client.newCall(request).execute().body().string();
            JSONObject json = new JSONObject(jsonData);
            // If the fragment is no longer attached, nothing is posted and no view is touched.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // status is compared with a fixed string; the other fields are passed
                            // through loader.decode before they are parsed as JSON.
                            if (json.getString("status").equals("Q09NUExFVEVE")) {
                                JSONArray filtrosActivos = new JSONArray(fragment.loader.decode(json.getString("tipo_operacion")));

                                // Filters are built only while the list is empty, so later reloads
                                // keep the user's selected flags; setting the adapter again
                                // redraws the drawer list.
                                if (fragment.filters.size() == 0) {
                                    for (int i = 0; i < filtrosActivos.length(); i++) {
                                        Filter f = new Filter();
                                        f.name = filtrosActivos.get(i).toString();
                                        f.selected = false;
                                        fragment.filters.add(f);
                                    }
                                    fragment.recViewFilters.setAdapter(fragment.fadapter);
                                }

                                JSONObject jo = new JSONObject(fragment.loader.decode(json.getString("trx")));
                                JSONArray array = jo.getJSONArray("entry");
                                // Clearing first makes each load replace the previous movements
                                // instead of adding to them; a missing field makes getString
                                // throw, and the inner catch then shows the generic message.
                                fragment.movements.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    Movement m = new Movement();
                                    m.id = array.getJSONObject(i).getString("financialtransactionid");
                                    m.amount = array.getJSONObject(i).getString("amount");
                                    m.date = array.getJSONObject(i).getString("date");
                                    m.status = array.getJSONObject(i).getString("status");
                                    m.operationType = array.getJSONObject(i).getString("tipo_operacion");
                                    fragment.movements.add(m);
                                }
                                // The list becomes visible and the dialog closes only on this
                                // success path.
                                fragment.recyclerView.setAdapter(fragment.adapter);
                                fragment.recyclerView.setVisibility(View.VISIBLE);
                                fragment.loader.hideLoading();
                            } else {
                                // On any other status, the decoded server message is shown after
                                // the dialog closes.
                                String message = fragment.loader.decode(json.getString("message"));
                                fragment.loader.hideLoading();
                                fragment.loader.showMessage(fragment.getContext(), message);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            fragment.loader.hideLoading();
                            fragment.loader.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                        }
                    }
                });
            }

        } catch (Exception ex) {
            // This catch covers network failures, a missing body and JSON that cannot be parsed,
            // all before anything is posted to the UI thread.
            ex.printStackTrace();
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.loader.hideLoading();
                        fragment.loader.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                    }
                });
            }
        }
    }

    /**
     * The fragment must already have run onCreateView, since run uses its adapters, its list views
     * and its loader.
     */
    public MovementsLoader(MovementsFragment m) {
        this.fragment = m;
    }
}
