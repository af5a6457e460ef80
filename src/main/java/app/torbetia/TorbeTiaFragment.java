/*
 * Fragment for a remittance home screen: an image slider, entry points to send and receive
 * remittances, profile update, and panels for user data and an expired state. onCreateView
 * inflates the layout, shows the shared loader, starts BackgroundTask type 17 on a new thread and
 * hides the body and panels. Worker tasks such as BackgroundTask and TorbeTiaTask receive this
 * fragment and work with its public views and loader afterwards. Clicks either open another
 * fragment in content_frame, open the drawer, move the slider or start a worker thread. Slider
 * auto-advance is scheduled on a main-looper handler, and each manual move restarts that timer.
 */
package app.torbetia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.payment.BackgroundTask;

import app.core.DialogHelper;

import analytics.AnalyticsTracker;
import navigation.FragmentNavigator;
import app.profile.update.UpdateProfileFragment;
import veltevo.RemittanceFormFragment;
import app.veltevo.ui.SendRemittanceFragment;

import com.zentelix.bim.R;

public class TorbeTiaFragment extends Fragment implements View.OnClickListener {

    /**
     * One loader instance shared with the worker tasks; TorbeTiaTask hides it and shows errors
     * through owner.loader.
     */
    public final DialogHelper loader = new DialogHelper();
    /**
     * Bound to the main looper, so slider callbacks posted through it run on the UI thread and may
     * touch views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ImageView menuButton, firstImage, secondImage, thirdImage, sendRemittanceImage, receiveRemittanceImage;
    public TextView expiredMessage, sliderLabel, userDataLabel,
            addressLabel, jobLabel, emailLabel, documentLabel;
    public ViewFlipper contentSlider;
    public ImageView homeButton;
    public ImageButton prevSliderButton, nextSliderButton;
    public ConstraintLayout messageLayout, userDataLayout, sendRemittanceLayout, receiveRemittanceLayout,
            generalLayout, expiredLayout;
    public Button updateDataButton, resendEmailButton, checkButton, expiredUpdateButton;
    public TextView expiredUserData, expiredDocument, expiredEmail, expiredAddress, expiredJob;
    /**
     * Auto-advance delay in milliseconds: 5000 means a slide change every 5 seconds while no
     * button is pressed.
     */
    public int sliderInterval = 5000;
    /**
     * Posted by startSliderTimer and removed by stopSliderTimer and onDestroy.
     */
    public Runnable sliderRunnable;
    public ConstraintLayout bodyLayout;
    /**
     * Passed unchanged to UpdateProfileFragment by either update button.
     */
    public String documentNumber = "";
    public AnalyticsTracker analytics;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_init_western_union, container, false);

        analytics = new AnalyticsTracker(getActivity());
        // The loader is shown before the thread starts, so the screen shows progress while
        // BackgroundTask type 17 runs.
        loader.showLoading(getContext(), "Cargando");
        // Network work runs on a plain thread because Android forbids blocking network calls on
        // the main thread. The task gets this fragment so it can update it later.
        Thread backgroundThread = new Thread(new BackgroundTask(this, 17));
        backgroundThread.start();

        expiredLayout = view.findViewById(R.id.generalContainerCaducado);
        generalLayout = view.findViewById(R.id.generalContainer);
        homeButton = view.findViewById(R.id.btnHome);
        menuButton = view.findViewById(R.id.btnMenu);
        bodyLayout = view.findViewById(R.id.viewBody);
        firstImage = view.findViewById(R.id.ivFirtsImage);
        secondImage = view.findViewById(R.id.ivSecondImage);
        thirdImage = view.findViewById(R.id.ivThirdImage);
        receiveRemittanceImage = view.findViewById(R.id.ivRecibirVeltevo);
        sendRemittanceImage = view.findViewById(R.id.ivMandarVeltevo);
        contentSlider = view.findViewById(R.id.viewContentSlider);
        sliderLabel = view.findViewById(R.id.labelCurrentSliderWU);
        userDataLabel = view.findViewById(R.id.labelUserData);
        addressLabel = view.findViewById(R.id.labelAddress);
        jobLabel = view.findViewById(R.id.labelJob);
        emailLabel = view.findViewById(R.id.labelEmail);
        documentLabel = view.findViewById(R.id.labelDocument);
        prevSliderButton = view.findViewById(R.id.btnPrevSliderWU);
        nextSliderButton = view.findViewById(R.id.btnNextSliderWU);
        sendRemittanceLayout = view.findViewById(R.id.btnGoSendVeltevoContent);
        receiveRemittanceLayout = view.findViewById(R.id.btnGoGetVeltevoContent);
        updateDataButton = view.findViewById(R.id.btnGoUpdateData);
        messageLayout = view.findViewById(R.id.messageContainer);
        resendEmailButton = view.findViewById(R.id.btnReenviarEmail);
        checkButton = view.findViewById(R.id.btnComprobar);
        userDataLayout = view.findViewById(R.id.userDataContainer);
        expiredUpdateButton = view.findViewById(R.id.btnGoUpdateDataCaducado);
        expiredMessage = view.findViewById(R.id.messageByCaducado);
        expiredUserData = view.findViewById(R.id.userDataCaducado);
        expiredDocument = view.findViewById(R.id.userDataDocumentoCaducado);
        expiredEmail = view.findViewById(R.id.userDataCorreoCaducado);
        expiredAddress = view.findViewById(R.id.userDataDireccionCaducado);
        expiredJob = view.findViewById(R.id.userDataPuestoLCaducado);
        expiredUpdateButton = view.findViewById(R.id.btnGoUpdateDataCaducado);
        expiredMessage = view.findViewById(R.id.messageByCaducado);
        expiredUserData = view.findViewById(R.id.userDataCaducado);
        expiredDocument = view.findViewById(R.id.userDataDocumentoCaducado);
        expiredEmail = view.findViewById(R.id.userDataCorreoCaducado);
        expiredAddress = view.findViewById(R.id.userDataDireccionCaducado);
        expiredJob = view.findViewById(R.id.userDataPuestoLCaducado);

        // All ten clickable views share this fragment as their listener, and onClick tells them
        // apart by reference identity.
        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        prevSliderButton.setOnClickListener(this);
        nextSliderButton.setOnClickListener(this);
        sendRemittanceLayout.setOnClickListener(this);
        receiveRemittanceLayout.setOnClickListener(this);
        updateDataButton.setOnClickListener(this);
        expiredUpdateButton.setOnClickListener(this);
        resendEmailButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);

        // The body is INVISIBLE, which keeps its layout space, while the panels are GONE and take
        // none. Nothing shows until other code changes their visibility.
        bodyLayout.setVisibility(View.INVISIBLE);
        userDataLayout.setVisibility(View.GONE);
        expiredLayout.setVisibility(View.GONE);
        expiredMessage.setVisibility(View.GONE);
        generalLayout.setVisibility(View.GONE);

        expiredLayout.setVisibility(View.GONE);
        expiredMessage.setVisibility(View.GONE);
        generalLayout.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending slide change so it cannot fire against a destroyed fragment's views.
        handler.removeCallbacks(sliderRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // analytics is created in onCreateView, which the fragment lifecycle runs before onResume,
        // so it is set by this point.
        analytics.trackScreen("Inicio Western Union");
    }

    @Override
    public void onClick(View view) {
        // Home uses the same FragmentNavigator call as the back callback registered in onCreate.
        if (view == homeButton) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentNavigator.replaceContent(fm.beginTransaction(), R.id.content_frame);
        } else if (view == menuButton) {
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            // The host activity layout must contain drawer_layout; otherwise findViewById returns
            // null and this line throws.
            drawer.openDrawer(Gravity.LEFT);
        } else if (view == prevSliderButton) {
            // The timer is stopped first so auto-advance cannot fire mid-animation. showPrevious
            // from the first child would wrap to the last, but updateSliderState hides this button
            // on the first child.
            stopSliderTimer();
            contentSlider.setInAnimation(getContext(), R.anim.from_left);
            contentSlider.setOutAnimation(getContext(), R.anim.to_right);
            contentSlider.showPrevious();
            updateSliderState();
            startSliderTimer();
        } else if (view == nextSliderButton) {
            showNextSlide();
        } else if (view == sendRemittanceLayout) {
            // The three navigation branches differ only in the fragment they create. Each replace
            // is kept on the back stack, so popping it restores this screen.
            Fragment newFragment = new SendRemittanceFragment();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.content_frame, newFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (view == receiveRemittanceLayout) {
            Fragment newFragment = new RemittanceFormFragment();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.content_frame, newFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (view == updateDataButton || view == expiredUpdateButton) {
            // Both update buttons, the normal one and the one on the expired panel, open the same
            // form with documentNumber.
            Fragment newFragment = new UpdateProfileFragment(documentNumber);
            FragmentManager fm = getActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.content_frame, newFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (view == resendEmailButton) {
            loader.showLoading(getContext(), "Cargando");
            // TorbeTiaTask type 0 makes the resend request off the main thread and reports back
            // through runOnUiThread.
            Thread taskThread = new Thread(new TorbeTiaTask(this, 0));
            taskThread.start();
        } else if (view == checkButton) {
            loader.showLoading(getContext(), "Cargando");
            // The check button reruns the same type 17 load that onCreateView starts.
            Thread taskThread = new Thread(new BackgroundTask(this, 17));
            taskThread.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back on this screen does not pop the stack; it calls the same navigation as the home
        // button.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fm = TorbeTiaFragment.this.getActivity().getSupportFragmentManager();
                FragmentNavigator.replaceContent(fm.beginTransaction(), R.id.content_frame);
            }
        };
        // Registering with this fragment as owner ties the callback to its lifecycle. The callback
        // is active only while the fragment is at least started and is removed on destroy.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Called both from the next button and from TorbeTiaTask's default branch.
     */
    public final void showNextSlide() {
        // Stopping here and starting again at the end restarts the full 5-second countdown after
        // every move.
        stopSliderTimer();
        // After the last slide the flipper wraps around, so animate backwards
        if (contentSlider.getDisplayedChild() == contentSlider.getChildCount() - 1) {
            contentSlider.setInAnimation(getContext(), R.anim.from_left);
            contentSlider.setOutAnimation(getContext(), R.anim.to_right);
        } else {
            contentSlider.setInAnimation(getContext(), R.anim.from_right);
            contentSlider.setOutAnimation(getContext(), R.anim.to_left);
        }
        // Worked case with 3 children: showNext from index 2 goes to index 0, so that step uses
        // the from_left/to_right pair set above.
        contentSlider.showNext();
        updateSliderState();
        startSliderTimer();
    }

    public final void startSliderTimer() {
        // Removing first keeps at most one pending post, so repeated calls never stack up into
        // faster slide changes.
        stopSliderTimer();
        handler.postDelayed(sliderRunnable, sliderInterval);
    }

    public final void stopSliderTimer() {
        handler.removeCallbacks(sliderRunnable);
    }

    public final void updateSliderState() {
        int currentTab = contentSlider.getDisplayedChild();
        int lastTab = contentSlider.getChildCount() - 1;

        // The label is 1-based: with 4 children and index 2 displayed, it reads 3/4.
        sliderLabel.setText((currentTab + 1) + "/" + (lastTab + 1));

        // The first child shows only next, the last only previous, and middle ones both. With a
        // single child, index 0 matches this branch, so next stays visible. With 3 children: index
        // 0 gives 1/3 with previous gone, index 1 gives 2/3 with both, and index 2 gives 3/3 with
        // next gone.
        if (currentTab == 0) {
            nextSliderButton.setVisibility(View.VISIBLE);
            prevSliderButton.setVisibility(View.GONE);
        } else if (currentTab == lastTab) {
            nextSliderButton.setVisibility(View.GONE);
            prevSliderButton.setVisibility(View.VISIBLE);
        } else {
            nextSliderButton.setVisibility(View.VISIBLE);
            prevSliderButton.setVisibility(View.VISIBLE);
        }
    }
}
