package emotion.data;


/*GEN*/
public class FaceData {


    /*FILL*/ public static void getCarItems(int arg0, int arg1) {
        // items = FaceData.getCarItems(fromPosition, toPosition);
    }

    /*FILL*/ public static void getDefaultItems(int arg0, int arg1) {
        // items = FaceData.getDefaultItems(fromPosition, toPosition);
    }

    /*FILL*/ public static void getFaceValue(String arg0) {
        // .getTag() : FaceData.getFaceValue((String) items | .getFaceValue((String) items.get(position).get("name"));
    }

    /*FILL*/ public static void getGayItems(int arg0, int arg1) {
        // items = FaceData.getGayItems(fromPosition, toPosition);
    }

    /*FILL*/ public static void getGayNames(int arg0, int arg1) {
        // names = FaceData.getGayNames(fromPosition, toPosition);
    }

    /*FILL*/ public static void getGooseItems(int arg0, int arg1) {
        // items = FaceData.getGooseItems(fromPosition, toPosition);
    }

    /*FILL*/ public static void getYellowItems(int arg0, int arg1) {
        // items = FaceData.getYellowItems(fromPosition, toPosition);
    }
}
