package app.core.main.module.adas.model;

public class MogoLoginResponse {
}
