package app.activation;

import app.model.Operator;

import com.zentelix.bim.R;

import java.util.ArrayList;

/**
 * Fixed list of four operators, each a name paired with its logo drawable.
 */
public class OperatorListAdapter extends ArrayList<Operator> {
    public OperatorListAdapter(OperatorTokenFragment fragment) {
        add(new Operator("movistar", R.drawable.logo_movistar));
        add(new Operator("claro", R.drawable.logo_claro));
        add(new Operator(  "entel", R.drawable.logo_entel));
        add(new Operator("bitel", R.drawable.logo_bitel));
    }
}
