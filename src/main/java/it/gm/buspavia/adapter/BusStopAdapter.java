/*
 * Feeds a RecyclerView with a list of FermateModel stops. Each row shows the stop name beside a
 * circle drawable, picked from Constants.arrayCircle by the line position given at construction.
 * Tapping a row starts the OrarioFermata activity, passing the tapped stop's name, code, direction
 * and bus number, together with the adapter-wide way direction and line position, as intent
 * extras, then plays a slide transition.
 */
package it.gm.buspavia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.gm.buspavia.OrarioFermata;
import it.gm.buspavia.R;
import it.gm.buspavia.constants.Constants;
import it.gm.buspavia.model.FermateModel;

import java.util.ArrayList;

public class BusStopAdapter extends RecyclerView.Adapter<BusStopAdapter.ViewHolder> {

    /**
     * Used both to build the Intent and to start the activity and set its transition, so an
     * Activity is needed rather than a plain Context.
     */
    private Activity mContext;
    private ArrayList<FermateModel> mItems;
    /**
     * Index into Constants.arrayCircle; it must lie within that array's bounds or every bind
     * throws.
     */
    private int mLinePosition;
    private int mWayDirection;

    public BusStopAdapter(Activity context, ArrayList<FermateModel> items, int linePosition, int wayDirection) {
        this.mContext = context;
        this.mItems = items;
        this.mLinePosition = linePosition;
        this.mWayDirection = wayDirection;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_circle;
        TextView txt_nome_fermata;

        ViewHolder(View v) {
            super(v);
            img_circle = v.findViewById(R.id.img_circle);
            txt_nome_fermata = v.findViewById(R.id.txt_nome_fermata);
        }
    }

    @Override
    public BusStopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bus_stop, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Captured as final so the listener below refers to this position's stop; a new listener
        // is set on every bind, replacing the one from the holder's previous item.
        final FermateModel item = mItems.get(position);

        holder.img_circle.setBackgroundResource(Constants.arrayCircle[mLinePosition]);
        holder.txt_nome_fermata.setText(item.getNomeFermata());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrarioFermata.class);
                intent.putExtra("Nome_Fermata", item.getNomeFermata());
                intent.putExtra("Codice_Fermata", item.getCodiceFermata());
                intent.putExtra("Direzione", item.getDirezione());
                intent.putExtra("Numero_Bus", item.getNumeroBus());
                intent.putExtra("wayDirection", mWayDirection);
                intent.putExtra("linePosition", mLinePosition);
                mContext.startActivity(intent);
                // Called right after startActivity so the custom slide animation applies to this
                // transition.
                mContext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
