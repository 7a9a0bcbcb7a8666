/*
 * Fills a list of favourite stops from PreferitiModel entries, showing the direction, a
 * capitalized stop name, the bus number and two arrival values. Each arrival string is split on
 * ';', and its first field is shown either as "*" or with an apostrophe appended. For the first
 * arrival only, the second field is turned into a letter by CalcoloLettera and appended to the bus
 * number. The colour behind the bus number comes from Constants.arrayCircle at the index returned
 * by CalcoloPosizioneLineaArray.
 */
package it.gm.buspavia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.gm.buspavia.R;
import it.gm.buspavia.constants.Constants;
import it.gm.buspavia.model.PreferitiModel;
import it.gm.buspavia.utils.CalcoloLettera;
import it.gm.buspavia.utils.CalcoloPosizioneLineaArray;

import java.util.ArrayList;

public class PreferitiAdapter extends BaseAdapter {

	private Activity activity;

	protected ArrayList<PreferitiModel> data;

	private LayoutInflater inflater = null;

	public PreferitiAdapter(Activity a, ArrayList<PreferitiModel> d) {
		this.activity = a;
		this.data = d;
		inflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

    static class ViewHolder {
        public TextView direzione_preferiti, fermata_preferiti, numero_bus, primo_bus, secondo_bus;
    }

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lista_preferiti_item, null);
			ViewHolder holder = new ViewHolder();
			holder.direzione_preferiti = view.findViewById(R.id.direzione_preferiti);
			holder.fermata_preferiti = view.findViewById(R.id.fermata_preferiti);
			holder.numero_bus = view.findViewById(R.id.numero_bus);
			holder.primo_bus = view.findViewById(R.id.primo_bus);
			holder.secondo_bus = view.findViewById(R.id.secondo_bus);
			view.setTag(holder);
		}

		ViewHolder viewHolder = (ViewHolder) view.getTag();

		viewHolder.direzione_preferiti.setText(data.get(position).getDIREZIONE().trim());
		viewHolder.fermata_preferiti.setText(getCapletter((data.get(position).getNOME_FERMATA())).trim());

		// A first arrival other than "*" must carry a second ';' field, since primo_bus[1] is
		// read; for example "5;A" shows 5' and passes "A" to CalcoloLettera.
		final String[] primo_bus = data.get(position).getPRIMO_BUS().split(";");
		final String[] secondo_bus = data.get(position).getSECONDO_BUS().split(";");

		if (primo_bus[0].equals("*")) {
			viewHolder.primo_bus.setText(primo_bus[0]);
			// Both branches set numero_bus, which matters because a recycled view still holds the
			// previous row's text.
			viewHolder.numero_bus.setText(data.get(position).getNUMERO_BUS());
		} else {
			viewHolder.primo_bus.setText(primo_bus[0] + "'");
			String letter = CalcoloLettera.getLettera(primo_bus[1]);
			viewHolder.numero_bus.setText(data.get(position).getNUMERO_BUS() + letter);
		}

		if (secondo_bus[0].equals("*")) {
			viewHolder.secondo_bus.setText(secondo_bus[0]);
		} else {
			viewHolder.secondo_bus.setText(secondo_bus[0] + "'");
		}
		// Looked up on every call, unlike the line index in GeneralAdapter, since each favourite
		// may belong to a different line.
		int posizione = CalcoloPosizioneLineaArray.getPosition(data.get(position).getNUMERO_BUS());

		viewHolder.numero_bus.setBackgroundResource(Constants.arrayCircle[posizione]);

		return view;
	}

    /**
     * Lower-cases the whole name, then upper-cases the first character of each word split on
     * whitespace; each word, the first included, is prefixed with a space, so "VIA ROMA" becomes "
     * Via Roma" and the caller trims it.
     */
    private String getCapletter(String stringa) {
        String capLetters = "";
        // Splitting on single whitespace characters yields an empty word for leading or doubled
        // spaces, or for an empty string; an empty word is kept as it is.
        String[] splitWords = stringa.toLowerCase().split("\\s");
        for (int i = 0; i < splitWords.length; i++) {
            String str = splitWords[i];
            if (!str.isEmpty())
                str = Character.toUpperCase(str.charAt(0)) + str.substring(1, str.length());
            capLetters += " " + str;
        }
        return capLetters;
    }
}
