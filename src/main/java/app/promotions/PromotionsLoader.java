/*
 * Fetches the promotions list on a worker thread and renders it into PromotionsFragment. run
 * builds a request body through IntentFactory from device data, posts it with OkHttp to an
 * endpoint chosen by environment, and parses the reply. All view changes happen in Runnables
 * posted to the activity's UI thread. On the expected status, the encoded promotions array is
 * decoded, each item becomes a Promotion with an optional bitmap, and a new adapter and click
 * listener are attached; any other outcome shows the no-promotions view. The paths that post to
 * the UI thread all end by hiding the loading dialog that the fragment opened before starting this
 * thread.
 */
package app.promotions;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import app.core.DeviceInfo;
import app.core.util.FragmentHelper;

import helpers.IntentFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import points.ApiConfig;
import points.Environment;

import model.Promotion;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionsLoader implements Runnable{

    /**
     * The fragment supplies the loading dialog, the promotions list, the adapter slot and the
     * views updated below.
     */
    public final PromotionsFragment fragment;

    public PromotionsLoader(PromotionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Obteniendo los valores Traza & ID Usuario
        HashMap<String, String> preferencesHashMap = new HashMap<>();
        // Starts as NO_INSTANCE and is then replaced by the shared DeviceInfo.instance, which
        // supplies the trace and the user id.
        DeviceInfo deviceInformation   = DeviceInfo.NO_INSTANCE;
        deviceInformation              = DeviceInfo.instance;

        // The encoded device trace goes into the map under "traza_app" before the body is built.
        preferencesHashMap.put("traza_app", deviceInformation.toEncodedJson());

        String userDataKey  = "idusuario_bim";
        String userId      = "";

        // The string returned here, not the raw user id, is posted below as the JSON body.
        userId = IntentFactory.buildBody(
                this.fragment.loadingDialog,
                deviceInformation.userId,
                preferencesHashMap,
                userDataKey,
                preferencesHashMap
        );

        // Definición del nuevo HttpClient
        OkHttpClient.Builder clientBuilder = FragmentHelper.createRequestBuilder();
        // Connect and read limits of 30 and 60 seconds are set on the builder before buildClient
        // receives it with a further 60 seconds and returns the client.
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(30L, unit);
        clientBuilder.readTimeout(60L, unit);
        OkHttpClient client = IntentFactory.buildClient(clientBuilder, 60L, unit, clientBuilder);

        // Because no charset is given with the media type, OkHttp encodes the string as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), userId);

        // Construcción del Request
        Request.Builder requestBuilder = new Request.Builder();
        ApiConfig apiConfig = ApiConfig.instance;
        // The endpoint key differs between the TEST environment and all others. A key missing from
        // the endpoints map yields null.
        String endpointKey = Environment.CURRENT.equals(Environment.TEST) ? "fn34t" : "fn34";
        // FragmentHelper applies the URL, built from the base URL and the looked-up endpoint,
        // together with the POST method and the body to requestBuilder.
        FragmentHelper.appendAndRegister(new StringBuilder().append(apiConfig.baseUrl), apiConfig.endpoints.get(endpointKey), requestBuilder, "POST", body);
        requestBuilder.addHeader("Content-Type", "application/json");
        // The helpers add an x-api-key header from ApiConfig's secure token with a "Basic "
        // argument, plus an Authorization header from a call that takes the device information,
        // and return the finished Request.
        Request request = FragmentHelper.appendAndAdd(deviceInformation, FragmentHelper.addAndStartBuilder(requestBuilder, "x-api-key", ApiConfig.instance.secureToken, "Basic "), requestBuilder, "Authorization");

        // Enviando el Request y generando un Response
        try {
            // The call is synchronous and blocks this worker thread up to the timeouts. Network or
            // I/O failures, or a missing body, fall into the outer catch.
            String responseBody = client.newCall(request).execute().body().string();

            // Parsing happens off the UI thread, and a reply that is not a JSON object throws into
            // the outer catch.
            JSONObject json = new JSONObject(responseBody);

            // The activity is null if the fragment was detached while the request ran. The result
            // is then dropped without touching views or the dialog.
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            // Views may only be changed on the UI thread, so all rendering is posted there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    String promoTipousuario;
                    String promoTipo;
                    String promoEstado;
                    String promoPublico;
                    String idPromocion;
                    String promoTituloInterno;
                    String promoEmisor;
                    String promoImagen;
                    String promociones;
                    Bitmap promoImageBitmap;

                    try {
                        // The status is compared with a fixed encoded literal. Any other value
                        // shows the empty state, and a missing key throws into the inner catch.
                        if (json.getString("status").equals("Q09NUExFVEVE")) {
                            // The promotions field is decoded by the dialog helper before it is
                            // parsed as a JSON array.
                            promociones = fragment.loadingDialog.decode(json.getString("promociones"));

                            JSONArray promocionesArray = new JSONArray(promociones);

                            // The list is cleared before it is refilled, so a repeated load does
                            // not duplicate entries.
                            fragment.promotions.clear();

                            // An empty array takes the else branch and shows the no-promotions
                            // view.
                            if (promocionesArray.length() > 0) {
                                for (int i = 0; i < promocionesArray.length(); i++) {
                                    // Each String cast throws if the field holds another JSON
                                    // type, and that aborts the whole list through the inner
                                    // catch. promo_publico uses toString instead, so a boolean
                                    // true becomes "true".
                                    promoTipousuario = (String) promocionesArray.getJSONObject(i).get("promo_tipo_usuario");
                                    promoTipo = (String) promocionesArray.getJSONObject(i).get("promo_tipo");
                                    promoEstado = (String) promocionesArray.getJSONObject(i).get("promo_estado");
                                    promoPublico = promocionesArray.getJSONObject(i).get("promo_publico").toString();
                                    idPromocion = (String) promocionesArray.getJSONObject(i).get("id_promocion");
                                    promoTituloInterno = (String) promocionesArray.getJSONObject(i).get("promo_titulo_interno");
                                    promoEmisor = (String) promocionesArray.getJSONObject(i).get("promo_emisor");
                                    promoImagen = (String) promocionesArray.getJSONObject(i).get("promo_imagen");

                                    // The bitmap is reset for each item, so a failed decode leaves
                                    // null rather than the previous item's image.
                                    promoImageBitmap = null;

                                    try{
                                        // Bad Base64 throws and is caught here, so the item is
                                        // still added without an image. decodeByteArray returns
                                        // null for bytes that are not an image.
                                        byte[] decodedString = Base64.decode(promoImagen, android.util.Base64.DEFAULT);
                                        promoImageBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The argument order must match the Promotion constructor,
                                    // since all the values are strings apart from the bitmap.
                                    fragment.promotions.add(new Promotion(
                                            promoTipousuario,
                                            promoTipo,
                                            promoEstado,
                                            promoPublico,
                                            idPromocion,
                                            promoTituloInterno,
                                            promoEmisor,
                                            promoImageBitmap));
                                }

                                // Instanciando el nuevo Adapter
                                fragment.promotionsAdapter = new PromotionsAdapter(fragment.promotions);
                                // Each load creates a new adapter bound to the same list instance
                                // the fragment owns.
                                fragment.promotionsList.setAdapter(fragment.promotionsAdapter);

                                // Holders copy clickListener when they are created, so it has to
                                // be set before they are built. Here it is set in the same
                                // UI-thread task as setAdapter, ahead of the layout pass.
                                fragment.promotionsAdapter.clickListener = new PromotionsAdapterListener(fragment);

                                // Volvemos a activar la visibilidad de la RecyclerViews
                                fragment.noPromotionsView.setVisibility(View.GONE);
                                // The list is shown only when at least one promotion was parsed.
                                fragment.promotionsView.setVisibility(View.VISIBLE);

                            } else {
                                fragment.noPromotionsView.setVisibility(View.VISIBLE);
                                fragment.promotionsView.setVisibility(View.GONE);
                            }

                        }
                        else {
                            fragment.noPromotionsView.setVisibility(View.VISIBLE);
                            fragment.promotionsView.setVisibility(View.GONE);
                        }

                        // Reached after either a filled list or a non-matching status.
                        fragment.loadingDialog.hideLoading();

                    }
                    catch (Exception e) {
                        // Any parsing or view failure inside the UI task shows the empty state and
                        // still hides the loading dialog.
                        e.printStackTrace();
                        fragment.noPromotionsView.setVisibility(View.VISIBLE);
                        fragment.promotionsView.setVisibility(View.GONE);
                        fragment.loadingDialog.hideLoading();
                    }
                }
            });
        }
        catch (Exception ex) {
            // Covers failures of the request, of reading the body and of the top-level JSON parse.
            ex.printStackTrace();
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            // Posts the same empty state as the inner catch, so the dialog is not left open when
            // the activity is still attached.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    fragment.noPromotionsView.setVisibility(View.VISIBLE);
                    fragment.promotionsView.setVisibility(View.GONE);
                    fragment.loadingDialog.hideLoading();
                }
            });
        }
    }
}
