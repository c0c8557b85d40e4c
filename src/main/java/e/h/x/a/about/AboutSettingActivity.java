/*
 * Hosts the About settings screen, which has a head pane holding the about menu fragment and a
 * content pane. On a first creation it adds the menu fragment and opens the version-info page. On
 * phones it then sets the pane visibility. Back presses go first to the page listener, then pop
 * the fragment back stack. On a phone with the head pane hidden, Back returns to the menu;
 * otherwise it falls back to the default handling.
 */
package e.h.x.a.about;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.VersionInfoFragmentForMacto;
import com.renvenix.x431pro.activity.setting.fragment.AboutFragmentForMacto;

import app.util2.StringUtils;
import app.home.TitleFragmentActivity;

public class AboutSettingActivity extends TitleFragmentActivity {

	@Override
	public String getDefaultTitle() {
		return getString(R.string.setting_about_txt);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragments are added only when there is no saved state, because the fragment manager
		// restores them itself after recreation, and adding them again would stack duplicates.
		if(savedInstanceState == null){
			String className = AboutFragmentForMacto.class.getName();
			Fragment fragment = Fragment.instantiate(context, className);
			getFragmentManager().beginTransaction()
			.add(R.id.layout_fragment_head, fragment, className)
			.commit();
			// 默认显示版本信息页
			startFragment(VersionInfoFragmentForMacto.class.getName());
		}
		// This runs outside the null check, so phones get the same pane visibility after a restore
		// as on a first start, while tablets keep the layout's own default.
		if(!StringUtils.isTabletMode(context)) {
			setLayoutVisibility(true, false);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A page listener that consumes the key ends all handling here, before the back stack or
		// pane logic runs.
		if (getPageListener() != null && getPageListener().onKeyDown(keyCode, event)) {
			return true;
		}
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			}else{
				// On a phone whose head pane is hidden, Back shows the head pane again instead of
				// leaving. In every other case the superclass decides.
				if (!StringUtils.isTabletMode(context) && headContainer != null && headContainer.getVisibility() == View.GONE) {
					setLayoutVisibility(true, false);
					//返回到Fragment
					Fragment fragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
					if(fragment != null){
						// An empty Configuration is passed so the content fragment re-runs its
						// configuration handling after the pane switch.
						fragment.onConfigurationChanged(new Configuration());
					}
					setTitle(R.string.setting_about_txt);
				}else{
					return super.onKeyDown(keyCode, event);
				}
			}
			// Both the back-stack pop and the pane switch report the Back press as consumed.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
