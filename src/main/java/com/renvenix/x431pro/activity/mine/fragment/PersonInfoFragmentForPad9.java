package com.renvenix.x431pro.activity.mine.fragment;

import com.renvenix.x431pro.activity.mine.PersonInformationFragment;

/** The personal information page in the Pad 9 layout of the personal centre. */
public class PersonInfoFragmentForPad9 extends PersonInformationFragment {
}
