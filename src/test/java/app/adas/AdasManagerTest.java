/*
 * Exercises AdasManager under Robolectric. The tests cover caching and filtering ADAS products per
 * serial number, turning a download result into a JSON answer to the diagnosis, scanning the local
 * file tree for versions, comparing version strings and the ProductListObserver flow. Answers are
 * caught by a Messenger placed in GraphDSUtl, whose handler parses each frame into sent. drain
 * runs the main looper so that queued frames arrive before the assertions. tearDown clears the
 * Messenger and AdasManager.instance, so no test sees another's state.
 */
package app.adas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import app.adas.model.AdasSoftFileBean;
import app.adas.model.AdasSoftFileListResponse;
import app.core.event.bus.EventBus;
import com.renvenix.diagnosemodule.bean.GraphDSUtl;
import com.renvenix.x431pro.activity.mine.AdasUpgradeActivity;
import java.io.File;
import shared.modules.messaging.keys.ActionKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ADAS product cache, the local file tree and the 0x7110 answers to the diagnosis. */
@RunWith(RobolectricTestRunner.class)
public class AdasManagerTest {
  /**
   * Holds the JSON bodies sent to the diagnosis, in send order. drain returns this same list, so
   * indexes keep growing across calls within one test.
   */
  private final List<JSONObject> sent = new ArrayList<>();
  private final AdasManager manager = new AdasManager();
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Routes sends to a handler on the main looper, so each frame waits there until drain idles
    // the looper.
    GraphDSUtl.getInstance().setmService(new Messenger(new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        byte[] frame = msg.getData().getByteArray(com.renvenix.diagnosemodule.JsonConstText.Const_Text_Cmd);
        try {
          // Skips the first 3 bytes and the last byte of the frame and parses the rest as JSON; a
          // parse failure fails the test.
          sent.add(new JSONObject(new String(frame, 3, frame.length - 4)));
        } catch (Exception e) {
          throw new AssertionError(e);
        }
      }
    }));
  }

  @After
  public void tearDown() {
    GraphDSUtl.getInstance().setmService(null);
    // Resets the static instance that the observer test sets.
    AdasManager.instance = null;
  }

  /**
   * Title and productId are derived from the alias, so an answer can be checked against "T-" plus
   * the alias.
   */
  private static AdasProduct product(String alias, int funType, int showType, boolean checked) {
    AdasProduct p = new AdasProduct();
    p.setAliasValue(alias);
    p.setTitle("T-" + alias);
    p.setProductId("id-" + alias);
    p.setFunType(funType);
    p.setShowType(showType);
    p.setChecked(checked);
    return p;
  }

  /**
   * Runs every message queued on the main looper, so the handler has stored each frame sent so
   * far.
   */
  private List<JSONObject> drain() {
    shadowOf(Looper.getMainLooper()).idle();
    return sent;
  }

  @Test
  public void savedProductsReadBackAndFilterByTypeCheckedAndExcludedAlias() {
    String sn = "98919000001";
    assertTrue(manager.saveProductList(sn, new ArrayList<>(Arrays.asList(
        product("ACC", 1, 1, true), product("LDW", 1, 1, false), product("BSD", 2, 0, false), product("AVM", 1, 0, false)))));

    // All four products are read back, whatever their flags.
    assertEquals(4, manager.readProductList(sn).size());
    // A checked product exists: only checked ones and showType 0 pass, of those whose funType meets the mask.
    List<String> aliases = new ArrayList<>();
    for (AdasProduct p : manager.filterProducts(sn, "pkg", 1)) {
      aliases.add(p.getAliasValue());
    }
    // ACC passes because it is checked. LDW fails because it is unchecked with showType 1. BSD's
    // funType 2 shares no bit with mask 1. AVM passes through showType 0.
    assertEquals(Arrays.asList("ACC", "AVM"), aliases);

    manager.setExcludedAliases(Arrays.asList("AVM"));
    // With AVM excluded and mask 65535 admitting both funTypes, the expected two are checked ACC
    // and showType-0 BSD.
    assertEquals(2, manager.getProducts(sn, "pkg", 65535).size());
    // A serial with nothing saved gives an empty list, not null.
    assertEquals(0, manager.getProducts("98919000404", "pkg", 1).size());
  }

  @Test
  public void productResultGoesToTheDiagnosisAsSuccessErrorOrAChoice() throws Exception {
    String sn = "98919000002";
    // Nothing cached: a positive exit code is reported as the error, with its message.
    manager.dispatchProductResult(sn, "pkg", 1, 1, AdasManager.CODE_DOWNLOAD_FAILED, "net down", null);
    JSONObject error = drain().get(0);
    assertEquals("0x7110", error.getString("mode"));
    assertEquals(3, error.getInt("error_code"));
    assertEquals("net down", error.getString("msg"));

    // One product: it is the answer.
    manager.saveProductList(sn, new ArrayList<>(Arrays.asList(product("ACC", 1, 1, false))));
    manager.dispatchProductResult(sn, "pkg", 1, 1, AdasManager.CODE_SUCCESS, "", null);
    // drain returns the whole list, so this second answer sits at index 1.
    JSONObject ok = drain().get(1);
    assertEquals(0, ok.getInt("error_code"));
    assertEquals("ACC", ok.getString("adas_abbr"));
    assertEquals("T-ACC", ok.getString("adas_name"));

    // Several shown products with auto download: the user chooses through the callback.
    manager.saveProductList(sn, new ArrayList<>(Arrays.asList(product("ACC", 1, 1, false), product("LDW", 1, 1, false))));
    final List<AdasProduct> offered = new ArrayList<>();
    // Both products go to the callback, and no third frame is sent, as the size of 2 below shows.
    manager.dispatchProductResult(sn, "pkg", 1, 1, AdasManager.CODE_SUCCESS, "", offered::addAll);
    assertEquals(2, offered.size());
    assertEquals(2, drain().size());
  }

  @Test
  public void preparedLanFileMakesItsVersionTheLocalMaximum() {
    String sn = "98919000003";
    AdasSoftFileBean old = bean(sn, "v1.2");
    assertTrue(manager.prepareLanFile(app, old));
    // The two files are saved under "v1.2" and "1.3", yet the maximum reads back as "V1.3". The
    // version prefix's case and presence therefore do not matter.
    assertTrue(manager.prepareLanFile(app, bean(sn, "1.3")));
    // A version folder without its .LAN file does not count.
    new File(manager.getAdasFileDir(app, sn), "P1/V9.9/ACC").mkdirs();

    AdasSoftFileBean server = bean(sn, "V1.3");
    AdasSoftFileBean fresh = bean(sn, "V1.0");
    fresh.setCurSoftPackageId("P2");
    server.setChecked(true);
    // The key joins package id and alias, P1 and ACC, with an underscore.
    assertEquals("V1.3", manager.collectLocalVersions(app, sn, Arrays.asList(server, fresh)).get("P1_ACC"));
    assertEquals("V1.3", server.getLocalMaxVersion());
    assertFalse("the server version is already here", server.isChecked());
    assertNull("no folder for the package", fresh.getLocalMaxVersion());
  }

  private static AdasSoftFileBean bean(String sn, String version) {
    AdasSoftFileBean b = new AdasSoftFileBean();
    b.setSerialNo(sn);
    b.setCurSoftPackageId("P1");
    b.setConfFileVersionNo(version);
    b.setAdasAlias("ACC");
    b.setLanId("EN");
    return b;
  }

  @Test
  public void versionsCompareByMajorLengthThenText() {
    // V10.1 ranks above V9.9 because its major part has more digits. Equal lengths fall back to
    // the text, where "05" sorts before "10". An empty version ranks lowest.
    assertTrue(manager.compareVersion("V10.1", "V9.9") > 0);
    assertTrue(manager.compareVersion("v2.05", "V2.10") < 0);
    assertTrue(manager.compareVersion("V1.0", "") > 0);
    assertEquals(0, manager.compareVersion("V1.0", "V1.0"));
  }

  @Test
  public void changedProductListKeepsTheUsersCheckedChoice() {
    String sn = "98919000005";
    manager.updateProductList(sn, new ArrayList<>(Arrays.asList(product("ACC", 1, 1, true))), true);
    // The test expects ACC to keep the checked flag from the first save even though the new list
    // has it unchecked, and the new LDW to stay unchecked.
    manager.updateProductList(sn, new ArrayList<>(Arrays.asList(product("ACC", 1, 1, false), product("LDW", 1, 1, false))), false);

    ArrayList<AdasProduct> saved = manager.readProductList(sn);
    assertEquals(2, saved.size());
    assertTrue(saved.get(0).isChecked());
    assertFalse(saved.get(1).isChecked());
  }

  @Test
  public void firstDownloadOpensTheUpgradeScreenThenGoesOnWithTheCachedProducts() throws Exception {
    String sn = "98919000006";
    // Set so that code reading AdasManager.instance finds this manager; tearDown clears it again.
    AdasManager.instance = manager;
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    ProductListObserver observer = new ProductListObserver(manager, sn, "P7", 1, 1, null, host, "V1.0");
    AdasSoftFileListResponse response = new AdasSoftFileListResponse();
    response.setData(new ArrayList<>(Arrays.asList(bean(sn, "V1.0"))));
    response.setCode(0);
    observer.onNext(response);
    Intent started = shadowOf(host).getNextStartedActivity();
    assertEquals(AdasUpgradeActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(sn, started.getStringExtra(AdasManager.KEY_SERIAL_NO));

    // The upgrade screen posts its end; the flow goes on with the products now cached.
    manager.saveProductList(sn, new ArrayList<>(Arrays.asList(product("LDW", 1, 1, false))));
    EventBus.get(ActionKey.class).post(AdasUpgradeActivity.ACTION_DOWNLOAD_FINISH);
    // Advances the looper clock by 500 ms, so delayed posts that follow the finish event also run.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    assertEquals("LDW", drain().get(0).getString("adas_abbr"));

    AdasSoftFileListResponse refused = new AdasSoftFileListResponse();
    refused.setCode(500);
    refused.setMsg("busy");
    // Neither a refused list nor the transport error after it stops the flow; each still sends an
    // answer.
    observer.onNext(refused);
    observer.onError(new java.io.IOException("timeout"));
    List<JSONObject> answers = drain();
    // One frame comes from the download finish, and one each from the refusal and the error.
    assertEquals(3, answers.size());
    assertEquals("LDW", answers.get(1).getString("adas_abbr"));
    assertEquals("a failed list falls back to the cache", "LDW", answers.get(2).getString("adas_abbr"));
  }
}
