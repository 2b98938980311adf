/*
 * Drawer toggle tied to a MainActivity. Opening or closing the drawer invalidates that activity's
 * options menu, so the menu is rebuilt for the new drawer state.
 */
package ro.ralbenex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

class DrawerToggle extends ActionBarDrawerToggle {

    /**
     * Activity whose options menu is rebuilt; it is held separately from the context passed to the
     * superclass.
     */
    final MainActivity activity;

    DrawerToggle(
        MainActivity activity,
        Activity context,
        DrawerLayout drawerLayout,
        Toolbar toolbar,
        int openDescriptionRes,
        int closeDescriptionRes) {
        // openDescriptionRes and closeDescriptionRes are passed unchanged to the superclass.
        super(context, drawerLayout, toolbar, openDescriptionRes, closeDescriptionRes);
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onDrawerOpened(View arg0) {
        // Invalidating the menu makes the framework call the activity's menu preparation callbacks
        // again.
        activity.invalidateOptionsMenu();
    }

    @SuppressLint("NewApi")
    @Override
    public void onDrawerClosed(View arg0) {
        activity.invalidateOptionsMenu();
    }
}
