/*
 * Final screen of the withdrawal approval flow, showing the amount and commission after an S/
 * prefix and the operation date from the approval reply. Its three values come through the
 * constructor from ApprovalRequestTask and are kept across re-creation via the saved-state bundle.
 * The logo, the home button and the system Back all open the default screen, while the burger icon
 * opens the navigation drawer.
 */
package app.withdrawal;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zentelix.bim.R;

import analytics.AnalyticsTracker;
import app.core.util.FragmentHelper;
import navigation.FragmentNavigator;

public class WithdrawalStep2Fragment extends Fragment implements View.OnClickListener {

    public String amount;
    public String operationDate;
    public String commission;

    /*Required Views*/
    public ImageView logoView;
    public ImageView burgerView;
    public TextView amountLabel;
    public TextView commissionLabel;
    public TextView operationDateLabel;
    public TextView homeButton;

    public AnalyticsTracker analyticsTracker;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public WithdrawalStep2Fragment(){
    }

    /**
     * opdate is the decoded fecha value from the approval reply.
     */
    public WithdrawalStep2Fragment(String amount, String commission, String opdate){
       this.amount = amount;
       this.commission = commission;
       this.operationDate = opdate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values come back under the same keys onSaveInstanceState writes.
        if (savedInstanceState != null) {
            amount = savedInstanceState.getString("amount");
            commission = savedInstanceState.getString("commission");
            operationDate = savedInstanceState.getString("operationDate");
        }
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                // Back skips the back-stack entry that ApprovalRequestTask added and leaves the
                // flow for the default screen.
                FragmentManager fm = WithdrawalStep2Fragment.this.getActivity().getSupportFragmentManager();
                FragmentNavigator.openDefault(fm.beginTransaction(), R.id.content_frame);
            }
        };

        // Registered with this fragment as lifecycle owner, so it is dropped once the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_aprobar_retiro2, container, false);

        analyticsTracker = new AnalyticsTracker(getActivity());

        /*Views sync*/
        logoView = rootView.findViewById(R.id.logo);
        burgerView = rootView.findViewById(R.id.burger);
        amountLabel = rootView.findViewById(R.id.labelAmount);
        commissionLabel = rootView.findViewById(R.id.labelComision);
        operationDateLabel = rootView.findViewById(R.id.labelOpeDate);
        homeButton = rootView.findViewById(R.id.btnHome);

        logoView.setOnClickListener(this);
        burgerView.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        FragmentNavigator.appendText(FragmentHelper.newBuilder("S/ "), amount, amountLabel);
        FragmentNavigator.appendText(FragmentHelper.newBuilder("S/ "), commission, commissionLabel);
        // The date is shown as received, with no prefix.
        operationDateLabel.setText(operationDate);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("amount", amount);
        outState.putString("commission", commission);
        outState.putString("operationDate", operationDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        analyticsTracker.logEvent("AprobarRetiro Paso2");
    }

    @Override
    public void onClick(View view) {

        // The logo and the home button share one path to the default screen.
        if (view == logoView || view == homeButton) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentNavigator.openDefault(fm.beginTransaction(), R.id.content_frame);
        }else if(view == burgerView){
            DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer_layout);
            // Opens the activity's drawer_layout from the left edge.
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

}
