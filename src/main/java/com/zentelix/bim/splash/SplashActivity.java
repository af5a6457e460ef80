/*
 * Prepares the app at startup: it resets and reloads the shared DeviceInfo state, sends a token
 * event, seeds three placeholder slider rows when the slider table is empty, and then hands off to
 * a SplashTask on a background thread. A GLSurfaceView added to the layout makes this activity its
 * own renderer, so the GPU renderer name can be read once a GL surface exists and passed back into
 * DeviceInfo.
 */
package com.zentelix.bim.splash;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import constants.PermissionConstants;

import com.zentelix.bim.R;
import com.zentelix.bim.application.BimApp;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import analytics.AnalyticsTracker;

import app.device.SplashTask;

import app.core.AppUris;
import app.core.DeviceInfo;
import app.core.DialogHelper;

import token.TokenClient;

import database.DatabaseHelper;

import platform.DefaultApp;

public class SplashActivity extends AppCompatActivity implements GLSurfaceView.Renderer {

    public static final int LOADING_DELAY = 0;
    public BimApp app;
    public final DialogHelper dialogHelper = new DialogHelper();
    public AnalyticsTracker screenTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Clears the shared DeviceInfo before loadState refills it, so this launch starts from a
        // known state.
        DeviceInfo.instance.reset();

        app = (BimApp) getApplicationContext();

        screenTracker = new AnalyticsTracker(this);

        // Any failure creating or attaching the GL view is ignored; startup goes on, only without
        // the GPU name.
        try {
            ViewGroup container = findViewById(R.id.emptyContainer);
            GLSurfaceView view = new GLSurfaceView(this);
            view.setRenderer(this);
            container.addView(view);
        } catch (Exception e) {
        }

        DeviceInfo.instance.loadState(SplashActivity.this);

        Uri privacyPolicies = AppUris.privacyPoliciesUri;
        try {
            // A failure to send the token event is swallowed so it cannot stop startup.
            TokenClient.getInstance(DefaultApp.getInstance()).newEvent().send(PermissionConstants.DEFAULT);
        } catch (Exception e) {
        }
        // Device info is collected here and again in onSurfaceCreated, because the GPU name only
        // becomes available later on the GL thread.
        DeviceInfo.instance.collectDeviceInfo(this);

        try {
            ArrayList<?> sliderList = (ArrayList<?>) DatabaseHelper.getInstance(this).getSliders();
            // Rows are seeded only when the table has no sliders; they get imageId 1, 2 and 3, an
            // empty imagen and version 0.0. An exception at any step is printed and the remaining
            // inserts are skipped.
            if (sliderList.size() < 1) {
                SQLiteDatabase db0201 = DatabaseHelper.getInstance(this).getWritableDatabase();
                ContentValues values0201 = new ContentValues();
                values0201.put("imageId", "1");
                values0201.put("imagen", "");
                values0201.put("version", 0.0f);
                db0201.insert("home_slider", null, values0201);


                SQLiteDatabase db0202 = DatabaseHelper.getInstance(this).getWritableDatabase();
                ContentValues values0202 = new ContentValues();
                values0202.put("imageId", "2");
                values0202.put("imagen", "");
                values0202.put("version", 0.0f);
                db0202.insert("home_slider", null, values0202);


                SQLiteDatabase db0203 = DatabaseHelper.getInstance(this).getWritableDatabase();
                ContentValues values0203 = new ContentValues();
                values0203.put("imageId", "3");
                values0203.put("imagen", "");
                values0203.put("version", 0.0f);
                db0203.insert("home_slider", null, values0203);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The task runs on a new plain thread, so its work happens off the UI thread after
        // onCreate returns.
        new Thread(new SplashTask(this, 0)).start();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // onSurfaceCreated runs on the GLSurfaceView render thread, the first point where a GL
        // context exists to query the renderer string.
        String renderer = gl.glGetString(GL10.GL_RENDERER);
        DeviceInfo.instance.deviceData.setGpuRender(renderer);
        DeviceInfo.instance.collectDeviceInfo(this);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int i, int i1) {
    }

    @Override
    public void onResume() {
        super.onResume();
        screenTracker.trackScreen("Splash");
    }
}
