package emotion.data;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.account.AccountHelper;

/**
 * The chat's face sets: each face is a name (resource arrays face_*_name) and its image
 * (face_*_image). A page holds the faces from one position to another, both included; a page of
 * the yellow faces ends with the delete key (name "del"). A face goes into a message as its name
 * in brackets.
 */
public class FaceData {
    public static final String DELETE = "del";

    public static ArrayList<Map<String, Object>> getYellowItems(int from, int to) {
        ArrayList<Map<String, Object>> items = getItems(R.array.face_name, R.array.face_image, from, to);
        items.add(item(DELETE, R.drawable.face_del));
        return items;
    }

    public static ArrayList<Map<String, Object>> getGooseItems(int from, int to) {
        return getItems(R.array.face_goose_name, R.array.face_goose_image, from, to);
    }

    public static ArrayList<Map<String, Object>> getGayItems(int from, int to) {
        return getItems(R.array.face_gay_name, R.array.face_gay_image, from, to);
    }

    public static ArrayList<Map<String, Object>> getCarItems(int from, int to) {
        return getItems(R.array.face_car_name, R.array.face_car_image, from, to);
    }

    /** The default set is the yellow faces. */
    public static ArrayList<Map<String, Object>> getDefaultItems(int from, int to) {
        return getYellowItems(from, to);
    }

    public static ArrayList<String> getGayNames(int from, int to) {
        String[] names = resources().getStringArray(R.array.face_gay_name);
        int end = Math.min(to, names.length - 1);
        return from > end ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(names).subList(from, end + 1));
    }

    /** The text a face stands for in a message. */
    public static String getFaceValue(String name) {
        return "[" + name + "]";
    }

    private static ArrayList<Map<String, Object>> getItems(int namesId, int imagesId, int from, int to) {
        Resources res = resources();
        String[] names = res.getStringArray(namesId);
        TypedArray images = res.obtainTypedArray(imagesId);
        ArrayList<Map<String, Object>> items = new ArrayList<>();
        try {
            for (int i = Math.max(from, 0); i <= to && i < names.length; i++) {
                items.add(item(names[i], images.getResourceId(i, 0)));
            }
        } finally {
            images.recycle();
        }
        return items;
    }

    private static Map<String, Object> item(String name, int image) {
        Map<String, Object> item = new HashMap<>();
        item.put("name", name);
        item.put("value", image);
        return item;
    }

    private static Resources resources() {
        return AccountHelper.appContext.getResources();
    }
}
