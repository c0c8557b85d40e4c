package lib.base.app.module.ad.action;

public class JsonData2Bean {
}
