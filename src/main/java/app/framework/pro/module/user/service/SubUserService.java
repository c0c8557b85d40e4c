package app.framework.pro.module.user.service;

public class SubUserService {
}
