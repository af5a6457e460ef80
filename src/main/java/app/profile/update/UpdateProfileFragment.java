/*
 * Shows the first step of a profile update form, collects identity, date, country and occupation
 * data, and hands it to a LocationFragment as the next step. onCreateView binds the views, shows a
 * loading dialog, hides the fields that user type "1" does not use and starts a background task on
 * a new thread. onClick routes taps from the home, menu, continue and three date controls.
 * Continue runs getValidationError first and navigates only when it returns an empty string.
 * userType survives recreation through the saved state bundle, and back presses lead to the home
 * screen.
 */
package app.profile.update;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import analytics.AnalyticsTracker;
import com.zentelix.bim.R;
import app.device.change.DateSetListener;
import api.model.UserLookupResponse;
import navigation.FragmentNavigator;
import app.core.DialogHelper;

/**
 * A single onClick serves every image and button registered in onCreateView, telling them apart by
 * reference.
 */
public class UpdateProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Created in onCreateView, which runs before onResume, so the screen tracking in onResume
     * finds it set.
     */
    public AnalyticsTracker tracker;

    public ImageView homeImage;

    public ImageView menuImage;


    public Spinner  documentCountrySpinner;

    public Button issueDateButton;
    public Button expiryDateButton;
    public Button birthDateButton;

    public Spinner countrySpinner;
    public Spinner nationalitySpinner;
    public Spinner occupationSpinner;
    public Spinner jobCategorySpinner;

    public Button continueButton;

    public TextView nameLabel;
    public TextView documentLabel;

    public EditText emailInput;

    public TextView infoLabel5;
    public TextView infoLabel6;
    public TextView infoLabel7;
    public TextView infoLabel8;
    public TextView infoLabel9;
    public TextView infoLabel11;
    public TextView infoLabel12;

    public CheckBox expiryValidCheckBox;

    public ImageView separator1;
    public ImageView separator2;
    public ImageView separator3;
    public ImageView separator4;
    public ImageView separator5;
    public ImageView separator7;
    public ImageView separator8;

    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView4;
    public ImageView imageView5;


    /**
     * This class only reads it, so it must be set before Continue for user types "0" and "2"
     * reaches the job category check, where hasPositionLevel is called on it; it is also passed on
     * to LocationFragment.
     */
    public UserLookupResponse profileRepository;
    public List<String> occupationItems;

    public List<String> jobCategoryItems;
    /**
     * Field initializers run in declaration order, so this must stay above dialogs, which copies
     * this reference; moved below it, dialogs would start out null.
     */
    public DialogHelper loadingHelper = new DialogHelper();
    /** The same helper; device.change.DateSetListener reads it under this name. */
    public DialogHelper dialogs = loadingHelper;


    public static final int DEFAULT_MODE = 0;

    /**
     * Captured when the fragment is constructed; its day, month and year are what each date picker
     * opens on, while each listener gets its own fresh Calendar.
     */
    public Calendar calendar = Calendar.getInstance();

    /**
     * Decides which fields are shown, checked and sent: "1" hides everything but the email, "0"
     * and "2" require the full form; always compared case-insensitively as a string.
     */
    public String userType = "0";

    /**
     * Sent as the last LocationFragment argument on Continue for user types "0" and "2".
     */
    public String countryCode = "0";

    public UpdateProfileFragment()
    {
        new ArrayList<String>();
        new ArrayList<String>();
    }

    /**
     * Sets the user type when the fragment is created in code; a framework re-creation uses the
     * no-argument constructor, which is why onCreate restores userType from the saved bundle.
     */
    public UpdateProfileFragment(String type)
    {
        new ArrayList<String>();
        new ArrayList<String>();
        userType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has a bundle; the stored value replaces the "0" the
        // no-argument constructor leaves.
        if (savedInstanceState != null) {
            userType = savedInstanceState.getString("userType");
        }

        // Enabled from the start and registered with this fragment as lifecycle owner, so it only
        // intercepts back while this fragment is started, and sends the user home instead of
        // popping the back stack.
        OnBackPressedCallback callback = new OnBackPressedCallback(
                true // default to enabled
        ) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fm = UpdateProfileFragment.this.getActivity().getSupportFragmentManager();
                FragmentNavigator.navigateHome(fm.beginTransaction(), R.id.content_frame);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same key.
        outState.putString("userType", userType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_update_profile_wu1, container, false);
        tracker = new AnalyticsTracker(getActivity());
        homeImage = v.findViewById(R.id.btnHome);

        menuImage = v.findViewById(R.id.btnMenu);

        documentCountrySpinner = v.findViewById(R.id.inputCountryDocument);

        issueDateButton = v.findViewById(R.id.inputFechaEmision);
        expiryDateButton = v.findViewById(R.id.inputFechaCaducidad);
        birthDateButton = v.findViewById(R.id.inputFechaNacimiento);

        countrySpinner = v.findViewById(R.id.inputCountry);
        nationalitySpinner = v.findViewById(R.id.inputNacionalidad);
        occupationSpinner = v.findViewById(R.id.inputOccupation);
        jobCategorySpinner = v.findViewById(R.id.inputJobCategory);

        continueButton = v.findViewById(R.id.btnContinue);

        nameLabel = v.findViewById(R.id.labelName);
        documentLabel = v.findViewById(R.id.labelDocument);
        emailInput = v.findViewById(R.id.inputEmail);
        expiryValidCheckBox = v.findViewById(R.id.validarDocCaducidad);

        infoLabel5 = v.findViewById(R.id.textView5);
        infoLabel6 = v.findViewById(R.id.textView6);
        infoLabel7 = v.findViewById(R.id.textView7);
        infoLabel8 = v.findViewById(R.id.textView8);
        infoLabel9 = v.findViewById(R.id.textView9);
        infoLabel11 = v.findViewById(R.id.textView11);
        infoLabel12 = v.findViewById(R.id.textView12);

        separator1 = v.findViewById(R.id.lineSeparator1);
        separator2 = v.findViewById(R.id.lineSeparator2);
        separator3 = v.findViewById(R.id.lineSeparator3);
        separator4 = v.findViewById(R.id.lineSeparator4);
        separator5 = v.findViewById(R.id.lineSeparator5);
        separator7 = v.findViewById(R.id.lineSeparator7);
        separator8 = v.findViewById(R.id.lineSeparator8);

        imageView1 = v.findViewById(R.id.imageView1);
        imageView2 = v.findViewById(R.id.imageView2);
        imageView4 = v.findViewById(R.id.imageView4);
        imageView5 = v.findViewById(R.id.imageView5);

        homeImage.setOnClickListener((View.OnClickListener) this);
        menuImage.setOnClickListener((View.OnClickListener) this);

        continueButton.setOnClickListener(this);

        expiryDateButton.setOnClickListener(this);
        issueDateButton.setOnClickListener(this);
        birthDateButton.setOnClickListener(this);

        // Shown before the background thread starts, so the dialog is already up when that task
        // begins.
        loadingHelper.showLoading(getContext(),"Procesando");

        // User type "1" gets an email-only form: the document, date, country, nationality and
        // occupation controls plus their labels, separators, icons and the expiry checkbox are set
        // GONE so they take no space.
        if(userType.equalsIgnoreCase("1"))
        {
            documentCountrySpinner.setVisibility(View.GONE);

            issueDateButton.setVisibility(View.GONE);
            expiryDateButton.setVisibility(View.GONE);
            birthDateButton.setVisibility(View.GONE);

            countrySpinner.setVisibility(View.GONE);
            nationalitySpinner.setVisibility(View.GONE);

            occupationSpinner.setVisibility(View.GONE);
            jobCategorySpinner.setVisibility(View.GONE);

            infoLabel5.setVisibility(View.GONE);
            infoLabel6.setVisibility(View.GONE);
            infoLabel7.setVisibility(View.GONE);
            infoLabel8.setVisibility(View.GONE);
            infoLabel9.setVisibility(View.GONE);
            infoLabel11.setVisibility(View.GONE);
            infoLabel12.setVisibility(View.GONE);

            separator1.setVisibility(View.GONE);
            separator2.setVisibility(View.GONE);
            separator3.setVisibility(View.GONE);
            separator4.setVisibility(View.GONE);
            separator5.setVisibility(View.GONE);
            separator7.setVisibility(View.GONE);
            separator8.setVisibility(View.GONE);

            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView4.setVisibility(View.GONE);
            imageView5.setVisibility(View.GONE);

            expiryValidCheckBox.setVisibility(View.GONE);
        }

        // The job category row starts hidden for every user type, whichever branch ran above.
        jobCategorySpinner.setVisibility(View.GONE);
        infoLabel12.setVisibility(View.GONE);
        imageView5.setVisibility(View.GONE);

        // The task runs on a new thread so onCreateView returns without waiting on it; it receives
        // this fragment and mode 0.
        Thread associatedThread = new Thread(new BackgroundRequestTask(this, 0));
        associatedThread.start();

        // Registered on the expiry checkbox, whose checked state also decides whether an expiry
        // date is required and whether it is sent.
        expiryValidCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so coming back from the next step logs the screen again.
        tracker.trackScreen("Actualizar Datos Western Union - Paso1");
    }
    @Override
    public void onClick(View view) {
        // Views are matched by reference against the fields bound in onCreateView.
        if(view == homeImage)
        {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentNavigator.navigateHome(fm.beginTransaction(), R.id.content_frame);
        }
        else if(view == menuImage)
        {
            // Needs the host activity's layout to contain drawer_layout; the drawer opens from the
            // left edge.
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        }
        else if(view == continueButton)
        {
            // An empty string means every check passed; any other text is shown to the user
            // instead of navigating.
            String error = getValidationError();
            if(error.isEmpty())
            {
                LocationFragment fragment;

                // Any type other than "0" or "2", such as "1", passes only the email and leaves
                // the remaining eight text arguments empty.
                if(!userType.equalsIgnoreCase("0") && !userType.equalsIgnoreCase("2"))
                {
                    fragment = new LocationFragment(profileRepository, userType,
                            emailInput.getText().toString(),
                            "", "", "",
                            "", "", "",
                            "", "");
                }
                else
                {
                    // set the occupation based on Western Union naming
                    String occupation;
                    // Maps the Spanish label on screen to the English value sent on; for example
                    // "Jubilado" becomes "Retired". Any label not listed falls to default and
                    // becomes "Student".
                    switch (occupationSpinner.getSelectedItem().toString())
                    {
                        case "Empleado de restaurante/hotel/entretenimiento":
                            occupation = "Hotel/Restaurant/Leisure";
                            break;
                        case "Religioso":
                            occupation = "Religious/Church Servant";
                            break;
                        case "Trabajador doméstico":
                            occupation = "Domestic Helper";
                            break;
                        case "Voluntario, sin fines de lucro":
                            occupation = "Non-profit/Volunteer";
                            break;
                        case "Profesional de medicina y salud":
                            occupation = "Medical/Health Care";
                            break;
                        case "Profesional técnico y de TI":
                            occupation = "IT and Tech Professional";
                            break;
                        case "Investigador/científico":
                            occupation = "Science/Research Professional";
                            break;
                        case "Trabajador-Construcción":
                            occupation = "Laborer-Construction";
                            break;
                        case "Ventas al por menor":
                            occupation = "Retail Sales";
                            break;
                        case "Desempleado":
                            occupation = "Unemployed";
                            break;
                        case "Fuerzas y cuerpos de seguridad/militar":
                            occupation = "Law Enforcement/Military";
                            break;
                        case "Servicios Profesionales":
                            occupation = "Prof Svc Practitioner";
                            break;
                        case "Servicios de cuidado personal /cosmetología":
                            occupation = "Cosmetic/Personal Care";
                            break;
                        case "Trabajador- Minería/Petróleo/Gas/Forestal":
                            occupation = "Laborer- Oil/Gas/Mining";
                            break;
                        case "Jubilado":
                            occupation = "Retired";
                            break;
                        case "Vigilante de seguridad":
                            occupation = "Security Guard";
                            break;
                        case "Ama de casa/cuidado de niños":
                            occupation = "Housewife/Child Care";
                            break;
                        case "Empleado de servicio marítimo/aéreo":
                            occupation = "Airline/Maritime Employee";
                            break;
                        case "Educador/profesor":
                            occupation = "Teacher/Educator";
                            break;
                        case "Empleado público/gubernamental":
                            occupation = "Civil/Government Employee";
                            break;
                        case "Independiente":
                            occupation = "Self-Employed";
                            break;
                        case "Trabajador-Agricultura":
                            occupation = "Laborer-Agriculture";
                            break;
                        case "Oficinista":
                            occupation = "Office Professional";
                            break;
                        case "Conductor":
                            occupation = "Driver";
                            break;
                        case "Trabajador - Fábrica/Manufactura":
                            occupation = "Laborer-Manufacturing";
                            break;
                        case "Profesional de medios de comunicación/entretenimiento/arte":
                            occupation = "Art/Entertainment/Media/Sports";
                            break;
                        case "Agente inmobiliario/de seguros/de ventas":
                            occupation = "Sales/Insurance/Real Estate";
                            break;
                        case "Servicios especializados":
                            occupation = "Skilled Trade/Specialist";
                            break;
                        default:
                            occupation = "Student";

                    }

                    // Starts empty, so any selected label not listed below is sent as an empty
                    // string.
                    String jobCategory = "";
                    switch (jobCategorySpinner.getSelectedItem().toString())
                    {
                        case "Nivel medio/Supervisión/Gerencia":
                            jobCategory = "Mid-Level/Supervisory/Management";
                            break;
                        case "Nivel básico/Analista/Asistente":
                            jobCategory = "Entry Level";
                            break;
                        case "Nivel sénior/Ejecutivo":
                            jobCategory = "Senior Level/Executive";
                            break;
                        case "Propietario":
                            jobCategory = "Owner";
                            break;
                    }
                    // With the expiry checkbox checked the expiry date is sent as an empty string
                    // whatever the button shows; the other dates are taken from the date buttons'
                    // own text.
                    fragment = new LocationFragment(profileRepository, userType,
                            emailInput.getText().toString(),
                            issueDateButton.getText().toString(),
                            expiryValidCheckBox.isChecked() ? "" : expiryDateButton.getText().toString(),
                            birthDateButton.getText().toString(),
                            occupation,
                            jobCategory,
                            documentCountrySpinner.getSelectedItem().toString(),
                            countrySpinner.getSelectedItem().toString(),
                            countryCode);
                }
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction f = fm.beginTransaction();
                // Replaces whatever is in content_frame and records the step on the back stack, so
                // the form can be returned to by popping it.
                f.replace(R.id.content_frame, fragment);
                f.addToBackStack(null);
                f.commit();


            }
            else{
                // Shows the message of the first failing check and keeps the user on this form.
                loadingHelper.showMessage(getContext(), error);
            }

        }
        else if(view == issueDateButton)
        {
            // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so the
            // values pass through unchanged.
            int day = calendar.get(Calendar.DAY_OF_MONTH);
             int month = calendar.get(Calendar.MONTH);
             int year = calendar.get(Calendar.YEAR);

            // The issue date uses DatePickerListener with mode 0, the birth date mode 1 of that
            // listener, and the expiry date DateSetListener, so listener class and mode are what
            // tell the three pickers apart.
            DatePickerDialog dialog = new DatePickerDialog(getContext(), R.style.MySpinnerDatePickerStyle, new DatePickerListener(this, Calendar.getInstance(), 0),
                    year, month, day);

            dialog.show();
        }
        else if(view == birthDateButton)
        {

            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);

            DatePickerDialog dialog = new DatePickerDialog(getContext(), R.style.MySpinnerDatePickerStyle, new DatePickerListener(this, Calendar.getInstance(), 1),
                    year, month, day);

            dialog.show();
        }
        else if(view == expiryDateButton)
        {
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);

            DatePickerDialog dialog = new DatePickerDialog(getContext(), R.style.MySpinnerDatePickerStyle, new DateSetListener(this, Calendar.getInstance(), 1),
                    year, month, day);

            dialog.show();
        }

    }
    /**
     * Checks fields in a fixed order and returns the message for only the first empty one, or an
     * empty string; once a branch is entered, later fields are not checked even when it sets no
     * message. Apart from the email, every check only yields a message for user types "0" and "2".
     */
    public final String getValidationError()
    {
        String message = "";

        if(emailInput.getText().toString().isEmpty())
        {
            message = "Debes ingresar tu correo electrónico.";
        }
        else if(issueDateButton.getText().toString().isEmpty())
        {
            if(userType.equalsIgnoreCase("0") || userType.equalsIgnoreCase("2"))
            {
                message = "Debes ingresar la fecha de emisión de tu DNI.";
            }
        }
        else if(expiryDateButton.getText().toString().isEmpty() && !expiryValidCheckBox.isChecked())
        {
            // An empty expiry date passes when the checkbox is checked, matching the empty expiry
            // sent on Continue.
            if(userType.equalsIgnoreCase("0") || userType.equalsIgnoreCase("2"))
            {
                message = "Debes ingresar la fecha de caducidad de tu DNI.";
            }
        }
        else if(birthDateButton.getText().toString().isEmpty())
        {
            if(userType.equalsIgnoreCase("0") || userType.equalsIgnoreCase("2"))
            {
                message = "Debes ingresar tu fecha de nacimiento.";
            }
        }
        else if(occupationSpinner.getSelectedItem() == null || occupationSpinner.getSelectedItemPosition() == 0)
        {
            // Reached when no occupation is selected or position 0 is, which counts as no choice.
            if(userType.equalsIgnoreCase("0") || userType.equalsIgnoreCase("2"))
            {
                message = "Debes seleccionar una ocupación.";
            }
        }
        else if (jobCategorySpinner.getSelectedItem() == null || jobCategorySpinner.getSelectedItemPosition() == 0)
        {
            if(userType.equalsIgnoreCase("0") || userType.equalsIgnoreCase("2"))
            {
                // A job category is required only when profileRepository reports that the chosen
                // occupation label has position levels; otherwise an unset category passes.
                if(profileRepository.hasPositionLevel(occupationSpinner.getSelectedItem().toString()))
                {
                    message = "Debes seleccionar una categoría de puesto laboral.";
                }
            }
        }

        // Example: type "0" with an email but no issue date returns the DNI issue-date message and
        // the later dates are never looked at; type "1" with the same input enters that branch,
        // sets nothing, and returns "".
        return message;
    }

}
