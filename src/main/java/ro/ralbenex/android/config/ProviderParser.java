/*
 * Parses an order-entry XML stream whose root is <orderEntry> into a raw list of ProviderEntry
 * objects, one per <provider> inside the first <providers> element. Each provider contributes its
 * id, its name and its logo, with the logo name turned into a drawable resource id. parse owns and
 * closes the stream. Unknown elements at any level are skipped through
 * DistributionParser.skipElement.
 */
package ro.ralbenex.android.config;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.orderentry.ProviderEntry;

public class ProviderParser {

    /**
     * Returns as soon as the first <providers> element ends, without reading the rest of the
     * document. Returns null when the root has no <providers> child, and an empty list when that
     * element is empty.
     */
    private ArrayList parseProviders(XmlPullParser parser) throws IOException, XmlPullParserException {

        parser.require(XmlPullParser.START_TAG, null, "orderEntry");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals("providers")) {
                ArrayList providers = new ArrayList();

                parser.require(XmlPullParser.START_TAG, null, "providers");

                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }

                    name = parser.getName();
                    if (name.equals("provider")) {
                        parser.require(XmlPullParser.START_TAG, null, "provider");

                        // Missing children leave id and shortName null and icon 0. Repeated
                        // children overwrite earlier values.
                        String id = null;
                        String shortName = null;
                        int icon = 0;

                        while (parser.next() != XmlPullParser.END_TAG) {

                            if (parser.getEventType() != XmlPullParser.START_TAG) {
                                continue;
                            }
                            name = parser.getName();
                            if (name.equals("id")) {
                                parser.require(XmlPullParser.START_TAG, null, "id");
                                id = readText(parser);
                                parser.require(XmlPullParser.END_TAG, null, "id");
                            } else if (name.equals("name")) {
                                parser.require(XmlPullParser.START_TAG, null, "name");
                                shortName = readText(parser);
                                parser.require(XmlPullParser.END_TAG, null, "name");
                            } else if (name.equals("logo")) {
                                parser.require(XmlPullParser.START_TAG, null, "logo");
                                Context context = CVSApplication.getInstance().getApplicationContext();
                                // getIdentifier returns 0 when the app has no drawable of that
                                // name, so an unknown logo gives icon 0.
                                icon = context.getResources().getIdentifier(
                                        readText(parser), "drawable", context.getPackageName());
                                parser.require(XmlPullParser.END_TAG, null, "logo");
                            } else {
                                skip(parser);
                            }
                        }

                        ProviderEntry provider = new ProviderEntry(id, shortName, icon);
                        providers.add(provider);
                    } else {
                        skip(parser);
                    }
                }
                return providers;
            } else {
                skip(parser);
            }
        }
        return null;
    }

    // Reads the text of the current tag, or an empty string when it has none.
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        // Returned untrimmed, unlike DistributionParser.readText, so surrounding whitespace stays
        // in ids and names.
        return result;
    }

    /**
     * Only checks the position and, unlike the DistributionParser method of the same name, does
     * not skip; skip pairs this check with skipElement.
     */
    private void expectStartTag(XmlPullParser parser) throws XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
    }

    // Skips the current element and all of its children.
    private void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        expectStartTag(parser);
        DistributionParser.skipElement(parser);
    }

    /**
     * Closes the stream in finally, whether parsing succeeds or throws. Namespace processing is
     * off, and nextTag moves to the root start tag, which parseProviders requires to be
     * <orderEntry>.
     */
    public ArrayList parse(InputStream in) throws IOException, XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            parser.nextTag();
            return parseProviders(parser);
        } finally {
            in.close();
        }
    }
}
