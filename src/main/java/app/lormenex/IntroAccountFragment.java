/*
 * Shows an intro screen whose content is fetched in the background: onCreateView inflates the
 * layout, hides the content panel, shows a loading dialog and starts an IntroLoadTask thread,
 * which writes introData and fills the view fields from the server reply. Clicks route to the home
 * fragment, to the side drawer, or to a deep link taken from introData. Back presses are
 * intercepted in onCreate and send the user home instead of popping. The public fields are shared
 * state that IntroLoadTask and NavigateHomeCallable read and write directly.
 */
package app.lormenex;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import analytics.AnalyticsTracker;
import app.core.DialogHelper;
import app.deeplink.DeepLinkHandler;
import navigation.FragmentNavigator;
import response.BannerResponse;

public class IntroAccountFragment extends Fragment implements View.OnClickListener {

    public TextView                 labelTitleNav;
    public ImageView                btnHome;
    public ImageView                btnMenu;
    public ConstraintLayout         viewContent;
    public ImageView                imgMain;
    public Button                   btnMain;
    /**
     * Created with the fragment, so the loading dialog shown in onCreateView is the same instance
     * that IntroLoadTask later hides.
     */
    public DialogHelper             dialog = new DialogHelper();
    public AnalyticsTracker         tracker;
    /**
     * Stays null until IntroLoadTask assigns the parsed reply on its background thread.
     */
    public BannerResponse           introData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.zentelix.bim.R.layout.fragment_intro_account_dni, container, false);
        tracker = new AnalyticsTracker(getActivity());

        viewContent = view.findViewById(com.zentelix.bim.R.id.viewContent);
        btnHome     = view.findViewById(com.zentelix.bim.R.id.btnHome);
        btnMenu     = view.findViewById(com.zentelix.bim.R.id.btnMenu);
        labelTitleNav = view.findViewById(com.zentelix.bim.R.id.labelTitleNav);
        imgMain     = view.findViewById(com.zentelix.bim.R.id.imgMain);
        btnMain     = view.findViewById(com.zentelix.bim.R.id.btnMain);

        btnHome .setOnClickListener(this);
        btnMenu .setOnClickListener(this);
        btnMain .setOnClickListener(this);

        // The panel stays invisible until IntroLoadTask gets status "COMPLETED" and makes it
        // visible, so empty views are not shown while loading.
        viewContent.setVisibility(View.INVISIBLE);

        dialog.showLoading(getContext(), "Cargando");

        // The network call runs off the main thread; the task posts its results back with
        // runOnUiThread.
        new Thread(new IntroLoadTask(this)).start();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so each return to this screen is
        // tracked again.
        tracker.trackScreen("Intro Cuenta DNI");
    }

    @Override
    public void onClick(View v) {
        if (v == btnHome) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The transaction is handed to FragmentNavigator.goHome uncommitted; this method does
            // not commit it.
            FragmentNavigator.goHome(transaction, com.zentelix.bim.R.id.content_frame);
        } else if (v == btnMenu) {
            DrawerLayout drawer = getActivity().findViewById(com.zentelix.bim.R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        } else if (v == btnMain) {
            // The deep link string comes from the server reply held in introData.
            Uri deeplink = Uri.parse(introData.getDeeplink());
            if (deeplink != null) {
                DeepLinkHandler.setTarget(deeplink);
                DeepLinkHandler.launch(getActivity());
            }
        }
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created enabled, so back presses are consumed here and the default back behaviour does
        // not run while this fragment is active.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager f   = IntroAccountFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction t = f.beginTransaction();
                FragmentNavigator.goHome(t, com.zentelix.bim.R.id.content_frame);
            }
        };
        // Registering with this fragment as lifecycle owner makes the callback active only while
        // the fragment is started, and removes it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
