package app.caricon;


/*GEN*/
public class TestPlanAdapter {
    public int selectedGroup;

    /*FILL*/ public void notifyDataSetChanged() {
        // adapter.notifyDataSetChanged();
    }

    public void setSelectedGroup(int selectedGroup) {
        this.selectedGroup = selectedGroup;
    }
}
