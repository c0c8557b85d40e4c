package com.renvenix.x431pro.activity.upgrade;

/**
 * The upgrade screen of the upgrade center before V2.0 (the "upgrade_center_version" setting):
 * the same software list and upgrade as {@link UpgradeFragmentForPro}.
 */
public class UpgradeFragment extends UpgradeFragmentForPro {
}
