/*
 * Screen for editing the user's address. onCreateView shows progress and starts
 * StatusRequestRunnable(0) on a new thread; its reply reaches ResponseHandlerRunnable(0), which
 * fills departmentList and the department spinner. Save checks the form with validateForm, then
 * starts RequestSenderRunnable(0), whose reply or failure comes back through
 * ResponseHandlerRunnable(1) or StatusRequestRunnable(2). loadingHelper, addressData and the three
 * lists are public state that those runnables read and write on the UI thread. userName and
 * dniNumber survive re-creation through the instance-state bundle.
 */
package app.account;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.DialogHelper;
import app.core.util.TaskRunnable;

import api.model.UserLookupResponse;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.TextViewTitleDescription;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsTracker;

import ubigeo.UbigeoResponse;

public class UpdateAddressFragment extends Fragment implements View.OnClickListener {
    public UbigeoResponse loader;
    public ImageView homeButton;
    public ImageView  menuButton;

    public TextViewTitleDescription  dniView;

    public ImageView   provinceIndicator ;
    public ImageView    districtIndicator;
    public Spinner   departmentSpinner ;
    public String userName;
    public Spinner  provinceSpinner;
    public Spinner districtSpinner;
    public Button saveButton;

    public TextView   countryLabel;
    public TextView provinceLabel;
    public TextView districtLabel;
    public EditText  addressInput;
    public AnalyticsTracker   tracker;
    public TextView  goHomeButton;
    public TextView   userNameLabel ;


    /**
     * Shown as the description in the DNI header view; saved and restored with userName.
     */
    public String dniNumber;
     public DialogHelper loadingHelper;
     /**
      * Filled by ResponseHandlerRunnable from the address-data reply.
      */
     public UserLookupResponse addressData;

     /**
      * Start empty; departmentList is replaced with the server list plus a placeholder when the
      * address data arrives.
      */
     public List<String> districtList;
     public List<String> provinceList;
    public List<String> departmentList;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_actualizar_direccion, container, false);
        // Created here, before onResume uses it to track the screen.
        tracker =  new AnalyticsTracker(getActivity());

        homeButton = view.findViewById(R.id.btnHome);
        menuButton = (ImageView)view.findViewById(R.id.btnMenu);
        saveButton = view.findViewById(R.id.btnSave);
        countryLabel = view.findViewById(R.id.labelCountry);
        departmentSpinner = view.findViewById(R.id.inputDepartment);
        provinceSpinner = view.findViewById(R.id.inputProvince);
        districtSpinner = view.findViewById(R.id.inputDistrict);

        addressInput = view.findViewById(R.id.inputAddress);

        //Indicator

        provinceIndicator = view.findViewById(R.id.provinciaIndicator);
        districtIndicator = view.findViewById(R.id.distritoIndicator);

        //Labels
        provinceLabel = view.findViewById(R.id.labelProvincia);
        districtLabel = view.findViewById(R.id.labelDistrito);
        userNameLabel = view.findViewById(R.id.labelUserName);
        dniView = view.findViewById(R.id.tvDNI);
        goHomeButton = view.findViewById(R.id.btnGohome);

        // Uses the values given to the constructor or restored in onCreate, which runs before
        // onCreateView.
        userNameLabel.setText(userName);
        dniView.setDescriptionText(dniNumber);

        //Listeners
        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        saveButton.setOnClickListener((View.OnClickListener)this);
        goHomeButton.setOnClickListener((View.OnClickListener)this);
        // The progress dialog shown here is hidden by whichever runnable handles the reply or the
        // failure.
        loadingHelper.showProgress(getContext(), "Procesando");
        // The load runs on a plain thread because StatusRequestRunnable(0) blocks on the network
        // call.
        Thread thread = new Thread((Runnable)(new StatusRequestRunnable(this, 0)));
        thread.start();
        return view;
    };


     /**
      * Used by the system when it re-creates the fragment; the fields come back in onCreate.
      */
     public UpdateAddressFragment() {
         // Delegates with empty strings; onCreate then restores the real values from the saved
         // bundle.
         this("", "");
     }

     /**
      * The caller supplies the name and DNI shown in the header.
      */
     public UpdateAddressFragment(String  userName, String dniNumber) {
        super();
        // Built in the constructor so it exists before onCreateView and before any runnable calls
        // it.
        loadingHelper = new DialogHelper();
        this.userName = "";
        this.dniNumber = "";
        this.districtList = new ArrayList();
         this.provinceList = new ArrayList();
         this.departmentList = new ArrayList();
        // The later assignments overwrite the empty defaults set just above.
        this.userName = userName;
        this.dniNumber = dniNumber;
    };


    @Override
    public void onResume(){
        super.onResume();
        tracker.trackScreen("Actualizar Direccion Mi Perfil Bim");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values are restored only when the system re-creates the fragment; on first creation the
        // constructor values stay.
        if (savedInstanceState != null) {
            this.userName = savedInstanceState.getString("userName");
            this.dniNumber = savedInstanceState.getString("dniNumber");
        }
        // Back always opens ProfileFragment; passing this fragment as lifecycle owner removes the
        // callback when the fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                ProfileFragment nextFragment = new ProfileFragment();
                FragmentManager fragmentMgr = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, nextFragment);
                fragmentTransaction.commit();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userName", this.userName);
        outState.putString("dniNumber", this.dniNumber);
    }

    @Override
    public void onClick(View view ) {
        Fragment  nextFragment;
        // Buttons are matched by reference against the views found in onCreateView.
        if (view == this.homeButton) {
            nextFragment = new InicioFragment();
            FragmentManager fragmentMgr = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, nextFragment);
            fragmentTransaction.commit();
        } else if (view == this.menuButton) {
            DrawerLayout drawerLayout = (DrawerLayout)getActivity().findViewById(R.id.drawer_layout);
            drawerLayout.openDrawer(Gravity.LEFT);
        } else if (view == this.goHomeButton) {
            nextFragment = new ProfileFragment();
            // Replaces the content with ProfileFragment without adding to the back stack.
            FragmentManager fragmentMgr = getActivity().getSupportFragmentManager();            FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, nextFragment);
            fragmentTransaction.commit();
        } else if (view == this.saveButton ) {
            // An empty string means every check passed; on failure validateForm runs again to get
            // the message.
            if ((this.validateForm().isEmpty())  ) {
                // validateForm has already ensured each spinner has a non-null selection past the
                // placeholder.
                String department =  departmentSpinner.getSelectedItem().toString();
                String province =  provinceSpinner.getSelectedItem().toString();
                String district =  districtSpinner.getSelectedItem().toString();
                String address =  addressInput.getText().toString();
                this.loadingHelper.showProgress(getContext(), "Procesando");
                // Task id 0 makes RequestSenderRunnable cast this fragment back to
                // UpdateAddressFragment and send the address update.
                Thread thread =new Thread((Runnable)(new RequestSenderRunnable((Fragment)this, address, department, province, district, 0)));
                thread.start();
            } else {
                this.loadingHelper.showMessage(
                        this.getContext(),     this.validateForm()
                );
            }
        }
    }

    /**
     * Returns the message for the first failed check, in the order department, province, district,
     * address, or "" if all pass. Position 0 is the placeholder entry. Example: department at 3
     * and province at 0 gives "Debes seleccionar provincia." without looking at district or
     * address.
     */
    public final String validateForm() {
        if (departmentSpinner.getSelectedItem() != null && departmentSpinner.getSelectedItemPosition() != 0) {
            if (provinceSpinner.getSelectedItem() != null && provinceSpinner.getSelectedItemPosition() != 0) {
                if (districtSpinner.getSelectedItem() != null && districtSpinner.getSelectedItemPosition() != 0) {
                    // Only an empty string fails; the text is not trimmed first.
                    return addressInput.getText().toString().isEmpty() ? "Debes ingresar tu dirección." : "";
                } else {
                    return "Debes seleccionar distrito.";
                }
            } else {
                return "Debes seleccionar provincia.";
            }
        } else {
            return "Debes seleccionar departamento.";
        }
    }

     public static final int DEFAULT_TASK = 0;

     /**
      * Shows progress and starts TaskRunnable with id 3 on a new thread with the given address,
      * department and province.
      */
     public final void sendUpdate(String  address, String department, String province) {
         this.loadingHelper.showProgress(this.getContext(), "Procesando");
         Thread thread = new Thread((Runnable)(new TaskRunnable(this, address, department, province, 3)));
         thread.start();
     }

}
