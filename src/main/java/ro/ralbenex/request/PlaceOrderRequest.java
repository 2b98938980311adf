/*
 * Turns an Order, a confirmation flag and a ScreenAction into the two parameters of a PLACE_ORDER
 * request.
 */
package ro.ralbenex.request;

import org.json.JSONArray;

import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class PlaceOrderRequest extends ApiRequest {
  public static final String placeOrderCode = RequestType.PLACE_ORDER.toString();

  private final Order order;
  private final boolean confirmed;
  private final ScreenAction orderOption;

  public PlaceOrderRequest(Order order, boolean confirmed, ScreenAction orderOption, ResponseHandler responseHandler) {
    super(RequestType.PLACE_ORDER, placeOrderCode, responseHandler);
    this.order = order;
    this.confirmed = confirmed;
    this.orderOption = orderOption;
  }

  @Override
  protected Object[] buildParams() {
    // There are always eleven positions: each nullable string becomes "" instead of being dropped,
    // so later fields never shift.
    JSONArray jArr = new JSONArray();

    jArr.put(order.getContract() != null ? order.getContract() : "");
    jArr.put(order.getSide() != null ? order.getSide() : "");
    jArr.put(order.getQuantityValue());
    jArr.put(order.getOrderType() != null ? order.getOrderType() : "");
    jArr.put(order.getTimeInForce() != null ? order.getTimeInForce() : "");
    jArr.put(order.getPremium() != null ? order.getPremium() : "");
    jArr.put(order.getLastMessage() != null ? order.getLastMessage() : "");
    jArr.put(order.getOpenClose() != null ? order.getOpenClose() : "");
    // Slashes become dashes, so "a/b" is sent as "a-b".
    jArr.put(order.getGoodTill() != null ? order.getGoodTill().replace("/", "-") : "");
    // Unlike the order fields, orderOption is not null-checked and must be set.
    jArr.put(orderOption.toString());
    jArr.put(order.getAccount() != null ? order.getAccount() : "");

    // The second parameter is "Y" when confirmed and "NC" otherwise, sent beside the field array.
    return new Object[] { jArr, confirmed ? "Y" : "NC" };
  }
}
