package app.maintain.data;

public class DataLoader {
}
