/*
 * First migration step, where the user picks a general or simplified account; the general option
 * starts selected. Continue stores the choice in accountType, shows a loading dialog and starts
 * ScreenTask in mode 4 on a background thread. The back area closes the activity, and the info
 * icon opens a dialog about the simplified account. customerId and documentNumber survive
 * re-creation; accountType does not.
 */
package app.migration;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.changephone.ScreenTask;
import app.core.DialogDismissOnClickListener;
import app.core.DialogHelper;
import app.payment6.OptionCheckListener;
import app.profile.update.CheckedChangeListener;
import com.zentelix.bim.R;

public class MigrationStepOneFragment extends Fragment implements View.OnClickListener {

    public String customerId;
    /**
     * Stays an empty string when the one-argument constructor is used.
     */
    public String documentNumber = "";
    /**
     * Stays empty until continue is tapped; if neither box is checked at that moment, the previous
     * value is kept.
     */
    public String accountType = "";

    public Button continueButton;
    public ProgressBar progressBar;
    public ImageView infoButton;
    public ViewGroup backContainer;
    public static final int DEFAULT_VALUE = 0;
    public ViewGroup generalOption;
    public CheckBox generalCheckBox;
    public CheckBox simplifiedCheckBox;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public MigrationStepOneFragment() {
    }

    public MigrationStepOneFragment(String customerId) {
        this.customerId = customerId;
    }

    public MigrationStepOneFragment(String customerId, String documentNumber) {
        this.customerId = customerId;
        this.documentNumber = documentNumber;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("customerId", customerId);
        outState.putString("documentNumber", documentNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            customerId = savedInstanceState.getString("customerId");
            documentNumber = savedInstanceState.getString("documentNumber");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View connectView = inflater.inflate(R.layout.fragment_migracion1, container, false);
        continueButton = connectView.findViewById(R.id.btnContinuar);
        progressBar = connectView.findViewById(R.id.progressBar);
        infoButton = connectView.findViewById(R.id.btnInfo);
        backContainer = connectView.findViewById(R.id.back);
        generalOption = connectView.findViewById(R.id.contentGeneral);
        generalCheckBox = connectView.findViewById(R.id.cbGeneral);
        simplifiedCheckBox = connectView.findViewById(R.id.cbSimplificada);
        // Every new view highlights and checks the general option, making it the default choice.
        generalOption.setBackgroundResource(R.drawable.bg_clic_operador);
        generalCheckBox.setChecked(true);
        return connectView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        continueButton.setOnClickListener(this);
        backContainer.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        generalOption.setOnClickListener(this);
        progressBar.setProgress(85);

        // Check changes on the two boxes go to separate listeners, tagged 1 and 2.
        generalCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
        simplifiedCheckBox.setOnCheckedChangeListener(new OptionCheckListener(this, 2));
    }

    @Override
    public void onClick(View view) {
        if (view == continueButton) {
            // General wins when both boxes are checked; with neither checked, accountType is left
            // as it was, initially empty.
            if (generalCheckBox.isChecked()) {
                accountType = "GENERAL";
            } else if (simplifiedCheckBox.isChecked()) {
                accountType = "SIMPLIFICADA";
            }
            DialogHelper.instance.showLoading(getActivity(), "Procesando");
            // ScreenTask mode 4 receives the chosen type and runs on its own thread, keeping its
            // work off the UI thread.
            new Thread(new ScreenTask(this, accountType, 4)).start();
        } else if (view == backContainer) {
            // Leaves the migration by finishing the host activity.
            getActivity().finish();
        } else if (view == infoButton) {
            // Info dialog about the simplified account
            Context context = getContext();
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is not cancelable, so only the close button, whose listener is tagged 0,
            // dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_info_cuenta_simplificada);
            // A transparent window background lets the layout's own shape show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ((Button) dialog.findViewById(R.id.btnClose)).setOnClickListener(new DialogDismissOnClickListener(dialog, 0));
            dialog.show();
        } else if (view == generalOption) {
            // Tapping the general row forces general on and simplified off, and restores the row
            // highlight.
            generalCheckBox.setChecked(true);
            generalOption.setBackgroundResource(R.drawable.bg_clic_operador);
            simplifiedCheckBox.setChecked(false);
        }
    }
}
