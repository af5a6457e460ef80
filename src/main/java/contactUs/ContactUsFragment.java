/*
 * Contact screen offering three contact channels: two messaging apps opened by package, and a
 * direct phone call, plus home navigation and the side drawer. onCreateView wires each card and
 * button to the single onClick and asks for the call permission. onClick tells views apart by
 * identity. The messaging cards are disabled once their app is launched and re-enabled in
 * onResume, so repeat taps do nothing until the screen comes back.
 */
package contactUs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.DialogHelper;

import com.zentelix.bim.R;

import navigation.FragmentNavigator;

import helpers.IntentFactory;


import analytics.AnalyticsTracker;

public class ContactUsFragment extends Fragment implements View.OnClickListener{

    // Views
    public ImageView homeButton;
    public ImageView menuButton;
    public TextView goHomeButton;
    public CardView phoneCard;
    public CardView whatsappCard;
    public CardView messengerCard;
    public AnalyticsTracker analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);

        // Inicializar el registro de analítica
        analytics = new AnalyticsTracker(getActivity());

        // Inicializar las vistas de cada componente del fragmento
        homeButton = view.findViewById(R.id.btnHome);
        menuButton = view.findViewById(R.id.btnMenu);
        goHomeButton = view.findViewById(R.id.btn_go_home);
        whatsappCard = view.findViewById(R.id.cardView_whatsapp);
        messengerCard = view.findViewById(R.id.cardView_messenger);
        phoneCard = view.findViewById(R.id.cardView_phone);

        // Agregar listeners a los botones
        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        goHomeButton.setOnClickListener(this);
        whatsappCard.setOnClickListener(this);
        messengerCard.setOnClickListener(this);
        phoneCard.setOnClickListener(this);
        // Solicitar permiso para realizar llamadas
        ActivityCompat.requestPermissions(getActivity(), new String[]{
                Manifest.permission.CALL_PHONE
        },1000);

   // The call permission is asked on every onCreateView; because the activity, not the fragment,
   // is passed, the result under request code 1000 reaches the activity's callback.
   return view;
    }

    @Override
    public void onClick(View v){
        // Si se clickea el botón ir a principal
        if (v == homeButton || v == goHomeButton) {
            // Ir al fragmento home
            FragmentManager fragmentManager;
            // Both home buttons take this path: a new transaction is handed to
            // FragmentNavigator.showHome to fill content_frame.
            fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            FragmentNavigator.showHome(fragmentTransaction, R.id.content_frame);

        }
        // Si se clickea el botón del menú hamburguesa
        if (v == menuButton) {
            // These are separate if blocks, not else-if; each tests a different field, so a click
            // on one view matches one block.
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        }
        // Si se clickea el botón de whatsapp
        if (v == whatsappCard) {
            // If the app isn't installed the method returns with the card still enabled and
            // nothing happens; otherwise the intent is bound to that package, so it opens there.
            if(appChecker.isAppInstalled("com.whatsapp",getContext())){
                String url = "http://api.whatsapp.com/send?phone="+"+51900000000";
                Intent whatsappIntent = IntentFactory.forPackage(Intent.ACTION_VIEW,"com.whatsapp");
                whatsappIntent.setData(Uri.parse(url));
                startActivity(whatsappIntent);
            }else{
                return;
            }
            // Disabled after launch until onResume re-enables it.
            whatsappCard.setEnabled(false);
        }
        // Si se clickea el botón de Messenger
        if (v == messengerCard) {
            // Same flow as the first card, for a different package and link.
            if(appChecker.isAppInstalled("com.facebook.orca",getContext())){
                String url = "https://m.me/0000000000000000";
                Intent messengerIntent = IntentFactory.forPackage(Intent.ACTION_VIEW,"com.facebook.orca");
                messengerIntent.setData(Uri.parse(url));
                startActivity(messengerIntent);
            }else{
                return;
            }
            messengerCard.setEnabled(false);
        }
        // Si se clickea el botón del teléfono
        if (v == phoneCard) {
            // The call starts only if the permission is already granted when tapped; otherwise the
            // tap does nothing, as no request is made here.
            if ( ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED ) {
                // ACTION_CALL dials straight away without a confirmation screen, which is why
                // CALL_PHONE is needed.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000000000"));
                getActivity().startActivity(callIntent);
            }
        }

    }

    /**
     * Used here only for isAppInstalled; as a field initializer it runs at construction, before
     * any onClick, even though it is declared below the methods.
     */
    public DialogHelper appChecker = new DialogHelper();

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen("Contáctenos");
        // Re-enables the cards that onClick disabled; the null check skips this if the views
        // haven't been looked up.
        if(whatsappCard != null && messengerCard != null){
            whatsappCard.setEnabled(true);
            messengerCard.setEnabled(true);
        }
    }

}// fin de la clase
