package app.message.bean;

public class SnResultBean {
}
