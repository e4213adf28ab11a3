/*
 * Classifies the running Android device by its manufacturer and model strings, which are read once
 * when the class loads and upper-cased with a fixed locale. A set of static flags is computed at
 * that point, and each static method matches the two strings against its own hard-coded lists to
 * return an integer offset, a level or a yes/no answer. The methods share no mutable state apart
 * from those load-time flags and two inherited flags read by isKnownDevice, so they can be called
 * in any order and repeated calls give the same result.
 */
package com.dalravik.tone;

import android.os.Build;

import java.util.Locale;

final class DeviceQuirks
	extends
		DeviceBase
	{
		/**
		 * Upper-casing uses Locale.ENGLISH so the stored text does not depend on the device's
		 * default locale. Every comparison below uses equalsIgnoreCase, so case in the literals
		 * does not matter.
		 */
		private static final String manufacturer=Build.MANUFACTURER.toUpperCase(Locale.ENGLISH);
		private static final String model=android.os.Build.MODEL.toUpperCase(Locale.ENGLISH);
		/**
		 * These flags are evaluated once during class initialization. They are not final, so any
		 * code that can reach them can reassign them later.
		 */
		static boolean isZteN881e=model.equalsIgnoreCase("ZTE N881E");
		static boolean isHtcOrSt25i=manufacturer.equalsIgnoreCase("HTC")
				|| model.equalsIgnoreCase("ST25i");
		static boolean isSpecialHtcModel=model.equalsIgnoreCase("HTC T528w")
				|| model.equalsIgnoreCase("HTC S720t") || model.equalsIgnoreCase("HM NOTE 1TD");

		// These model checks run when the class loads; their results are not used.
		static
			{
				if (model.equalsIgnoreCase("HTC One")
					|| model.equalsIgnoreCase("HTC One S")
					|| model.equalsIgnoreCase("HTC One X")
					|| model.equalsIgnoreCase("HTC Wildfire")
					|| model.equalsIgnoreCase("HTC T328w") || model.equalsIgnoreCase("HTC T528w")
					|| model.equalsIgnoreCase("HTC S720t") || model.equalsIgnoreCase("HTC Z560e")
					|| model.equalsIgnoreCase("HTC 603e") || model.equalsIgnoreCase("HTC 802t")
					|| model.equalsIgnoreCase("HTC X920e") || model.equalsIgnoreCase("HTC6435LVW")
					|| model.equalsIgnoreCase("GT-I9082i") || model.equalsIgnoreCase("GT-I9128"));
				model.equalsIgnoreCase("Lenovo A590");
			}

		// Per-device offset by manufacturer and model; 0 when no entry matches.
		static int getVendorOffset()
			{
				if (manufacturer.equalsIgnoreCase("motorola") || manufacturer.equalsIgnoreCase("moto")
					|| manufacturer.equalsIgnoreCase("mot"))
				{
					// The branches are tested top to bottom and the first match wins. For example,
					// "XT702" appears in two lists but returns -4, because its earlier branch is
					// checked first. Any other Motorola model that matches no list falls to the
					// final else and gets -3, so this manufacturer never reaches the shared return
					// 0.
					if (model.equalsIgnoreCase("MT620") || model.equalsIgnoreCase("MT680"))
						return 0;
					else
						if (model.equalsIgnoreCase("milestone") || model.equalsIgnoreCase("XT702")
							|| model.equalsIgnoreCase("XT910")
							|| model.equalsIgnoreCase("MT917"))
							return -4;
						else
							if (model.equalsIgnoreCase("MB525") || model.equalsIgnoreCase("DROIDX"))
								return -2;
							else
								if (model.equalsIgnoreCase("MT870")
									|| model.equalsIgnoreCase("XT702"))
									return -2;
								else
									if (model.equalsIgnoreCase("MB612"))
										return -7;
									else
										return -3;
				}
				else
					if (manufacturer.equalsIgnoreCase("samsung"))
					{
						if (model.equalsIgnoreCase("GT-I9082") || model.equalsIgnoreCase("GT-I9082i"))
							return -6;
						else
							if (model.equalsIgnoreCase("GT-S7562"))
								return -1;
						// A Samsung model that matches neither check gets -3. For example,
						// "GT-S7562" returns -1, "GT-I9082i" returns -6, and any other Samsung
						// model returns -3.
						return -3;
					}
					else
						if (manufacturer.equalsIgnoreCase("HTC"))
						{
							// Unlike the Motorola and Samsung branches, this branch has no default
							// of its own. An HTC model that matches none of these checks falls out
							// of the whole chain and returns 0.
							if (model.equalsIgnoreCase("HTC One"))
								return -2;
							if (model.equalsIgnoreCase("HTC 603e") || model.equalsIgnoreCase("HTC 603e")
								|| model.equalsIgnoreCase("HTC M8t"))
								return -3;
							if (model.equalsIgnoreCase("HTC 802d"))
								return -4;
							if (model.equalsIgnoreCase("HTC EVO"))
								return -5;
						}
						else
							if (manufacturer.equalsIgnoreCase("Sony"))
							{
								if (model.equalsIgnoreCase("S36H"))
									return -1;
							}
							else
								if (manufacturer.equalsIgnoreCase("Lenovo"))
								{
									if (model.equalsIgnoreCase("Lenovo A288t")
										|| model.equalsIgnoreCase("Lenovo K900"))
										return -3;
									if (model.equalsIgnoreCase("Lenovo Idea TabA1020-T"))
										return -3;
								}
								else
									if (manufacturer.equalsIgnoreCase("MEIZU"))
									{
										if (model.equalsIgnoreCase("M355"))
											return -8;
										else
											if (model.equalsIgnoreCase("M356")
												|| model.equalsIgnoreCase("MX4"))
												return -5;
									}
									else
										if (manufacturer.equalsIgnoreCase("XIAOMI"))
										{
											if (model.equalsIgnoreCase("MI 3"))
												return -5;
											else
												if (model.equalsIgnoreCase("HM NOTE 1TD"))
													return -6;
										}
										else
											if (manufacturer.equalsIgnoreCase("COOLPAD")
												|| manufacturer.equalsIgnoreCase("YuLong"))
											{
												if (model.equalsIgnoreCase("Coolpad8295C"))
													return -1;
												if (model.equalsIgnoreCase("7260A")
													|| model.equalsIgnoreCase("Coolpad 8297")
													|| model.equalsIgnoreCase("Coolpad 9080W"))
													return -6;
											}
											else
												if (manufacturer.equalsIgnoreCase("HUAWEI"))
												{
													if (model.equalsIgnoreCase("T9200")
														|| model.equalsIgnoreCase("U9200")
														|| model.equalsIgnoreCase("U9500"))
														return -2;
													if (model.equalsIgnoreCase("HUAWEI T8950"))
														return -6;
												}
												else
													if (manufacturer.equalsIgnoreCase("ZTE")
														|| manufacturer.equalsIgnoreCase("BRCM"))
													{
														if (model.equalsIgnoreCase("ZTE V768"))
															return -1;
														if (model.equalsIgnoreCase("X501_USA_Cricket"))
															return -4;
													}
													else
														if (manufacturer.equalsIgnoreCase("GiONEE"))
														{
															if (model.equalsIgnoreCase("E6"))
																return -5;
														}
														else
															if (manufacturer.equalsIgnoreCase("Hisense"))
															{
																if (model.equalsIgnoreCase("HS-T950"))
																	return -1;
															}
															else
																if (manufacturer.equalsIgnoreCase("OPPO")
																	&& model.equalsIgnoreCase("N5207"))
																	return -5;
				// This is reached by every manufacturer not listed above and by any unmatched
				// model in the branches that lack their own default. OPPO gets -5 only when the
				// model is also "N5207".
				return 0;
			}

		/**
		 * Only the model string is checked, so the manufacturer does not matter. The listed models
		 * return 2, the two Lenovo models return 0, and every other device returns 1.
		 */
		static int getWildfireLevel()
			{
				if (model.equalsIgnoreCase("HTC Wildfire")
					|| model.equalsIgnoreCase("GT-I9082i") || model.equalsIgnoreCase("GT-I9128")
					|| model.equalsIgnoreCase("GT-I9060") || model.equalsIgnoreCase("GT-I9082") || model.equalsIgnoreCase("GT-I9152"))
				{
					return 2;
				}
				if (model.equalsIgnoreCase("Lenovo A789") || model.equalsIgnoreCase("Lenovo P700I"))
					return 0;
				return 1;
			}

		/**
		 * A Lenovo or ZTE manufacturer is decided only by its own short list. For example,
		 * manufacturer "ZTE" with model "HTC Wildfire" returns false, because the general list in
		 * the final branch is never consulted.
		 */
		static boolean isLegacyDevice()
			{
				if (manufacturer.equalsIgnoreCase("Lenovo"))
				{
					if (model.equalsIgnoreCase("Lenovo A360") || model.equalsIgnoreCase("Lenovo A308t")
						|| model.equalsIgnoreCase("Lenovo A680")
						|| model.equalsIgnoreCase("Lenovo A690")
						|| model.equalsIgnoreCase("Lenovo S880"))
						return true;
					else
						return false;
				}
				else
					if (manufacturer.equalsIgnoreCase("ZTE"))
					{
						if (model.equalsIgnoreCase("ZTE M901C") || model.equalsIgnoreCase("ZTE Q705U")
							|| model.equalsIgnoreCase("ZTE N5S"))
							return true;
						else
							return false;
					}
					else
					{
						// Because && binds tighter than ||, each manufacturer test pairs only with
						// the model test next to it. For example, ALPS with "TD009" returns true,
						// but "TD009" from any other maker returns false.
						if (model.equalsIgnoreCase("HTC Wildfire")
							|| model.equalsIgnoreCase("TOOKY T85")
							|| model.equalsIgnoreCase("TOOKY T1982")
							|| model.equalsIgnoreCase("HYUNDAI H6")
							|| model.equalsIgnoreCase("HUAWEI C8800")
							|| model.equalsIgnoreCase("HUAWEI C8812")
							|| model.equalsIgnoreCase("P-02D") || model.equalsIgnoreCase("P-07C")
							|| model.equalsIgnoreCase("ACER-A500") || model.equalsIgnoreCase("H30-T00")
							|| model.equalsIgnoreCase("Coolpad8295C")
							|| manufacturer.equalsIgnoreCase("ALPS")
							&& model.equalsIgnoreCase("TD009")
							|| manufacturer.equalsIgnoreCase("Gionee")
							&& model.equalsIgnoreCase("V185")
							|| manufacturer.equalsIgnoreCase("YuSun") && model.equalsIgnoreCase("LA2-T"))
							return true;
						else
							return false;
					}
			}

		/**
		 * The result is true if the model matches the list or if either inherited flag,
		 * knownDeviceOverride or knownDeviceFallback, is set. Those flags can therefore force true
		 * on any device.
		 */
		static boolean isKnownDevice()
			{
				return (model.equalsIgnoreCase("MB860") || model.equalsIgnoreCase("MB855")
					|| model.equalsIgnoreCase("MT870") || model.equalsIgnoreCase("DROID2")
					|| model.equalsIgnoreCase("ME722") || model.equalsIgnoreCase("DROIDX")
					|| model.equalsIgnoreCase("DROID X2") || model.equalsIgnoreCase("XT882")
					|| model.equalsIgnoreCase("U9200")
					|| model.equalsIgnoreCase("ST25i") || model.equalsIgnoreCase("LT22i") || model.equalsIgnoreCase("LG-LS970") || knownDeviceOverride
					|| DeviceQuirks.knownDeviceFallback);
			}

		/**
		 * Always returns 1, whatever the device.
		 */
		static int getBaseline()
			{
				return 1;
			}
	}
