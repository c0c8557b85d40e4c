package app.home;

public class HomePresenter {
}
