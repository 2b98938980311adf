/*
 * Carries out what the user chose on a notification. handleIntent serves the service buttons,
 * which change settings without opening the UI. routeNotificationAction serves intents delivered
 * to MainActivity, switching tabs and starting order operations. Both first cancel the
 * notification by its "notification_id" extra, then read the "acmee" extra as the contextual id
 * and branch on the intent action. A null or unknown action does nothing beyond the cancel. Alarms
 * are found through findAlarm, and orders and positions through the current portfolio of
 * OrdersNPositionsManager.
 */
package ro.ralbenex.android.components.notification;

import android.content.Intent;
import android.os.Bundle;

import equotes.cme.android.R;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.alarms.edit.Alarm;
import ro.ralbenex.android.alarms.edit.AlarmManager;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.order.ConversionMode;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.order.Portfolio;
import ro.ralbenex.android.order.Position;
import ro.ralbenex.android.orderticket.OrderActions;
import ro.ralbenex.android.orderticket.OrderSide;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.android.orderticket.OrderType;
import ro.ralbenex.request.AlarmSettingsManager;
import ro.ralbenex.request.AlertSettingsManager;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.ui.MainActivity;

public final class NotificationActions {

    /**
     * Entry point for the service-side actions: disabling block trades, disabling one alarm, or
     * disabling all checked alarms.
     */
    public static final void handleIntent(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");

        // -1 is the fallback when the extra is missing, and it is still passed to
        // cancelNotification.
        int notificationId = intent.getIntExtra("notification_id", -1);

        // The cancel comes before the action check, so the notification is dismissed even when the
        // action is null or unknown.
        NotificationCanceller.INSTANCE.cancelNotification(notificationId);
        // A missing extra becomes "", which the alarm case below treats as an error instead of
        // doing a lookup.
        String contextualId = intent.getStringExtra("acmee") != null
                ? intent.getStringExtra("acmee")
                : "";
        Intrinsics.checkExpressionValueIsNotNull(contextualId, "intent.getStringExtra(CONTEXTUAL_ID) ?: \"\"");

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        switch (action) {
            // Turns off the whole block trade category, not a single notification.
            case "com.qst.bt.Disable":
                Logger.log(
                        "[disableBlockTrades - notification action] Disabling Block Trades notifications",
                                null,
                                null
                );
                NotificationCanceller.INSTANCE.setTypeEnabled(NotificationCategory.BLOCK_TRADES, false);
                AlertSettingsManager.getInstance().requestSaveAlertSettings(null);
                break;
            case "com.qst.def.alarms.Disable":
                // An empty id, as when the "acmee" extra was missing, is only logged.
                if (contextualId.length() == 0) {
                    Logger.log(
                            "Notifications Error!",
                                    "Trying to disable alarm but alarmId is empty",
                                    NotificationActions.class
                    );
                } else {
                    // Alarms are matched by timestamp text, so contextualId here must be the
                    // alarm's timestamp text.
                    Alarm alarm = findAlarm(contextualId);
                    if (alarm == null) {
                        Logger.log(
                                "Notification error!",
                                        "Alarm was not found for id: " + contextualId,
                                        NotificationActions.class
                        );
                    } else {
                        // The flag is cleared on the found alarm object itself before that object
                        // goes to editAlarm.
                        alarm.setEnabled(false);
                        AlarmSettingsManager.getInstance().editAlarm(alarm, false);
                    }
                }
                break;
            case "com.qst.def.alarms.DisableAll":
                // Ignores contextualId; the builder creates this button with an empty one.
                AlarmManager.getInstance().disableCheckedAlarms();
                break;
        }
    }

    /**
     * Handles intents delivered to MainActivity. It opens tabs, the order ticket, or order
     * operations for the order or position named by contextualId. Cancelling and reading the
     * extras work the same as in handleIntent.
     */
    public static final void routeNotificationAction(MainActivity mainActivity, Intent intent) {
        Intrinsics.checkParameterIsNotNull(mainActivity, "mainActivity");
        Intrinsics.checkParameterIsNotNull(intent, "intent");

    	int notificationId = intent.getIntExtra("notification_id", -1);

        NotificationCanceller.INSTANCE.cancelNotification(notificationId);
        String contextualId = intent.getStringExtra("acmee") != null
                ? intent.getStringExtra("acmee")
                : "";
        Intrinsics.checkExpressionValueIsNotNull(contextualId, "intent.getStringExtra(CONTEXTUAL_ID) ?: \"\"");

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        switch (action) {
            // Buy and sell at market come from the alarm buttons; contextualId names the alarm
            // whose symbol is traded.
            case "com.qst.oe.and.alarms.Buy@MKT":
                enterOrderTicket(mainActivity, contextualId, OrderSide.Buy);
                break;
            case "com.qst.oe.and.alarms.Sell@MKT":
                enterOrderTicket(mainActivity, contextualId, OrderSide.Sell);
                break;
            // Plain taps on block trade, message, order and net position notifications only select
            // a tab.
            case "com.qst.bt.Notification":
                mainActivity.selectTabByKey("blockTrades");
                break;
            case "com.qst.oe.messages.Notification":
                mainActivity.selectTabByKey("ordPositions");
                break;
            case "com.qst.oe.orders.actions.Notification":
                mainActivity.selectTabByKey("ordPositions");
                break;
            case "com.qst.oe.netposition.actions.Notification":
                mainActivity.selectTabByKey("ordPositions");
                break;
            case "com.qst.oe.orders.actions.Cancel":
                Logger.log(
                        "[cancelOrder - notification action] Show cancel confirmation dialog with order: "
                                + contextualId,
                                null,
                                null
                );
                // The tab is switched before the order lookup, so it stays switched even when the
                // order is gone and the case stops early.
                mainActivity.selectTabByKey("ordPositions");
                OrdersNPositionsManager manager = OrdersNPositionsManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(manager, "opManager");
                Portfolio portfolio = manager.getAccount();
                Order order = portfolio != null ?
                        portfolio.findOrderById(contextualId) :
                        null;
                // A missing portfolio and an order that is no longer in it both end here: the case
                // logs and breaks without any order operation.
                if (order == null) {
                    Logger.log(
                            "Error: order " + contextualId + " not found. " +
                                    "Most probably this was a pending new order which got " +
                                    "immediately filled and was removed from portfolio orders",
                                    null,
                                    null
                    );
                    break;
                }
                manager.cancelOrder(order);
                break;

            // Same lookup as the cancel case, but the found order goes to
            // cancelAndReplaceAtMarket.
            case "com.qst.oe.orders.actions.CXLR@MKT":
                Logger.log("[cxlrMktOrder - notification action] Show cancel replace @ mkt " +
                                "confirmation dialog with orderId: " + contextualId,
                        null,
                        null
                );
                mainActivity.selectTabByKey("ordPositions");
                manager = OrdersNPositionsManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(manager, "opManager");
                portfolio = manager.getAccount();
                order = portfolio != null ?
                        portfolio.findOrderById(contextualId) :
                        null;
                if (order == null) {
                    Logger.log(
                            "Error: order " + contextualId + " not found. " +
                                    "Most probably this was a pending new order which got " +
                                    "immediately filled and was removed from portfolio orders",
                                    null, null
                    );
                    break;
                }
                manager.cancelAndReplaceAtMarket(order);
                break;

            // Unlike the cancel cases, this one opens the order ticket for the existing order
            // instead of handing the order to the manager.
            case "com.qst.oe.orders.actions.CXLR":
                Logger.log("[cxlrOrder - notification action] Enter Order Ticket " +
                                "with orderId: " + contextualId,
                        null,
                        null);
                mainActivity.selectTabByKey("ordPositions");
                manager = OrdersNPositionsManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(manager, "opManager");
                portfolio = manager.getAccount();
                order = portfolio != null ?
                        portfolio.findOrderById(contextualId) :
                        null;
                if (order == null) {
                    Logger.log(
                            "Error: order " + contextualId + " not found. " +
                                    "Most probably this was a pending new order which got " +
                                    "immediately filled and was removed from portfolio orders",
                            null, null
                    );
                    break;
                }

                // placeOrder gets the order before navigation, and the "useOrder" and "id" entries
                // of the bundle go to OrderTicketFragment.
                OrderActions.placeOrder(order, ScreenAction.ACTION_SCREEN_ORDERS_N_POSITIONS);
                Bundle bundle = new Bundle();
                bundle.putString("activity_object", "useOrder");
                bundle.putString("id", contextualId);
                mainActivity.navigateTo(OrderTicketFragment.class, R.id.content_frame, bundle, true);
                break;
            case "com.qst.oe.netposition.actions.Reverse":
                // Read before the position lookup, with R.id.showOT as the value when nothing is
                // stored. The stored value is a view id, compared below against R.id.previewOrder.
                int offsetRevResponse =
                        PrefsStore.getNamed("otOffsetReverseSettings")
                            .getInt("orderTicketOffsetReverseSettings", R.id.showOT);

                mainActivity.selectTabByKey("ordPositions");
                manager = OrdersNPositionsManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(manager, "opManager");
                portfolio = manager.getAccount();
                Position position = portfolio != null ?
                        portfolio.findPositionById(contextualId) :
                        null;

                // A missing portfolio and a missing position both stop here, after the tab switch.
                if (position == null) {
                    Logger.log(
                            "[reverseNetPosition - notification action] Error: positionID " +
                                    contextualId + " not found",
                            null,
                            null
                    );
                    break;
                }

                // The position becomes an order in REVERSE mode. A stored setting of 0 or
                // R.id.previewOrder sends it straight to placeReverseOrder. Any other setting,
                // including the default R.id.showOT, opens the order ticket with
                // canEditSideAndContract set to false.
                order = position.toOrder(ConversionMode.REVERSE);

                // Every setting except "preview order" opens the order ticket
                if (offsetRevResponse != 0 &&
                        offsetRevResponse != R.id.previewOrder) {
                    Logger.log(
                            "[reverseNetPosition - notification action] " +
                            "Show Order ticket confirmation dialog with positionId: " +
                                    contextualId,
                            null,
                            null
                    );

                    bundle = new Bundle();
                    bundle.putBoolean("canEditSideAndContract", false);
                    // submitOrder gets the order before navigation; the bundle carries only the
                    // side-and-contract flag.
                    OrderActions.submitOrder(
                            order,
                            ScreenAction.ACTION_SCREEN_NOTIFICATION_CENTER);
                    mainActivity.navigateTo(OrderTicketFragment.class, R.id.content_frame, bundle, true);
                } else {
                    Logger.log(
                            "[reverseNetPosition - notification action] " +
                            "Show reverse confirmation dialog with positionId: " +
                                    contextualId,
                            null,
                            null
                    );

                    // This path skips the ticket and hands the order to the manager.
                    manager.placeReverseOrder(order);
                }
                break;
            case "com.qst.oe.netposition.actions.Offset":
                // Offset follows Reverse step by step, using OFFSET conversion and
                // placeOffsetOrder in place of their reverse counterparts.
                int offsetResponse =
                        PrefsStore.getNamed("otOffsetReverseSettings")
                                .getInt("orderTicketOffsetReverseSettings", R.id.showOT);

                mainActivity.selectTabByKey("ordPositions");
                manager = OrdersNPositionsManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(manager, "opManager");
                portfolio = manager.getAccount();
                position = portfolio != null ?
                        portfolio.findPositionById(contextualId) :
                        null;

                if (position == null) {
                    Logger.log(
                            "[offsetNetPosition - notification action] Error: positionID " +
                                    contextualId + " not found",
                            null,
                            null
                    );
                    break;
                }

                order = position.toOrder(ConversionMode.OFFSET);

                // Example: a stored R.id.previewOrder fails the second test, so the offset goes
                // straight to placeOffsetOrder. With nothing stored, R.id.showOT is a nonzero
                // resource id that passes both tests, and the order ticket opens.
                if (offsetResponse != 0 &&
                        offsetResponse != R.id.previewOrder) {

                    Logger.log(
                            "[offsetNetPosition - notification action] " +
                            "Show Order ticket confirmation dialog with positionId: " +
                                    contextualId,
                            null,
                            null
                    );

                    bundle = new Bundle();
                    bundle.putBoolean("canEditSideAndContract", false);
                    OrderActions.submitOrder(order, ScreenAction.ACTION_SCREEN_NOTIFICATION_CENTER);

                    mainActivity.navigateTo(OrderTicketFragment.class, R.id.content_frame, bundle, true);
                } else {
                    Logger.log(
                            "[offsetNetPosition - notification action] " +
                            "Show offset confirmation dialog with positionId: " +
                                    contextualId,
                            null,
                            null
                    );

                    manager.placeOffsetOrder(order);
                }
                break;
        }
    }

    /**
     * Opens the order ticket with a market order of the given side, for the symbol of the alarm
     * whose timestamp text equals contextualId.
     */
    private static final void enterOrderTicket(MainActivity mainActivity, String contextualId, OrderSide orderSide) {
        Alarm alarm = findAlarm(contextualId);
        String symbol = alarm != null ?
                alarm.getSymbol() :
                null;
        Logger.log(
                "[buySellMkt - notification action] Enter Order Ticket(" + orderSide
                        + ") with contract: " + symbol,
                        null,
                        null
        );

        OrderActions.sendQuoteOrder(new Quote(symbol, false), OrderType.MKT, orderSide, ScreenAction.ACTION_SCREEN_NOTIFICATION_CENTER);

        // No bundle is passed here, unlike the CXLR case, which passes "useOrder" and the id.
        mainActivity.navigateTo(OrderTicketFragment.class, R.id.content_frame, null, true);
    }

    /**
     * Scans AlarmManager's alarms in order and returns the first whose getTimestampText equals id,
     * or null when none does. areEqual is null-safe, so a null timestamp text matches only a null
     * id.
     */
    private static final Alarm findAlarm(String id) {
        Iterable alarms = AlarmManager.getInstance().getAlarms();
        Intrinsics.checkExpressionValueIsNotNull(alarms, "AlarmManager.getInstance().alarms");
        Iterator iterator = alarms.iterator();

        Object candidate;
        Alarm alarm;
        // The loop exits with candidate null when the iterator runs out, or with the current alarm
        // when the while test finds a match.
        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }

            candidate = iterator.next();
            alarm = (Alarm) candidate;
            Intrinsics.checkExpressionValueIsNotNull(alarm, "it");
        } while(!Intrinsics.areEqual(alarm.getTimestampText(), id));

        return (Alarm) candidate;
    }
}
