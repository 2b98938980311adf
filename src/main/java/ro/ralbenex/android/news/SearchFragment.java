/*
 * Lets the user run a news search on the server from a text field, two check boxes and a radio
 * group. A click with non-empty text shows progress, stores the keywords in the search manager's
 * history and query, and queues a search request whose reply goes to the SearchResponseHandler
 * made for this fragment. Empty text shows an info dialog instead. onViewCreated binds the views
 * and creates that handler, so clicks depend on it having run first. The static setSearching hook
 * lets the response handler switch the activity's progress indicator.
 */
package ro.ralbenex.android.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import ro.ralbenex.android.about.Logger;

import equotes.cme.android.R;

import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.request.BlockTradesStore;

public class SearchFragment extends OrderEntryFragment {
    private CheckBox bodyCheckBox;
    private CheckBox headlineCheckBox;
    private EditText searchEdit;
    private SearchEditorActionListener editorActionListener;
    private RadioGroup radioGroup;
    private SearchResponseHandler searchResponseHandler;

    /**
     * Static entry used by the response handler: true shows the host activity's progress
     * indicator, false hides it.
     */
    static void setSearching(SearchFragment news, boolean b) {
       if (b) news.mainActivity.showProgress(); else news.mainActivity.hideProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");
            // Hides the indicator shown by onClick so a search still in flight does not leave it
            // on screen after the fragment is gone.
            mainActivity.hideProgress();
    }

    @Override
    public void onClick(View view) {
        String keywords = this.searchEdit.getText().toString();
        // Empty text opens the empty-field dialog instead of searching.
        if (!"".equals(keywords)) {
                setTitleRes(R.string.id_text_searching);
                mainActivity.showProgress();
                // Inserts at history index 1, or at the end when the history is empty; with [a, b]
                // the history becomes [a, keywords, b].
                SearchManager.getInstance().addHistory(1, keywords);
                // The stored query is the category id mapped from this text, and the response
                // handler tags each result with it.
                SearchManager.getInstance().setQuery(keywords);

                int id = radioGroup.getCheckedRadioButtonId();
                View radioButton = radioGroup.findViewById(id);
                int idx = 0;
                // Finds the checked button's position among the group's children, which the
                // request receives as its index; with the third child checked idx is 2, and it
                // stays 0 if no child matches.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    View radio = radioGroup.getChildAt(i);
                    if (radio.getId() == radioButton.getId()) {
                        idx = i;
                        break;
                    }
                }

            // The request carries the keywords, the radio index and both check box states, and its
            // reply goes to searchResponseHandler, which hides the progress shown above.
            NetworkRequestManager.getInstance().addRequest(new ro.ralbenex.request.SearchNewsRequest(keywords, idx, this.bodyCheckBox.isChecked(), this.headlineCheckBox.isChecked(), this.searchResponseHandler));
        } else {
            // Builds an info dialog with a single OK label under key -1; no request is queued and
            // history and query stay unchanged.
            BaseDialogFragment dialog = BaseDialogFragment.create(ErrorCode.TEXT_FIELD_EMPTY);
            dialog.setTitleResource(R.string.id_info);
            dialog.setMessageResource(R.string.misc_news_enter_keywords);
            dialog.putButtonLabel(-1, R.string.id_text_ok);
            showAlertDialog(dialog);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        boolean shown = false;
        if (bundle != null) {
            // onSaveInstanceState always writes false here, so a bundle saved by this fragment
            // never reopens the dialog below.
            shown = bundle.getBoolean("show");
        }
        if (shown) {
            this.getActivity().showDialog(0);
        }
        setTitleRes(R.string.id_news_searchnews);
        this.searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        this.bodyCheckBox = (CheckBox) view.findViewById(R.id.bodyCheckBox);
        this.headlineCheckBox = (CheckBox) view.findViewById(R.id.headlineCheckBox);
        this.radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        // The handler and editor listener are recreated on every view creation, so each request
        // uses a handler bound to this fragment and its current views.
        this.searchResponseHandler = new SearchResponseHandler(this);
        this.editorActionListener = new SearchEditorActionListener(this, null);
        this.searchEdit.setOnEditorActionListener(this.editorActionListener);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.d("onCreate");
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps this fragment object, with its fields, across activity
        // recreation such as rotation.
        this.setRetainInstance(true);
        View root = inflater.inflate(R.layout.news_search_on_server, null);
        return root;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Always stores false under the key that onViewCreated reads.
        outState.putBoolean("show",false);
    }
}
