/*
 * Shows the open-source references layout under a title passed in its arguments. A click on one of
 * its reference views opens the matching license or project page in WebContentFragment.
 */
package ro.ralbenex.android.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import equotes.cme.android.R;
import ro.ralbenex.android.BaseFragment;

public class OpenSourceFragment extends BaseFragment {
    String mTitle;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments must be present here; AboutClickListener always supplies "title". The argument
        // replaces any value restored in onCreate, and an empty or missing title leaves the
        // current screen title unchanged.
        mTitle = getArguments().getString("title");

        if ((mTitle != null) && (mTitle.length() > 0)) {
            setTitleText(mTitle);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString("About us", String.valueOf(0));
        }
        Logger.debug("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.open_source_references, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy");
    }

    @Override
    public void onClick(View v) {

        // A view id that matches none of the three leaves the address empty, and
        // WebContentFragment is still opened with it.
        String tagURL = "";
        int id = v.getId();
        if (id == R.id.dragNDrop_textView_id) {
            tagURL = "http://www.apache.org/licenses/LICENSE-2.0.html";
        } else if (id == R.id.coverflow_textView_id) {
            tagURL = "http://opensource.org/licenses/BSD-3-Clause";
        } else if (id == R.id.coverflow_proj_id) {
            tagURL = "http://code.google.com/p/android-coverflow/";
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", tagURL);
        bundle.putString("title", getString(R.string.id_text_about));
        // The page title is always the about text, whichever reference was tapped.
        openScreenWithArgs(WebContentFragment.class, bundle);
    }
}
