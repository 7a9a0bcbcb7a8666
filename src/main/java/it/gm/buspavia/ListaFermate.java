/*
 * Shows the stops of one bus line as swipeable tabs, one page per direction. The starting intent
 * supplies three extras: a string-array resource id whose entries name the directions, the line
 * label, and a line index. The line index selects both the circle background in
 * Constants.arrayCircle and the tab colour in R.array.colors. Each array entry becomes a
 * FragmentBusStopList page and a custom tab view with the same text. Both back and home go to
 * Dashboard with a slide-right animation.
 */
package it.gm.buspavia;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import it.gm.buspavia.adapter.ViewPagerAdapter;
import it.gm.buspavia.constants.Constants;
import it.gm.buspavia.fragment.FragmentBusStopList;
import it.gm.buspavia.gui.ActionBarCustom;
import it.gm.buspavia.utils.UtilsAds;

public class ListaFermate extends AppCompatActivity {

	private String numLinea;
	/**
	 * Holds a string-array resource id, not a list; every use resolves it through getResources().
	 */
	private int arrayList;
	/**
	 * Used as an index into both Constants.arrayCircle and R.array.colors, so it must be in range
	 * for both.
	 */
	private int linePosition;

	private TabLayout tabLayout;
	private TextView txt_bus_line;
	private ImageView img_line_number;
	private ViewPager viewPager;

	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container);

		ActionBarCustom.Configurator configurator = new ActionBarCustom.Configurator(
				this);
		configurator.setIsHomeVisibility(false,
				R.layout.activity_bus_stop_list);
		ActionBarCustom.getActionBarCustom(configurator);
		ActionBarCustom.setTxtTitleBar(getString(R.string.lista_fermate_titolo));
		ActionBarCustom.setTxtGravity(Gravity.START);
		adView = findViewById(R.id.adView);
		UtilsAds.showBanner(this, adView);

		Bundle extras = getIntent().getExtras();
		// The intent must carry extras, because getExtras() returns null when there are none. A
		// missing int key reads as 0.
		arrayList = extras.getInt("arrayList");
		numLinea = extras.getString("numLinea");
		linePosition = extras.getInt("positionLinea");

		viewPager = findViewById(R.id.vp);
		tabLayout = findViewById(R.id.tl_tabs);
		txt_bus_line = findViewById(R.id.txt_bus_line);
		img_line_number = findViewById(R.id.img_line_number);

		initUI();

	}

	private void initUI() {
		txt_bus_line.setText(numLinea);
		txt_bus_line.setBackgroundResource(Constants.arrayCircle[linePosition]);

		setupViewPager(viewPager);
		// setupWithViewPager creates one tab per adapter page, titled "0", "1" and so on.
		// setupTabs must run after it, because it fetches those tabs by index and replaces their
		// views.
		tabLayout.setupWithViewPager(viewPager);
		setupTabs(getResources().getStringArray(arrayList).length);
		tabLayout
				.setSelectedTabIndicatorColor(getResources().getIntArray(
						R.array.colors)[linePosition]);

	}

	private void setupViewPager(ViewPager viewPager) {
		ViewPagerAdapter adapter = new ViewPagerAdapter(
				getSupportFragmentManager());
		String[] fermate = getResources().getStringArray(arrayList);

		// set icon loop left line / arrow loop line
		img_line_number.setImageResource(fermate.length == 1 ? R.drawable.ic_circular
				: R.drawable.ic_arrow);

		// One page per direction. For example, two entries give pages 0 and 1, and each fragment
		// receives its direction name, the line index and its own page index.
		for (int i = 0; i < fermate.length; i++) {
			adapter.addFragment(
					FragmentBusStopList.newInstance(fermate[i], linePosition, i),
					String.valueOf(i));
		}

		viewPager.setAdapter(adapter);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Turning to page 1 rotates the arrow 180 degrees to show the opposite direction;
				// any other page turns it back to 0.
				if (position == 1) {
					img_line_number.animate().rotation(180).start();
				} else {
					img_line_number.animate().rotation(0).start();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	private void setupTabs(int numTabs) {
		for (int i = 0; i < numTabs; i++) {
			View item_tab = LayoutInflater.from(this).inflate(
					R.layout.item_tab, null);
			TextView txt_direction = item_tab
					.findViewById(R.id.txt_direction);
			txt_direction.setText(getResources().getStringArray(arrayList)[i]);
			// getTabAt(i) finds a tab for each i because the tabs and this loop both come from the
			// same array.
			tabLayout.getTabAt(i).setCustomView(item_tab);
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Home starts Dashboard directly and plays the same reverse slide as back. The superclass
		// result is still returned.
		if (item.getItemId() == android.R.id.home) {
			startActivity(new Intent(this, Dashboard.class));
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			startActivity(new Intent(this, Dashboard.class));
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
