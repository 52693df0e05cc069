/*
 * Callback that receives the id of the ticket row the user tapped.
 */
package com.peltebex.weddingvideo.sale.ticket;

public interface TicketClickListener {
    void onTicketClick(String ticketId);
}
