package com.renvenix.x431pro.activity.wallet;

public class WalletRewardActivity {
}
