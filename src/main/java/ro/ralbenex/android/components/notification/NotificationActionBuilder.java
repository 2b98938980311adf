/*
 * Builds the buttons shown on a notification, chosen by its category string. buildActions picks a
 * set of buttons for each category and reads portfolio state for the order and position
 * categories. Each button comes from one of two helpers: createServiceAction sends its intent to
 * NotificationsHandlerService, and createActivityAction opens MainActivity. Every button carries
 * the notification id and, when not empty, the contextual id. Each action string matches a case in
 * NotificationActions.handleIntent or routeNotificationAction. All of this uses the one
 * application context set in the static initializer.
 */
package ro.ralbenex.android.components.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import equotes.cme.android.R;

import kotlin.jvm.internal.Intrinsics;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.order.Portfolio;
import ro.ralbenex.android.order.Position;
import ro.ralbenex.ui.MainActivity;

public final class NotificationActionBuilder {
    /**
     * Application context taken from CVSApplication when the class is first loaded; every string
     * lookup and every intent below uses it.
     */
    private static final Context appContext;

    /**
     * Returns the buttons for one notification. id becomes the request code of each pending
     * intent, and contextualId names the alarm, order or position the buttons act on. An unknown
     * category, or an order or position that can't be found, yields an empty array, never null.
     */
    public static final NotificationCompat.Action[] buildActions(int id,
                                                                 String categoryId,
                                                                 String contextualId) {
        NotificationCompat.Action[] actions;
        Intrinsics.checkParameterIsNotNull(categoryId, "categoryId");
        Intrinsics.checkParameterIsNotNull(contextualId, "contextualId");
        String disableText;
        switch (categoryId) {
            // This alarm category gets three buttons: one disables this alarm through the service,
            // and two buy or sell at market through MainActivity.
            case "com.qst.oe.and.alarms.Notification":
                disableText = appContext.getString(R.string.id_text_disable);
                // Each checkExpressionValueIsNotNull throws when the looked-up value is null, so a
                // null string fails here instead of giving a button without text.
                Intrinsics.checkExpressionValueIsNotNull(disableText, "appContext.getString(R.string.id_text_disable)");
                NotificationCompat.Action disableAction = createServiceAction(id, "com.qst.def.alarms.Disable", disableText, contextualId);
                String buyText = appContext.getString(R.string.id_buy_mkt);
                Intrinsics.checkExpressionValueIsNotNull(buyText, "appContext.getString(R.string.id_buy_mkt)");
                NotificationCompat.Action buyMarketAction = createActivityAction(id, "com.qst.oe.and.alarms.Buy@MKT", buyText, contextualId);
                String sellText = appContext.getString(R.string.id_sell_mkt);
                Intrinsics.checkExpressionValueIsNotNull(sellText, "appContext.getString(R.string.id_sell_mkt)");
                NotificationCompat.Action sellMarketAction = createActivityAction(id, "com.qst.oe.and.alarms.Sell@MKT", sellText, contextualId);
                actions = new NotificationCompat.Action[]{disableAction, buyMarketAction, sellMarketAction};
                return actions;
            case "com.qst.oe.orders.actions.Notification":
                OrdersNPositionsManager opManager = OrdersNPositionsManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(opManager, "OPManager.getInstance()");
                Portfolio portfolio = opManager.getAccount();
                // Order buttons are offered only while the current portfolio still holds the
                // order. With no portfolio, or no matching order, control falls through to the
                // empty array below.
                if (portfolio != null) {
                    Order order = portfolio.findOrderById(contextualId);
                    if (order != null) {
                        String cancelText = appContext.getString(R.string.id_text_cancel);
                        Intrinsics.checkExpressionValueIsNotNull(cancelText, "appContext.getString(R.string.id_text_cancel)");
                        NotificationCompat.Action cancelAction = createActivityAction(id, "com.qst.oe.orders.actions.Cancel", cancelText, contextualId);
                        String cxlrText = appContext.getString(R.string.id_text_cxlr);
                        Intrinsics.checkExpressionValueIsNotNull(cxlrText, "appContext.getString(R.string.id_text_cxlr)");
                        NotificationCompat.Action cxlrAction = createActivityAction(id, "com.qst.oe.orders.actions.CXLR", cxlrText, contextualId);
                        String cxlrMktText = appContext.getString(R.string.id_text_cxlr_mkt);
                        Intrinsics.checkExpressionValueIsNotNull(cxlrMktText, "appContext.getString(R.string.id_text_cxlr_mkt)");
                        NotificationCompat.Action cxlrMarketAction = createActivityAction(id, "com.qst.oe.orders.actions.CXLR@MKT", cxlrMktText, contextualId);
                        actions = new NotificationCompat.Action[]{cancelAction, cxlrAction, cxlrMarketAction};
                        return actions;
                    }
                }
                actions = new NotificationCompat.Action[0];
                return actions;
            case "com.qst.oe.netposition.actions.Notification":
                OrdersNPositionsManager opManager1 = OrdersNPositionsManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(opManager1, "OPManager.getInstance()");
                Portfolio portfolio1 = opManager1.getAccount();
                Position position;
                // A missing portfolio is treated the same as a position that isn't found.
                if (portfolio1 != null) {
                    position = portfolio1.findPositionById(contextualId);
                } else {
                    position = null;
                }

                // The quantity is compared as text, so only the exact string "0" counts as flat. A
                // flat or missing position gets no offset or reverse buttons.
                if (position != null && !Intrinsics.areEqual(position.getQuantity(), "0")) {
                    String offset = appContext.getString(R.string.id_oe_offset);
                    Intrinsics.checkExpressionValueIsNotNull(offset, "appContext.getString(R.string.id_oe_offset)");
                    NotificationCompat.Action offsetAction = createActivityAction(id, "com.qst.oe.netposition.actions.Offset", offset, contextualId);
                    String reverse = appContext.getString(R.string.id_oe_reverse);
                    Intrinsics.checkExpressionValueIsNotNull(reverse, "appContext.getString(R.string.id_oe_reverse)");
                    NotificationCompat.Action reverseAction = createActivityAction(id, "com.qst.oe.netposition.actions.Reverse", reverse, contextualId);
                    actions = new NotificationCompat.Action[]{offsetAction, reverseAction};
                } else {
                    actions = new NotificationCompat.Action[0];
                }

                return actions;
            case "com.qst.def.alarms.Notification":
                disableText = appContext.getString(R.string.id_text_disable);
                Intrinsics.checkExpressionValueIsNotNull(disableText, "appContext.getString(R.string.id_text_disable)");
                NotificationCompat.Action disableAlarmAction = createServiceAction(id, "com.qst.def.alarms.Disable", disableText, contextualId);
                String disableAllText = appContext.getString(R.string.id_text_disable_all);
                Intrinsics.checkExpressionValueIsNotNull(disableAllText, "appContext.getString(R.string.id_text_disable_all)");
                // The disable-all button passes an empty contextualId, so its intent gets no
                // "acmee" extra. The DisableAll case in NotificationActions.handleIntent reads
                // none.
                actions = new NotificationCompat.Action[]{disableAlarmAction, createServiceAction(id, "com.qst.def.alarms.DisableAll", disableAllText, "")};
                return actions;
            case "com.qst.bt.Notification":
                disableText = appContext.getString(R.string.id_text_disable);
                Intrinsics.checkExpressionValueIsNotNull(disableText, "appContext.getString(R.string.id_text_disable)");
                // Block trade notifications get a single disable button, which turns off the whole
                // category, not just one item.
                actions = new NotificationCompat.Action[]{createServiceAction(id, "com.qst.bt.Disable", disableText, "")};
                return actions;
            // General info notifications have no buttons.
            case "com.qst.general.info.Notification":
                actions = new NotificationCompat.Action[0];
                return actions;
            default:
                actions = new NotificationCompat.Action[0];
                return actions;
        }
    }

    /**
     * Builds a button whose intent goes to NotificationsHandlerService. The notification id is the
     * request code, and FLAG_ONE_SHOT makes the pending intent usable once.
     */
    private static final NotificationCompat.Action createServiceAction(int id,
                                                                       String action,
                                                                       String text,
                                                                       String contextualId) {
        Context context = appContext;
        Intent actionIntent = (new Intent(context, NotificationsHandlerService.class))
                .setAction(action).putExtra("notification_id", id);
        Intrinsics.checkExpressionValueIsNotNull(actionIntent, "Intent(appContext, Notif\u2026ATION_ID, notificationId)");

        // An empty id adds no extra, and NotificationActions reads the missing extra back as an
        // empty string.
        if (contextualId.length() > 0) {
            actionIntent.putExtra("acmee", contextualId);
        }

        // All buttons of one notification share the request code id. Their pending intents still
        // stay apart because each has its own action string, and extras play no part in pending
        // intent matching. FLAG_IMMUTABLE stops the intent from being filled in when it is sent.
        PendingIntent pendingIntent = PendingIntent
                .getService(context, id, actionIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        return (new NotificationCompat.Action.Builder(0, text, pendingIntent)).build();
    }

    /**
     * Builds a button that opens MainActivity with the notification category added to the intent.
     * FLAG_UPDATE_CURRENT replaces extras on a matching pending intent; the notification id is the
     * request code, so buttons of different notifications do not match.
     */
    private static final NotificationCompat.Action createActivityAction(int id,
                                                                        String action,
                                                                        String text,
                                                                        String contextualId) {
        Context context = appContext;
        // The added category and the action string both count in pending intent matching, and
        // MainActivity receives them with the intent.
        Intent actionIntent = (new Intent(context, MainActivity.class))
                .addCategory("com.qst.def.Notification").setAction(action)
                .putExtra("notification_id", id);
        Intrinsics.checkExpressionValueIsNotNull(actionIntent, "Intent(appContext, MainA\u2026ATION_ID, notificationId)");

        // As in createServiceAction, an empty contextualId adds no extra.
        if (contextualId.length() > 0) {
            actionIntent.putExtra("acmee", contextualId);
        }

        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, id, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return (new NotificationCompat.Action.Builder(0, text, pendingIntent)).build();
    }

    static {
        // Runs once, when the class is loaded. If CVSApplication has no instance yet, the null
        // check throws and the class can't be initialized, so this class must only be used once
        // the application object exists.
        CVSApplication application = CVSApplication.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(application, "CVSApplication.getInstance()");
        appContext = application;
    }
}
