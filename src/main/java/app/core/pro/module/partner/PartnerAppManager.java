package app.core.pro.module.partner;

public class PartnerAppManager {
}
