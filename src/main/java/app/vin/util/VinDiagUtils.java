/*
 * Converts vehicle data for a VIN diagnosis flow between three forms: XML query responses,
 * VinDiagCarPropertyInfo lists and JSON strings of VinDiagCarInfo. parseVinItemsFromXml accepts a
 * response only when its Codigo tag is "1". It then reads each requested tag through
 * getXmlTagValue and turns the text into labelled properties, and getVinTagNames supplies the four
 * tags its switch accepts. parseCarInfoList and toCarInfoJsonList convert between JSON strings and
 * car info objects through one lazily built shared Gson. The two boolean checks scan those objects
 * for properties not marked correct.
 */
package app.vin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import e.h.x.a.w0.model.VinDiagCarInfo;
import e.h.x.a.w0.model.VinDiagCarPropertyInfo;
import app.util2.StringUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class VinDiagUtils {

    private static final String TAG = "vinDiagUtils";

    /**
     * Shared by every JSON conversion here; it is public, so other code can read or replace it,
     * and getGson builds one only while it is null.
     */
    public static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            // With excludeFieldsWithoutExposeAnnotation, only fields carrying Gson's @Expose
            // annotation are written or read, so other fields of VinDiagCarInfo are lost on a JSON
            // round trip.
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        return gson;
    }

    /**
     * Returns the trimmed text of the first element named tagName anywhere in the document, in
     * document order. A null document, an empty name or no match all give "", so callers test for
     * emptiness rather than null.
     */
    public static String getXmlTagValue(Document document, String tagName) {
        if (document == null || TextUtils.isEmpty(tagName)) {
            return "";
        }
        NodeList nodeList = document.getElementsByTagName(tagName);
        if (nodeList == null || nodeList.getLength() == 0) {
            Log.e(TAG, "parserXmlDataByTags " + tagName + " nodeList is null");
            return "";
        }
        Node node = nodeList.item(0);
        return node == null ? "" : node.getTextContent().trim();

    }

    /**
     * Builds a new mutable list on each call, so callers may change it. Its four names are exactly
     * the cases parseVinItemsFromXml handles, and their order sets the order of the parsed
     * properties.
     */
    public static List<String> getVinTagNames() {
        List<String> vinTagNames = new ArrayList<>();
        vinTagNames.add("NR_Placa");
        vinTagNames.add("NM_MarcaModelo");
        vinTagNames.add("NM_CorVeiculo");
        vinTagNames.add("RfAtivo");
        return vinTagNames;
    }

    /**
     * Decodes each JSON string into a VinDiagCarInfo. A string that throws is logged and skipped,
     * so the result can be shorter than the input and later items shift position. Null or empty
     * input gives an empty list.
     */
    public static List<VinDiagCarInfo> parseCarInfoList(ArrayList<String> objects) {
        List<VinDiagCarInfo> carInfoList = new ArrayList<>();
        if (objects != null && !objects.isEmpty()) {
            for (String json : objects) {
                try {
                    carInfoList.add(getGson().fromJson(json, VinDiagCarInfo.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "getVinDiagCarInfoAllList exception=" + e.toString());
                }
            }
        }
        return carInfoList;
    }

    public static ArrayList<String> toCarInfoJsonList(List<VinDiagCarInfo> carInfoList) {
        ArrayList<String> carInfoStrList = new ArrayList<>();
        if (carInfoList != null && !carInfoList.isEmpty()) {
            for (VinDiagCarInfo vinDiagCarInfo : carInfoList) {
                try {
                    carInfoStrList.add(getGson().toJson(vinDiagCarInfo));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "getVinDiagCarInfoStrList exception=" + e.toString());
                }
            }
        }
        return carInfoStrList;
    }

    /**
     * Returns true as soon as any property not marked correct has real data equal to its property
     * value, scanning cars in list order. The inner break ends that car's properties and the outer
     * check skips the remaining cars. A null or empty list gives false.
     */
    public static boolean hasRealDataMismatch(List<VinDiagCarInfo> vinDiagCarInfoList) {
        boolean isConsistent = false;
        if (vinDiagCarInfoList != null && !vinDiagCarInfoList.isEmpty()) {
            for (VinDiagCarInfo vinDiagCarInfo : vinDiagCarInfoList) {
                for (VinDiagCarPropertyInfo propertyInfo : vinDiagCarInfo.getCarInfoList()) {
                    if (!propertyInfo.isCorrect()) {
                        if (propertyInfo.getRealData().equals(propertyInfo.getPropertyValue())) {
                            Log.d(TAG, "isRealDataConsistentWithRawData "
                                    + propertyInfo.getPropertyName() + " real data same as raw data");
                            isConsistent = true;
                            break;
                        }
                    }
                }
                if (isConsistent) {
                    break;
                }
            }
        }
        return isConsistent;
    }

    /**
     * Same scan shape as hasRealDataMismatch, but the test is whether an incorrect property's real
     * data is null or "", both of which TextUtils.isEmpty treats as empty. Properties marked
     * correct are never checked.
     */
    public static boolean hasEmptyRealData(List<VinDiagCarInfo> vinDiagCarInfoList) {
        boolean hasEmpty = false;
        if (vinDiagCarInfoList != null && !vinDiagCarInfoList.isEmpty()) {
            for (VinDiagCarInfo vinDiagCarInfo : vinDiagCarInfoList) {
                for (VinDiagCarPropertyInfo propertyInfo : vinDiagCarInfo.getCarInfoList()) {
                    if (!propertyInfo.isCorrect()) {
                        if (TextUtils.isEmpty(propertyInfo.getRealData())) {
                            Log.d(TAG, "isVerifyDataHasEmptyValue "
                                    + propertyInfo.getPropertyName() + " real data is empty");
                            hasEmpty = true;
                            break;
                        }
                    }
                }
                if (hasEmpty) {
                    break;
                }
            }
        }
        return hasEmpty;
    }

    /**
     * 解析查询结果
     */
    public static List<VinDiagCarPropertyInfo> parseVinItemsFromXml(Context context, String carXmlData, List<String> vinItems) {
        List<VinDiagCarPropertyInfo> vinDiagCarPropertyInfoList = new ArrayList<>();
        if (StringUtils.isEmpty(carXmlData) || vinItems == null || vinItems.isEmpty()) {
            return vinDiagCarPropertyInfoList;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new StringReader(carXmlData)));
            // Codigo must be exactly "1"; any other value or a missing tag returns the empty list,
            // so no vehicle fields are read from a failed response.
            String codigo = getXmlTagValue(doc, "Codigo");
            //1:成功
            if (TextUtils.isEmpty(codigo) || !codigo.equals("1")) {
                Log.e(TAG, "parserXmlDataByTags request failed code=" + codigo);
                return vinDiagCarPropertyInfoList;
            }
            // Tags whose text is empty add no property, so the result may have fewer entries than
            // vinItems.
            for (String tagName : vinItems) {
                String tagValue = getXmlTagValue(doc, tagName);
                if (TextUtils.isEmpty(tagValue)) {
                    Log.e(TAG, "parserXmlDataByTags " + tagName + " value is null");
                    continue;
                }
                String itemPropertyName;
                switch (tagName) {
                    case "NM_MarcaModelo":
                        //品牌型号
                        itemPropertyName = context.getResources().getString(R.string.vin_diag_vehicle_make_name);
                        String tagValueModelo = context.getResources().getString(R.string.vin_diag_modelo_name);
                        String splitSeparator = "/";
                        String marca;
                        // The text is split at the first "/" only: "ABC/XYZ 1.0" gives make "ABC"
                        // and model "XYZ 1.0". With no "/", the whole text becomes the model and
                        // the make is empty, so only the model entry is added.
                        if (tagValue.contains(splitSeparator)) {

                            String[] marcaModelo = tagValue.split(splitSeparator, 2);
                            marca = marcaModelo[0];
                            tagValue = marcaModelo[1];
                        } else {
                            marca = "";
                        }
                        // The model entry is added before the make entry. For "ABC/" the model
                        // part is empty, so only the make "ABC" survives.
                        if (!StringUtils.isEmpty(tagValue)) {
                            vinDiagCarPropertyInfoList.add(new VinDiagCarPropertyInfo(tagValueModelo, tagValue, true, tagValue));
                        } else {
                            Log.e(TAG, "parserXmlDataByTag tagValueModelo is null tagValue=" + marca);
                        }
                        // Putting the make back into tagValue lets the shared add after the switch
                        // create the make entry under itemPropertyName, so this one tag can yield
                        // two properties.
                        tagValue = marca;
                        break;
                    case "NR_Placa":
                        itemPropertyName = context.getResources().getString(R.string.vin_diag_placa_name);
                        break;
                    case "NM_CorVeiculo":
                        itemPropertyName = context.getResources().getString(R.string.vin_diag_cor_name);
                        break;
                    case "RfAtivo":
                        itemPropertyName = context.getResources().getString(R.string.vin_diag_rfativo_name);
                        break;
                    // Any tag outside the four from getVinTagNames throws here. The catch below
                    // swallows it, so tags after it in vinItems are never processed.
                    default:
                        throw new IllegalStateException("Unexpected value: " + tagName);
                }
                if (!StringUtils.isEmpty(tagValue)) {
                    // Each property gets the same text as its second and fourth constructor
                    // argument, with true as the third.
                    vinDiagCarPropertyInfoList.add(new VinDiagCarPropertyInfo(itemPropertyName, tagValue, true, tagValue));
                }
            }

        } catch (Exception e) {
            // Parse errors, missing string resources and the unexpected-tag exception all end
            // here. Properties added before the failure are kept and returned.
            Log.e(TAG, "parserXmlDataByTag exception=" + e.toString());
        }
        return vinDiagCarPropertyInfoList;
    }
}
