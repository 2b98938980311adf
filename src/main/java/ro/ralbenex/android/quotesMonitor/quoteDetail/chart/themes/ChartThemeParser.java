/*
 * Parses a themes XML stream into a list of ChartTheme objects. parse walks the whole document and
 * hands each theme start tag to readTheme, which collects that theme's colors up to its end tag,
 * so parse resumes after it.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.themes;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads chart_themes.xml: a themes root holding theme elements (attributes id and name), each
 * with color elements (attributes id and value).
 */
public class ChartThemeParser {

    public ArrayList parse(InputStream in) throws IOException, XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            // The first tag must be themes, or require throws XmlPullParserException.
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "themes");
            ArrayList themes = new ArrayList();
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // theme elements are taken at any depth under the root. Other elements are
                // skipped.
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("theme")) {
                    themes.add(readTheme(parser));
                }
            }
            return themes;
        } finally {
            // The stream is closed even when parsing throws.
            in.close();
        }
    }

    private ChartTheme readTheme(XmlPullParser parser) throws IOException, XmlPullParserException {
        String id = parser.getAttributeValue(null, "id");
        String name = parser.getAttributeValue(null, "name");
        ArrayList colors = new ArrayList();
        // Missing attributes reach ThemeColor and ChartTheme as null. Example: a theme with two
        // color children yields a ChartTheme holding two ThemeColor objects, in document order.
        while (parser.next() != XmlPullParser.END_TAG || !parser.getName().equals("theme")) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("color")) {
                colors.add(new ThemeColor(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "value")));
            }
        }
        return new ChartTheme(id, name, colors);
    }
}
