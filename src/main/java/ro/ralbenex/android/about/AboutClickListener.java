/*
 * Routes taps on the About screen's links to their actions. The subscription link opens a web page
 * whose address is built from a stored base plus the current user id and session token. The
 * support email link starts a send intent addressed to the text shown in the fragment. The
 * what's-new link opens the welcome screen, and the open-source link opens the license list.
 * AboutUsFragment.onCreate passes itself as both arguments; titles are read through owner and
 * navigation goes through fragment.
 */
package ro.ralbenex.android.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.launcher.WelcomeFragment;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.session.SessionState;

class AboutClickListener implements View.OnClickListener {
    final AboutUsFragment owner;
    final AboutUsFragment fragment;
    /**
     * Read only in the constructor to fill fragment; the fragment field still holds a strong
     * reference, so the listener keeps the fragment reachable.
     */
    WeakReference ownerRef;

    public AboutClickListener(AboutUsFragment owner, AboutUsFragment fragment) {
        this.owner = owner;
        this.ownerRef = new WeakReference(fragment);
        this.fragment = (AboutUsFragment) this.ownerRef.get();
    }

    @Override
    public void onClick(View view) {

        int i = view.getId();
        if (i == R.id.about_us_subscription_page_txt) {
            // The base is setting "AD" of the "generalSettings" store, or empty when absent. Base
            // X gives X?userName=<id>&usrnpass=<token>, with both values appended exactly as they
            // are.
            StringBuilder pageUrl = new StringBuilder(
                    PrefsStore.getNamed("generalSettings").getString("AD", ""))
                            .append("?userName=").append(SessionState.getUserId())
                            .append("&usrnpass=").append(SessionState.getSessionToken());

            Bundle bundle = new Bundle();
            bundle.putString("url", pageUrl.toString());
            bundle.putString("title", owner.getString(R.string.id_text_about));
            fragment.openScreenWithArgs(WebContentFragment.class, bundle);
        } else if (i == R.id.about_us_support_email_txt) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("plain/text");
            // EXTRA_EMAIL takes an array of recipients; here it holds one, read from the view's
            // current text when the tap happens.
            sendIntent.putExtra(
                    Intent.EXTRA_EMAIL, new String[] {
                            fragment.supportEmailText.getText().toString()
                    });
            fragment.startActivity(sendIntent);
        } else if (i == R.id.whatsNewTextView) {
            fragment.openScreen(WelcomeFragment.class);
        } else if (i == R.id.open_source_references) {
            Bundle bundle = new Bundle();
            bundle.putString("title", owner.getString(R.string.id_text_about));
            fragment.openScreenWithArgs(OpenSourceFragment.class, bundle);
        }
    }
}
