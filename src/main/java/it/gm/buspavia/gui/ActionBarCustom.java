/*
 * Sets up a custom toolbar and a navigation drawer for an activity, driven by a Configurator.
 * getActionBarCustom inflates navigation_custom into the toolbar stub and makes the toolbar the
 * support action bar. It keeps the title and logo views in static fields, then lets DrawerMenu
 * inflate the content layout and wire the drawer. The static setters act on whichever activity was
 * configured last, so they work only after getActionBarCustom has run. Home screens also get a
 * drawer toggle on the toolbar.
 */
package it.gm.buspavia.gui;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import it.gm.buspavia.R;

public class ActionBarCustom {

    /**
     * These static fields are overwritten on every call and point at the most recently configured
     * activity's views.
     */
    static AppCompatActivity context;
    static TextView navigation_txt_title;
    static ActionBar aBar;
    static ImageView navigation_img_logo;

    public static void getActionBarCustom(final Configurator configurator){

        /**
         * Questa è la funzione per la personalizzazzione della ActionBar
         * E' necessario inizializzare la sotto classe statica per poter passare al gui
         * numerosi parametri.
         *
         * N.B.:  è necessario avere anche un customLayout di nome "navigation_custom"
         */

        context = configurator.getCtx();

        // A ViewStub removes itself from the hierarchy once inflated, so this setup can run only
        // once per activity.
        ViewStub viewStub = context.findViewById(R.id.toolbar_layout);
        viewStub.setLayoutResource(R.layout.navigation_custom);
        viewStub.inflate();

        Toolbar toolbar = context.findViewById(R.id.toolbar);
        // The toolbar has to be installed before getSupportActionBar is called, so that the call
        // returns an action bar wrapping this toolbar.
        context.setSupportActionBar(toolbar);

        aBar = context.getSupportActionBar();

        // The built-in title is hidden because navigation_txt_title shows the title instead.
        aBar.setDisplayShowTitleEnabled(false);
        aBar.setDisplayHomeAsUpEnabled(true);
        aBar.setHomeButtonEnabled(true);

        navigation_txt_title = toolbar.findViewById(R.id.navigation_txt_title);
        navigation_img_logo = toolbar.findViewById(R.id.navigation_img_logo);

        final DrawerLayout drawerLayout = context.findViewById(R.id.drawer);

        // This inflates the screen's content layout and sets the drawer lock mode before any
        // toggle is attached.
        DrawerMenu.getMenuLeft(context, drawerLayout, configurator.getGuiLayout(), configurator.hasLeftMenu());

        // Only home screens get the drawer toggle icon. Other screens keep the up arrow enabled
        // above.
        if(configurator.isHome){
            ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                    context,                  /* host Activity */
                    drawerLayout,         /* DrawerLayout object */
                    toolbar,
                    R.string.open,  /* "open drawer" description for accessibility */
                    R.string.close  /* "close drawer" description for accessibility */
            ) {
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                    // The options menu is rebuilt and the toggle icon is resynced whenever the
                    // drawer finishes opening or closing.
                    context.invalidateOptionsMenu();
                    syncState();
                }

                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    context.invalidateOptionsMenu();
                    syncState();
                }
            };

            drawerLayout.setDrawerListener(mDrawerToggle);

            // Called after the listener is attached, so the icon matches the drawer's current open
            // or closed state from the start.
            mDrawerToggle.syncState();

        }
    }

    /**
     * Returns the title view so callers can style it further.
     */
    public static TextView setTxtTitleBar(String title){
        navigation_txt_title.setText(title);
        navigation_txt_title.setVisibility(TextView.VISIBLE);
        return navigation_txt_title;
    }

    public static void setTxtGravity(int gravityCentered){
        navigation_txt_title.setGravity(gravityCentered);
    }

    public static void setImgLogo(){
        navigation_img_logo.setVisibility(ImageView.VISIBLE);
    }

    /**
     * Collects the settings read by getActionBarCustom. By default there is no title, the screen
     * is not home, the drawer is locked and guiLayout is 0. guiLayout must be set to a real layout
     * first, because ViewStub.inflate throws when the layout resource is 0.
     */
    public static class Configurator{

        private AppCompatActivity ctx;
        private boolean txtTitle = false;
        private boolean isHome = false;
        private boolean hasLeftMenu = false;
        private int guiLayout;


        public Configurator(AppCompatActivity ctx){
            this.ctx = ctx;
        }

        public AppCompatActivity getCtx() {
            return ctx;
        }

        public void setCtx(AppCompatActivity ctx) {
            this.ctx = ctx;
        }

        /**
         * INVISIBLE rather than GONE keeps the view's space in the layout when the flag is false.
         */
        public int txtTitleVisibility() {
            return txtTitle ? TextView.VISIBLE : TextView.INVISIBLE;
        }

        public void setTxtTitleVisibility(boolean txtTitle) {
            this.txtTitle = txtTitle;
        }

        public int isHomeVisibility() {
            return isHome ? TextView.VISIBLE : TextView.INVISIBLE;
        }

        /**
         * The home flag and the content layout are set together, since a home screen still needs
         * its layout.
         */
        public void setIsHomeVisibility(boolean home, int res_layout) {
            this.isHome = home;
            setGuiLayout(res_layout);
        }

        public void setGuiLayout(int res_layout){
            this.guiLayout = res_layout;
        }

        public int getGuiLayout(){
            return this.guiLayout;
        }

        public void setHasLeftMenu(boolean hasLeftMenu){
            this.hasLeftMenu = hasLeftMenu;
        }

        public boolean hasLeftMenu(){
            return hasLeftMenu;
        }
    }
}
