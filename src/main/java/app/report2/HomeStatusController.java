package app.report2;

public class HomeStatusController {
}
