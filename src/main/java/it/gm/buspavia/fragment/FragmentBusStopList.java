/*
 * Shows the ordered stops of one line direction in a vertical list. The factory stores the
 * direction, the line position and a one-way flag as arguments, and onCreate reads them back.
 * onCreateView inflates the layout and starts a background task. That task runs getStopsList on a
 * worker thread. Then, on the main thread, it builds the adapter from the stops together with the
 * unchanged position and flag, and swaps the progress bar for the list.
 */
package it.gm.buspavia.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.gm.buspavia.HeaderDB;
import it.gm.buspavia.R;
import it.gm.buspavia.adapter.BusStopAdapter;
import it.gm.buspavia.model.FermateModel;

import java.util.ArrayList;

public class FragmentBusStopList extends Fragment {

    private static final String ARG_DIRECTION = "param1";
    private static final String ARG_LINE_POSITION = "param2";
    private static final String ARG_ONE_WAY = "param3";

    private RecyclerView rv_stops;
    private ArrayList<FermateModel> arrayStopsList;
    private int positionLine;
    private ProgressBar pb_fragment_bus_stop;
    private String direction;
    private int oneWay;

    public FragmentBusStopList() {}

    /**
     * The values travel in the arguments Bundle rather than in constructor fields, so they survive
     * when the framework recreates the fragment through the empty constructor.
     */
    public static FragmentBusStopList newInstance(String direction, int pos, int oneWay) {
        FragmentBusStopList frg = new FragmentBusStopList();
        Bundle args = new Bundle();
        args.putString(ARG_DIRECTION, direction);
        args.putInt(ARG_LINE_POSITION, pos);
        args.putInt(ARG_ONE_WAY, oneWay);
        frg.setArguments(args);
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults: direction is null, and positionLine
        // and oneWay are 0.
        if (getArguments() != null) {
            direction = getArguments().getString(ARG_DIRECTION);
            positionLine = getArguments().getInt(ARG_LINE_POSITION);
            oneWay = getArguments().getInt(ARG_ONE_WAY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frgment_bus_stop_list, container, false);
        rv_stops = v.findViewById(R.id.rv_stops);
        pb_fragment_bus_stop = v.findViewById(R.id.pb_fragment_bus_stop);
        // A new query runs each time the view is created, for example after the view is destroyed
        // and rebuilt.
        new InitUI().execute();
        return v;

    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs on a worker
     * thread. The stops are handed from one to the other through the arrayStopsList field.
     */
    private class InitUI extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb_fragment_bus_stop.setVisibility(View.VISIBLE);
            rv_stops.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The database read happens off the main thread, so the list stays hidden behind the
            // progress bar until it finishes.
            arrayStopsList = getStopsList(direction);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            //initialized Adapter and set with RecyclerView
            rv_stops.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);

            rv_stops.setLayoutManager(llm);
            BusStopAdapter mAdapter = new BusStopAdapter(getActivity(), arrayStopsList, positionLine, oneWay);
            rv_stops.setAdapter(mAdapter);

            pb_fragment_bus_stop.setVisibility(View.GONE);
            rv_stops.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the TABELLA_LINEA rows whose DIREZIONE matches the given direction in upper case,
     * sorted by _ORDER, each mapped to a FermateModel. The direction must not be null.
     */
    private ArrayList<FermateModel> getStopsList(String direction){

        SQLiteDatabase db = HeaderDB.getInstance(getActivity()).getReadableDatabase();
        String tabella = "TABELLA_LINEA";

        String[] colonne = new String[]{
                "_id",
                "NUMERO_BUS",
                "DIREZIONE",
                "CODICE_FERMATA",
                "NOME_FERMATA"
        };

        // Single quotes are doubled so the value stays inside the SQL literal. For example, a
        // direction D'x becomes DIREZIONE= 'D''X'.
        String selezione = "DIREZIONE= '" + (direction.replace("'", "''")).toUpperCase() +"'";
        // SQLite allows sorting by _ORDER even though that column is not in the projection.
        Cursor cursore = db.query(tabella, colonne, selezione, null, null, null, "_ORDER");

        ArrayList<FermateModel> arrayFermate = new ArrayList<>();
        // The cursor starts before the first row, so the first moveToNext lands on row 0. With no
        // matching rows the loop is skipped and an empty list is returned.
        for (int i = 0; i < cursore.getCount(); i++){
            cursore.moveToNext();

            FermateModel fr = new FermateModel();
            fr.setNomeFermata(cursore.getString(cursore.getColumnIndex("NOME_FERMATA")));
            fr.setCodiceFermata(cursore.getString(cursore.getColumnIndex("CODICE_FERMATA")));
            fr.setDirezione(cursore.getString(cursore.getColumnIndex("DIREZIONE")));
            fr.setNumeroBus(cursore.getString(cursore.getColumnIndex("NUMERO_BUS")));
            arrayFermate.add(fr);
        }
        // The cursor is closed here. The database object obtained from HeaderDB is not closed in
        // this method.
        cursore.close();

        return arrayFermate;
    }
}
