/*
 * Lets the user choose between a virtual and a presencial option and swaps a matching child screen
 * into R.id.frame. onCreateView inflates the layout, wires all four clickable views to this one
 * listener, opens a first child based on origin, and starts observing the shared view model's
 * classLiveData. The view model sits in a static field so VirtualPaymentFragment can publish into
 * it from its onResume, which needs this fragment's onCreateView to have run first. origin
 * survives re-creation through onSaveInstanceState and onCreate.
 */
package briderex;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.welrelor.WelreLorFragment;
import app.core.DialogHelper;
import app.dispatch.CallbackDispatcher;
import app.viewmodel.ClassViewModel;

import com.zentelix.bim.R;

import analytics.AnalyticsTracker;

import navigation.FragmentNavigator;

public class PaymentMethodFragment extends Fragment implements View.OnClickListener {

    public LinearLayout virtualButton, presencialButton, backButtonLayout;
    public ImageView virtualImage, presencialImage,  homeButton;

    public TextView presencialText, virtualText, titleText;
    /**
     * Shared with VirtualPaymentFragment, which writes its class into classLiveData on resume;
     * reassigned on every onCreateView, so it holds the view model of the most recently created
     * instance.
     */
    public static ClassViewModel viewModel;

    /**
     * Decides the first child and back behaviour: "EXTERNO" opens the presencial screen with a new
     * title, "menuCustom" makes back go home, and any other value starts on the virtual screen.
     */
    public String origin = "";

    public AnalyticsTracker tracker;

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("origin", origin);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Needed because the no-argument constructor used on re-creation leaves origin empty.
            origin = savedInstanceState.getString("origin");
        }
    }

    public PaymentMethodFragment(String origin)
    {
        this.origin = origin;
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public PaymentMethodFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_pon_plata1, container, false);

        // init analytics tracker
        tracker = new AnalyticsTracker(getActivity());

        // Scoped to this fragment, so it lives as long as this fragment does.
        viewModel = new ViewModelProvider(PaymentMethodFragment.this).get(ClassViewModel.class);

        backButtonLayout = rootView.findViewById(R.id.back);
        homeButton = rootView.findViewById(R.id.home);
        titleText = rootView.findViewById(R.id.title);
        virtualButton = rootView.findViewById(R.id.btnVirtual);
        presencialButton = rootView.findViewById(R.id.btnPresencial);
        virtualImage = rootView.findViewById(R.id.imgVirtual);
        presencialImage = rootView.findViewById(R.id.imgPresencial);
        presencialText = rootView.findViewById(R.id.txtPresencial);
        virtualText = rootView.findViewById(R.id.txtVirtual);

        // callbacks
        backButtonLayout.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        virtualButton.setOnClickListener(this);
        presencialButton.setOnClickListener(this);

        // Constant-first equals stays false for a null origin, which then falls to the virtual
        // screen.
        if("EXTERNO".equals(origin))
        {
            titleText.setText("Saca plata");

            openPresencialFragment();
        }
        else
        {
            openVirtualFragment();
        }

        Log.e("Ingreso", "Buscando seleccion");
        // With this fragment as lifecycle owner, updates arrive only while it is at least started
        // and stop once it is destroyed.
        viewModel.classLiveData.observe(PaymentMethodFragment.this, new CallbackDispatcher(this, 19));

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // track user current page
        tracker.logScreen("BrideRex");
    }

    /**
     * Gives presencial the selected background with white text and icon, and virtual the
     * unselected one in the accent colour; selectVirtual is the mirror image.
     */
    public void selectPresencial()
    {
        virtualButton.setBackgroundResource(R.drawable.bg_unselect_red);
        virtualText.setTextColor(Color.parseColor("#E64783"));
        virtualImage.setImageTintList(ColorStateList.valueOf(Color.parseColor("#E64783")));

        presencialButton.setBackgroundResource(R.drawable.bg_select_red);
        presencialText.setTextColor(Color.parseColor("#FFFFFF"));
        presencialImage.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
    }

    public void selectVirtual()
    {
        virtualButton.setBackgroundResource(R.drawable.bg_select_red);
        virtualText.setTextColor(Color.parseColor("#FFFFFF"));
        virtualImage.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        presencialButton.setBackgroundResource(R.drawable.bg_unselect_red);

        presencialText.setTextColor(Color.parseColor("#E64783"));
        presencialImage.setImageTintList(ColorStateList.valueOf(Color.parseColor("#E64783")));
    }

    /**
     * Replaces whatever child is in R.id.frame and passes origin on; needs the fragment attached
     * because getActivity() is dereferenced.
     */
    public final void openPresencialFragment()
    {
        String lat = DialogHelper.INSTANCE.resolve("");
        String lng = DialogHelper.INSTANCE.resolve("");

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, new WelreLorFragment("0", "5", lat, lng, origin));
        transaction.commit();
    }

    /**
     * Each call builds a new VirtualPaymentFragment, which starts its own remote load, so tapping
     * virtual again reloads the data.
     */
    public final void openVirtualFragment()
    {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, new VirtualPaymentFragment());
        transaction.commit();
    }

    @Override
    public void onClick(View view)
    {
        // The four checks are separate ifs, but a view matches at most one field, so at most one
        // branch runs per click.
        if(view == homeButton)
        {
            getActivity().getSupportFragmentManager().popBackStack();

            FragmentNavigator.openHome( getActivity().getSupportFragmentManager().beginTransaction(),
                    R.id.content_frame
            );
        }

        if(view == virtualButton)
        {
            selectVirtual();

            openVirtualFragment();
        }

        if(view == presencialButton)
        {
            selectPresencial();

            openPresencialFragment();
        }

        if( view == backButtonLayout )
        {
            // With origin "menuCustom" back leads to home instead of the previous screen;
            // otherwise the activity handles back as usual.
            if("menuCustom".equals(origin)){
                FragmentNavigator.openHome(
                        getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.content_frame
                );
            }
            else{
                getActivity().onBackPressed();
            }
        }
    }
}
