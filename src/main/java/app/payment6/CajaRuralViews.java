package app.payment6;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import app.core.DialogHelper;

/**
 * View building and navigation shared by the Caja Rural payment screens, which have no layout
 * files of their own: a padded column with a back link and a title, text rows, buttons, and the
 * content-frame transactions.
 */
final class CajaRuralViews {

    private CajaRuralViews() {
    }

    /** A padded vertical column inside a ScrollView; the column is the scroll view's only child. */
    static LinearLayout column(Context context, String title, View.OnClickListener backListener) {
        int pad = DialogHelper.instance.dpToPx(context, 16);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        TextView back = text(column, "< Atrás");
        back.setOnClickListener(backListener);
        TextView titleView = text(column, title);
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);
        return column;
    }

    /** The scroll view holding a column made by column(). */
    static View root(LinearLayout column) {
        return (View) column.getParent();
    }

    static TextView text(LinearLayout parent, String value) {
        TextView view = new TextView(parent.getContext());
        view.setText(value);
        parent.addView(view);
        return view;
    }

    static Button button(LinearLayout parent, String label, View.OnClickListener listener) {
        Button button = new Button(parent.getContext());
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(parent.getResources().getColor(R.color.colorButton));
        button.setOnClickListener(listener);
        parent.addView(button);
        return button;
    }

    /** Replaces the content with next, keeping this screen on the back stack. */
    static void open(Fragment from, Fragment next) {
        FragmentActivity activity = from.getActivity();
        if (activity == null) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
        transaction.replace(R.id.content_frame, next);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /** Replaces the content with the home screen. */
    static void home(Fragment from) {
        FragmentActivity activity = from.getActivity();
        if (activity == null) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.from_left, R.anim.to_right);
        transaction.replace(R.id.content_frame, new InicioFragment());
        transaction.commit();
    }
}
