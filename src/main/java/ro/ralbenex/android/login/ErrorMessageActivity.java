/*
 * Shows an error message passed in the starting intent and turns a section wrapped in URL[ and
 * ]URL markers into a clickable span. onCreate reads the "mess" and "url" extras, builds
 * urlWithCredentials by appending the SessionState user id as a userName query, and fills
 * messageTextView. onClick later opens that address in a viewing activity and closes the screen.
 * Both fields are set only when the message is non-empty.
 */
package ro.ralbenex.android.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import equotes.cme.android.R;

import java.util.Locale;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.session.SessionState;

/**
 * Error message activity.
 */
public class ErrorMessageActivity extends AppCompatActivity
{

    private String urlWithCredentials;
    private String message;
    private TextView messageTextView;

    public void onClick( View v )
    {
        // Any clicked view finishes the activity; only the message view first tries to open the
        // link.
        int id = v.getId();
        if ( id == R.id.messageTxtView )
        {
            try
            {
                Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( urlWithCredentials ) );
                startActivity( intent );
            }
            catch ( Exception e )
            {
                // A failed launch, such as no activity able to handle the address, is logged, and
                // the screen still closes.
                Logger.logException( e, null );
            }

            v.clearFocus();
        }

        finish();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        Logger.logStackEntry("onCreate", Thread.currentThread().getStackTrace());

        setContentView( R.layout.error_message );

        Intent intent = getIntent();
        message       = intent.getStringExtra( "mess" );
        boolean exists =  message != null;
        // "".equals(null) is false, so the non-short-circuit & throws nothing; a null or empty
        // message leaves the text view unset.
        if ( !"".equals( message ) & exists )
        {
            final String usernameQuery = new StringBuilder( "?userName=" )
                .append( SessionState.getUserId() ).toString();

            // The link opens in an outside browser, so the session token stays out of its address.
            final String originalUrl = intent.getStringExtra( "url" );
            urlWithCredentials = originalUrl + usernameQuery;
            messageTextView = (TextView) findViewById( R.id.messageTxtView );
            // Without LinkMovementMethod, taps on the span set below would not reach it.
            messageTextView.setMovementMethod( LinkMovementMethod.getInstance() );

            // custom link - msg: "..URL[ActualLink]URL..
            // need to remove "URL[" and "]URL" and transform "ActualLink" into link

            String rawText = message;
            // Markers are found case-insensitively on a lowercased copy, while deletions are made
            // on the original text.
            String rawTextLowercased = rawText.toLowerCase(Locale.ENGLISH);
            int urlPrefixIndex = rawTextLowercased.indexOf( "URL[".toLowerCase(Locale.ENGLISH) );
            int urlSuffixIndex = rawTextLowercased.indexOf( "]URL".toLowerCase(Locale.ENGLISH) );

            // no link markers: show the message as it is
            if ( urlPrefixIndex < 0 || urlSuffixIndex < 0 )
            {
                messageTextView.setText( message );
                return;
            }

            StringBuilder sb = new StringBuilder( message );
            sb.delete( urlPrefixIndex, urlPrefixIndex + "URL[".length() );

            // Example: "See URL[here]URL now" has the prefix at 4 and the suffix at 12. Deleting
            // the 4-character prefix shifts the suffix to 8, and removing it leaves "See here
            // now".
            int urlSuffixStart = urlSuffixIndex - "URL[".length();

            sb.delete( urlSuffixStart, urlSuffixStart + "]URL".length() );

            String finalText = sb.toString();
            SpannableString ss = new SpannableString( finalText );

            MessageLinkSpan clickableSpan = new MessageLinkSpan(this);
            // In that example the span runs from 4 to 8, which is exactly "here".
            ss.setSpan( clickableSpan, urlPrefixIndex, urlSuffixStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE );

            messageTextView.setText( ss );


        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the exit the same way onCreate logs the entry, so creation and destruction appear
        // as a pair in the log.
        Logger.logStackEntry("onDestroy", Thread.currentThread().getStackTrace());
    }
}
