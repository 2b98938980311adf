/*
 * Parses a distribution XML stream into a Distribution tree. The root <distribution> element's
 * attributes become top-level fields, each <privateLabel> becomes a Provider, each <server> inside
 * it a Server, and an optional <orderEntry> inside a server an OrderEntry. parse sets up the pull
 * parser and hands it to parseDistribution, which walks the document with nested loops, one per
 * element level. Each loop reads children until its own end tag, so every handled child must leave
 * the parser on that child's end tag, as readText, readId and skipElement do. Unknown elements at
 * any level are skipped whole.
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
import ro.ralbenex.android.Feature;
import ro.ralbenex.android.FeatureRegistry;
import ro.ralbenex.android.orderentry.OrderEntryManager;

public class DistributionParser {

    /**
     * Expects the parser on the <distribution> start tag and leaves it on the matching end tag;
     * any other root raises XmlPullParserException from require. Attributes are read first because
     * they are only available while the parser sits on that start tag. Missing attributes give
     * null strings, except hasCustomServer, where Boolean.valueOf(null) yields false.
     */
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    private Distribution parseDistribution(XmlPullParser parser)
            throws IOException, XmlPullParserException {

        parser.require(XmlPullParser.START_TAG, null, "distribution");

        String clientId = parser.getAttributeValue(null, "clientId");
        String presentationLink = parser.getAttributeValue(null, "presentationLink");
        String supportLink = parser.getAttributeValue(null, "supportEmailLink");
        String logsEmailLink = parser.getAttributeValue(null, "logsEmailLink");
        String videoLink = parser.getAttributeValue(null, "videoLink");
        String presentationDocLink = parser.getAttributeValue(null, "documentationLink");
        String privacyPolicyLink = parser.getAttributeValue(null, "privacyPolicyLink");
        String playStoreSupportEmail = parser.getAttributeValue(null, "playStoreSupportEmailAddress");
        boolean hasCustomServer = Boolean.valueOf(parser.getAttributeValue(null, "hasCustomServer"));
        // Stays empty when no <privateLabels> element appears. A later <privateLabels> element
        // replaces the list rather than adding to it, so only the last one's labels survive.
        ArrayList privateLabels = new ArrayList();

        // next() also reports text events, which are passed over. The first END_TAG seen here is
        // the root's own, because every child is consumed through its end tag.
        while (parser.next() != XmlPullParser.END_TAG) {

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equals("privateLabels")) {
                privateLabels = new ArrayList();

                parser.require(XmlPullParser.START_TAG, null, "privateLabels");

                while (parser.next() != XmlPullParser.END_TAG) {

                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }

                    name = parser.getName();

                    if (name.equals("privateLabel")) {
                        parser.require(XmlPullParser.START_TAG, null, "privateLabel");

                        // Missing children reach ProviderBuilder as null, or 0 for the icon.
                        // Children may come in any order, and a repeated child overwrites the
                        // earlier value.
                        String id = null;
                        String name2 = null;
                        String resetPasswordUrl = null;
                        String html5ChartsURL = null;
                        String requestValidationCodeUrl = null;
                        String html5ChartsHttpsUrl = null;
                        int iconResId = 0;
                        ArrayList servers = new ArrayList();

                        while (parser.next() != XmlPullParser.END_TAG) {

                            if (parser.getEventType() != XmlPullParser.START_TAG) {
                                continue;
                            }

                            name = parser.getName();
                            if (name.equals("id")) {
                                id = readId(parser);
                            } else if (name.equals("name")) {
                                parser.require(XmlPullParser.START_TAG, null, "name");
                                name2 = readText(parser);
                                parser.require(XmlPullParser.END_TAG, null, "name");

                            } else if (name.equals("resetPasswordURL")) {
                                parser.require(XmlPullParser.START_TAG, null, "resetPasswordURL");
                                resetPasswordUrl = readText(parser);
                                parser.require(XmlPullParser.END_TAG, null, "resetPasswordURL");

                            } else if (name.equals("html5ChartsURL")) {
                                parser.require(XmlPullParser.START_TAG, null, "html5ChartsURL");
                                html5ChartsURL = readText(parser);
                                parser.require(XmlPullParser.END_TAG, null, "html5ChartsURL");

                            } else if (name.equals("html5ChartsHttpsURL")) {
                                parser.require(XmlPullParser.START_TAG, null, "html5ChartsHttpsURL");
                                html5ChartsHttpsUrl = readText(parser);
                                parser.require(XmlPullParser.END_TAG, null, "html5ChartsHttpsURL");

                            } else if (name.equals("requestValidationCodeURL")) {
                                parser.require(XmlPullParser.START_TAG, null, "requestValidationCodeURL");
                                requestValidationCodeUrl = readText(parser);
                                parser.require(XmlPullParser.END_TAG, null, "requestValidationCodeURL");

                            } else if (name.equals("icon")) {
                                parser.require(XmlPullParser.START_TAG, null, "icon");

                                Context context = CVSApplication.getInstance().getApplicationContext();

                                // getIdentifier looks up the element text as a drawable name in
                                // this app's package and returns 0 when no such drawable exists. A
                                // missing or misspelled icon name therefore yields iconResId 0
                                // rather than an error.
                                iconResId = context.getResources().getIdentifier(
                                        readText(parser), "drawable", context.getPackageName());
                                parser.require(XmlPullParser.END_TAG, null, "icon");

                            } else if (name.equals("servers")) {
                                // Each <servers> element starts a fresh list, so with two such
                                // elements only the second one's servers are kept.
                                servers = new ArrayList();

                                parser.require(XmlPullParser.START_TAG, null, "servers");

                                while (parser.next() != XmlPullParser.END_TAG) {
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        continue;
                                    }

                                    String name3 = parser.getName();

                                    if (name3.equals("server")) {
                                        parser.require(XmlPullParser.START_TAG, null, "server");

                                        // Missing server children stay null, and orderEntry stays
                                        // null for a server without an <orderEntry> child. The
                                        // address is normalized only when an <address> element is
                                        // present.
                                        String serverId = null;
                                        String firmId = null;
                                        String address = null;
                                        String trial = null;
                                        OrderEntry orderEntry = null;

                                        while (parser.next() != XmlPullParser.END_TAG) {
                                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                                String serverTag = parser.getName();

                                                if (serverTag.equals("id")) {
                                                    serverId = readId(parser);
                                                } else if (serverTag.equals("firmId")) {
                                                    parser.require(XmlPullParser.START_TAG, null, "firmId");
                                                    firmId = readText(parser);
                                                    parser.require(XmlPullParser.END_TAG, null, "firmId");

                                                } else if (serverTag.equals("address")) {
                                                    parser.require(XmlPullParser.START_TAG, null, "address");
                                                    address = readText(parser);
                                                    parser.require(XmlPullParser.END_TAG, null, "address");

                                                    // Make sure the address carries an http:// or https:// scheme
                                                    if (address.toLowerCase().trim().startsWith("https://")
                                                            || address.toLowerCase().trim().startsWith("http://")) {
                                                        address = address.trim();
                                                    } else if (address.toLowerCase().trim().startsWith("http")) {
                                                        address = "http://" + address.substring(4).trim();
                                                    } else if (!address.toLowerCase().trim().startsWith("https")) {
                                                        address = "https://" + address.trim();
                                                    } else {
                                                        address = "https://" + address.substring(5).trim();
                                                    }
                                                } else if (serverTag.equals("trial")) {
                                                    parser.require(XmlPullParser.START_TAG, null, "trial");
                                                    trial = readText(parser);
                                                    parser.require(XmlPullParser.END_TAG, null, "trial");
                                                } else if (serverTag.equals("orderEntry")) {
                                                    // Collects order-entry settings in any order.
                                                    // oeFirmsIds stays null unless an <oeFirmsId>
                                                    // element appears, and both flags stay false when
                                                    // their elements are absent.
                                                    parser.require(XmlPullParser.START_TAG, null, "orderEntry");

                                                    String oeProvider = null;
                                                    String oeFirm = null;
                                                    boolean showOEFirmField = false;
                                                    boolean hasPaperTrade = false;
                                                    ArrayList oeFirmsIds = null;

                                                    while (parser.next() != XmlPullParser.END_TAG) {
                                                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                                                            String orderEntryTag = parser.getName();

                                                            if (orderEntryTag.equals("oeProviderId")) {
                                                                parser.require(XmlPullParser.START_TAG, null, "oeProviderId");
                                                                oeProvider = readText(parser);
                                                                parser.require(XmlPullParser.END_TAG, null, "oeProviderId");
                                                            } else if (orderEntryTag.equals("oeFirmId")) {
                                                                parser.require(XmlPullParser.START_TAG, null, "oeFirmId");
                                                                oeFirm = readText(parser);
                                                                parser.require(XmlPullParser.END_TAG, null, "oeFirmId");

                                                            } else if (orderEntryTag.equals("oeFirmsId")) {
                                                                parser.require(XmlPullParser.START_TAG, null, "oeFirmsId");

                                                                // Each <oeFirmsId> element replaces the list. Its
                                                                // <id> children are appended in document order, and
                                                                // any other children are skipped.
                                                                oeFirmsIds = new ArrayList();

                                                                while (parser.next() != XmlPullParser.END_TAG) {
                                                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                                                        continue;
                                                                    }
                                                                    String string = parser.getName();
                                                                    if (string.equals("id")) {
                                                                        oeFirmsIds.add(readId(parser));
                                                                    } else {
                                                                        expectStartTag(parser);
                                                                    }
                                                                }
                                                            } else if (orderEntryTag.equals("showOEFirmField")) {
                                                                parser.require(XmlPullParser.START_TAG, null, "showOEFirmField");
                                                                // Boolean.valueOf here and parseBoolean below both
                                                                // give true only for the text true in any letter
                                                                // case. Anything else, an empty element included,
                                                                // gives false.
                                                                showOEFirmField = Boolean.valueOf(readText(parser));
                                                                parser.require(XmlPullParser.END_TAG, null, "showOEFirmField");

                                                            } else if (orderEntryTag.equals("isPaperTradingOn")) {
                                                                parser.require(XmlPullParser.START_TAG, null, "isPaperTradingOn");
                                                                hasPaperTrade = Boolean.parseBoolean(readText(parser));
                                                                parser.require(XmlPullParser.END_TAG, null, "isPaperTradingOn");

                                                            } else {
                                                                expectStartTag(parser);
                                                            }
                                                        }
                                                    }

                                                    // Built once the </orderEntry> tag is reached, with
                                                    // the provider id resolved through
                                                    // OrderEntryManager. A second <orderEntry> in the
                                                    // same server would replace the first.
                                                    OrderEntryBuilder orderEntryBuilder = new OrderEntryBuilder(
                                                            OrderEntryManager.getInstance().findProvider(oeProvider));
                                                    orderEntryBuilder.setOeFirmId(oeFirm);
                                                    orderEntryBuilder.setOeFirmsIds(oeFirmsIds);
                                                    orderEntryBuilder.setShowOeFirmField(showOEFirmField);
                                                    orderEntryBuilder.setHasPaperTrading(hasPaperTrade);
                                                    orderEntry = orderEntryBuilder.build();

                                                } else {
                                                    // Unknown child elements fall through to here and
                                                    // are skipped whole, inner tags included.
                                                    expectStartTag(parser);
                                                }
                                            }
                                        }

                                        // Built at the server's end tag from whatever children
                                        // were seen.
                                        ServerBuilder serverBuilder = new ServerBuilder();
                                        serverBuilder.setId(serverId);
                                        serverBuilder.setFirmId(firmId);
                                        serverBuilder.setAddress(address);
                                        serverBuilder.setTrialLink(trial);
                                        serverBuilder.setOrderEntry(orderEntry);
                                        Server server = serverBuilder.build();

                                        // Quick order routing servers are kept only when that feature is enabled
                                        if (!(server.getId().equalsIgnoreCase("QST-QOR")
                                                || server.getId().equalsIgnoreCase("MOE-QOR"))
                                                || FeatureRegistry.getInstance().isFeatureEnabled(Feature.QuickOrderRouting)) {
                                            // The server is kept when its id, compared ignoring
                                            // case, is neither QST-QOR nor MOE-QOR, or when
                                            // QuickOrderRouting is enabled; for example, moe-qor
                                            // is dropped while that feature is off. The check
                                            // calls getId() on the built server, so every <server>
                                            // needs an <id> child; with a null id it throws
                                            // NullPointerException.
                                            servers.add(server);
                                        }

                                    } else {
                                        expectStartTag(parser);
                                    }
                                }
                            } else {
                                expectStartTag(parser);
                            }
                        }

                        // Built at the label's end tag. ProviderBuilder gets an empty server list
                        // when the label had no <servers> element.
                        ProviderBuilder providerBuilder = new ProviderBuilder();
                        providerBuilder.setId(id);
                        providerBuilder.setName(name2);
                        providerBuilder.setResetPasswordUrl(resetPasswordUrl);
                        providerBuilder.setHtml5ChartsUrl(html5ChartsURL);
                        providerBuilder.setRequestValidationCodeUrl(requestValidationCodeUrl);
                        providerBuilder.setHtml5ChartsHttpsUrl(html5ChartsHttpsUrl);
                        providerBuilder.setIconResId(iconResId);
                        providerBuilder.setServers(servers);

                        privateLabels.add(providerBuilder.build());
                    } else {
                        expectStartTag(parser);
                    }
                }

            } else {
                expectStartTag(parser);
            }
        }

        // The documentation link and custom-server flag are passed along, but the builder drops
        // them, so the Distribution carries only the other fields.
        DistributionBuilder distributionBuilder = new DistributionBuilder();
        distributionBuilder.setClientId(clientId);
        distributionBuilder.setPresentationLink(presentationLink);
        distributionBuilder.setSupportLink(supportLink);
        distributionBuilder.setLogsEmailLink(logsEmailLink);
        distributionBuilder.setVideoLink(videoLink);
        distributionBuilder.setDocumentationLink(presentationDocLink);
        distributionBuilder.setHasCustomServer(hasCustomServer);
        distributionBuilder.setPrivateLabels(privateLabels);
        distributionBuilder.setPrivacyPolicyLink(privacyPolicyLink);
        distributionBuilder.setPlayStoreSupportEmail(playStoreSupportEmail);

        return distributionBuilder.build();
    }

    /**
     * Reads an <id> element from its start tag and leaves the parser on </id>. An empty <id/>
     * gives an empty string, and an <id> that holds child elements fails the end-tag check with
     * XmlPullParserException.
     */
    private String readId(XmlPullParser parser) throws IOException, XmlPullParserException {
        String id;
        parser.require(XmlPullParser.START_TAG, null, "id");
        id = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, "id");
        return id;
    }

    // Reads the trimmed text of the current tag, or an empty string when it has none.
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // On text, nextTag moves past any whitespace to the element's end tag; on an empty
        // element, next() already returns that end tag. Either way, callers can require END_TAG
        // afterwards. When a child element follows or replaces the text, the parser stops on that
        // child's start tag and the caller's require fails. Whitespace-only content trims to an
        // empty string.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result.trim();
    }

    /**
     * Passes only when the parser is on a start tag, then skips the element with all its
     * content, leaving the parser on its end tag.
     */
    private void expectStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            // Every call site in this class sits on a start tag its loop has just checked, so this
            // throws only if that order of steps changes.
            throw new IllegalStateException();
        }
        skipElement(parser);
    }

    /**
     * From a start tag, reads past the element's content up to its end tag. ProviderParser skips
     * unknown elements with it too.
     */
    static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Counts nesting depth. For example, starting on <a> with content <b/>text, depth goes 1,
        // then 2 at <b>, 1 at its end tag, and 0 at </a>, where the loop stops. Text leaves depth
        // unchanged, and an empty-element tag counts as a start tag plus an end tag. A stream that
        // ends before the matching end tag raises XmlPullParserException instead.
        int depth = 1;
        while (depth != 0) {
            int event = parser.next();
            if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document", parser, null);
            }
        }
    }

    /**
     * Takes ownership of the stream and closes it in finally, on success or failure. Namespace
     * processing is off, so tag names are matched as written, prefix included. The null encoding
     * lets the parser detect it from the document. nextTag moves past the prolog to the root start
     * tag, which parseDistribution then requires to be <distribution>.
     */
    public Distribution parse(InputStream in) throws IOException, XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            parser.nextTag();
            return parseDistribution(parser);
        } finally {
            in.close();
        }
    }
}
