/*
 * Shows the account information refresh layout and wires its button1 view to a
 * RefreshCloseListener. That listener closes this screen with an OK result when the button is
 * tapped.
 */
package ro.ralbenex.android.orderEntry.accountInformation;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import equotes.cme.android.R;

public class AccountInformationRefreshScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_information_refresh);
        View b = findViewById(R.id.button1);
        b.setOnClickListener(new RefreshCloseListener(this));
    }
}
