/*
 * Runs the first-launch walkthrough. onCreate records FIRSTTIMERUN in the BIM_APP preferences,
 * then the back and next buttons step a ViewFlipper through six slides. currentSlide and
 * updateNavigation keep the counter label and the buttons in step with the slider. Skip or start
 * leaves for LoginActivity, forwarding the PATH extra and finishing every activity in the task.
 */
package com.zentelix.bim.introduction;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.zentelix.bim.R;
import com.zentelix.bim.login.LoginActivity;

import analytics.AnalyticsTracker;

public class IntroductionActivity extends AppCompatActivity implements View.OnClickListener {
    public ViewFlipper slider;
    public TextView skipButton,labelCounter,startButton;
    public ImageView backButton,nextButton;
    /**
     * Index of the shown slide, 0 to 5; it is kept by hand, so it must change with every showNext
     * or showPrevious.
     */
    public int currentSlide = 0;
    public AnalyticsTracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);

        SharedPreferences sharedPref = getSharedPreferences("BIM_APP", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // Written each time this screen is created, before any slide is seen.
        editor.putInt("FIRSTTIMERUN",1);

        editor.apply();

        tracker = new AnalyticsTracker(this);

        labelCounter = findViewById(R.id.labelCounter);
        skipButton = findViewById(R.id.btnSkip);
        backButton = findViewById(R.id.btnBack);
        nextButton = findViewById(R.id.btnNext);
        slider = findViewById(R.id.viewContentSlider);
        startButton = findViewById(R.id.btnStartBim);

        skipButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        startButton.setOnClickListener(this);

    }

    /**
     * Example: slide 0 shows "1/6" and hides back; slides 1 to 4 show skip, back and next; slide 5
     * hides skip and next and leaves back as slide 4 set it.
     */
    public final void updateNavigation() {
        labelCounter.setText((currentSlide + 1) + "/6");
        int visibility = View.GONE;
        View targetView;

        if (currentSlide == 0) {
            targetView = backButton;
        } else {
            if (currentSlide == 5) {
                skipButton.setVisibility(View.GONE);
            } else {
                visibility = View.VISIBLE;
                skipButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
            }
            // On every slide but 0, next takes the chosen visibility: GONE on the last slide,
            // VISIBLE otherwise.
            targetView = nextButton;
        }

        targetView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (v == skipButton || v == startButton) {
            Intent loginActivity = new Intent(IntroductionActivity.this, LoginActivity.class);

            loginActivity.putExtra("PATH",getIntent().getStringExtra("PATH"));
            startActivity(loginActivity);
            // finishAffinity clears this task, so pressing back from login cannot return to the
            // walkthrough.
            finishAffinity();
        } else {

            if (v == backButton) {
                slider.setInAnimation(this, R.anim.from_left);
                slider.setOutAnimation(this, R.anim.to_right);
                slider.showPrevious();
                currentSlide--;
            } else if (v == nextButton) {
                slider.setInAnimation(this, R.anim.from_right);
                slider.setOutAnimation(this, R.anim.to_left);
                slider.showNext();
                currentSlide++;
            } else {
                // Clicks from any other view leave the slide and buttons unchanged.
                return;
            }

            updateNavigation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.trackScreen("IntroductionActivity");
    }
}
