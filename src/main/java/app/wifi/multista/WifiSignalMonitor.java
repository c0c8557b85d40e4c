/*
 * Tracks one Wi-Fi link on each update call. It reads RSSI, link speed and frequency either from a
 * WifiInfo or from a key=value signal-poll dump, normalizes them, and reads the interface packet
 * and byte counters through reflected TrafficStats getters or the qtaguid proc file. update then
 * compares these values with per-band thresholds set in initialize and moves the hysteresis
 * counters in TickCounters. It sends two local broadcasts: one with the RSSI and a low-signal
 * flag, one with byte rates and a data-stuck flag. The counters persist across calls, so the 5-
 * and 10-tick limits count successive update calls.
 */
package app.wifi.multista;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import app.core.common.prefs.PreferenceHelper;
import app.core.device.DeviceManager;
import app.diag.link.util.AndroidVersion;
import app.sdk.core.util.DebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WifiSignalMonitor {
	public static final String LOG_TAG = "h";

	public static final String[] SYS_STAT_PATHS = {
			"/sys/class/net/wlan_rlt0/statistics/collisions",
			"/sys/class/net/wlan_rlt0/statistics/multicast",
			"/sys/class/net/wlan_rlt0/statistics/rx_bytes",
			"/sys/class/net/wlan_rlt0/statistics/rx_compressed",
			"/sys/class/net/wlan_rlt0/statistics/rx_crc_errors",
			"/sys/class/net/wlan_rlt0/statistics/rx_dropped",
			"/sys/class/net/wlan_rlt0/statistics/rx_errors",
			"/sys/class/net/wlan_rlt0/statistics/rx_fifo_errors",
			"/sys/class/net/wlan_rlt0/statistics/rx_frame_errors",
			"/sys/class/net/wlan_rlt0/statistics/rx_length_errors",
			"/sys/class/net/wlan_rlt0/statistics/rx_missed_errors",
			"/sys/class/net/wlan_rlt0/statistics/rx_over_errors",
			"/sys/class/net/wlan_rlt0/statistics/rx_packets",
			"/sys/class/net/wlan_rlt0/statistics/tx_aborted_errors",
			"/sys/class/net/wlan_rlt0/statistics/tx_bytes",
			"/sys/class/net/wlan_rlt0/statistics/tx_carrier_errors",
			"/sys/class/net/wlan_rlt0/statistics/tx_compressed",
			"/sys/class/net/wlan_rlt0/statistics/tx_dropped",
			"/sys/class/net/wlan_rlt0/statistics/tx_errors",
			"/sys/class/net/wlan_rlt0/statistics/tx_fifo_errors",
			"/sys/class/net/wlan_rlt0/statistics/tx_heartbeat_errors",
			"/sys/class/net/wlan_rlt0/statistics/tx_packets",
			"/sys/class/net/wlan_rlt0/statistics/tx_window_errors", };
	/**
	 * Link-speed limits. update applies the Ht pair when is24GHz is set and the Legacy pair when
	 * is5GHz is set, so a link in neither band is never judged bad or good by speed.
	 */
	public int badLinkSpeedHt;
	public int goodLinkSpeedHt;
	public int badLinkSpeedLegacy;
	public int goodLinkSpeedLegacy;
	/**
	 * RSSI limits in dBm. update uses the Ht set when is24GHz is set and the Legacy set otherwise,
	 * including an unknown band. initialize orders them bad < entry < low < good, and the tick
	 * branches in update depend on that: an RSSI below bad is also below entry.
	 */
	public int badRssiHt;
	public int entryRssiHt;
	public int lowRssiHt;
	public int goodRssiHt;
	public int badRssiLegacy;
	public int entryRssiLegacy;
	public int lowRssiLegacy;
	public int goodRssiLegacy;
	public boolean active;
	public Context context;
	/**
	 * Last values read, null until a reader sets them. normalizeSignal turns a null or
	 * out-of-range rssi into -127, which every RSSI test in update excludes.
	 */
	public Integer rssi = null;
	public Integer linkSpeed = null;
	public Integer frequency = null;
	/**
	 * Set only by normalizeSignal when the frequency lies inside a band. A missing, zero or
	 * out-of-band frequency leaves the previous flags in place.
	 */
	public boolean is24GHz;
	public boolean is5GHz;
	public IfaceStats ifaceStats;
	public TrafficSnapshot trafficSnapshot;
	public DeviceManager deviceManager;
	public WifiConcurrencyApi wifiController = null;
	/**
	 * Rises by one per bad-speed update up to 6 and falls by one per other update. Within this
	 * class it is only written into the log text.
	 */
	public int badLinkLevel = 0;
	/**
	 * 第二个wifi的信号辅助控制，true开启，false关闭
	 */
	public boolean secondWifiRssiAssist;
	public boolean dataStuckAssist;
	/**
	 * 是否直接用WifiInfo获取信号信息
	 */
	public boolean useWifiInfo;
	public TickCounters tickCounters;
	/**
	 * DeviceManager send/receive totals already counted. update advances them by each delta, so
	 * the next delta covers only the new period.
	 */
	public long lastSendCount;
	public long lastReceiveCount;
	/**
	 * Reflected per-interface TrafficStats getters, looked up only when AndroidVersion.isNewApi().
	 * A null handle is skipped, and its counter stays 0 after reset.
	 */
	public Method txPacketsMethod;
	public Method rxPacketsMethod;
	public Method txBytesMethod;
	public Method rxBytesMethod;
	/**
	 * Change in DeviceManager counts since the previous update, clamped to at least 0.
	 */
	public long sendDelta;
	public long receiveDelta;

        public WifiSignalMonitor(Context context, boolean useWifiInfo,
                                 WifiConcurrencyApi wifiController, DeviceManager deviceManager) {
		this.wifiController = wifiController;
		this.useWifiInfo = useWifiInfo;
		initialize(context, deviceManager);
	}

	/**
	 * Open bounds: 2412 and 2484 count as 2.4 GHz, but 2400 and 2500 do not.
	 */
	public static boolean isIn24GHzBand(int frequency) {
		return (frequency > 2400) && (frequency < 2500);
	}

	/**
	 * Open bounds: 5180 and 5745 count as 5 GHz, 5900 does not.
	 */
	public static boolean isIn5GHzBand(int frequency) {
		return (frequency > 4900) && (frequency < 5900);
	}

	/**
	 * A null argument is accepted. In WifiInfo mode readWifiInfo keeps the previous values and
	 * only renormalizes; in dump mode the argument is not used.
	 */
	public void refresh() {
		update(null);
	}

	/**
	 * 获取wifi信息
	 * @param wifiInfo wifi信号信息
	 */
	public void update(WifiInfo wifiInfo) {

		// The signal source is fixed at construction by useWifiInfo.
		if (useWifiInfo) {
			readWifiInfo(wifiInfo);
		} else {
			readStatsFromDump();
		}

		// Refreshes trafficSnapshot before the stuck test below reads its packet diffs.
		readIfaceStats();
		StringBuilder builder = new StringBuilder();
		boolean isBadLink = false;
		// Examples: at 2.4 GHz a speed of 5 is bad (below 6) and 24 is good; at 5 GHz 11 is bad
		// (below 12) and 36 is good.
		if (((this.is24GHz) && (this.linkSpeed < this.badLinkSpeedHt))
				|| ((this.is5GHz) && (this.linkSpeed < this.badLinkSpeedLegacy))) {
			isBadLink = true;
		}
		boolean isGoodLink = false;
		if (((this.is24GHz) && (this.linkSpeed >= this.goodLinkSpeedHt))
				|| ((this.is5GHz) && (this.linkSpeed >= this.goodLinkSpeedLegacy))) {
			isGoodLink = true;
		}

		// Example: bad, bad, then not bad gives levels 1, 2, 1.
		if (isBadLink) {
			if (this.badLinkLevel < 6) {
				this.badLinkLevel = (1 + this.badLinkLevel);
			}
		} else if (this.badLinkLevel > 0) {
			this.badLinkLevel = (-1 + this.badLinkLevel);
		}
		if (isBadLink)
			builder.append(" bl(" + this.badLinkLevel + ")");
		if (isGoodLink) {
			builder.append(" gl");
		}
		// The check against -127 keeps an unknown RSSI out of every test.
		boolean badRssi = false;
		if (((this.is24GHz) && (this.rssi != -127) && (this.rssi < this.badRssiHt))
				|| ((!this.is24GHz) && (this.rssi != -127) && (this.rssi < this.badRssiLegacy))) {
			badRssi = true;
		}

		boolean entryRssi = false;
		if (((this.is24GHz) && (this.rssi != -127) && (this.rssi < this.entryRssiHt))
				|| ((!this.is24GHz) && (this.rssi != -127) && (this.rssi < this.entryRssiLegacy))) {
			entryRssi = true;
		}

		boolean lowRssi = false;
		if (((this.is24GHz) && (this.rssi != -127) && (this.rssi < this.lowRssiHt))
				|| ((!this.is24GHz) && (this.rssi != -127) && (this.rssi < this.lowRssiLegacy))) {
			lowRssi = true;
		}

		boolean goodRssi = false;
		if (((this.is24GHz) && (this.rssi != -127) && (this.rssi >= this.goodRssiHt))
				|| ((!this.is24GHz) && (this.rssi != -127) && (this.rssi >= this.goodRssiLegacy))) {
			goodRssi = true;
		}

		// Traced on 2.4 GHz. -85 counts as both bad and entry (br). -81 adds an entry tick and
		// decays the bad ticks (er). -75 decays both and, being below -73, adds a low tick (lr).
		// -65 decays all three (gr). -60 or higher clears all three (hr). An unknown -127 falls
		// through to gr.
		if (entryRssi) {
			if (badRssi) {
				this.tickCounters.badRssiTicks = (1L + this.tickCounters.badRssiTicks);
				this.tickCounters.entryRssiTicks = (1L + this.tickCounters.entryRssiTicks);
				builder.append(" br");
			} else {
				if (this.tickCounters.badRssiTicks > 0L)
					this.tickCounters.badRssiTicks = (-1L + this.tickCounters.badRssiTicks);
				this.tickCounters.entryRssiTicks = (1L + this.tickCounters.entryRssiTicks);
				builder.append(" er");
			}
		} else if (goodRssi) {
			this.tickCounters.badRssiTicks = 0L;
			this.tickCounters.entryRssiTicks = 0L;
			this.tickCounters.lowRssiTicks = 0L;
			builder.append(" hr");
		} else {
			if (this.tickCounters.badRssiTicks > 0L)
				this.tickCounters.badRssiTicks = (-1L + this.tickCounters.badRssiTicks);
			if (this.tickCounters.entryRssiTicks > 0L)
				this.tickCounters.entryRssiTicks = (-1L + this.tickCounters.entryRssiTicks);
			if (lowRssi) {
				this.tickCounters.lowRssiTicks = (1L + this.tickCounters.lowRssiTicks);
				builder.append(" lr");
			} else {
				if (this.tickCounters.lowRssiTicks > 0L) {
					this.tickCounters.lowRssiTicks = (-1L + this.tickCounters.lowRssiTicks);
				}
				builder.append(" gr");
			}
		}

		// Five net low ticks with the assist on send the low-signal flag and restart the count.
		// Otherwise the RSSI is still broadcast on every update with the flag false.
		if ((this.tickCounters.lowRssiTicks >= 5L) && secondWifiRssiAssist) {
			broadcastRssiChanged(rssi, true);
			this.tickCounters.lowRssiTicks = 0L;
		} else {
			broadcastRssiChanged(rssi, false);
		}

		// Disconnects only in dump mode with the assist on. The bad and entry counters are not
		// reset here, so the disconnect repeats on each later update while either stays at 5 or
		// more.
		if ((this.tickCounters.badRssiTicks >= 5L)
				|| (this.tickCounters.entryRssiTicks >= 5L)) {
			if (secondWifiRssiAssist && (!useWifiInfo)) {
				if (this.wifiController != null) {
					this.wifiController.disconnect();
				}
			}
		}

		// A total lower than the stored one yields a delta of 0 instead of a negative one.
		this.sendDelta = (this.deviceManager.getSendCount() - this.lastSendCount);
		if (this.sendDelta < 0L) {
			this.sendDelta = 0L;
		}
		this.receiveDelta = (this.deviceManager.getReceiveCount() - this.lastReceiveCount);
		if (this.receiveDelta < 0L) {
			this.receiveDelta = 0L;
		}

		boolean isDataStuck = false;
		// An update with at most 1 packet each way on the interface, while DeviceManager counted
		// new sends, adds a stuck tick. More than 3 packets either way together with any
		// DeviceManager traffic clears the count. Anything in between, such as 2 tx packets,
		// leaves it unchanged.
		if ((trafficSnapshot.getTxPacketsDiff() <= 1L)
				&& (trafficSnapshot.getRxPacketsDiff() <= 1L)
				&& (this.sendDelta > 0L))
			this.tickCounters.stuckTicks = (1L + this.tickCounters.stuckTicks);
		else if (((trafficSnapshot.getTxPacketsDiff() > 3L)
				|| (trafficSnapshot.getRxPacketsDiff() > 3L))
				&& ((this.sendDelta > 0L) || (this.receiveDelta > 0L))) {
			this.tickCounters.stuckTicks = 0L;
		}
		if (DebugLog.enabled)
			builder.append(String.format(
					" ticks numTicksAtBadRSSI=%d,numTicksAtEntryRSSI=%d,numTicksAtStuck=%d,txSuccessDiff=%d,rxSuccessDiff=%d,sendDiff=%d,receiveDiff=%d", new Object[] {
									Long.valueOf(tickCounters.badRssiTicks),
									Long.valueOf(tickCounters.entryRssiTicks),
									Long.valueOf(tickCounters.stuckTicks),
									Long.valueOf(trafficSnapshot.getTxPacketsDiff()),
									Long.valueOf(trafficSnapshot.getRxPacketsDiff()),
									Long.valueOf(this.sendDelta),
									Long.valueOf(this.receiveDelta) }));

		if (DebugLog.enabled)
			DebugLog.log(LOG_TAG, builder.toString());

		// Advancing by the clamped delta means that after a counter drop the baseline stays
		// higher, and deltas stay 0 until the count passes it again.
		this.lastSendCount += this.sendDelta;
		this.lastReceiveCount += this.receiveDelta;

		// Ten stuck ticks report stuck only if dataStuckAssist is on; the counter restarts either
		// way.
		if (this.tickCounters.stuckTicks >= 10L) {
			isDataStuck = dataStuckAssist;
			this.tickCounters.stuckTicks = 0L;
		}

		broadcastDataChanged(trafficSnapshot.getTxBytesPerSecond(), trafficSnapshot.getRxBytesPerSecond(), isDataStuck);
	}

	/**
	 * A null WifiInfo keeps the earlier values. Before Lollipop the frequency is 0, which
	 * normalizeSignal treats as unknown, leaving the band flags untouched.
	 */
	public final void readWifiInfo(WifiInfo wifiInfo) {
		if (wifiInfo != null) {
			this.rssi = wifiInfo.getRssi();
			this.frequency = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? wifiInfo.getFrequency() : 0);
			this.linkSpeed = wifiInfo.getLinkSpeed();
		}
		normalizeSignal();
	}

	/**
	 * Parses lines such as RSSI=-60. Lines without '=', unknown keys and non-numeric values are
	 * skipped and leave the previous value. A null dump keeps every field as it was.
	 */
	public final void readStatsFromDump() {
		String str = this.wifiController.getSignalPoll();
		if (str != null) {
			String[] lines = str.split("\n");
			int i = lines.length;
			for (int j = 0;; j++) {
				if (j >= i)
					break;
				String[] pair = lines[j].split("=");
				if (pair.length >= 2)
					try {
						if (pair[0].equals("RSSI")) {
							this.rssi = Integer.parseInt(pair[1]);
						} else if (pair[0].equals("LINKSPEED")) {
							this.linkSpeed = Integer.parseInt(pair[1]);
						} else if (pair[0].equals("FREQUENCY")) {
							this.frequency = Integer.parseInt(pair[1]);
						}
					} catch (NumberFormatException e) {
					}
			}
		}
		normalizeSignal();
	}

	public final void readIfaceStats() {
		// Must run first because readQtaguidStats adds to these totals instead of assigning them.
		this.ifaceStats.reset();
		String iface = this.wifiController.getInterfaceName();
		// The snapshot is updated even if an invoke threw, using whichever counters were filled
		// before the exception.
		if (AndroidVersion.isNewApi()) {
			try {
				if (this.txPacketsMethod != null) {
					this.ifaceStats.txPackets = (((Long) this.txPacketsMethod.invoke(null, new Object[] { iface })).longValue());
				}
				if (this.rxPacketsMethod != null) {
					this.ifaceStats.rxPackets = (((Long) this.rxPacketsMethod.invoke(null, new Object[] { iface })).longValue());
				}
				if (this.txBytesMethod != null) {
					this.ifaceStats.txBytes = (((Long) this.txBytesMethod.invoke(null, new Object[] { iface })).longValue());
				}
				if (this.rxBytesMethod != null) {
					this.ifaceStats.rxBytes = (((Long) this.rxBytesMethod.invoke(null, new Object[] { iface })).longValue());
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			updateSnapshot(this.ifaceStats.txPackets, this.ifaceStats.rxPackets,
					this.ifaceStats.txBytes, this.ifaceStats.rxBytes,
					this.trafficSnapshot);
			if (DebugLog.enabled)
				DebugLog.log(LOG_TAG, " parseIfaceStats success " + this.ifaceStats.toString());
		} else if (readQtaguidStats(iface, this.ifaceStats)) {
			updateSnapshot(this.ifaceStats.txPackets, this.ifaceStats.rxPackets,
					this.ifaceStats.txBytes, this.ifaceStats.rxBytes,
					this.trafficSnapshot);
			if (DebugLog.enabled)
				DebugLog.log(LOG_TAG, " parseIfaceStats success " + this.ifaceStats.toString());
		} else {
			// Stores -1 for all four counters, so the snapshot diffs for this update and the next
			// are taken against -1.
			updateSnapshot(-1L, -1L, -1L, -1L, this.trafficSnapshot);
			if (DebugLog.enabled)
				DebugLog.log(LOG_TAG, " parseIfaceStats fail");
		}
	}

	public final void initialize(Context context, DeviceManager deviceManager) {
		this.context = context;
		this.deviceManager = deviceManager;
		// RSSI Legacy limits sit 3 dBm above the Ht ones at every level, e.g. -80 against -83 for
		// bad.
		this.badLinkSpeedHt = 6;
		this.goodLinkSpeedHt = 24;
		this.badLinkSpeedLegacy = 12;
		this.goodLinkSpeedLegacy = 36;
		this.badRssiLegacy = -80;
		this.entryRssiLegacy = -77;
		this.lowRssiLegacy = -70;
		this.goodRssiLegacy = -57;
		this.badRssiHt = -83;
		this.entryRssiHt = -80;
		this.lowRssiHt = -73;
		this.goodRssiHt = -60;
		this.active = true;
		this.ifaceStats = new IfaceStats();
		this.trafficSnapshot = new TrafficSnapshot();
		this.tickCounters = new TickCounters();
		// When the preference is absent, the RSSI assist defaults to off and the data-stuck assist
		// to on.
		this.secondWifiRssiAssist = (PreferenceHelper
				.getInstance(this.context).getBoolean("second_wifi_rssi_assist_control", false));
		this.dataStuckAssist = (PreferenceHelper
				.getInstance(this.context).getBoolean("second_wifi_data_stuck_assist_control", true));
		if ((DebugLog.enabled))
			DebugLog.log(LOG_TAG, " SecondWifiRssiAssistControl = "
					+ this.secondWifiRssiAssist
					+ " SecondWifiDataStuckAssistControl = "
					+ this.dataStuckAssist);
		this.lastSendCount = 0L;
		this.lastReceiveCount = 0L;
		this.txPacketsMethod = null;
		this.rxPacketsMethod = null;
		this.txBytesMethod = null;
		this.rxBytesMethod = null;
		// Lookups stop at the first missing method, which leaves that handle and any later ones
		// null.
		if (AndroidVersion.isNewApi()) {
			try {
				this.txPacketsMethod = TrafficStats.class.getMethod("getTxPackets", new Class[] { String.class });
				this.rxPacketsMethod = TrafficStats.class.getMethod("getRxPackets", new Class[] { String.class });
				this.txBytesMethod = TrafficStats.class.getMethod("getTxBytes", new Class[] { String.class });
				this.rxBytesMethod = TrafficStats.class.getMethod("getRxBytes", new Class[] { String.class });
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sums every line of /proc/net/xt_qtaguid/iface_stat_fmt whose first field equals iface. It
	 * returns true once the file has been read through, even if no line matched. It returns false
	 * on any exception, such as a missing file or a number too large for a long.
	 */
	public final boolean readQtaguidStats(String iface, IfaceStats ifaceStats) {
		BufferedReader in = null;
		try {
			// Short form: name, rx bytes, rx packets, tx bytes, tx packets. The full form needs 16
			// numbers after the name; the 6th and 12th are kept as the TCP rx and tx packet
			// counts.
			Pattern patternShortStats = Pattern.compile("(\\w+)\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)");
			Pattern patternFullStats = Pattern.compile("(\\w+)\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+\\d+\\s+(\\d+)\\s+\\d+\\s+\\d+\\s+\\d+\\s+\\d+\\s+\\d+\\s+(\\d+)\\s+\\d+\\s+\\d+\\s+\\d+\\s+\\d+");
			boolean isFullFormat = false;
			String line;
			in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(
					"/proc/net/xt_qtaguid/iface_stat_fmt")), "US-ASCII"));
			// lookingAt anchors only the start of the line, so extra trailing columns still match.
			// A line matching neither pattern is skipped.
			while ((line = in.readLine()) != null) {
				Matcher matcher = patternFullStats.matcher(line);
				// groupCount reports the pattern's group count, which is 7 here, so this test and
				// isFullFormat depend only on lookingAt.
				if (matcher.lookingAt() && (matcher.groupCount() == 7)) {
					isFullFormat = (matcher.groupCount() == 7);
					String data_iface = matcher.group(1);
					long rb = Long.parseLong(matcher.group(2));
					long rp = Long.parseLong(matcher.group(3));
					long tb = Long.parseLong(matcher.group(4));
					long tp = Long.parseLong(matcher.group(5));
					long rtp = Long.parseLong(matcher.group(6));
					long ttp = Long.parseLong(matcher.group(7));
					// Each line is parsed before its interface is compared. A null iface matches
					// no line, leaving the totals at 0 while the method still returns true.
					if (iface == null || !iface.equals(data_iface)) {
						continue;
					}

					if (DebugLog.enabled)
						DebugLog.log(LOG_TAG, " wifiStats=" + line);
					ifaceStats.rxBytes += rb;
					ifaceStats.rxPackets += rp;
					ifaceStats.txBytes += tb;
					ifaceStats.txPackets += tp;
					if (matcher.groupCount() == 7) {
						ifaceStats.tcpRxPackets += rtp;
						ifaceStats.tcpTxPackets += ttp;
					}
					continue;
				}

				// 旧格式只有字节数和包数
				Matcher shortMatcher = patternShortStats.matcher(line);
				if (!shortMatcher.lookingAt() || (shortMatcher.groupCount() != 5)) {
					continue;
				}

				String data_iface = shortMatcher.group(1);
				long rb = Long.parseLong(shortMatcher.group(2));
				long rp = Long.parseLong(shortMatcher.group(3));
				long tb = Long.parseLong(shortMatcher.group(4));
				long tp = Long.parseLong(shortMatcher.group(5));
				if (iface == null || !iface.equals(data_iface)) {
					continue;
				}

				if (DebugLog.enabled)
					DebugLog.log(LOG_TAG, " wifiStats=" + line);
				ifaceStats.rxBytes += rb;
				ifaceStats.rxPackets += rp;
				ifaceStats.txBytes += tb;
				ifaceStats.txPackets += tp;
			}
			// Without any full-form line, the TCP counts become -1, which is distinct from a real
			// zero.
			if (!isFullFormat) {
				ifaceStats.tcpRxPackets = -1L;
				ifaceStats.tcpTxPackets = -1L;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closing errors are ignored so that they cannot replace the return value.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public final void normalizeSignal() {
		// Logs the raw values before mapping. Examples: a raw 200 or -130 becomes -127, 196
		// becomes 196 - 256 = -60, and 0 stays 0.
		if (DebugLog.enabled) {
			DebugLog.log(LOG_TAG, "rssiLinkSpeedAndFrequencyProcess rssi=" + rssi + " linkspeed=" + linkSpeed + " freq=" + frequency);
		}
		// 无效值记为-127，正值按无符号字节转换为负的dBm
		if ((this.rssi == null) || (this.rssi <= -127) || (this.rssi >= 200)) {
			this.rssi = -127;
		} else if (this.rssi > 0) {
			this.rssi -= 256;
		}
		// Only a positive frequency can change the flags. A value in neither band, such as 3000,
		// leaves both flags as they were.
		if ((this.frequency != null) && (this.frequency > 0)) {
			if (isIn5GHzBand(this.frequency)) {
				this.is24GHz = false;
				this.is5GHz = true;
			}
			if (isIn24GHzBand(this.frequency)) {
				this.is24GHz = true;
				this.is5GHz = false;
			}
		}
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers registered with it in this process
	 * receive it.
	 */
	public final void broadcastDataChanged(int txBytesPerSecond, int rxBytesPerSecond, boolean dataStuck) {
		Intent intent = new Intent("com.renvenix.second.wifi.DATA_CHANGED");
		intent.putExtra("txBytesPerSeconds", txBytesPerSecond);
		intent.putExtra("rxBytesPerSeconds", rxBytesPerSecond);
		intent.putExtra("dataStuckTips", dataStuck);
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
	}

	public final void broadcastRssiChanged(int newRssi, boolean lowRssi) {
		Intent intent = new Intent("com.renvenix.second.wifi.RSSI_CHANGED");
		intent.putExtra("newRssi", newRssi);
		intent.putExtra("newRssiLowTips", lowRssi);
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
	}

	/**
	 * Shifts each Now value into Before and stores the new counters, so the snapshot getters give
	 * the change since the previous call. The trend is an average with weight 0.5: a trend of 10
	 * and a new diff of 20 give 15. If either packet counter fell, the trend is left unchanged.
	 */
	public final void updateSnapshot(long txPackets, long rxPackets, long txBytes, long rxBytes, TrafficSnapshot snapshot) {
		snapshot.rxPacketsRate = 0L;
		snapshot.txPacketsRate = 0L;
		snapshot.txPacketsRatio = 0.0D;
		snapshot.rxPacketsRatio = 0.0D;

		if ((snapshot.txPacketsNow > txPackets) || (snapshot.rxPacketsNow > rxPackets)) {
			snapshot.txPacketsRatio = 0.0D;
			snapshot.rxPacketsRatio = 0.0D;
		} else {
			snapshot.txPacketsTrend = (0.5D * snapshot.txPacketsTrend + 0.5D * (txPackets - snapshot.txPacketsNow));
			snapshot.rxPacketsTrend = (0.5D * snapshot.rxPacketsTrend + 0.5D * (rxPackets - snapshot.rxPacketsNow));
		}

		snapshot.txPacketsBefore = snapshot.txPacketsNow;
		snapshot.rxPacketsBefore = snapshot.rxPacketsNow;
		snapshot.txPacketsNow = txPackets;
		snapshot.rxPacketsNow = rxPackets;
		snapshot.txBytesBefore = snapshot.txBytesNow;
		snapshot.rxBytesBefore = snapshot.rxBytesNow;
		snapshot.txBytesNow = txBytes;
		snapshot.rxBytesNow = rxBytes;

	}

	/**
	 * Hysteresis counters created only by the enclosing monitor and changed only by update.
	 */
	public static class TickCounters {
		public long badRssiTicks;
		public long entryRssiTicks;
		public long lowRssiTicks;
		public long stuckTicks;

		private TickCounters() {
		}
	}

	/**
	 * Holds the previous and current interface counter samples taken by updateSnapshot.
	 */
	public static class TrafficSnapshot {
		public long rxPacketsBefore;
		public long rxPacketsNow;
		public long txPacketsBefore;
		public long txPacketsNow;
		public long rxPacketsRate;
		public long txPacketsRate;
		public long rxBytesBefore;
		public long rxBytesNow;
		public long txBytesBefore;
		public long txBytesNow;
		public double txPacketsRatio;
		public double rxPacketsRatio;
		public double txPacketsTrend;
		public double rxPacketsTrend;

		private TrafficSnapshot() {
		}

		public long getTxPacketsDiff() {
			return txPacketsNow - txPacketsBefore;
		}

		public long getRxPacketsDiff() {
			return rxPacketsNow - rxPacketsBefore;
		}

		/**
		 * Divides the byte change by 3, which is a per-second rate only when calls are three
		 * seconds apart; 3000 bytes gives 1000.
		 */
		public int getTxBytesPerSecond() {
			return (int) (txBytesNow - txBytesBefore) / 3;
		}

		public int getRxBytesPerSecond() {
			return (int) (rxBytesNow - rxBytesBefore) / 3;
		}
	}

	/**
	 * Per-interface totals filled by readIfaceStats. The TCP counts stay 0 on the TrafficStats
	 * path and are -1 on the qtaguid path when no full-form line matched.
	 */
	public static class IfaceStats {
		public long txPackets;
		public long txBytes;
		public long rxPackets;
		public long rxBytes;
		/**
		 * TCP接收包数
		 */
		public long tcpRxPackets;
		public long tcpTxPackets;

		private IfaceStats() {
		}

		public void reset() {
			this.txPackets = 0L;
			this.txBytes = 0L;
			this.rxPackets = 0L;
			this.rxBytes = 0L;
			this.tcpRxPackets = 0L;
			this.tcpTxPackets = 0L;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("Stats{");
			builder.append("rxBytes=").append(this.rxBytes);
			builder.append(", rxPackets=").append(this.rxPackets);
			builder.append(", txBytes=").append(this.txBytes);
			builder.append(", txPackets=").append(this.txPackets);
			builder.append(", tcpRxPackets=").append(this.tcpRxPackets);
			builder.append(", tcpTxPackets=").append(this.tcpTxPackets);
			builder.append("}");
			return builder.toString();
		}
	}
}
