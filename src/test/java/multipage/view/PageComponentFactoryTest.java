/*
 * Checks the slider component end to end: PageComponentFactory builds its view from the bean, and
 * each click on the view's add or del button must move the bean's value by sliderStep.
 */
package multipage.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicPageCompBean;
import com.renvenix.x431.diag.R;
import java.util.ArrayList;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The parts of a diagnosis test page (MultiPageShowFragment) as the factory builds them. */
@RunWith(RobolectricTestRunner.class)
public class PageComponentFactoryTest {
  @Test
  public void aSlidersAddAndMinusButtonsMoveItsValueOneStep() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    BasicPageCompBean slider = new BasicPageCompBean();
    slider.compType = 6;
    slider.sliderMax = 7;
    slider.sliderStep = 1;
    slider.sliderValue = 3;
    // The test reads the built view back through slider.compView, so createView has to leave it
    // set on the bean before the clicks below.
    PageComponentFactory.getInstance(activity).createView(slider, 100, 20, new ArrayList<>(), new HashMap<>());
    slider.compView.findViewById(R.id.add).performClick();
    assertEquals(4, slider.getSliderValue());
    // From 4, two del clicks take the value to 3 and then 2, one step each.
    slider.compView.findViewById(R.id.del).performClick();
    slider.compView.findViewById(R.id.del).performClick();
    assertEquals(2, slider.getSliderValue());
  }
}
