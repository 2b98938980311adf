/*
 * Sends an ADDITIONAL_MARGIN request built from an order ticket and the screen action that
 * triggered it. buildParams returns three positional values: a JSON array of ten order fields in
 * fixed order, the active account id and the current currency id. The request name is the request
 * type's string form.
 */
package ro.ralbenex.request

import org.json.JSONArray
import ro.ralbenex.android.orderentry.OrderEntryManager
import ro.ralbenex.android.orderticket.OrderTicketData
import ro.ralbenex.callbacks.ResponseHandler
import ro.ralbenex.event.ApiRequest

class OrderMarginRequest(
    private val orderTicketData: OrderTicketData,
    // A RowModels.ScreenAction. Kotlin cannot name that type: its package, orderEntry, differs
    // in case from its folder.
    private val actionScreen: Enum<*>,
    callbacks: ResponseHandler
) : ApiRequest(
    RequestType.ADDITIONAL_MARGIN,
    requestName,
    callbacks
) {

    override fun buildParams(): Array<Any> {

        val params: MutableList<Any> = ArrayList()
        val orderProcessParams = JSONArray()

        // These ten entries are positional, so reordering or inserting one shifts every later
        // field.
        orderProcessParams.put(orderTicketData.contractStr)
        orderProcessParams.put(orderTicketData.orderSide.name)
        orderProcessParams.put(orderTicketData.formattedQuantity)
        orderProcessParams.put(orderTicketData.orderType.name)
        orderProcessParams.put(orderTicketData.orderLifetime.name)
        orderProcessParams.put(orderTicketData.priceStr)
        orderProcessParams.put(orderTicketData.limitPriceStr)
        orderProcessParams.put(orderTicketData.openClose)
        orderProcessParams.put(orderTicketData.formatGoodTillDate())
        // For an enum, toString gives the constant's name unless the enum overrides it.
        orderProcessParams.put(actionScreen.toString())

        // Index 0 is the order array, 1 the account id and 2 the currency id, all read from the
        // OrderEntryManager singleton at call time.
        params.add(0, orderProcessParams)
        params.add(1, OrderEntryManager.getInstance().activeAccountId)
        params.add(2, OrderEntryManager.getInstance().currency.id)

        return params.toTypedArray()
    }

    companion object {
        private val requestName: String = RequestType.ADDITIONAL_MARGIN.toString()
    }
}
