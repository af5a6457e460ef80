/*
 * Shows the last step of a service payment in one of two modes: a receipt built from
 * Base64-encoded key/value pairs, or a single service message with an accept button. A constructor
 * fills the state, and onCreate overwrites it from the saved Bundle when the system re-creates the
 * fragment. onSaveInstanceState writes the same keys back, and onCreateView builds the screen from
 * that state. onClick routes home, share, repeat-payment and favourite taps. The favourite label
 * and star are set by the two Set...FavoriteState methods, also from onResult. System back presses
 * are swallowed while the fragment is started.
 */
package app.voucher;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.pagarServicio.favoritos.ListarFavoritosFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsTracker;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.favorites2.AddFavoriteFragment.FavoriteCallback;
import app.navigation.NavigationCallable;
import navigation.FragmentNavigator;
import payment.CompanyOrder;
import payment.ServiceDetail;

public class PaymentVoucherFragment extends Fragment implements View.OnClickListener, FavoriteCallback {
    public static final int INITIAL_STATE = 0;
	public ImageView logoImage;
	public ImageView burgerIcon;
	public TextView labelAmount;
	public TextView labelCommission;
	public TextView btnHome;
	public TextView btnShare;
	public TextView btnRepeatOperation;

	/**
	 * Array of JSON objects whose keys and values are both Base64 text; each key becomes one
	 * receipt row, or a label at the top of the screen.
	 */
	public JSONArray voucherData;
	public LinearLayout voucherDataContainer;
	public AnalyticsTracker analyticsTracker;

	public String serviceId;
	public String serviceName;
	public ServiceDetail servicePayment;
	/**
	 * "FAVORITOS" makes the repeat button open the favourites list; any other value, including the
	 * default "", opens the company payment screen.
	 */
	public String originScreen= "";

	/**
	 * Set only by the two message constructors; onCreateView then shows the message view instead
	 * of the receipt.
	 */
	public boolean isServiceResponse = false;
	public TextView labelServiceResponse;
	public String serviceResponseText ="";

	public DialogHelper shareHelper = new DialogHelper();

	public TextView tvFav;
	/**
	 * Chooses the favourite label and star when the view is built, and chooses what a tap on the
	 * favourite controls does.
	 */
	public boolean isFavorite =false;
	public ImageView favIcon;
	public TextView btnAccept;
	public ScrollView viewContent;
	public ConstraintLayout viewServiceMessage;

	/**
	 * Used by the system when it re-creates the fragment; the fields come back in onCreate.
	 */
	public PaymentVoucherFragment() {
	}

	/**
	 * Receipt mode that records the screen the user came from in originScreen; serviceRequest is
	 * left unset.
	 */
	public PaymentVoucherFragment(JSONArray voucherData, String orderHistoryId, String paymentCode, String service_id, String servicename, ServiceDetail servicePayment,  boolean existFav, String flag) {
		this.voucherData = voucherData;
		this.serviceId = service_id;
		this.serviceName= servicename;
		this.servicePayment= servicePayment;
		this.originScreen = flag;
		this.isFavorite = existFav;
	}

    /**
     * Receipt mode that keeps the company order for the repeat action; originScreen stays "", so
     * repeat opens the company payment screen.
     */
    public PaymentVoucherFragment(CompanyOrder service, JSONArray voucherData, String orderHistoryId, String paymentCode, String service_id, String servicename, ServiceDetail servicePayment, boolean existFav) {
		this.voucherData = voucherData;
		this.serviceId = service_id;
		this.serviceName= servicename;
		this.servicePayment= servicePayment;
		this.serviceRequest = service;
		this.isFavorite = existFav;
    }

    /**
     * Message mode: only the text and the accept button are used when the view is built.
     */
    public PaymentVoucherFragment(String serviceResponseText, String origin) {
    	this.isServiceResponse= true;
    	this.serviceResponseText= serviceResponseText;
		this.originScreen = origin;
	}

    public PaymentVoucherFragment(CompanyOrder service, String serviceResponseText) {
		this.isServiceResponse= true;
    	this.serviceResponseText= serviceResponseText;
    	serviceRequest = service;
    }

	/**
	 * Company order passed to PayServiceCompanyFragment on repeat; it is stored with
	 * putSerializable and read back with a cast, so CompanyOrder has to be Serializable.
	 */
	public CompanyOrder serviceRequest;
	@Override
	public void onResult(String action) {
		// Only "1" changes state: the service is no longer a favourite and the controls switch to
		// their remove look.
		if (action.equals("1")){
			isFavorite = false;
			SetRemoveFavoriteState();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Bundle is non-null only on re-creation; then every saved key replaces what the
		// no-argument constructor left.
		if (savedInstanceState != null) {
			try {
				// getString returns "[]" when the key is missing or was saved as null, so a null
				// voucherData comes back as an empty receipt.
				this.voucherData = new JSONArray(savedInstanceState.getString("voucherData", "[]"));
			} catch (JSONException e) {
				this.voucherData = new JSONArray();
			}
			this.serviceId = savedInstanceState.getString("serviceId");
			this.serviceName = savedInstanceState.getString("serviceName");
			this.servicePayment = (ServiceDetail) savedInstanceState.getSerializable("servicePayment");
			this.originScreen = savedInstanceState.getString("originScreen");
			this.isFavorite = savedInstanceState.getBoolean("isFavorite");
			this.isServiceResponse = savedInstanceState.getBoolean("isServiceResponse");
			this.serviceResponseText = savedInstanceState.getString("serviceResponseText");
			this.serviceRequest = (CompanyOrder) savedInstanceState.getSerializable("serviceRequest");
		}

		// An enabled callback with an empty body consumes back presses, so back does nothing here;
		// registering it with this fragment keeps it active only while the fragment is started.
		OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
			@Override
			public void handleOnBackPressed() {
			}
		};
		requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones onCreate reads, so a new field has to be added in both
		// places.
		outState.putString("voucherData", voucherData == null ? null : voucherData.toString());
		outState.putString("serviceId", serviceId);
		outState.putString("serviceName", serviceName);
		outState.putSerializable("servicePayment", servicePayment);
		outState.putString("originScreen", originScreen);
		outState.putBoolean("isFavorite", isFavorite);
		outState.putBoolean("isServiceResponse", isServiceResponse);
		outState.putString("serviceResponseText", serviceResponseText);
		outState.putSerializable("serviceRequest", serviceRequest);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_paga_servicio4_new, container, false);

		// Created here and used by onResume, which the lifecycle runs after the view exists.
		analyticsTracker = new AnalyticsTracker(getActivity());

		viewContent = rootView.findViewById(R.id.viewContent);
		viewServiceMessage = rootView.findViewById(R.id.viewServiceMessage);

		voucherDataContainer = rootView.findViewById(R.id.voucherDataContainer);

		ConstraintLayout info = rootView.findViewById(R.id.constraintLayout2);
		labelAmount = rootView.findViewById(R.id.labelAmount);
		labelCommission = rootView.findViewById(R.id.labelCommission);

		ProgressBar progress = rootView.findViewById(R.id.progressBar);
		progress.setProgress(100);

		// Message mode returns before the receipt views are looked up, so logoImage, tvFav,
		// favIcon and the other receipt fields stay null.
		if(isServiceResponse) {
			labelServiceResponse = rootView.findViewById(R.id.labelServiceResponse);
			btnAccept = rootView.findViewById(R.id.btnAceptar);
			labelServiceResponse.setText(serviceResponseText);
			btnAccept.setOnClickListener(this);
			viewContent.setVisibility(View.GONE);
			viewServiceMessage.setVisibility(View.VISIBLE);
			return rootView;
		}

		logoImage = rootView.findViewById(R.id.logo);
		burgerIcon = rootView.findViewById(R.id.burger);
		btnShare = rootView.findViewById(R.id.btnShare);
		btnRepeatOperation = rootView.findViewById(R.id.btnRepeatOpeartion);
		btnHome = rootView.findViewById(R.id.btnHome);
		voucherDataContainer = rootView.findViewById(R.id.voucherDataContainer);

		tvFav = rootView.findViewById(R.id.tvFav);
		favIcon = rootView.findViewById(R.id.ivFav);

		logoImage.setOnClickListener(this);
		burgerIcon.setEnabled(false);
		btnShare.setOnClickListener(this);
		btnRepeatOperation.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		tvFav.setOnClickListener(this);
		favIcon.setOnClickListener(this);

		ConstraintLayout containterFav = rootView.findViewById(R.id.constraintLayout6);
		// Favourites are hidden for the "USUARIO" profile. DeviceInfo.instance must be set before
		// this view is built.
		if(DeviceInfo.instance.userProfile.equals("USUARIO")){
			containterFav.setVisibility(View.GONE);
		}

		viewContent.setVisibility(View.VISIBLE);
		viewServiceMessage.setVisibility(View.GONE);


		Map<String, String> mapDetails = new HashMap<>();

		// Each key and value is Base64-decoded with default flags into a String in the platform
		// charset (UTF-8 on Android). mapDetails stores the key lowercased, so a later duplicate
		// in any case replaces the earlier value.
		for(int i=0; i<voucherData.length(); i++) {
			try {
				JSONObject jsonObj = voucherData.getJSONObject(i);
				Iterator keysToCopyIterator = jsonObj.keys();

				while(keysToCopyIterator.hasNext()) {
					// A new row is made for every key, even when the branch below leaves it empty.
					LinearLayout row = new LinearLayout(getContext());
					row.setOrientation(LinearLayout.HORIZONTAL);

					TextView tvKey = new TextView(getContext());
					TextView tvValue = new TextView(getContext());
					String encodedKey = (String) keysToCopyIterator.next();
					String key = new String(Base64.decode(encodedKey, Base64.DEFAULT));
					String input = jsonObj.getString(encodedKey);
					input = new String(Base64.decode(input, Base64.DEFAULT));
					// Stored before layout so that fecha and hora can be read for the date row
					// after the loop.
					mapDetails.put(key.toLowerCase(Locale.ROOT), input);

					// The dimension is already in pixels, so COMPLEX_UNIT_PX below applies it
					// without a second scaling.
					float prevSize = (float) getResources().getDimension(R.dimen.small_text);

					tvKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, prevSize);
					tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, prevSize);

					int padding = (int) getResources().getDimensionPixelSize(R.dimen.padding_textview_voucher);

					row.setPadding(padding, padding, padding, padding);

					// Matching uses the lowercased key, but the label shows the key as decoded.
					// Example: "Importe Deuda" with value "25.00" gives the row "Importe Deuda : "
					// and "S/ 25.00".
					if ( key.toLowerCase(Locale.ROOT).equals("importe deuda")) 	{
						tvKey.setText(key + " : ");
						tvKey.setTypeface(null, Typeface.BOLD);
						tvKey.setTextColor(getContext().getResources().getColor(R.color.gray));

						tvValue.setText("S/ " + input );

						row.addView(tvKey);
						row.addView(tvValue);
						voucherDataContainer.addView(row);

					} else if (key.toLowerCase(Locale.ROOT).equals("mora")) {
						tvKey.setText(key + " : ");
						tvKey.setTypeface(null, Typeface.BOLD);
						tvKey.setTextColor(getContext().getResources().getColor(R.color.gray));

						tvValue.setText("S/ " + input );

						row.addView(tvKey);
						row.addView(tvValue);
						voucherDataContainer.addView(row);

					} else if  (key.toLowerCase(Locale.ROOT).equals("cargo de la operación")) {
						tvKey.setText(key + " : ");
						tvKey.setTypeface(null, Typeface.BOLD);
						tvKey.setTextColor(getContext().getResources().getColor(R.color.gray));

						tvValue.setText("S/ " + input );

						row.addView(tvKey);
						row.addView(tvValue);
						voucherDataContainer.addView(row);

					} else if (key.toLowerCase(Locale.ROOT).equals("glosa")) {
						tvKey.setText(key + " : ");
						tvKey.setTypeface(null, Typeface.BOLD);
						tvKey.setTextColor(getContext().getResources().getColor(R.color.gray));

						tvValue.setText(input);

						row.addView(tvKey);
						row.addView(tvValue);
						voucherDataContainer.addView(row);

				} else if (key.toLowerCase(Locale.ROOT).equals("fecha") || key.toLowerCase(Locale.ROOT).equals("hora")) {
					// fecha and hora add only an empty padded row, because the date is shown once
					// in the date row after the loop.
					voucherDataContainer.addView(row);

				} else if (key.toLowerCase(Locale.ROOT).equals("comisión")) {
					// The commission goes to the label at the top of the screen, plus an empty
					// row; a second commission key overwrites the label.
					labelCommission.setText("S/ " + input );

					voucherDataContainer.addView(row);

				} else if (key.toLowerCase(Locale.ROOT).equals("importe recibido")) {
					// The received amount fills the top amount label instead of a data row.
					labelAmount.setText("S/ " + input );

					voucherDataContainer.addView(row);

				} else {
					// Any other key is shown as "key : value", with no currency prefix.
					tvKey.setText(key + " : ");
					tvKey.setTypeface(null, Typeface.BOLD);
					tvKey.setTextColor(getContext().getResources().getColor(R.color.gray));

					tvValue.setText(input);

						row.addView(tvKey);
						row.addView(tvValue);
					voucherDataContainer.addView(row);
				}

			}
			} catch (JSONException e) {
				// A JSONException skips the rest of that element's keys, and the loop moves on to
				// the next index.
				e.printStackTrace();
			}
		}

		//Date text and line

		LinearLayout rowDate = new LinearLayout(getContext());
		// The date block is two rows: a centred line image, then the bold "Fecha : " label with
		// the formatted value.
		LinearLayout rowDateText = new LinearLayout(getContext());
		rowDateText.setOrientation(LinearLayout.HORIZONTAL);

		int padding = (int) getResources().getDimensionPixelSize(R.dimen.padding_textview_voucher);

		rowDateText.setPadding(padding, padding, padding, padding);

		TextView tvDateKey = new TextView(getContext());
		TextView tvDateValue = new TextView(getContext());

		rowDate.setOrientation(LinearLayout.HORIZONTAL);
		rowDate.setGravity(Gravity.CENTER);

		ImageView linea = new ImageView(getContext());
		linea.setImageResource(R.drawable.linea);

		rowDate.addView(linea);

		tvDateKey.setText("Fecha : ");
		tvDateKey.setTypeface(null, Typeface.BOLD);
		tvDateKey.setTextColor(getContext().getResources().getColor(R.color.gray));

		tvDateValue.setText("");

		// Keys are stored lowercased, so this finds "fecha" and "hora" in any case, like the
		// loop. A missing one becomes the text "null" and parsing fails.
		String sourceDate = mapDetails.get("fecha") + " " + mapDetails.get("hora");

		// The input must read date, space, T, space, time, so the hora value has to start with "T
		// ". HH is 24-hour, so no AM/PM is read.
		SimpleDateFormat inputSdFormat = new SimpleDateFormat("yyyy/MM/dd 'T' HH:mm:ss");

		try {
			// hh gives 12-hour time and a adds the AM/PM marker. Example: hora "T 14:05:00" shows
			// "02:05 PM" in an English locale. Neither formatter is given a locale, so the month
			// abbreviation and the marker follow the device default.
			Date convertedDate = inputSdFormat.parse(sourceDate);
			SimpleDateFormat sdf = new SimpleDateFormat("dd 'de' MMM yyyy hh:mm a");
			tvDateValue.setText(sdf.format(convertedDate));

		} catch (ParseException e) {
			// On a parse failure, such as a missing fecha or hora or a different layout, the
			// current device time is shown instead, so the date never stays blank.
			Date convertedDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("dd 'de' MMM yyyy hh:mm a");

			tvDateValue.setText(sdf.format(convertedDate));

			e.printStackTrace();
		}

		rowDateText.addView(tvDateKey);
		rowDateText.addView(tvDateValue);

		// Added after the loop, so the date block is always last in the container.
		voucherDataContainer.addView(rowDate);
		voucherDataContainer.addView(rowDateText);

		// Runs after tvFav and favIcon are found, because both state methods write to them.
		if(isFavorite){
			SetAddFavoriteState();
		}else{
			SetRemoveFavoriteState();
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tracked on every resume, not only the first display.
		analyticsTracker.trackScreen("PagaServicio Paso4");
	}

	@Override
	public void onClick(View v) {
		// btnAccept is the only one of these three that is wired in message mode.
		if (v == logoImage || v == btnHome || v == btnAccept) {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

			FragmentNavigator.showHome(fragmentManager.beginTransaction(), R.id.content_frame);

        } else if (v == burgerIcon) {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);

        } else if (v == btnShare) {
			shareHelper.share(getActivity(),"pago_servicio", getView());

        } else if (v == btnRepeatOperation) {
			Fragment fragment;
			// Repeat returns to the favourites list if the user came from there; otherwise it
			// opens a new company payment with the same order, id and name.
			if(originScreen.equals("FAVORITOS")){
				fragment = new ListarFavoritosFragment();
			}else{
				fragment = new PayServiceCompanyFragment(serviceRequest, serviceId, serviceName);
			}

			FragmentManager fragmentHandler = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentManager = fragmentHandler.beginTransaction();

			// Replaced without addToBackStack, so this voucher is not returned to by going back.
			fragmentManager.replace(R.id.content_frame, fragment);
			fragmentManager.commit();

        } else if (v == favIcon || v == tvFav) {
        	// When the service is a favourite, a "Procesando" progress dialog is shown and
        	// ScreenStepTask(this, 19) runs on a new thread. Otherwise a confirm dialog asking
        	// delete_fav_question is shown with NavigationCallable(this, 10).
        	if(isFavorite){

				Context context = getContext();
				DialogHelper.shared.showProgress(context,"Procesando");
				(new Thread(new app.task.ScreenStepTask(this, 19))).start();
			}else{
        		DialogHelper.shared.showConfirm(getContext(), getString(R.string.delete_fav_question), null,new NavigationCallable( this,10 ));
			}


        }

	}


	/**
	 * Sets the add-favourite text with the outline star ic_fav_star; onCreateView calls it when
	 * isFavorite is true.
	 */
	public final void SetAddFavoriteState(){
		tvFav.setText(getResources().getString(R.string.voucher_add_fav_text_button));
		favIcon.setImageResource(R.drawable.ic_fav_star);
	}

	/**
	 * Sets the remove-favourite text with the filled star; used when isFavorite is false at build
	 * time and from onResult("1").
	 */
	public final void SetRemoveFavoriteState(){
		tvFav.setText(getResources().getString(R.string.voucher_remove_fav_text_button));
		favIcon.setImageResource(R.drawable.ic_fav_star_filled);
	}

	/** Shows the service as a favourite (filled star); same as SetAddFavoriteState(). */
	public void showAddFavoriteState() {
		SetAddFavoriteState();
	}
}
