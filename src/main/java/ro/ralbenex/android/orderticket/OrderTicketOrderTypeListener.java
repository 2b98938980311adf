/*
 * Stores the order type picked in the order type spinner on the ticket data and asks the fragment
 * to update the lifetime options, since the lifetimes offered depend on the order type.
 */
package ro.ralbenex.android.orderticket;

import android.view.View;
import android.widget.AdapterView;

import ro.ralbenex.android.about.Logger;

import java.lang.ref.WeakReference;

/**
 * Listener that will handle the orders type button
 */
class OrderTicketOrderTypeListener implements AdapterView.OnItemSelectedListener
{
    OrderTicketFragment dialog;
    WeakReference dialogRef;

    public OrderTicketOrderTypeListener( OrderTicketFragment dialog )
    {
        this.dialogRef = new WeakReference( dialog );
        this.dialog = (OrderTicketFragment) dialogRef.get();
    }

    @Override
    public void onItemSelected( AdapterView<?> adapterView, View view, int i, long l )
    {
        OrderType item = ( OrderType ) adapterView.getItemAtPosition( i );
        dialog.orderTicketData.setOrderType( item );
        // Runs after setOrderType, so the fragment sees the new type.
        dialog.updateLifetimeOptions();
        Logger.log( Logger.newBuilder( "OrderType was changed with: " ).append( item.toString() ).toString() );
    }

    @Override
    public void onNothingSelected( AdapterView<?> adapterView )
    {

    }
}
