/*
 * Fills an activity's content stub and wires its left navigation drawer. getMenuLeft sets whether
 * the drawer can be swiped open, inflates the given layout into the content stub and then calls
 * setMenu. setMenu attaches a click handler to each drawer row. A navigation row only closes the
 * drawer when the current activity is already its target. Otherwise it starts the target, finishes
 * the current activity and plays a slide transition, so moving between screens does not grow the
 * back stack. The contact row opens a mail chooser instead.
 */
package it.gm.buspavia.gui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import it.gm.buspavia.Dashboard;
import it.gm.buspavia.Disclaimer;
import it.gm.buspavia.ListaPreferiti;
import it.gm.buspavia.NoctibusActivity;
import it.gm.buspavia.PrivacyActivity;
import it.gm.buspavia.R;

public class DrawerMenu {

    public DrawerLayout mDrawerLayout;
    /**
     * Holds the activity passed to the latest getMenuLeft call.
     */
    public static Activity ctx;

    public static void getMenuLeft(Activity context, final DrawerLayout drawerLayout, int gui,
                                   boolean hasLeftMenu){
        ctx = context;

        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut even when the user swipes from the edge.
        // LOCK_MODE_UNLOCKED allows the swipe.
        if(hasLeftMenu){
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }else{
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // The stub disappears after inflate, so each activity can call this only once. gui must be
        // a valid, non-zero layout resource.
        ViewStub viewStub = ctx.findViewById(R.id.content_layout);
        viewStub.setLayoutResource(gui);
        viewStub.inflate();

        setMenu(ctx, drawerLayout);
    }

    /**
     * All six row ids must exist inside left_drawer in the activity's layout, or setting a
     * listener fails.
     */
    public static void setMenu(final Activity context, final DrawerLayout drawerLayout){
        RelativeLayout left_rl = drawerLayout.findViewById(R.id.left_drawer);

        LinearLayout ll_home = left_rl.findViewById(R.id.ll_home);
        LinearLayout ll_preferiti = left_rl.findViewById(R.id.ll_preferiti);
        LinearLayout ll_noctibus = left_rl.findViewById(R.id.ll_noctibus);
        LinearLayout ll_contatti = left_rl.findViewById(R.id.ll_contatti);
        LinearLayout ll_disclaimer = left_rl.findViewById(R.id.ll_disclaimer);
        LinearLayout ll_privacy = left_rl.findViewById(R.id.ll_privacy);

        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is an exact class match, so a subclass of the target does not count as
                // being on that screen.
                if(context.getClass().equals(Dashboard.class)){
                    drawerLayout.closeDrawers();
                }else {
                    Intent intent = new Intent(context, Dashboard.class);
                    context.startActivity(intent);
                    // Finishing after starting the next activity removes the current screen from
                    // the stack. The transition override comes after both calls so that it applies
                    // to this switch.
                    context.finish();
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });

        ll_preferiti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(context.getClass().equals(ListaPreferiti.class)){
                    drawerLayout.closeDrawers();
                }else {
                    Intent intent = new Intent(context, ListaPreferiti.class);
                    context.startActivity(intent);
                    context.finish();
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });

        ll_noctibus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(context.getClass().equals(NoctibusActivity.class)){
                    drawerLayout.closeDrawers();
                }else {
                    Intent intent = new Intent(context, NoctibusActivity.class);
                    context.startActivity(intent);
                    context.finish();
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });

        ll_contatti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a mailto URI limits the choices to email apps. Unlike the
                // other rows, this one leaves the current activity running.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.fromParts("mailto", "support@mail.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Bus Pavia");
                context.startActivity(Intent.createChooser(intent, "Invio mail"));
            }
        });

        ll_disclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(context.getClass().equals(Disclaimer.class)){
                    drawerLayout.closeDrawers();
                }else {
                    Intent intent = new Intent(context, Disclaimer.class);
                    context.startActivity(intent);
                    context.finish();
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });

        ll_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(context.getClass().equals(PrivacyActivity.class)){
                    drawerLayout.closeDrawers();
                }else {
                    Intent intent = new Intent(context, PrivacyActivity.class);
                    context.startActivity(intent);
                    context.finish();
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });

    }
}
