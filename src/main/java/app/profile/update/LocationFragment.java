package app.profile.update;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import api.model.UserLookupResponse;
import app.account.RequestSenderRunnable;
import app.core.DialogHelper;
import app.device.change.ApiTask;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.TextViewTitleDescription;
import ubigeo.UbigeoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Second step of the Western Union profile update (opened by UpdateProfileFragment): the user
 * picks department, province and district and types the address. Provinces and districts come from
 * ApiTask kind 11, whose reply app.tasks.BackgroundTask kind 11 puts in the spinners. Save sends
 * the whole profile with RequestSenderRunnable id 1; changephone.ScreenTask kind 2 then opens
 * ProfileUpdatedFragment. It uses the same layout as the address update screen.
 */
public class LocationFragment extends Fragment implements View.OnClickListener {

    /** The lookup reply of the first step: names, countries and the department list. */
    public UserLookupResponse userLookup;
    public String userFlag;
    public String email;
    public String issueDate;
    public String expirationDate;
    public String birthDate;
    public String occupation;
    public String positionLevel;
    public String documentCountry;
    public String birthCountry;
    /** "1" when the document has no expiry date, else "0". */
    public String expiredDocument;

    /** One helper; the request and result runnables read it under these four names. */
    public DialogHelper dialogHelper = DialogHelper.instance;
    public DialogHelper dialogs = dialogHelper;
    public DialogHelper loadingHelper = dialogHelper;
    public DialogHelper helper = dialogHelper;

    public UbigeoResponse loader;
    public List<String> departmentList = new ArrayList<>();
    public List<String> provinceList = new ArrayList<>();
    public List<String> districtList = new ArrayList<>();

    public ImageView homeButton;
    public ImageView menuButton;
    public Button saveButton;
    public TextView goHomeButton;
    public TextView countryLabel;
    public TextView userNameLabel;
    public TextViewTitleDescription dniView;
    public Spinner departmentSpinner;
    public Spinner provinceSpinner;
    public Spinner districtSpinner;
    public TextView provinceLabel;
    public TextView districtLabel;
    public ImageView provinceIndicator;
    public ImageView districtIndicator;
    public EditText addressInput;
    public AnalyticsTracker tracker;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public LocationFragment() {
    }

    public LocationFragment(UserLookupResponse userLookup, String userFlag, String email,
            String issueDate, String expirationDate, String birthDate, String occupation,
            String positionLevel, String documentCountry, String birthCountry,
            String expiredDocument) {
        super();
        this.userLookup = userLookup;
        this.userFlag = userFlag;
        this.email = email;
        this.issueDate = issueDate;
        this.expirationDate = expirationDate;
        this.birthDate = birthDate;
        this.occupation = occupation;
        this.positionLevel = positionLevel;
        this.documentCountry = documentCountry;
        this.birthCountry = birthCountry;
        this.expiredDocument = expiredDocument;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.userLookup = (UserLookupResponse) savedInstanceState.getSerializable("userLookup");
            this.userFlag = savedInstanceState.getString("userFlag");
            this.email = savedInstanceState.getString("email");
            this.issueDate = savedInstanceState.getString("issueDate");
            this.expirationDate = savedInstanceState.getString("expirationDate");
            this.birthDate = savedInstanceState.getString("birthDate");
            this.occupation = savedInstanceState.getString("occupation");
            this.positionLevel = savedInstanceState.getString("positionLevel");
            this.documentCountry = savedInstanceState.getString("documentCountry");
            this.birthCountry = savedInstanceState.getString("birthCountry");
            this.expiredDocument = savedInstanceState.getString("expiredDocument");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("userLookup", userLookup);
        outState.putString("userFlag", userFlag);
        outState.putString("email", email);
        outState.putString("issueDate", issueDate);
        outState.putString("expirationDate", expirationDate);
        outState.putString("birthDate", birthDate);
        outState.putString("occupation", occupation);
        outState.putString("positionLevel", positionLevel);
        outState.putString("documentCountry", documentCountry);
        outState.putString("birthCountry", birthCountry);
        outState.putString("expiredDocument", expiredDocument);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_actualizar_direccion, container, false);
        tracker = new AnalyticsTracker(getActivity());

        homeButton = view.findViewById(R.id.btnHome);
        menuButton = view.findViewById(R.id.btnMenu);
        saveButton = view.findViewById(R.id.btnSave);
        goHomeButton = view.findViewById(R.id.btnGohome);
        countryLabel = view.findViewById(R.id.labelCountry);
        userNameLabel = view.findViewById(R.id.labelUserName);
        dniView = view.findViewById(R.id.tvDNI);
        departmentSpinner = view.findViewById(R.id.inputDepartment);
        provinceSpinner = view.findViewById(R.id.inputProvince);
        districtSpinner = view.findViewById(R.id.inputDistrict);
        provinceLabel = view.findViewById(R.id.labelProvincia);
        districtLabel = view.findViewById(R.id.labelDistrito);
        provinceIndicator = view.findViewById(R.id.provinciaIndicator);
        districtIndicator = view.findViewById(R.id.distritoIndicator);
        addressInput = view.findViewById(R.id.inputAddress);

        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        goHomeButton.setOnClickListener(this);

        if (userLookup != null && userLookup.userData != null) {
            userNameLabel.setText(userLookup.userData.getNames());
            dniView.setDescriptionText(userLookup.userData.getDocumentNumber());
            countryLabel.setText(userLookup.userData.getDisplayName());
        }

        // The department list came with the first step's lookup. Position 0 is a placeholder.
        try {
            departmentList = userLookup.getUbigeoDepartments();
        } catch (Exception e) {
            departmentList = new ArrayList<>();
        }
        departmentList.add(0, "Selecciona");
        departmentSpinner.setAdapter(new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_dropdown_item, departmentList));

        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (departmentSpinner.getSelectedItemPosition() != 0) {
                    loadLocations(departmentSpinner.getSelectedItem().toString(), "", "PROVINCIA");
                } else {
                    provinceLabel.setVisibility(View.GONE);
                    provinceIndicator.setVisibility(View.GONE);
                    provinceSpinner.setVisibility(View.GONE);
                    districtLabel.setVisibility(View.GONE);
                    districtIndicator.setVisibility(View.GONE);
                    districtSpinner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (provinceSpinner.getSelectedItemPosition() != 0) {
                    loadLocations(departmentSpinner.getSelectedItem().toString(),
                            provinceSpinner.getSelectedItem().toString(), "DISTRITO");
                } else {
                    districtLabel.setVisibility(View.GONE);
                    districtIndicator.setVisibility(View.GONE);
                    districtSpinner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.trackScreen("Actualizar Datos Ubicacion Mi Perfil Bim");
    }

    /**
     * Asks ApiTask kind 11 for the provinces of a department (province "") or the districts of a
     * province. level ("PROVINCIA" or "DISTRITO") tells the result task which spinner to fill.
     */
    public final void loadLocations(String department, String province, String level) {
        dialogHelper.showProgress(getContext(), "Procesando");
        new Thread(new ApiTask(this, department, (Object) province, (Object) level, 11)).start();
    }

    @Override
    public void onClick(View view) {
        if (view == homeButton) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, new InicioFragment());
            transaction.commit();
        } else if (view == menuButton) {
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        } else if (view == goHomeButton) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (view == saveButton) {
            String error = validateForm();
            if (error.isEmpty()) {
                String department = departmentSpinner.getSelectedItem().toString();
                String province = provinceSpinner.getSelectedItem().toString();
                String district = districtSpinner.getSelectedItem().toString();
                String address = addressInput.getText().toString();
                dialogHelper.showProgress(getContext(), "Procesando");
                // Id 1 selects the profile-update branch of RequestSenderRunnable.
                new Thread(new RequestSenderRunnable(this, address, department, province, district, 1)).start();
            } else {
                dialogHelper.showMessage(getContext(), error);
            }
        }
    }

    /** Same checks and messages as the address update screen; "" when all pass. */
    public final String validateForm() {
        if (departmentSpinner.getSelectedItem() == null || departmentSpinner.getSelectedItemPosition() == 0) {
            return "Debes seleccionar departamento.";
        }
        if (provinceSpinner.getSelectedItem() == null || provinceSpinner.getSelectedItemPosition() == 0) {
            return "Debes seleccionar provincia.";
        }
        if (districtSpinner.getSelectedItem() == null || districtSpinner.getSelectedItemPosition() == 0) {
            return "Debes seleccionar distrito.";
        }
        return addressInput.getText().toString().isEmpty() ? "Debes ingresar tu dirección." : "";
    }
}
