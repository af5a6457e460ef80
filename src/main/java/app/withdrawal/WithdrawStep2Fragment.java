/*
 * Runs the password step of the withdrawal flow. The three constructor values are written to the
 * saved state and read back in onCreate, and duration and bank code shape the instruction and
 * duration texts in onCreateView. continuar starts disabled, and PinTextWatcher2 enables it once
 * the field has text. A tap then checks the password length and, if it passes, hands the password
 * to a ScreenTask on a new thread behind a loading dialog. The back view and system back replace
 * this screen with a fresh step 1, home goes home, and the eye icon toggles masking.
 */
package app.withdrawal;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.components.ButtonCustomizer;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import navigation.FragmentNavigator;

//Comprobacion password
public class WithdrawStep2Fragment extends Fragment implements View.OnClickListener
{
    public ProgressBar progressBar;
    public TextView txtsub;
    public ImageView home;
    public ImageView ojo;
    public EditText firstpinview;
    public ButtonCustomizer continuar;
    public LinearLayout back;
    public AnalyticsTracker tracker;

    public static final int DEFAULT_STEP = 0;

    /**
     * These start as empty strings. A fragment rebuilt by the system through the no-arg
     * constructor gets them back in onCreate.
     */
    public String entity = "", duration="", bankCode = "";

    /**
     * Time of the last accepted continuar tap in elapsedRealtime milliseconds. Starting at 0 lets
     * the first tap through on any device that has been up longer than 400 ms.
     */
    public long lastClickTime = 0;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public WithdrawStep2Fragment() {}
    /**
     * The values are kept in plain fields rather than fragment arguments, so onSaveInstanceState
     * is what carries them across re-creation.
     */
    public WithdrawStep2Fragment(String entityTransit, String duration, String bank)
    {
        this.entity = entityTransit;
        this.duration = duration;
        this.bankCode = bank;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;

        v = inflater.inflate(R.layout.fragment_saca_plata2, container,false);
        tracker = new AnalyticsTracker(getActivity());

        //Barra de progreso y variables del paso 2
        progressBar = v.findViewById(R.id.progressBar);
        home = v.findViewById(R.id.home);
        firstpinview = v.findViewById(R.id.firstPinView);
        txtsub = v.findViewById(R.id.txtsub);
        ojo = v.findViewById(R.id.ojo);
        continuar = v.findViewById(R.id.continuar);
        back = v.findViewById(R.id.back);
        TextView messageContrasena = v.findViewById(R.id.messageContrasena);
        String titulo ="<b>Segundo paso:</b> Ingresa tu contraseña para generar el código de retiro";
       // The bcp bank gets the message without the bold step label; any other code, including an
       // empty one, gets the HTML version.
       if("bcp".equals(bankCode)){
           messageContrasena.setText("Ingresa tu contraseña para generar el código de retiro");
       }else {
           messageContrasena.setText(Html.fromHtml("<html>" + titulo + "</html>"));
       }

        // duration is inserted as given, so "5" shows as "5 minutos" in bold.
        String text = "<html>" + "Recuerda que el código tiene una duración de <b>"+ duration +" minutos</b></html>";
        txtsub.setText(Html.fromHtml(text));
        // Stays disabled until PinTextWatcher2 sees text in firstpinview.
        continuar.setEnabled(false);


        back.setOnClickListener(this);
        home.setOnClickListener(this);
        ojo.setOnClickListener(this);
        continuar.setOnClickListener(this);
        firstpinview.addTextChangedListener(new PinTextWatcher2(this));
        // Half the bar marks step 2; step 3 sets it to 100.
        progressBar.setProgress(50);
        return v;
    }

    //Metodo necesario
    //Para el llamado de eventos de Click
    //para ir a otras vistas
    @Override
    public void onClick(View v) {
        //Codigo para que cuando se clickee home se vaya al FRAGMENT HOME
        if(v == this.home){
            if(getActivity() != null){
                FragmentManager manager =  getActivity().getSupportFragmentManager();
                FragmentTransaction transaction =  manager.beginTransaction();
                FragmentNavigator.navigateHome(transaction,R.id.content_frame);
            }
        }

        if(v == this.ojo) {
            // The field toggles between the masked and the plain number, and the icon changes
            // with it. Any other starting type goes to masked first.
            if(firstpinview.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                this.firstpinview.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.ojo.setImageResource(R.drawable.ojo);
            } else {
                this.firstpinview.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                this.ojo.setImageResource(R.drawable.no_ojo);
            }
        }

        //Es el boton de Continuar
        if(v == this.continuar ) {
            // Evita dobles clics en menos de 400 ms
            if (SystemClock.elapsedRealtime() - lastClickTime < 400) {
                return;
            }
            // The time is recorded only for accepted taps, so taps that come quickly after an
            // accepted one are each measured against that accepted tap.
            lastClickTime = SystemClock.elapsedRealtime();
            // The button stays disabled here whether validation passes or fails. PinTextWatcher2
            // enables it again on the next edit of the field.
            continuar.setEnabled(false);


            DialogHelper.INSTANCE.hideKeyboard(v);
            firstpinview.clearFocus();
            String strfirst, errores = "";
            strfirst = firstpinview.getText().toString();
            // Accepted lengths are exactly 4 or 6: "1234" and "123456" pass, "12345" gets the
            // second message, and empty text gets the first.
            if (strfirst.isEmpty()) {
                errores = "Debes ingresar tu contraseña.";
            } else if (strfirst.length() != 4 && strfirst.length() != 6) {
                errores = "Debes ingresar correctamente tu contraseña.";
            }

            // An empty errores means both checks passed. The value 14 is passed to ScreenTask as
            // given, together with this fragment and the password.
            if (errores.isEmpty()) {
                DialogHelper.INSTANCE.showLoading(getContext(), "Procesando");
                (new Thread(new app.changephone.ScreenTask(this, strfirst, 14))).start();
            } else {
                DialogHelper.INSTANCE.showMessage(getContext(), errores);
            }
        }

        if(v == this.back){
            if(getActivity() != null){
                FragmentManager manager =  getActivity().getSupportFragmentManager();
                FragmentTransaction transaction =  manager.beginTransaction();
                // Step 1 is replaced with a new instance and nothing is added to the back stack,
                // so its onCreateView runs again and restarts data loading.
                transaction.replace(R.id.content_frame, new WithdrawStep1Fragment());
                transaction.commit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.logScreen("SacarPlata Paso2");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putString("entity", entity);
        outState.putString("duration", duration);
        outState.putString("bankCode", bankCode);
    }

    //el boton atras vuelve al paso 1
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system re-created the fragment through the no-arg
        // constructor; a missing key would leave the field null.
        if (savedInstanceState != null) {
            entity = savedInstanceState.getString("entity");
            duration = savedInstanceState.getString("duration");
            bankCode = savedInstanceState.getString("bankCode");
        }
        OnBackPressedCallback callback = new OnBackPressedCallback(true  /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {

                if(getActivity() != null){
                    FragmentManager manager =  getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction =  manager.beginTransaction();
                    transaction.replace(R.id.content_frame,new WithdrawStep1Fragment());
                    transaction.commit();
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this  /* LifecycleOwner */,
                callback);
    }
}
