package app.util2;


/*GEN*/
public class TreeMenuBuilder {
    public String view;

    // TYPE? getView  ['bean.compView = builder.getView();']

    /*FILL*/ public void build() {
        // builder.build();
    }

    public String getView() {
        return view;
    }
}
