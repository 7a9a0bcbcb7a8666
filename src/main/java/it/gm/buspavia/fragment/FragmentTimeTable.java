/*
 * Shows one bus line's departure times at one stop for a given day in a three-column grid. The
 * factory packs the day, the stop name and id, the bus number, the direction code and the line
 * direction name into arguments, which onCreate reads back. A background task loads the times
 * through EstrazioneOrari.getOrari. On the main thread the task then appends a note for the line
 * direction, finds the first upcoming time and builds the adapter with that index. It scrolls to
 * the upcoming time and lets rows that are not times span the full width. When no times are found,
 * a no-results panel replaces the grid.
 */
package it.gm.buspavia.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.gm.buspavia.HeaderDB;
import it.gm.buspavia.R;
import it.gm.buspavia.adapter.TimetableAdapter;
import it.gm.buspavia.utils.EstrazioneOrari;
import it.gm.buspavia.utils.Note;
import it.gm.buspavia.utils.Utils;

import java.util.ArrayList;

public class FragmentTimeTable extends Fragment {

    private static final String ARG_DAY = "param1";
    private static final String ARG_STOP_ID = "param2";
    private static final String ARG_BUS_NUMBER = "param3";
    private static final String ARG_DIRECTION = "param4";
    private static final String ARG_STOP_NAME = "param5";
    private static final String ARG_LINE_DIRECTION = "param6";

    private RecyclerView rv_timetable;
    private ProgressBar pb_fragment_timetable;
    private LinearLayout ll_no_results;

    private String day;
    private String stopId;
    private String busNumber;
    private String lineDirection;
    private String stopName;
    private int direction;
    /**
     * Filled on the worker thread and then extended on the main thread. After onPostExecute its
     * last element is always the note.
     */
    private ArrayList<String> timeList;

    public FragmentTimeTable() {}

    /**
     * lineDirection is the line's direction name, used for the note.
     */
    public static FragmentTimeTable newInstance(String day, String stopName, String
            stopId, String busNumber, int direction, String lineDirection) {
        FragmentTimeTable fragment = new FragmentTimeTable();
        Bundle args = new Bundle();
        args.putString(ARG_DAY, day);
        args.putString(ARG_STOP_ID, stopId);
        args.putString(ARG_BUS_NUMBER, busNumber);
        args.putInt(ARG_DIRECTION, direction);
        args.putString(ARG_STOP_NAME, stopName);
        args.putString(ARG_LINE_DIRECTION, lineDirection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            day = getArguments().getString(ARG_DAY);
            stopId = getArguments().getString(ARG_STOP_ID);
            busNumber = getArguments().getString(ARG_BUS_NUMBER);
            direction = getArguments().getInt(ARG_DIRECTION);
            stopName = getArguments().getString(ARG_STOP_NAME);
            lineDirection = getArguments().getString(ARG_LINE_DIRECTION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frgment_timetable, container, false);
        rv_timetable = v.findViewById(R.id.rv_timetable);
        pb_fragment_timetable = v.findViewById(R.id.pb_fragment_timetable);
        ll_no_results = v.findViewById(R.id.ll_no_results);
        // The query runs again each time the view is created.
        new InitUI().execute();
        return v;

    }

    private class InitUI extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb_fragment_timetable.setVisibility(View.VISIBLE);
            rv_timetable.setVisibility(View.GONE);
            // The grid and the no-results panel both stay hidden until the task decides which one
            // to show.
            ll_no_results.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reading the timetable off the main thread keeps the interface responsive while the
            // progress bar is shown.
            SQLiteDatabase db = HeaderDB.getInstance(getActivity()).getReadableDatabase();
            timeList = EstrazioneOrari.getOrari(db, day, stopId, busNumber, direction);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            //initialized Adapter and set with RecyclerView
            rv_timetable.setHasFixedSize(true);
            final GridLayoutManager llm = new GridLayoutManager(getActivity(), 3);
            rv_timetable.setLayoutManager(llm);

            // Because the note is always appended, the list has at least one element. A size of 1
            // means getOrari returned no times.
            timeList.add(Note.getNote(getActivity(), lineDirection));

            // Stays 0 when no time is upcoming or the day check fails, so the adapter gets 0 and
            // the grid scrolls to the top.
            int nextBus = 0;

            if(timeList.size()> 1){
                // Every time is scanned, from index 0 up to the note added above as the last
                // entry, which is left out. The first index with a positive countdown wins.
                for( int i = 0; i < timeList.size()-1; i ++){
                    // isCorrectDayWeek(day) does not depend on i, so when it is false no index is
                    // chosen. Example: with [t0, t1, note], where t0's countdown is not positive
                    // and t1's is positive, nextBus becomes 1.
                    if(Utils.getCountDownMillis(timeList.get(i)) > 0 && Utils.isCorrectDayWeek(day)){
                        nextBus = i;
                        break;
                    }
                }
            }

            final TimetableAdapter mAdapter = new TimetableAdapter(getActivity(), timeList, busNumber, stopName, day, nextBus);
            rv_timetable.setAdapter(mAdapter);

            pb_fragment_timetable.setVisibility(View.GONE);
            // A size above 1 means at least one real time exists besides the note.
            if(timeList.size() > 1){
                rv_timetable.setVisibility(View.VISIBLE);
                rv_timetable.scrollToPosition(nextBus);
            }else{
                ll_no_results.setVisibility(View.VISIBLE);
            }

            // The lookup asks the adapter for each position's view type, so a row's width follows
            // its type. It is set on the same layout manager that was created with 3 spans.
            llm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // items other than plain times take the whole row
                    if(mAdapter.getItemViewType(position) != TimetableAdapter.TYPE_ITEM){
                        // 3 equals the grid's span count, so such a row fills the whole width.
                        return 3;
                    }else{
                        return 1;
                    }
                }
            });
        }
    }
}
