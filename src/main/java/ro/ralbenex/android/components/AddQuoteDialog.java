/*
 * Shows a non-cancellable dialog where the user types one or more comma-separated symbols or page
 * names, depending on the mode. When it is opened to add a new quote, the user also picks target
 * pages from a multi-select list. onCreate builds the whole view when the fragment is created, and
 * a single SearchDialogListener drives both the Add button and the search button. Page selections
 * come back through onItemSelected, which enables Add only while at least one page is selected.
 * reset clears the inputs before handing over to the base dialog.
 */
package ro.ralbenex.android.components;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import equotes.cme.android.R;
import ro.ralbenex.android.components.dragndrop.DragListAdapter;
import ro.ralbenex.android.components.dragndrop.ListMode;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quotes.QMPageManager;
import ro.ralbenex.android.quotes.QMSettings;
import ro.ralbenex.util.tools.ItemSelectionListener;

/**
 * Dialog for adding symbols or page names
 * 
 */
public class AddQuoteDialog extends BaseDialogFragment implements ItemSelectionListener {

    /**
     * Shared by the Add button and the search button, so both clicks take the same path.
     */
    private SearchDialogListener searchClickListener;
    private Button searchButton;
    CheckBox titledCheck;
    CheckBox insertSymbolCheck;
    /**
     * 0 means symbol mode, with the checkboxes and search button shown; any other value means page
     * name mode. It must be set with setMode before onCreate runs.
     */
    private int mode = 0;
    private TextView infoText;
    EditText contractField;

    /**
     * Put into the text field when onCreate runs; empty by default.
     */
    String entryText = "";
    FlagsCallback selectionListener;

    public AddQuoteDialog() {
        super();
    }

    public AddQuoteDialog(ErrorCode dialogId) {
        super(dialogId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the soft keyboard to appear with the dialog; it runs after super so the
        // dialog's window is already set up.
        getDialog()
                .getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchClickListener = new SearchDialogListener(this);

        setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_add, searchClickListener);
        putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_cancel);

        inflateView(R.layout.add_quote_dialog);

        // The dialog can be closed only through its buttons, not by the back key.
        setCancelable(false);

        // init the listeners and the controls
        View view = dialogView;
        // One instance handles both the keyboard action and every text change in the field.
        SearchEditorListener editorListener = new SearchEditorListener(this);
        infoText = (TextView) view.findViewById(R.id.info_dialog_textView);
        contractField = (EditText) view.findViewById(R.id.contract_Field);
        contractField.setOnEditorActionListener(editorListener);
        contractField.addTextChangedListener(editorListener);
        titledCheck = (CheckBox) view.findViewById(R.id.titled);
        insertSymbolCheck = (CheckBox) view.findViewById(R.id.insert_symbol);

        searchButton = (Button) view.findViewById(R.id.searchBtn);
        searchButton.setOnClickListener(searchClickListener);

        LinearLayout pagesSelectionContent = (LinearLayout) view.findViewById(R.id.PagesSelectionContent);
        RecyclerView pagesRecycler = (RecyclerView) view.findViewById(R.id.pagesRecyclerView);

        pagesSelectionContent.setVisibility(View.VISIBLE);

        // prepare the adapter for the pages
        ArrayList allPages = QMSettings.getInstance().getAllPages();
        // Lists every page known to the settings, so any of them can be chosen as a target.
        DragListAdapter pageAdapter = new DragListAdapter(getContext(), null, allPages, ListMode.PAGES, false);

        // Several pages can be chosen, and each change calls onItemSelected.
        pageAdapter.setMultiSelect(true);
        pageAdapter.setSelectionListener(this);
        pagesRecycler.setAdapter(pageAdapter);

        LinearLayoutManager llm = new LinearLayoutManager(this.getActivity());
        pagesRecycler.setLayoutManager(llm);
        pagesRecycler.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(
                getContext(),
                LinearLayoutManager.VERTICAL));

        // Only the add-new-quote dialog shows the page list, with the current page preselected;
        // any other dialog id hides the section and overrides the visibility set above.
        if (ErrorCode.ADD_NEW_QUOTE == this.dialogId) {
            pagesSelectionContent.setVisibility(View.VISIBLE);
            // If we add quotes, then we select the current page to be the selected one
            pageAdapter.selectItem(QMPageManager.getInstance().getPosition());
        } else
            pagesSelectionContent.setVisibility(View.GONE);

        // Example: mode 0 shows both checkboxes and the search button, with the contract hint and
        // the symbols info text; mode 1 hides all three and uses the page name hint and text.
        boolean checkBoxesVisible = mode == 0;
        titledCheck.setVisibility(checkBoxesVisible ? View.VISIBLE : View.GONE);
        insertSymbolCheck.setVisibility(checkBoxesVisible ? View.VISIBLE : View.GONE);
        searchButton.setVisibility(checkBoxesVisible ? View.VISIBLE : View.GONE);

        contractField.setHint(checkBoxesVisible ? R.string.id_contract
                : R.string.id_qm_pagename);

        contractField.setText(entryText);
        infoText.setText(checkBoxesVisible ? R.string.id_add_several_symbols_separated_by_a_comma : R.string.id_add_several_page_name_separated_by_a_comma);

        // Initial state
        titledCheck.setChecked(false);
        // Both checkboxes start cleared each time the dialog is created.
        insertSymbolCheck.setChecked(false);
    }

    public void setSelectionListener(FlagsCallback listener) {
        selectionListener = listener;
    }

    public void setMode(int m) {
        mode = m;

    }

    @Override
    public void onItemSelected(int flags) {
        // While the base dialog reports progress, selection changes leave the Add button alone;
        // button -1 below is DialogInterface.BUTTON_POSITIVE.
        if (isProgress()) {
            return;
        }

        // enable OK only while some page is selected
        ((androidx.appcompat.app.AlertDialog) getDialog()).getButton(-1).setEnabled(QMPageManager.getInstance().getSelectedPages().size() > 0);
    }

    @Override
    public void reset() {
        // Each view is checked for null because reset can be called before onCreate has looked the
        // views up.
        if (contractField != null) {
            contractField.setText("");
        }
        if (titledCheck != null) {
            titledCheck.setChecked(false);
        }
        if (insertSymbolCheck != null) {
            insertSymbolCheck.setChecked(false);
        }
        super.reset();
    }

}
