/*
 * Builds the home screen: a greeting, a balance masked behind an eye icon, an image slider filled
 * from database records, a three-column service grid and a paged six-item grid, with dot
 * indicators on both pagers. Every tappable view routes through one onClick, which opens the
 * drawer, replaces content_frame with another screen on the back stack, or starts background work
 * behind a progress dialog. The QR result launcher has to be registered in a constructor, before
 * the fragment is created; onCreateView may then launch the scanner or run a pending withdrawal. A
 * back press asks for confirmation in a dialog. The pause, stop and resume hooks remove pending
 * slide steps from the shared handler.
 */
package com.zentelix.bim.inicio;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import app.task.RequestStepTask;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import app.core.util.FragmentHelper;
import app.dispatch2.TaggedCallback;
import app.menu.GridSixMenuItem;
import app.menu.GridThreeMenuItem;
import app.phone.PhoneNavigator;


import com.zentelix.bim.R;
import com.zentelix.bim.utils.ScanQR.LectorQRActivity;

import app.async.DoubleTapTouchListener;

import java.util.ArrayList;

import analytics.AnalyticsTracker;

import app.core.DeviceInfo;
import app.core.DialogHelper;

import app.home.ui.HomeBannerPagerAdapter;
import app.home.ui.ImageSliderAdapter;
import app.home.ui.MenuAdapter;

import movements.MovementsFragment;

import model.Record;

import app.core.util.TextJoiner;

import database.DatabaseHelper;

import briderex.PaymentMethodFragment;

import ui.inicio.listeners.ActivityResultListener;
import ui.inicio.listeners.ConfirmClickListener;
import app.core.DialogDismissListener;
import ui.inicio.listeners.EmptyPageChangeListener;
import ui.inicio.listeners.IndicatorPageChangeListener;
import ui.inicio.listeners.ScaleTransformer;
import ui.inicio.listeners.SliderPageChangeListener;
import ui.inicio.listeners.FetchTrazaRunnable;

import app.voucher2.SendMoneyFragment;

/**
 * Acts as the click target for every tappable view and is passed as the listener to both the
 * service adapter and the six-item grid adapter.
 */
public class InicioFragment extends Fragment implements View.OnClickListener, MenuAdapter.MenuListener {
    public ViewGroup addMoneyButton, sendMoneyButton, withdrawButton;
    public ViewGroup imageSliderContainer, gridSliderContainer;
    public RecyclerView serviceRecycler;
    public ViewPager gridPager;
    public ViewPager2 imageSliderPager;
    /**
     * Static, so it holds the label from whichever instance most recently ran onCreateView, and it
     * keeps that reference after the view is gone.
     */
    public static TextView balanceLabel;
    public TextView welcomeLabel;
    public TextView movementsLabel;
    public MenuAdapter serviceAdapter;
    public HomeBannerPagerAdapter gridAdapter;
    public ImageView burgerIcon;
    public ImageSliderAdapter sliderAdapter;
    /**
     * When the boolean constructor sets this, onCreateView launches the QR scanner; the flag is
     * never cleared, so each new view launches the scanner again.
     */
    public boolean startQrScan;
    public AnalyticsTracker tracker;

    /**
     * Each constructor registers the launcher here because registerForActivityResult must be
     * called before the fragment reaches the created state; the three constructors differ only in
     * the result callback they pass and the extra value they store.
     */
    public InicioFragment() {
        super();
        qrLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultListener(this, 0));
    }

    /**
     * Stores an action for onCreateView to run once; only the value SacaPlata triggers anything
     * there.
     */
    public InicioFragment(String pendingAction) {
        super();
        qrLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultListener(this, 1));
        this.pendingAction = pendingAction;
    }

    public InicioFragment(boolean startQrScan) {
        super();
        qrLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TaggedCallback(this, 8));
        this.startQrScan = startQrScan;
    }

    /**
     * Created on the thread that constructs the fragment, so anything posted to it runs on that
     * thread's looper; sliderHandler refers to this same object.
     */
    public Handler handler = new Handler();
    public DialogHelper progressHelper = new DialogHelper();
    /**
     * Static for the same reason as balanceLabel: it points at the icon of the last view created.
     */
    public static ImageView eyeIcon;
    /**
     * While false, tapping the eye starts a background balance request; while true, tapping masks
     * the label again and sets this back to false.
     */
    public boolean balanceHidden = false;
    public String pendingAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is enabled and tied to this fragment's lifecycle, so it takes over back
        // presses only while the fragment is at least started, and shows the dialog instead of the
        // default back behaviour.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                // Ask for confirmation before logging out
                Fragment fragment = InicioFragment.this;
                View dialogView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.dialog_logout, null);
                TextView backButton = dialogView.findViewById(R.id.volver);
                TextView continueButton = dialogView.findViewById(R.id.continuar2);
                // The dialog is created and shown before the buttons get their listeners, and both
                // listeners receive this dialog instance.
                AlertDialog dialog = new AlertDialog.Builder(fragment.getContext()).setView(dialogView).create();
                dialog.show();
                dialog.setCancelable(true);
                continueButton.setOnClickListener(new ConfirmClickListener(fragment, dialog, 0));
                backButton.setOnClickListener(new DialogDismissListener(dialog, 0));
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    } // onCreate

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // All view references are looked up first, because the listener wiring, the pending action
        // and the indicator setup below use these fields.
        View view = inflater.inflate(R.layout.fragment_inicio, container, false);
        balanceLabel = (TextView) view.findViewById(R.id.labelBalance);
        gridPager = (ViewPager) view.findViewById(R.id.viewPagerRv);
        serviceRecycler = (RecyclerView) view.findViewById(R.id.rv3ButtonSection);

        ImageView home = view.findViewById(R.id.home);
        burgerIcon = view.findViewById(R.id.ivBurger);
        eyeIcon = view.findViewById(R.id.ivOjo);
        tracker = new AnalyticsTracker(getActivity());
        welcomeLabel = view.findViewById(R.id.labelWelcome);
        movementsLabel = view.findViewById(R.id.tvMovimientos);
        addMoneyButton = (ViewGroup) view.findViewById(R.id.btnBrideRex);
        sendMoneyButton = (ViewGroup) view.findViewById(R.id.btnSendMoney);
        withdrawButton = (ViewGroup) view.findViewById(R.id.btnSacaPlata);
        imageSliderContainer = view.findViewById(R.id.contentImageSlider);
        gridSliderContainer = view.findViewById(R.id.contentSixGridSlider);

        addMoneyButton.setOnClickListener(this);
        sendMoneyButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
        movementsLabel.setOnClickListener(this);
        welcomeLabel.setOnTouchListener(new DoubleTapTouchListener(this, 3));

        // The action is cleared before the thread starts, so a later onCreateView, such as when
        // returning from the back stack, does not repeat the request; the withdraw button runs the
        // same path.
        if (pendingAction != null) {
            if (pendingAction.equals("SacaPlata")) {
                pendingAction = null;
                progressHelper.show(getContext(), "Procesando");
                new Thread(new FetchTrazaRunnable(this, 0)).start();
            }
        }

        if (startQrScan) {
            Intent intent = new Intent(getContext(), LectorQRActivity.class);
            // The second argument is the launch options, here none.
            qrLauncher.launch(intent, null);
        }

        // Html.fromHtml turns the b and br tags into a bold user name and a line break before the
        // balance prompt.
        welcomeLabel.setText(Html.fromHtml(TextJoiner.join(FragmentHelper.newBuilder("<html>Hola <b>"), DeviceInfo.INSTANCE.userName, "</b>, <br>tu saldo es:</html>")));
        // The password input type plus the placeholder dots keep the balance masked until the eye
        // icon asks for it.
        balanceLabel.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        balanceLabel.setText(".....");

        // If loading or decoding the images fails anywhere, the error is printed and the slider
        // setup is skipped, but the rest of the screen still builds.
        try {
            imageSliderPager = (ViewPager2) view.findViewById(R.id.viewPagerSlider);
            ArrayList<Bitmap> galleryList = new ArrayList<>();
            for (Record record : DatabaseHelper.getInstance(getContext()).getAllRecords()) {
                // Records with an empty value are dropped; BitmapFactory returns null for bytes
                // that are not an image, and that null is still added to the list.
                if (!record.value.isEmpty()) {
                    Bitmap decodedByte = null;
                    // indexOf returns -1 when there is no comma, so adding one starts at 0 and the
                    // whole value is decoded; for data:image/png;base64,AAAA only AAAA is decoded.
                    if (!record.value.isEmpty()) {
                        // Strip the data URI prefix before decoding
                        byte[] imageBytes = Base64.decode(record.value.substring(record.value.indexOf(",") + 1), Base64.DEFAULT);
                        decodedByte = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    }
                    galleryList.add(decodedByte);
                }
            }
            // With no usable records the slider still gets one page, the bundled default logo.
            if (galleryList.size() < 1) {
                galleryList.add(BitmapFactory.decodeResource(getResources(), R.drawable.logo_slider_default));
            }
            sliderAdapter = new ImageSliderAdapter(galleryList);
            imageSliderPager.setAdapter(sliderAdapter);

            imageSliderPager.setClipToPadding(false);
            imageSliderPager.setClipChildren(false);
            // With clipping turned off and three pages kept attached, neighbouring pages stay
            // drawn at the edges of the current one.
            imageSliderPager.setOffscreenPageLimit(3);
            // Child 0 of a ViewPager2 is its internal RecyclerView; turning off its overscroll
            // removes the edge glow.
            imageSliderPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

            // 8 dp is converted to pixels for the current density, for example 16 px at density
            // 2.0, and then truncated to an int for the margin transformer.
            float pageMarginPx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());
            CompositePageTransformer compositeTransformer = new CompositePageTransformer();
            compositeTransformer.addTransformer(new MarginPageTransformer((int) pageMarginPx)); //margen
            compositeTransformer.addTransformer(ScaleTransformer.INSTANCE);
            imageSliderPager.setPageTransformer(compositeTransformer);
            // Must run after sliderAdapter is assigned, because the indicator count comes from it.
            setupIndicators("slider");
            imageSliderPager.registerOnPageChangeCallback(new SliderPageChangeListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<GridSixMenuItem> list = new ArrayList<>();
        // Each three-grid catalog item is copied into a GridSixMenuItem with the same image,
        // label, background colour and id.
        for (GridThreeMenuItem temp : DeviceInfo.INSTANCE.dataStore.catalog.getThreeItems()) {
            list.add(new GridSixMenuItem(temp.getImgId(), temp.getLabel(), temp.getBgColor(), temp.getId()));
        }

        serviceAdapter = new MenuAdapter(getContext(), list, this, true);
        // Three columns; nested scrolling is turned off so the list moves with its scrolling
        // parent.
        serviceRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        serviceRecycler.setAdapter(serviceAdapter);
        serviceRecycler.setNestedScrollingEnabled(false);

        gridAdapter = new HomeBannerPagerAdapter(getContext(), DeviceInfo.INSTANCE.dataStore.catalog.getSixItems(), this);
        gridPager.setAdapter(gridAdapter);
        gridPager.setNestedScrollingEnabled(false);

        gridAdapter.getCount();
        gridPager.setClipToPadding(false);
        gridPager.setClipChildren(false);
        gridPager.setOffscreenPageLimit(3);

        // The false argument keeps the normal drawing order of the pages.
        gridPager.setPageTransformer(false, new EmptyPageChangeListener(this));


        gridPager.addOnPageChangeListener(new IndicatorPageChangeListener(this));

        // Runs after gridAdapter is assigned, because it reads getCount from it.
        setupIndicators("grid");

        burgerIcon.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);

        try {
            // Hides the helper's current dialog; if that static field is null, the exception is
            // printed and the view is still returned.
            DialogHelper.current.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses the progress dialog shown before a background request, then removes any
        // pending slide step.
        progressHelper.dismiss(getActivity());
        tracker.trackScreen("Home");
        handler.removeCallbacks(slideRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            Log.d("inicio", "pausa slider");
            // Pending slide steps are removed so the pager is not advanced while the screen is
            // hidden.
            handler.removeCallbacks(slideRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            Log.d("inicio", "stop slider");
            handler.removeCallbacks(slideRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction trx;
        if (v == burgerIcon) {
            DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
            drawerLayout.openDrawer(Gravity.LEFT);
        } else if (v == eyeIcon) {
            // When true, the balance is masked again, the icon is reset and the flag is flipped;
            // otherwise a background request starts behind the progress dialog.
            if (balanceHidden) {
                balanceLabel.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                balanceLabel.setText(".....");
                eyeIcon.setImageResource(R.drawable.ojo_inicio);
                // false == balanceHidden evaluates to the negation, so this turns true into false.
                balanceHidden = false == balanceHidden;
            } else {
                progressHelper.show(getContext(), "Procesando");
                new Thread(new RequestStepTask(InicioFragment.this, 11)).start();
            }
        } else {
            if (v == addMoneyButton) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                trx = manager.beginTransaction();
                Fragment fragment3 = new PaymentMethodFragment();
                trx.replace(R.id.content_frame, fragment3);
                trx.addToBackStack(null);
                trx.commit();
            } else {
                if (v == sendMoneyButton) {
                    Fragment fragment = new SendMoneyFragment();
                    FragmentManager manager2 = getActivity().getSupportFragmentManager();
                    trx = manager2.beginTransaction();
                    trx.replace(R.id.content_frame, fragment);
                    trx.addToBackStack(null);
                    trx.commit();
                } else {
                    if (v == withdrawButton) {
                        progressHelper.show(getContext(), "Procesando");
                        new Thread(new FetchTrazaRunnable(this, 0)).start();
                    } else {
                        // Both balanceLabel and movementsLabel open MovementsFragment in the same
                        // way.
                        if (v == balanceLabel) {
                            FragmentManager manager = getActivity().getSupportFragmentManager();
                            trx = manager.beginTransaction();
                            Fragment fragment3 = new MovementsFragment();
                            trx.replace(R.id.content_frame, fragment3);
                            trx.addToBackStack(null);
                            trx.commit();

                        } else {
                            if (v == movementsLabel) {
                                FragmentManager manager4 = getActivity().getSupportFragmentManager();
                                trx = manager4.beginTransaction();
                                Fragment fragment5 = new MovementsFragment();
                                trx.replace(R.id.content_frame, fragment5);
                                trx.addToBackStack(null);
                                trx.commit();
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Adds one dot per page to the matching container, but only when there are at least two pages.
     * For grid the first dot is filled and the rest empty; for slider all dots start empty and the
     * container is made visible. The margins of 8 are raw pixels, not dp. For example, a grid
     * adapter with 3 pages gets one filled dot and two empty ones. Any other target string does
     * nothing.
     */
    public final void setupIndicators(String target) {
        if (target.equals("grid")) {
            int size = gridAdapter.getCount();
            if (size > 1) {
                for (int i = 0; i < size; i++) {
                    ImageView indicator = new ImageView(getContext());
                    if (i == 0) {
                        indicator.setImageResource(R.drawable.ic_filled_slider_indicator);
                    } else {
                        indicator.setImageResource(R.drawable.ic_empty_slider_indicator);
                    }

                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayoutParams.setMargins(8, 0, 8, 0);

                    indicator.setLayoutParams(linearLayoutParams);
                    gridSliderContainer.addView(indicator);
                }
            }
        } else if (target.equals("slider")) {
            int size = sliderAdapter.getItemCount();
            if (size > 1) {
                imageSliderContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < size; i++) {
                    ImageView indicator = new ImageView(getContext());
                    indicator.setImageResource(R.drawable.ic_empty_slider_indicator);

                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayoutParams.setMargins(8, 0, 8, 0);

                    indicator.setLayoutParams(linearLayoutParams);
                    imageSliderContainer.addView(indicator);
                }
            }

        }
    }

    public int sliderPosition = 0;
    public long lastSlideTime = 0;
    public Handler sliderHandler = handler;
    /**
     * Moves the image slider forward one page and wraps from the last page to the first: with 3
     * items, page 2 goes to 0 and page 1 goes to 2. With a single item it does nothing. Exceptions
     * are printed instead of thrown.
     */
    public Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (sliderAdapter.getItemCount() > 1) {
                    Log.d("inicio", "cambiando slider");
                    if (imageSliderPager.getCurrentItem() >= sliderAdapter.getItemCount() - 1) {
                        // Si es la última diapositiva, vuelve a la primera
                        imageSliderPager.setCurrentItem(0);
                    } else {
                        // Si no es la última, pasa a la siguiente
                        imageSliderPager.setCurrentItem(imageSliderPager.getCurrentItem() + 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Assigned in every constructor before the fragment is attached.
     */
    public ActivityResultLauncher<Intent> qrLauncher;

    /**
     * Only result code 101 is handled: the deep link string in the RESULT_LECTOR extra is passed
     * to PhoneNavigator.route together with this fragment. Any other code, including a cancelled
     * scan, is ignored.
     */
    public static void handleQrResult(InicioFragment fragment, ActivityResult result) {
        if (result.getResultCode() == 101) {
            Intent result_data = result.getData();
            String deepLink = result_data.getStringExtra("RESULT_LECTOR");
            PhoneNavigator.route(deepLink, fragment, null);
        }
    }

}
