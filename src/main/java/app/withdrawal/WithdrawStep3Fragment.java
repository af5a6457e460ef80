/*
 * Shows the final step of the withdrawal flow: the code and subtitle passed to the constructor, an
 * instruction message, the bank's logo and a full progress bar. The three strings are saved in
 * onSaveInstanceState and restored in onCreate, which runs before onCreateView reads them. home
 * goes home, aceptar replaces the screen with a fresh step 1, and system back is swallowed.
 */
package app.withdrawal;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.components.ButtonCustomizer;

import analytics.AnalyticsTracker;
import navigation.FragmentNavigator;

//Valores de la Pantalla3 (Otp)
public class WithdrawStep3Fragment extends Fragment implements View.OnClickListener
{
    public ProgressBar progressBar;
    public ImageView home, image_entidad;
    public TextView otp,txtsub,messageContrasena;
    public ButtonCustomizer aceptar;
    public AnalyticsTracker tracker;
    /**
     * The no-arg constructor leaves these null; onCreate restores them when the system
     * re-creates the fragment.
     */
    public String strOtp, txtSubs, bankcode;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public WithdrawStep3Fragment() {}
    public WithdrawStep3Fragment(String strOtp, String txtSubs, String bankCode )
    {
        this.strOtp = strOtp;
        this.txtSubs = txtSubs;
        this.bankcode = bankCode;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        v = inflater.inflate(R.layout.fragment_saca_plata3, container,false);
        tracker = new AnalyticsTracker(getActivity());
        progressBar = v.findViewById(R.id.progressBar);
        home = v.findViewById(R.id.home);
        otp = v.findViewById(R.id.otp);
        txtsub = v.findViewById(R.id.txtsub);
        messageContrasena = v.findViewById(R.id.messageContrasena);
        image_entidad = v.findViewById(R.id.img_entidad);
        aceptar = v.findViewById(R.id.aceptar);

        otp.setText(this.strOtp);
        txtsub.setText(this.txtSubs);
        String titulo="<b>Tercer paso:</b> Brindale este código al agente e indicale el monto a retirar de tu cuenta Bim.";
        // Same split as step 2: bcp gets the plain sentence, and any other code gets the version
        // with a bold step label.
        if("bcp".equals(bankcode)){
            messageContrasena.setText("Brindale este código al agente e indicale el monto a retirar de tu cuenta Bim.");
        }else {
            messageContrasena.setText(Html.fromHtml("<html>" + titulo + "</html>"));
        }

        // The logo is found by name at runtime: bankcode "bcp" looks up the drawable logo_bcp, and
        // a null bankcode gives logo_null. getIdentifier returns 0 when no drawable has that name.
        String logo = "logo_"+ bankcode;
        Resources resources = getContext().getResources();
        final int resourceEntidad = resources.getIdentifier(logo, "drawable", getActivity().getPackageName());
        image_entidad.setImageResource(resourceEntidad);

        home.setOnClickListener(this);
        aceptar.setOnClickListener(this);

        // A full bar marks the last step, after step 2's 50.
        progressBar.setProgress(100);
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

        //Al aceptar se vuelve al paso 1
        if(v == this.aceptar){
            if(getActivity() != null){
                FragmentManager manager =  getActivity().getSupportFragmentManager();
                FragmentTransaction transaction =  manager.beginTransaction();
                // The replacement is not added to the back stack, and the new step 1 starts its
                // own data loading in onCreateView.
                transaction.replace(R.id.content_frame, new WithdrawStep1Fragment());
                transaction.commit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // tracker is created in onCreateView, which runs before onResume.
        tracker.logScreen("SacarPlata Paso3");
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read in onCreate; a null field is stored as null and comes
        // back null.
        outState.putString("strOtp", strOtp);
        outState.putString("txtSubs", txtSubs);
        outState.putString("bankcode", bankcode);
    }

    //no permitir ir atras con el boton
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            strOtp = savedInstanceState.getString("strOtp");
            txtSubs = savedInstanceState.getString("txtSubs");
            bankcode = savedInstanceState.getString("bankcode");
        }
        // The callback stays enabled and consumes each back press without acting. Because it is
        // tied to this fragment's lifecycle, it stops blocking once the fragment is no longer
        // started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true  /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                return;
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this  /* LifecycleOwner */,
                callback);
    }
}
