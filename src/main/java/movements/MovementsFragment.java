/*
 * Drives the recent-movements screen. It binds the fragment's own list and header views, plus
 * filter controls that are looked up in the host activity. The chosen date range is kept in
 * fecha1/fecha2 and the filter choices in the filters list. MovementsLoader reads those fields on
 * a worker thread and writes movements and filters back on the UI thread, so they are state shared
 * by both classes. The two date switches exclude each other, and each opens a picker that writes
 * the range. The filter button counts the active filters and starts a new load. onCreateView must
 * run before any click or switch callback, because those callbacks use the fields it assigns.
 */
package movements;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsTracker;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
// The month picker library (com.whiteelephant:monthpicker) is not served: a stand-in in stubs/.
import com.whiteelephant.monthpicker.MonthPickerDialog;

import app.core.DialogHelper;
import app.core.DeviceInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import navigation.FragmentNavigator;

/**
* Fragmento de la pantalla de Últimos Movimientos.
*/
public class MovementsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Static, so every instance shares this field and each onCreateView overwrites it with the
     * views of the latest instance, until its view is destroyed.
     */
    public ImageView logo, burger;
    /**
     * onDestroyView clears ojo and labelBalance only when they still point at this instance's own
     * views.
     */
    public static ImageView ojo;
    public TextView labelWelcome, txtvolver, filtersTitle, filtro;
    public static TextView labelBalance;
    /**
     * movements and filters are given to the adapters built in onCreateView and are rewritten by
     * MovementsLoader, which sets the adapters again afterwards so the lists redraw.
     */
    public List<Movement> movements = new ArrayList<>();
    public List<Filter> filters = new ArrayList<>();
    /**
     * selectedFilters is only ever appended to, when the filtromov drawer closes; MovementsLoader
     * reads filters, not this list.
     */
    public List<Filter> selectedFilters = new ArrayList<>();
    public RecyclerView recyclerView, recViewFilters;
    public TextView fecha, fechaMovimientos, filtroButton;
    public Switch swtfecha, swtfechaMY, swttodo;
    /**
     * fecha1 and fecha2 hold the start and end of the date filter; both are null while neither
     * date switch is on, and MovementsLoader then sends empty dates.
     */
    public Calendar fecha1, fecha2;
    /**
     * peru is the locale MovementsLoader uses to format fecha1 and fecha2 as yyyy-MM-dd.
     */
    public Locale peru = new Locale("es", "PE");
    public MovementAdapter adapter;
    public FilterAdapter fadapter;
    public DialogHelper loader = new DialogHelper();
    public DrawerLayout drawer;
    private DrawerLayout.DrawerListener drawersito;
    public boolean balanceVisibility = false;
    public AnalyticsTracker tracker;

    /**
     * Luego de inflar el layout del fragmento, se inicializan todos los elementos
     * gráficos a través de la referencia con su ID, luego se registran los listeners para
     * determinadas acciones.
     * Se llama al Loader de movimientos.
     * @param inflater Objeto que almacena el layout a ser inflado.
     * @param container Contenedor del layout
     * @param savedInstanceState Estado de la instancia del layout a inflar
     * @return Layout del fragmento inflado.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ultimos_movimientos, container, false);
        tracker = new AnalyticsTracker(getActivity());
        logo = (ImageView) view.findViewById(R.id.logo);
        burger = (ImageView) view.findViewById(R.id.burger);
        labelWelcome = (TextView) view.findViewById(R.id.labelWelcome);
        labelBalance = (TextView) view.findViewById(R.id.labelBalance);
        ojo = (ImageView) view.findViewById(R.id.ivOjo);
        txtvolver = (TextView) view.findViewById(R.id.txtvolver);
        filtro = (TextView) view.findViewById(R.id.filtro);
        // This view and several below are found through getActivity() rather than the inflated
        // view, so the activity's layout must contain them; a missing id leaves a null field and
        // the setChecked or setText calls further down throw NullPointerException.
        filtersTitle = (TextView) getActivity().findViewById(R.id.textView17);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        filtroButton = (TextView) getActivity().findViewById(R.id.btnFiltrar);
        fecha = (TextView) getActivity().findViewById(R.id.fecha);
        swtfecha = (Switch) getActivity().findViewById(R.id.swtfecha);
        fechaMovimientos = (TextView) getActivity().findViewById(R.id.fechaMY);
        swtfechaMY = (Switch) getActivity().findViewById(R.id.swtfechaMY);
        swttodo = (Switch) getActivity().findViewById(R.id.swttodo);
        recViewFilters = (RecyclerView) getActivity().findViewById(R.id.recfiltros);
        // Both date switches are unchecked before this fragment registers as their listener, so no
        // callback fires and the first load runs with no date range.
        swtfecha.setChecked(false);
        swtfechaMY.setChecked(false);

        // The counter starts at zero and is recomputed only when the filter button is pressed.
        filtersTitle.setText("Filtros(" + 0 + ")");
        fadapter = new FilterAdapter(filters);
        recViewFilters.setLayoutManager(new LinearLayoutManager(getContext()));
        recViewFilters.setAdapter(fadapter);
        fadapter.listener = new FilterAdapter.FilterListener() {
            @Override
            public void onToggle(int pos, Switch button) {
                // Toggling a filter row only flips its selected flag; nothing reloads until the
                // filter button is pressed.
                filters.get(pos).selected = button.isChecked();
            }
        };

        adapter = new MovementAdapter(movements);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.listener = new MovementAdapter.MovementListener() {
            @Override
            public void onItemClick(int pos) {
                // A tapped movement opens its detail, which asks for it by its id.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new DetailFragment(movements.get(pos).id)).addToBackStack(null).commit();
            }
        };

        // Html.fromHtml turns the markup into styled text, with the user's name in bold and a line
        // break before the balance prompt.
        String frase =  "<html>Hola <b>"+ DeviceInfo.instance.userName + "</b>, <br>tu saldo es:</html>";
        labelWelcome.setText(Html.fromHtml(frase));

        // The balance starts masked, with the password input variation and placeholder dots;
        // tapping ojo switches between masked and shown.
        labelBalance.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        labelBalance.setText(".....");

        logo.setOnClickListener(this);
        burger.setOnClickListener(this);
        ojo.setOnClickListener(this);
        txtvolver.setOnClickListener(this);
        filtro.setOnClickListener(this);
        filtroButton.setOnClickListener(this);
        fecha.setOnClickListener(this);
        fechaMovimientos.setOnClickListener(this);
        swtfecha.setOnCheckedChangeListener(this);
        swtfechaMY.setOnCheckedChangeListener(this);
        swttodo.setOnCheckedChangeListener(this);

        // The drawer belongs to the activity and lives longer than this view, which is why
        // onDestroyView removes drawersito from it again.
        drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        drawersito = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {
                try {
                    getActivity().findViewById(R.id.filtromov);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                try {
                    // Only closing the drawer view with id filtromov does anything here; closing
                    // any other drawer falls through, and any exception is printed and ignored.
                    if (view == getActivity().findViewById(R.id.filtromov)) {
                        if (fecha1 != null) {
                            Calendar startCopy = (Calendar) fecha1.clone();
                            Calendar endCopy = (Calendar) fecha2.clone();
                        }
                        selectedFilters.addAll(filters);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        };
        // Registro directo del listener en la lista del DrawerLayout
        drawer.addDrawerListener(drawersito);
        // The date labels stay unclickable until their switch is turned on, so a tap cannot open a
        // picker that reads fecha1 while it is still null.
        fecha.setClickable(false);
        fechaMovimientos.setClickable(false);
        // The list stays hidden behind the loading dialog until MovementsLoader posts a successful
        // result, which makes it visible again.
        recyclerView.setVisibility(View.GONE);
        loader.showLoading(getContext(), "Cargando\nMovimientos");
        // The loader runs on its own thread because it makes a blocking network call; it reads
        // fecha1, fecha2 and filters as they are when it runs.
        new Thread(new MovementsLoader(this)).start();
        Locale.setDefault(new Locale("es", "PE"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.logScreen("UltimosMovimientos");
    }

    @Override
    public void onDestroyView() {
        // Without this removal, the activity's drawer would keep calling drawersito, and through
        // it this fragment, after its view is gone.
        if (drawer != null && drawersito != null) {
            drawer.removeDrawerListener(drawersito);
        }
        View root = getView();
        // Another instance may have overwritten the static fields since then; comparing them with
        // this view's own children avoids clearing the newer instance's views.
        if (root != null && labelBalance == root.findViewById(R.id.labelBalance)) {
            labelBalance = null;
        }
        if (root != null && ojo == root.findViewById(R.id.ivOjo)) {
            ojo = null;
        }
        super.onDestroyView();
    }

    /**
     * Muestra el selector de mes/año.
     */
    public final void showMonthPicker() {
        // fecha1 must be non-null. When the switch has just been turned on it is today, so the
        // picker opens on the current month and allows the ten years before it; for example, 2024
        // gives 2014 to 2024.
        final int month = fecha1.get(Calendar.MONTH);
        final int year = fecha1.get(Calendar.YEAR);

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(getContext(), new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                // selectedMonth is zero-based, so 0 is shown as 1.
                fechaMovimientos.setText("Por " + (selectedMonth + 1) + "/" + selectedYear);
                // The range runs from the chosen month's first day to its last.
                fecha1.set(selectedYear, selectedMonth, 1);
                // Setting day 1 first makes getActualMaximum read the chosen month. For example,
                // selectedMonth 1 in 2024 shows "Por 2/2024" and gives a range from 2024-02-01 to
                // 2024-02-29.
                fecha2.set(selectedYear, selectedMonth, 1);
                fecha2.set(Calendar.DAY_OF_MONTH, fecha2.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        }, year, month);
        builder.setActivatedMonth(month);
        builder.setActivatedYear(year);
        builder.setMinYear(year - 10);
        builder.setMaxYear(year);
        builder.setTitle("Seleccionar Fecha");

        AlertDialog picker = builder.build();
        // As with the day picker, cancelling before any month was ever picked turns the switch off.
        picker.setOnCancelListener(dialog -> {
            // The placeholder text is still there only if no month was ever set, because onDateSet
            // replaces it.
            if (fechaMovimientos.getText().toString().equals("Por mes/año"))
                swtfechaMY.setChecked(false);
        });
        picker.show();
    }

    /**
     * Atiende el cambio de estado de los interruptores de fecha y filtros.
     * @param buttonView Switch que cambió de estado
     * @param isChecked Estado del Switch
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each branch skips a switch whose tag is that same "TAG" string object, since != compares
        // references here.
        if (buttonView == swtfecha && buttonView.getTag() != "TAG") {
            if (isChecked) {
                // The other switch is unchecked before the new Calendars are made, because its own
                // off branch sets fecha1 and fecha2 to null; created in the other order, the fresh
                // range would be wiped.
                swtfechaMY.setChecked(false);
                fecha.setClickable(true);
                fecha1 = Calendar.getInstance();
                fecha2 = Calendar.getInstance();
                showDatePicker();
            } else {
                // Turning the switch off drops the range and restores the placeholder text that
                // the pickers' cancel listeners compare against.
                fecha1 = null;
                fecha2 = null;
                fecha.setClickable(false);
                fecha.setText("Por día/mes/año");
            }
        } else if (buttonView == swtfechaMY && buttonView.getTag() != "TAG") {
            if (isChecked) {
                swtfecha.setChecked(false);
                fechaMovimientos.setClickable(true);
                fecha1 = Calendar.getInstance();
                fecha2 = Calendar.getInstance();
                showMonthPicker();
            } else {
                fecha1 = null;
                fecha2 = null;
                fechaMovimientos.setClickable(false);
                fechaMovimientos.setText("Por mes/año");
            }
        } else if (buttonView == swttodo && buttonView.getTag() != "TAG") {
            if (isChecked) {
                // swttodo sets the selected flag of every filter to its own state; with an empty
                // list nothing changes.
                for ( int i = 0; i < filters.size(); i++) {
                    filters.get(i).selected = true;
                }
            } else {
                for ( int i = 0; i < filters.size(); i++) {
                    filters.get(i).selected = false;
                }
            }
            // Setting the same adapter again makes the rows bind again, so their switches show the
            // new flags.
            recViewFilters.setAdapter(fadapter);
        }
    }

    /**
     * Atiende los clics en los campos, botones e iconos.
     * El logo y el texto de volver abren una nueva instancia del InicioFragment,
     * para redirigir al usuario al fragmento inicial.
     * @param v Objeto View de una entrada de campo, botón o icono.
     */
    @Override
    public void onClick(View v) {
        // The logo and txtvolver both replace the content with a new InicioFragment and add the
        // step to the back stack.
        if (v == logo) {
            InicioFragment fragment = new InicioFragment();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            ft.addToBackStack(null);
            ft.commit();
        } else if (v == burger) {
            drawer.openDrawer(Gravity.LEFT);
        } else if (v == ojo) {
            // Hiding restores the mask and flips the flag back to false; the showing branch leaves
            // balanceVisibility as it is and starts ScreenStepTask with this fragment and 10 on a
            // new thread behind a "Procesando" dialog.
            if (balanceVisibility) {
                labelBalance.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                labelBalance.setText(".....");
                ojo.setImageResource(R.drawable.ojo_inicio);
                balanceVisibility = !balanceVisibility;
            } else {
                loader.showLoading(getContext(), "Procesando");
                new Thread(new app.task.ScreenStepTask(this, 10)).start();
            }
        } else if (v == txtvolver) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.content_frame, new InicioFragment());
            ft.addToBackStack(null);
            ft.commit();
        } else if (v == filtro) {
            drawer.openDrawer(Gravity.RIGHT);
        } else if (v == filtroButton) {
            drawer.closeDrawer(Gravity.RIGHT);
            // The count adds each selected filter plus one for each date switch that is on; for
            // example, two selected filters and the day switch give "Filtros(3)" on both labels.
            int selected = 0;
            for ( int i = 0; i < filters.size(); i++ ) {
                if (filters.get(i).selected)
                    selected++;
            }
            if (swtfecha.isChecked())
                selected++;
            if (swtfechaMY.isChecked())
                selected++;
            filtro.setText("Filtros(" + selected + ")");
            filtersTitle.setText("Filtros(" + selected + ")");
            drawer.closeDrawer(Gravity.RIGHT);
            recyclerView.setVisibility(View.GONE);
            loader.showLoading(getContext(), "Cargando\nMovimientos");
            // The reload uses the range and filter flags as they are now, and shows the list again
            // only when it succeeds.
            new Thread(new MovementsLoader(this)).start();
        } else if (v == fecha) {
            showDatePicker();
        } else if (v == fechaMovimientos) {
            showMonthPicker();
        }
    }

    /**
     * Registra el callback del botón atrás.
     * @param savedInstanceState Estado guardado de una instancia previa del fragmento.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with this fragment as lifecycle owner, the callback is used only while the
        // fragment is started and is dropped when it is destroyed; while it is enabled it takes
        // over the back press and passes a new transaction for content_frame to FragmentNavigator.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fm = MovementsFragment.this.getActivity().getSupportFragmentManager();
                FragmentNavigator.replaceContent(fm.beginTransaction(), R.id.content_frame);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Muestra el datePicker de calendario.
     */
    public final void showDatePicker() {
        // fecha1 must be non-null; the picker opens on its date, which is today right after the
        // switch is turned on or the last chosen day when the label is tapped.
        final int day = fecha1.get(Calendar.DAY_OF_MONTH);
        final int month = fecha1.get(Calendar.MONTH);
        final int year = fecha1.get(Calendar.YEAR);

        DatePickerDialog picker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                fecha.setText("Por " + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                swtfechaMY.setChecked(false);
                // Both ends get the same day, so the range covers a single date; the time of day
                // they kept from getInstance is dropped when MovementsLoader formats them as
                // yyyy-MM-dd.
                fecha1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                fecha1.set(Calendar.MONTH, monthOfYear);
                fecha1.set(Calendar.YEAR, year);
                fecha2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                fecha2.set(Calendar.MONTH, monthOfYear);
                fecha2.set(Calendar.YEAR, year);
            }
        }, year, month, day);
        picker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // As with the month picker, cancelling while the placeholder is still shown turns
                // the switch off, and its handler then sets the range to null.
                if (fecha.getText().toString().equals("Por día/mes/año"))
                    swtfecha.setChecked(false);
            }
        });
        picker.show();
    }
}
