package app.message.model;

/** The message server's answer to a query of the newest message of each serial number, in the form of Commands. */
public class ChannelParams extends Commands {
}
