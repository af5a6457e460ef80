/*
 * Hosts a two-tab screen whose content area R.id.frame shows either a virtual or an in-person
 * fragment. onCreate wires the views, fetches ClassViewModel through the activity's
 * ViewModelStore, and picks the first fragment from the "from" extra. It then observes the view
 * model's classLiveData with a CallbackDispatcher. Each tab tap restyles both tabs and swaps the
 * fragment. Back or home closes the activity, and every resume logs the screen to analytics.
 */
package com.zentelix.bim.brideRex.activity;

import helpers.IntentFactory;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.dispatch.CallbackDispatcher;

import com.zentelix.bim.R;

import analytics.AnalyticsTracker;

import app.core.DialogHelper;
import app.core.util.FragmentHelper;

import payment2.BrideRexPresencialFragment;

import app.viewmodel.ClassViewModel;

public class BrideRexBim extends AppCompatActivity implements View.OnClickListener {

    /**
     * Public constant with no use in this class.
     */
    public static final int NONE = 0;
    public AnalyticsTracker tracker;

    public ClassViewModel viewModel;
    public LinearLayout backButton;
    public ImageView homeIcon;
    public LinearLayout presencialButton;
    public LinearLayout virtualButton;
    public ImageView presencialIcon;
    public ImageView virtualIcon;
    public TextView presencialText;
    public TextView virtualText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pon_plata_bim);

        tracker = new AnalyticsTracker(this);

        // Fetches the view model from the store, creating it on first use
        ViewModelStore viewModelStore = getViewModelStore();
        ViewModelProvider.Factory defaultViewModelProviderFactory = getDefaultViewModelProviderFactory();
        // getCanonicalName returns null for local and anonymous classes, and this check mirrors
        // the one ViewModelProvider makes before it builds its default key.
        String canonicalName = ClassViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<ClassViewModel> viewModelClass = ClassViewModel.class;
        // The prefix is the one ViewModelProvider uses for its default key, so this lookup reaches
        // the same store entry as a plain get(ClassViewModel.class) would.
        String key = IntentFactory.concat("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
        // A new ViewModelProvider(this) uses the same store and default factory that were read
        // above, so the ViewModel survives configuration changes and is created only on first use.
        ViewModel model = new ViewModelProvider(this).get(key, ClassViewModel.class);
        viewModel = (ClassViewModel) model;

        String from = getIntent().getStringExtra("from");

        backButton = findViewById(R.id.back);
        homeIcon = findViewById(R.id.home);
        virtualButton = findViewById(R.id.btnVirtual);
        presencialButton = findViewById(R.id.btnPresencial);
        virtualIcon = findViewById(R.id.imgVirtual);
        presencialIcon = findViewById(R.id.imgPresencial);
        presencialText = findViewById(R.id.txtPresencial);
        virtualText = findViewById(R.id.txtVirtual);

        backButton.setOnClickListener(this);
        homeIcon.setOnClickListener(this);
        virtualButton.setOnClickListener(this);
        presencialButton.setOnClickListener(this);

        // Putting the constant first is not needed here, because the null check short-circuits
        // before equals runs. Only the exact value "externo" opens the in-person fragment
        // directly; any other value, or none, goes to the helper-added fragment.
        if(from != null && from.equals("externo")){
            loadFragment();
        }else{

            // Loads the fragment
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            FragmentHelper.addFragmentAndCommit(ft, R.id.frame);


        }

        // LiveData delivers values to this observer only while the activity is at least started,
        // and it removes the observer on destroy.
        viewModel.classLiveData.observe(this, new CallbackDispatcher(this, 20));

    }

    public final void loadFragment(){
        // Both identifiers come from the same lookup, with the same argument, on the shared
        // DialogHelper instance. They become the fragment's last two constructor arguments.
        String idProbr = DialogHelper.instance.getString("");
        String indRfrc = DialogHelper.instance.getString("");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        BrideRexPresencialFragment fragment = new BrideRexPresencialFragment("0","11", idProbr,indRfrc);
        // replace removes whatever is in the frame first, so tapping the in-person tab again does
        // not stack fragments.
        ft.replace(R.id.frame, fragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {

        // finish() does not return from this method, so the checks below still run. Each compares
        // v to a different view, so at most one branch matches.
        if (v == backButton || v == homeIcon) {
            finish();
        }

        if(v == virtualButton){

            // The tab is restyled before the transaction is committed. The commit itself runs
            // asynchronously.
            selectVirtualTab();

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            FragmentHelper.addFragmentAndCommit(ft, R.id.frame);

        }

        if(v == presencialButton){
            selectPresencialTab();
            loadFragment();
        }

    }

    /**
     * Makes the in-person tab the filled one, with a white label and icon, and gives the virtual
     * tab the outlined background tinted #E64783. selectVirtualTab does the exact mirror, so a
     * change to one should be made to the other.
     */
    public void selectPresencialTab(){

        virtualButton.setBackgroundResource(R.drawable.bg_unselect_red);
        virtualText.setTextColor(Color.parseColor("#E64783"));
        virtualIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#E64783")));

        presencialButton.setBackgroundResource(R.drawable.bg_select_red);
        presencialText.setTextColor(Color.parseColor("#FFFFFF"));
        presencialIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));

    }

    public void selectVirtualTab(){

        virtualButton.setBackgroundResource(R.drawable.bg_select_red);
        virtualText.setTextColor(Color.parseColor("#FFFFFF"));
        virtualIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));

        presencialButton.setBackgroundResource(R.drawable.bg_unselect_red);
        presencialText.setTextColor(Color.parseColor("#E64783"));
        presencialIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#E64783")));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen logs the view again.
        tracker.logScreen("BrideRex");
    }
}
