/*
 * Checks VinDiagUtils on a register answer in XML and on the checks made over user corrections
 * before the report. parseVinItemsFromXml turns known tags into items named from string resources,
 * so it needs a context. The two has methods scan every property of each car for a correction that
 * is empty or still equal to the register's value.
 */
package app.vin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import e.h.x.a.w0.model.VinDiagCarInfo;
import e.h.x.a.w0.model.VinDiagCarPropertyInfo;

/** VIN check against the vehicle register: its XML answer, and the checks before the report is made. */
@RunWith(RobolectricTestRunner.class)
public class VinDiagUtilsTest {

    @Test
    public void theRegisterAnswerGivesPlateModelMakeAndStatus() {
        Context context = RuntimeEnvironment.getApplication();
        // Codigo 1 lets parsing go on; the empty NM_CorVeiculo yields no item, and NM_MarcaModelo
        // is split at its first slash into make VW and model GOLF 1.6/TSI.
        String xml = "<r><Codigo>1</Codigo><NR_Placa> ABC1D23 </NR_Placa><NM_MarcaModelo>VW/GOLF 1.6/TSI</NM_MarcaModelo>"
                + "<NM_CorVeiculo></NM_CorVeiculo><RfAtivo>S</RfAtivo></r>";
        List<VinDiagCarPropertyInfo> items = VinDiagUtils.parseVinItemsFromXml(context, xml, VinDiagUtils.getVinTagNames());
        List<String> shown = new ArrayList<>();
        for (VinDiagCarPropertyInfo item : items) {
            shown.add(item.getPropertyName() + "=" + item.getPropertyValue());
        }
        // The plate is trimmed, and the model comes before the make in the list.
        assertEquals("[" + context.getString(R.string.vin_diag_placa_name) + "=ABC1D23, "
                + context.getString(R.string.vin_diag_modelo_name) + "=GOLF 1.6/TSI, "
                + context.getString(R.string.vin_diag_vehicle_make_name) + "=VW, "
                + context.getString(R.string.vin_diag_rfativo_name) + "=S]", shown.toString());

        // Codigo 0 gives no items at all.
        assertTrue(VinDiagUtils.parseVinItemsFromXml(context, xml.replace(">1<", ">0<"), VinDiagUtils.getVinTagNames()).isEmpty());
        // Unfinished XML gives an empty list rather than an exception.
        assertTrue(VinDiagUtils.parseVinItemsFromXml(context, "<r><Codigo>1", VinDiagUtils.getVinTagNames()).isEmpty());
    }

    @Test
    public void aCorrectedValueMustBeGivenAndDifferFromTheRegisters() {
        VinDiagCarPropertyInfo colour = new VinDiagCarPropertyInfo("colour", "RED", true, "RED");
        VinDiagCarPropertyInfo plate = new VinDiagCarPropertyInfo("plate", "ABC1D23", true, "ABC1D23");
        List<VinDiagCarInfo> cars = Collections.singletonList(new VinDiagCarInfo("9BWZZZ377VT004251", java.util.Arrays.asList(colour, plate)));
        assertFalse(VinDiagUtils.hasEmptyRealData(cars));
        assertFalse(VinDiagUtils.hasRealDataMismatch(cars));

        // Marked wrong while the real data still equals the register's value.
        plate.setCorrect(false);
        assertTrue("marked wrong but left as the register has it", VinDiagUtils.hasRealDataMismatch(cars));
        // An empty correction on an item marked wrong counts as missing.
        plate.setRealData("");
        assertTrue(VinDiagUtils.hasEmptyRealData(cars));
        // A different non-empty value clears both checks.
        plate.setRealData("XYZ9K87");
        assertFalse(VinDiagUtils.hasEmptyRealData(cars));
        assertFalse(VinDiagUtils.hasRealDataMismatch(cars));
    }
}
