package com.zaldedor.fphiwidgetcore;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * Base of the widget's preview view: a RelativeLayout that holds the run's WidgetConfiguration,
 * taken from the "configuration" entry of the Bundle it is built with (the extras of the Intent
 * that started the widget). Without one, the default configuration is used.
 */
public class FPhiWidgetBase extends RelativeLayout {
    public static final String EXTRA_CONFIGURATION = "configuration";

    private final WidgetConfiguration configuration;

    public FPhiWidgetBase(Context context, Bundle attrs) {
        super(context);
        WidgetConfiguration cfg = null;
        if (attrs != null) {
            attrs.setClassLoader(WidgetConfiguration.class.getClassLoader());
            cfg = attrs.getParcelable(EXTRA_CONFIGURATION);
        }
        this.configuration = cfg != null ? cfg : new WidgetConfiguration();
    }

    public WidgetConfiguration getConfiguration() {
        return this.configuration;
    }
}
