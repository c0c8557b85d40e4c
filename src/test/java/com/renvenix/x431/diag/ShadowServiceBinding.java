package com.renvenix.x431.diag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Stand-in for the host: Robolectric creates no service that is bound, it hands bindService's caller
 * only a binder that was set up before. So, as the system does, a service of the manifest is created
 * (Robolectric's ServiceController) when it is first bound, and its onBind binder goes to the caller.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowServiceBinding extends ShadowContextImpl {
  private final Set<ComponentName> created = new HashSet<>();

  @Implementation
  @Override
  protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
    Application app = RuntimeEnvironment.getApplication();
    ResolveInfo found = app.getPackageManager().resolveService(intent, 0);
    if (found != null) {
      ComponentName name = new ComponentName(found.serviceInfo.packageName, found.serviceInfo.name);
      if (created.add(name)) {
        try {
          Service service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create().get();
          shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(intent));
        } catch (ClassNotFoundException e) {
          throw new IllegalArgumentException(e);
        }
      }
    }
    return super.bindService(intent, connection, flags);
  }
}
