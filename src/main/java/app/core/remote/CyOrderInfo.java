package app.core.remote;


/*GEN*/
public class CyOrderInfo {
    public String data;
    public String system_title;

    // TYPE? getData  ['pageViews.add(createCheckItemsView(info.getData()));']

    // TYPE? getSystem_title  ['pageTitles.add(info.getSystem_title());']

    public String getData() {
        return data;
    }

    public String getSystem_title() {
        return system_title;
    }
}
