/*
 * Runs the QR login screen. It shows the stored phone number, asks once for any missing camera,
 * phone, location and notification permissions, and starts a LoginQrRequestTask on a worker
 * thread. showQrCode turns a key into the on-screen QR image. The user types a six-digit PIN on a
 * keypad whose ten labels are shuffled each time the screen is created, and the sixth digit starts
 * a BackgroundTask with code 2. handleLoginResult (also reachable as handleResult) takes a login
 * answer: it either fills the DeviceInfo singleton and moves on, or clears the PIN and routes to a
 * reset, expired-password or error path.
 */
package com.zentelix.bim.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.AppUris;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.dispatch2.TaggedFunctions;
import app.menu.ServerResponse;
import app.tasks.BackgroundTask;
import app.token.LoginQrEmisorTask;
import app.token.LoginQrRequestTask;

import constants.PermissionConstants;

import com.google.android.gms.location.LocationServices;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;
import com.zentelix.bim.login.updatePass.LoginResetPassActivity;
import com.zentelix.bim.teldaDor.ShowTeldaDorActivity;
import com.zentelix.bim.reiniciarClave.ReiniciarClaveActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import analytics.AnalyticsTracker;

import helpers.IntentFactory;

/**
 * Fields are public, and several are mirrored under a second name (dialogHelper, dialogs, qrText,
 * digitsText) so the login tasks holding this activity can reach them. The mirrors copy the
 * reference once, so reassigning an original later does not update its mirror.
 */
public class LoginQRActivity extends AppCompatActivity implements View.OnClickListener {
    public AnalyticsTracker analytics;
    public ImageView ivQR;
    public TextView tvTelefono;
    public ImageView ivVisibility, ivVisibilityOff;
    public TextView tvForgotPass, tvProblemLabel;
    public DialogHelper loginHelper = new DialogHelper();
    /** The same helper as loginHelper, under the names the login tasks use. */
    public DialogHelper dialogHelper = loginHelper, dialogs = loginHelper;
    /**
     * Text from the TEXTQR extra of the launching intent; null when that extra is absent.
     */
    public String qr_code_login;
    /** qr_code_login, under the name the device check (app.task kind 13) draws it from. */
    public String qrText;
    public TextView tvWelcome, tvVersion;
    public ViewGroup digitsOn, digitsOff;
    public View digit1, digit2, digit3, digit4, digit5, digit6;
    /**
     * The six PIN dots in order. updatePinDisplay indexes 0 to 5 in it, so it must hold exactly
     * six views.
     */
    public List<View> digitsOnList = new ArrayList<>();
    public Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn0;
    public ImageView btnDelete;
    public TextView tvDigits;
    /** tvDigits, under the name the QR request task clears it by. */
    public TextView digitsText;
    /**
     * Digits typed so far, at most six. Each keypad tap appends the tapped button's current label,
     * and btnDelete drops the last digit.
     */
    public String pin = "";
    public ConstraintLayout btnWatchAgenciesBim, btnWriteWhatsapp;
    /**
     * Gates updatePinDisplay: while it is false, taps still change pin, but the dots, tvDigits and
     * the six-digit submission are not updated.
     */
    public boolean isClick = false;

    public static final int DEFAULT_VALUE = 0;
    /** DEFAULT_VALUE under the name the campaign-check answer reads. */
    public static final int DEFAULT_STATE = DEFAULT_VALUE;
    /**
     * The ten digits the keypad shows, with DEFAULT_VALUE supplying the 0. Arrays.asList gives a
     * fixed-size list, which Collections.shuffle can still reorder because it only swaps elements.
     */
    public List<Integer> numerosBoton = Arrays.asList(1,2,3,4,5,6,7,8,9,DEFAULT_VALUE);
    public List<Button> botones = new ArrayList<>();

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_qr);
        analytics = new AnalyticsTracker(this);
        ivQR = findViewById(R.id.ivQR);
        tvTelefono = findViewById(R.id.tvTelefono);
        ivVisibility = findViewById(R.id.ivVisibility);
        ivVisibilityOff = findViewById(R.id.ivVisibilityOff);
        tvForgotPass = findViewById(R.id.tvForgotPass);
        tvProblemLabel = findViewById(R.id.labelProblemToLogin);
        tvDigits = findViewById(R.id.tvDigits);
        digitsText = tvDigits;
        tvWelcome = findViewById(R.id.tvWelcome);
        digitsOn = findViewById(R.id.digitsOn);
        digitsOff = findViewById(R.id.digitsOff);
        digit1 = findViewById(R.id.digit1); digitsOnList.add(digit1);
        digit2 = findViewById(R.id.digit2); digitsOnList.add(digit2);
        digit3 = findViewById(R.id.digit3); digitsOnList.add(digit3);
        digit4 = findViewById(R.id.digit4);; digitsOnList.add(digit4);
        digit5 = findViewById(R.id.digit5);; digitsOnList.add(digit5);
        digit6 = findViewById(R.id.digit6);; digitsOnList.add(digit6);

        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);
        btn5 = findViewById(R.id.btn5);
        btn6 = findViewById(R.id.btn6);
        btn7 = findViewById(R.id.btn7);
        btn8 = findViewById(R.id.btn8);
        btn9 = findViewById(R.id.btn9);
        btn0 = findViewById(R.id.btn0);
        btnDelete = findViewById(R.id.btnDelete);
        btnWatchAgenciesBim = findViewById(R.id.btnWatchAgenciesBim);
        btnWriteWhatsapp = findViewById(R.id.btnWriteWhatsapp);
        tvVersion = findViewById(R.id.tvVersion);

        ivQR.setOnClickListener(this);
        tvTelefono.setOnClickListener(this);
        ivVisibility.setOnClickListener(this);
        ivVisibilityOff.setOnClickListener(this);
        tvForgotPass.setOnClickListener(this);
        tvProblemLabel.setOnClickListener(this);
        tvWelcome.setOnClickListener(this);
        digit1.setOnClickListener(this);
        digit2.setOnClickListener(this);
        digit3.setOnClickListener(this);
        digit4.setOnClickListener(this);
        digit5.setOnClickListener(this);
        digit6.setOnClickListener(this);
        digit1.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn0.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnWatchAgenciesBim.setOnClickListener(this);
        btnWriteWhatsapp.setOnClickListener(this);

        qr_code_login = getIntent().getStringExtra("TEXTQR");
        qrText = qr_code_login;

        tvVersion.setText(loginHelper.getVersionText(this));
        // Drops the first two characters of the stored number and puts a space after every full
        // group of three, so "0012345678" shows as "123 456 78". It throws if the number has fewer
        // than two characters.
        tvTelefono.setText(DeviceInfo.instance.phoneNumber.substring(2).replaceAll("...", "$0 "));

        // Gathers every permission still missing so that one system request covers them all.
        ArrayList<String> deniedPermissions = new ArrayList<>();

        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(Manifest.permission.CAMERA);
        }
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        // Location is requested only when neither fine nor coarse access is granted. With either
        // one already granted, the last known location is fetched now and handed to the shared
        // listener.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            deniedPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, PermissionConstants.LOCATION_LISTENER);
        }
        // si la versión de android es mayor a 12 pide permisos de notifications
        if (Build.VERSION.SDK_INT > 32) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
        // Solicitar uno o más permisos
        if (!deniedPermissions.isEmpty()) {
            // Request code 1000 is the value onRequestPermissionsResult matches on.
            androidx.core.app.ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[0]), 1000);
        }


        // Lifts all StrictMode thread checks on this thread from here on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Uri publicF = AppUris.appUri1;
        // Asks for the messaging token; the finished task goes to a shared static handler rather
        // than to this activity.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(TaggedFunctions.HANDLER_FIFTEEN);

        // The loading dialog stays up until a later dismissDialog, for example the one at the end
        // of showQrCode.
        loginHelper.showLoading(this, "Cargando");
        LoginQRActivity that = this;
        // The task gets this activity and code 0; showQrCode starts another one with code 3 when
        // encoding fails.
        new Thread(new LoginQrRequestTask(that, DEFAULT_VALUE)).start();


        SpannableString content = new SpannableString(getResources().getString(R.string.token_contrasena2));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvForgotPass.setText(content);

        botones.add(btn1);
        botones.add(btn2);
        botones.add(btn3);
        botones.add(btn4);
        botones.add(btn5);
        botones.add(btn6);
        botones.add(btn7);
        botones.add(btn8);
        botones.add(btn9);
        botones.add(btn0);

        // Reorders the digits so the keypad layout changes per screen, and button i is then
        // labelled numerosBoton[i]. Example: if the shuffle puts 7 first, btn1 shows 7 and tapping
        // it appends "7", because onClick reads the label, not the button.
        Collections.shuffle(numerosBoton);

        for(int i=0; i<numerosBoton.size();i++) {
            botones.get(DEFAULT_VALUE+i).setText(""+numerosBoton.get(i));
        }

    }


    /**
     * Starts a last-location lookup for each location permission granted in request 1000, so
     * granting both fine and coarse runs the lookup twice. Results for other permissions are not
     * acted on here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 1000) {
            for(int i=0; i<permissions.length; i++) {

                if(permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) || permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, PermissionConstants.LOCATION_LISTENER);
                    }
                }
            }
        }
    }


    /**
     * Checked on every return to the screen: with no stored QR code in DeviceInfo, the screen
     * hands over to the password login.
     */
    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen("LoginQR");
        if (DeviceInfo.instance.qrCode.isEmpty()){
            goToLogin();
        }

    }

    /**
     * Only the status COMPLETED counts as success. The DeviceInfo singleton is then filled from
     * the response and the typed PIN, the QR text is saved, and the profile and issuer are stored
     * through the helper. Campaign users go on to a LoginQrEmisorTask on a worker thread. Other
     * users open the home screen with loginType LoginQR, and finishAffinity closes this and every
     * earlier activity in the task.
     */
    public final void handleLoginResult(int intRes, ServerResponse ss, String patternPin){
        if(ss.getStatus().equals("COMPLETED")) {
            DeviceInfo e = DeviceInfo.instance;
            e.dataStore = ss;
            e.connected = true;
            e.setPin(patternPin);
            e.setUserId(ss.getUserId());
            e.setUserProfile(ss.getProfile());
            e.setUserName(ss.getName());
            e.setBalance(ss.getBalance());
            e.setIssuer(ss.getIssuer());
            e.saveQr(this, ss.getTextQr());
            loginHelper.storeValue(this, ss.getProfile());
            loginHelper.storeValue(this, ss.getIssuer());
            if (ss.isCampaignUser()){
                LoginQRActivity that = this;
                new Thread(new LoginQrEmisorTask(that, DEFAULT_VALUE)).start();
            } else {
                Intent i = new Intent(this, HomeDrawerActivity.class);
                i.putExtra("loginType", "LoginQR");
                startActivity(i);
                finishAffinity();
            }
        } else {
            // Any failure wipes the PIN from both the text view and pin, so the user starts the
            // six digits over.
            tvDigits.setText("");
            clearPin();
            // Code 498 sends the user to the password reset screen instead of showing a message.
            if(intRes == 498) {
                loginHelper.dismissDialog();
                startActivity(new Intent(this, LoginResetPassActivity.class));
            } else {
                // Only a plainMessage exactly equal to this fixed encoded text opens the password
                // restart flow with action CONTRA_EXP. Any other text falls through to the error
                // dialog.
                if(ss.plainMessage.equals("RGViZXMgYWN0dWFsaXphciB0dSBjb250cmFzZcOxYQ==")) {
                    Intent i = new Intent(this, ReiniciarClaveActivity.class);
                    i.putExtra("action", "CONTRA_EXP");
                    startActivity(i);
                    loginHelper.dismissDialog();
                } else {
                    String mmror = "Ocurrió un inconveniente durante el proceso";
                    // The server message replaces the default text only when it is non-empty.
                    if (!ss.getMessage().isEmpty()) mmror = ss.getMessage();
                    loginHelper.dismissDialog();
                    loginHelper.showDialog(this,mmror);
                }
            }
        }
    }

    /** handleLoginResult under the name the PIN-check tasks call. */
    public final void handleResult(int intRes, ServerResponse ss, String patternPin) {
        handleLoginResult(intRes, ss, patternPin);
    }

    /**
     * Encodes shortKey through loginHelper.encode, renders it as a 450 by 450 QR code with the
     * logo in the centre, and shows it in ivQR. Each matrix cell becomes one black or white pixel
     * at index y * width + x, which matches the stride of width passed to setPixels. If ZXing
     * cannot encode the text, a LoginQrRequestTask with code 3 is posted to the UI thread instead.
     * The loading dialog is dismissed in both cases.
     */
    public final void showQrCode(String shortKey){
        try {
            String cod = loginHelper.encode(shortKey);
            BitMatrix bitMatrix = new MultiFormatWriter().encode(cod, BarcodeFormat.QR_CODE, 450, 450, null);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y)?Color.BLACK:Color.WHITE;
                }
            }
            Bitmap bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            bitmap1.setPixels(pixels, 0, width, 0, 0, width, height);
            // The logo is scaled to 107 by 42 without filtering before it is overlaid.
            Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.logo_bim),
                    107, 42, false);

            Bitmap overlayBitmap = overlayBitmap(bitmap, bitmap1);
            ivQR.setImageBitmap(overlayBitmap);
            ivQR.setVisibility(View.VISIBLE);

        } catch (WriterException e) {
            LoginQRActivity that = this;
            runOnUiThread(new LoginQrRequestTask(that, 3));
        }
        this.loginHelper.dismissDialog();
    }

    /**
     * Draws qrBitmap onto a new bitmap of the same size and config, then draws the watermark over
     * its middle. Neither input bitmap is changed.
     */
    public Bitmap overlayBitmap(Bitmap watermark, Bitmap qrBitmap) {
            // [1] Combine both bitmaps together
            Bitmap bmpCombined = Bitmap.createBitmap(qrBitmap.getWidth(), qrBitmap.getHeight(), qrBitmap.getConfig());
            Canvas canvas = new Canvas(bmpCombined);
            int width = canvas.getWidth();
            int height = canvas.getHeight();

            canvas.drawBitmap(qrBitmap, new Matrix(), null);
            // Integer centring: for a 450 by 450 code and a 107 by 42 logo, the offsets are
            // (450-107)/2 = 171 and (450-42)/2 = 204.
            int centreX = (width  - watermark.getWidth()) / 2;
            int centreY = (height - watermark.getHeight()) / 2;
            canvas.drawBitmap(watermark, centreX, centreY, null);
        return bmpCombined;
    }

    /**
     * Only the agencies and WhatsApp branches leave an intent in i and reach startActivity at the
     * end. Every other branch acts on its own and returns early.
     */
    @Override
    public void onClick(View view) {
        Intent i = null;
        if(view == btnWatchAgenciesBim)i = new Intent(this, ShowTeldaDorActivity.class);
        else if(view == btnWriteWhatsapp) {
            // When WhatsApp is not installed, the tap does nothing.
            if(!loginHelper.isAppInstalled("com.whatsapp", this)) return;
            i = IntentFactory.newIntent("android.intent.action.VIEW", "com.whatsapp");
            Uri uri = Uri.parse("https://wa.me/15550100000?text=Hola");
            i.setData(uri);
        } else {

            // Each digit button appends its current shuffled label while pin is shorter than six,
            // then refreshes the display. A seventh digit is ignored, but the display still
            // refreshes.
            if(view == btn0) {
                if(pin.length()<6)pin += btn0.getText().toString();
                updatePinDisplay();
            } else if(view == btn1) {
                if(pin.length()<6)pin += btn1.getText().toString();
                updatePinDisplay();
            } else if(view == btn2) {
                if(pin.length()<6)pin += btn2.getText().toString();
                updatePinDisplay();
            } else if(view == btn3) {
                if(pin.length()<6)pin += btn3.getText().toString();
                updatePinDisplay();
            } else if(view == btn4) {
                if(pin.length()<6)pin += btn4.getText().toString();
                updatePinDisplay();
            } else if(view == btn5) {
                if(pin.length()<6)pin += btn5.getText().toString();
                updatePinDisplay();
            } else if(view == btn6) {
                if(pin.length()<6)pin += btn6.getText().toString();
                updatePinDisplay();
            } else if(view == btn7) {
                if(pin.length()<6)pin += btn7.getText().toString();
                updatePinDisplay();
            } else if(view == btn8) {
                if(pin.length()<6) pin += btn8.getText().toString();
                updatePinDisplay();
            } else if(view == btn9) {
                if(pin.length()<6)pin += btn9.getText().toString();
                updatePinDisplay();
            } else if(view == ivVisibility) {
                digitsOn.setVisibility(View.VISIBLE);
                digitsOff.setVisibility(View.GONE);
            } else if(view == ivVisibilityOff) {
                digitsOn.setVisibility(View.GONE);
                digitsOff.setVisibility(View.VISIBLE);
            } else if(view == tvForgotPass) {
                startActivity(new Intent(this, ReiniciarClaveActivity.class));
            } else if(view == tvProblemLabel) {
                Bundle bundle = new Bundle();
                i = new Intent(this, ProblemToLoginActivity.class);
                // Passes on this screen's PATH extra, null if there was none, together with a
                // fixed process id.
                i.putExtra("PATH", getIntent().getStringExtra("PATH"));
                i.putExtra("PROCESS_ID", "proceso_login");
                startActivity(i);
            } else if(view == tvWelcome) {
                // Taps on the welcome text are counted, and the seventh tap calls goToLogin.
                // Trace: taps 1 to 7 raise tapCount to 7 and trigger the switch. An eighth tap
                // reaches 8, and a ninth finds 8 or more and resets the count to 0 without
                // counting itself.
                if(tapCount >= 8) {
                    tapCount = 0;
                    return;
                }
                tapCount++;
                if(tapCount == 7) goToLogin();

            }
            else if(view == btnDelete) {
                // Removes the last digit; on an empty pin only the refresh runs.
                if(pin.length()>0)pin = pin.substring(0, pin.length()-1);
                updatePinDisplay();
            }

            return;

        }

        startActivity(i);
    }



    /**
     * Tap counter for the welcome-text switch in onClick.
     */
    public int tapCount = 0;

    /**
     * Runs only when isClick is true. It fills the first pin.length() dots and empties the rest,
     * then copies pin into tvDigits. At exactly six digits it shows loading and starts a
     * BackgroundTask with code 2 on a worker thread. The credential is built from the stored phone
     * number, a colon and the PIN.
     */
    @SuppressLint({"NewApi", "ResourceType"})
    public final void updatePinDisplay() {
        if(isClick) {
            for(int a=0;a<6;a++) {
                if(a<pin.length())digitsOnList.get(a).setBackground(getDrawable(R.drawable.circulolleno));
                else digitsOnList.get(a).setBackground(getDrawable(R.drawable.circulovacio));
            }
            tvDigits.setText(pin);
            // The PIN is read back from tvDigits rather than from pin, so the two must hold the
            // same digits when this check runs.
            String patternPin = tvDigits.getText().toString();
            if(patternPin.length()==6) {
                loginHelper.showLoading(this, "Cargando");
                LoginQRActivity that = this;
                String credential = IntentFactory.buildCredential(new StringBuilder(), DeviceInfo.instance.phoneNumber, ":", patternPin, loginHelper);
                new Thread(new BackgroundTask(that, credential, patternPin, 2)).start();
            }
        }
    }
    /**
     * Six rounds of dropping one digit empty any pin of up to six digits. Each round refreshes the
     * display, but the first removal already leaves at most five digits, so no refresh reaches the
     * six-digit submission.
     */
    public final void clearPin() {
        for(int a=0;a<6;a++) {
            if(pin.length()>0)pin = pin.substring(0, pin.length()-1);
            updatePinDisplay();
        }
    }
        /**
         * Opens the password login with this screen's PATH extra and finishes every activity in
         * the task, so Back cannot return here.
         */
        public final void goToLogin() {
        Intent i = new Intent(this, LoginActivity.class);
        i.putExtra("PATH", getIntent().getStringExtra("PATH"));
        startActivity(i);
        finishAffinity();
    }
}
