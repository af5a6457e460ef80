/*
 * Shows the payment schedule of a loan simulation passed in the starting intent. The totals go
 * into labels prefixed with S/, and each installment gets its own card section in a three-column
 * list. Sections are registered by writing directly into the SectionedAdapter's ordered section
 * list, view type table and adapter map, so those three structures have to be updated together.
 * The close button finishes the activity, and onResume reports the screen to analytics.
 */
package com.zentelix.bim.lanleraGetCredit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.FragmentHelper;
import app.loan.model.Installment;
import app.loan.model.LoanSimulation;
import app.schedule.CardAdapter;
import app.schedule.ScheduleSpanLookup;

import com.zentelix.bim.R;

import analytics.AnalyticsTracker;

import collection.OrderedSectionList;

import sections.SectionHolder;
import sections.SectionedAdapter;

import java.util.Map;
import java.util.UUID;

public class CCronogramaPagosActivity extends AppCompatActivity implements View.OnClickListener {

    public AnalyticsTracker tracker;
    public LoanSimulation paymentSchedule;
    public RecyclerView scheduleList;
    public SectionedAdapter sectionAdapter;
    public Button closeButton;
    public TextView installmentLabel, itfLabel, shippingLabel, capitalLabel, totalAmountLabel, lifeInsuranceLabel, riskInsuranceLabel, interestLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lanlera_cronograma_pagos);

        tracker = new AnalyticsTracker(this);

        capitalLabel = findViewById(R.id.labelCapital);
        installmentLabel = findViewById(R.id.labelValorCuota);
        interestLabel = findViewById(R.id.labelInteresCompe);
        lifeInsuranceLabel = findViewById(R.id.labelSeguroDes);
        riskInsuranceLabel = findViewById(R.id.labelSeguroRies);
        itfLabel = findViewById(R.id.labelITF);
        shippingLabel = findViewById(R.id.labelEnvioFisico);
        totalAmountLabel = findViewById(R.id.labelTotalAmount);

        scheduleList = findViewById(R.id.collectionCuotaDetalle);

        closeButton = findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);

        // Requires the paymentSchedule extra: getExtras returns null when the intent carries no
        // extras, and the cast fails if some other type was stored under that key.
        paymentSchedule = (LoanSimulation) getIntent().getExtras().getSerializable("paymentSchedule");

        capitalLabel.setText(FragmentHelper.newBuilder("S/ ").append(paymentSchedule.getTotalCapital()).toString());
        installmentLabel.setText(FragmentHelper.newBuilder("S/ ").append(paymentSchedule.getTotalInstallmentAmount()).toString());
        interestLabel.setText(FragmentHelper.newBuilder("S/ ").append(paymentSchedule.getTotalInterest()).toString());
        lifeInsuranceLabel.setText(FragmentHelper.newBuilder("S/ ").append(paymentSchedule.getInsuranceRate()).toString());
        riskInsuranceLabel.setText(FragmentHelper.newBuilder("S/ ").append(paymentSchedule.getTotalInsuranceFee()).toString());
        itfLabel.setText(FragmentHelper.newBuilder("S/ ").append(paymentSchedule.getTotalItf()).toString());
        // The physical delivery amount is fixed at zero instead of being read from the simulation.
        shippingLabel.setText("S/ 0.00");
        totalAmountLabel.setText(FragmentHelper.newBuilder("S/ ").append(paymentSchedule.getTotalPayment()).toString());

        sectionAdapter = new SectionedAdapter();
        // One CardAdapter section is added per installment, and each is built only from this
        // activity.
        for (Installment installment : paymentSchedule.getInstallments()) {
            CardAdapter sectionAdapter1 = new CardAdapter(this);
            SectionedAdapter adapter = sectionAdapter;
            // Register the section under a random tag at the end of the ordered section list
            String tag = UUID.randomUUID().toString();
            // Using the current section count as the index appends the new section at the end; the
            // check throws when that index falls outside the key list.
            int index = adapter.sections.size();
            OrderedSectionList sections = adapter.sections;
            if (index < 0 || index > sections.keys.size()) {
                throw new IndexOutOfBoundsException(FragmentHelper.newJoinedBuilder("Index: ", index, ", Size: ").append(sections.keys.size()).toString());
            }
            Map sectionMap = sections.map;
            // If the tag is already present, its old entry is removed first, and the insertion
            // index drops by one when the old entry sat before it; for example, an old position of
            // 1 with an index of 4 inserts at 3.
            if (sectionMap.containsKey(tag)) {
                sectionMap.remove(tag);
                int position = sections.keys.indexOf(tag);
                sections.keys.remove(position);
                if (position < index) {
                    index--;
                }
            }
            sections.keys.add(index, tag);
            sectionMap.put(tag, sectionAdapter1);
            // Each section reserves a block of six view type ids starting at the running count:
            // the first section gets 0 to 5 and the second 6 to 11.
            adapter.sectionViewTypes.put(tag, adapter.viewTypeCount);
            adapter.viewTypeCount += 6;
            // put returns the earlier holder if this same CardAdapter was already registered, and
            // that case is rejected.
            if (adapter.sectionAdapters.put(sectionAdapter1, new SectionHolder(adapter, sectionAdapter1)) != null) {
                throw new IllegalArgumentException("This adapter already contains this Section");
            }
        }
        GridLayoutManager lm = new GridLayoutManager(this, 3);
        lm.scrollToPosition(0);
        // ScheduleSpanLookup decides how many of the three spans each item fills.
        lm.setSpanSizeLookup(new ScheduleSpanLookup(this));
        scheduleList.setLayoutManager(lm);
        scheduleList.setAdapter(sectionAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.trackScreen("Lanlera Cronograma de Pagos");
    }
}
