package app.core.diag.module.cloud.model;

/** A single sign-on ticket of the document server and the time it was fetched. */
public class TicketInfo {
    public final String ticket;
    public final long ticketTime;

    public TicketInfo(String ticket, long ticketTime) {
        this.ticket = ticket;
        this.ticketTime = ticketTime;
    }

    public String getTicket() {
        return ticket;
    }

    public long getTicketTime() {
        return ticketTime;
    }
}
