/*
 * Binds the chart themes list to rows, painting each row in its theme's own background and line
 * colors and marking the currently selected theme. Each bound row's views are written into the
 * owning ChartThemesFragment's fields. The selected row also decides whether the fragment's edit
 * button is shown.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.themes;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import equotes.cme.android.R;

import java.util.ArrayList;

import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartSettings;

public class ChartThemeAdapter extends ArrayAdapter {

    final ChartThemesFragment owner;

    @Override
    public Object getItem(int position) {
        // Reads the fragment's themes list, which is the same list the fragment passes to the
        // constructor.
        return (ChartTheme)owner.themes.get(position);
    }

    public ChartThemeAdapter(ChartThemesFragment fragmentParam, Context context, ArrayList themes) {
        // The base adapter inflates chart_theme_row_layout and puts each theme's toString, its
        // name, into chartColorNameTextView.
        super(context, R.layout.chart_theme_row_layout, R.id.chartColorNameTextView, themes);
        owner = fragmentParam;
    }

    @Override
    public int getCount() {
        return owner.themes.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The base call inflates or reuses the row and sets its name text; the lines after only
        // restyle it.
        View row = super.getView(position, convertView, parent);
        owner.rowLayout = (LinearLayout) row.findViewById(R.id.chartThemeRowLayout);
        owner.nameText = (TextView) row.findViewById(R.id.chartColorNameTextView);
        owner.selectedIcon = (ImageView) row.findViewById(R.id.themeSelectorImageView);

        // Color.parseColor throws IllegalArgumentException for a value it cannot parse.
        int bgColor = Color.parseColor(((ChartTheme) owner.themes.get(position)).getColor("colorBackground").getValue());
        owner.rowLayout.setBackgroundColor(bgColor);
        int mainColor = Color.parseColor(((ChartTheme) owner.themes.get(position)).getColor("colorDataviewLine").getValue());
        owner.nameText.setTextColor(mainColor);

        // ChartTheme does not override equals, so this matches only the very theme object held as
        // current.
        if ((((ChartTheme) owner.themes.get(position))).equals(ChartSettings.getInstance().getCurrentTheme())) {
            owner.selectedIcon.setVisibility(View.VISIBLE);
            if (((ChartTheme) owner.themes.get(position)).getId().equals("Custom")) {
                owner.editButton.setVisibility(View.VISIBLE);
            }
        }
        else {
            owner.selectedIcon.setVisibility(View.INVISIBLE);
            // An unselected row leaves the edit button as it is while the selected theme is
            // "Custom", so binding it does not hide a button the selected custom theme showed.
            ChartTheme currentTheme = (ChartTheme) ChartSettings.getInstance().getCurrentTheme();
            if (currentTheme == null || !"Custom".equals(currentTheme.getId())) {
                owner.editButton.setVisibility(View.GONE);
            }
        }

        // The selection icon is tinted with the same line color as the row text.
        owner.selectedIcon.setBackgroundColor(mainColor);

        return row;
    }
}
