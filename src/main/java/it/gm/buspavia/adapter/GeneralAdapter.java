/*
 * Supplies ListView rows for a list of FermateModel stops using the item_bus_stop layout. A view
 * is inflated, and its children are cached in a ViewHolder tag, only when no recycled view is
 * passed in. Every call then writes the stop name for the requested position, and the circle
 * drawable comes from Constants.arrayCircle at the line index fixed at construction.
 */
package it.gm.buspavia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.gm.buspavia.R;
import it.gm.buspavia.constants.Constants;
import it.gm.buspavia.model.FermateModel;

import java.util.ArrayList;

public class GeneralAdapter extends BaseAdapter {

    private Activity activity;

    protected ArrayList<FermateModel> data;

    private int positionLinea;

    private LayoutInflater inflater = null;

    public GeneralAdapter(Activity a, ArrayList<FermateModel> d, int position) {
        this.activity = a;
        this.data = d;
        this.positionLinea = position;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, rather than the FermateModel at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        public ImageView img_circle;
        public TextView txt_nome_fermata;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_bus_stop, null);
            ViewHolder holder = new ViewHolder();
            holder.img_circle = view.findViewById(R.id.img_circle);
            holder.txt_nome_fermata = view.findViewById(R.id.txt_nome_fermata);
            // Set only on first inflation, because every row of this adapter shares one line
            // index, so a recycled view already carries the right drawable.
            holder.img_circle.setBackgroundResource(Constants.arrayCircle[positionLinea]);
            view.setTag(holder);
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.txt_nome_fermata.setText(data.get(position).getNomeFermata());
        return view;
    }
}
