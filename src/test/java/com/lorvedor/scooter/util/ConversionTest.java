/*
 * Plain JUnit with no Robolectric runner checks HexUtil's encoding, decoding and byte sums, then
 * DateUtil's round trips, its parse failure, and its day and duration arithmetic.
 */
package com.lorvedor.scooter.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The hex and date conversions that the Bluetooth code and the screens rely on. */
public class ConversionTest {

    @Test
    public void hexBytesAndMacAddresses() {
        byte[] bytes = {(byte) 0xEC, 0x01, (byte) 0xFF, 0x00};
        assertEquals("EC01FF00", HexUtil.bytesToHexString(bytes));
        assertArrayEquals(bytes, HexUtil.hex2StrDecode("ec01ff00"));
        // an odd-length value (as Long.toHexString gives) is read with a leading zero
        assertArrayEquals(new byte[]{0x0A, (byte) 0xBC}, HexUtil.hex2StrDecode("abc"));
        assertArrayEquals(new byte[]{0x12, 0x34, 0x56, 0x78, (byte) 0x9A, (byte) 0xBC}, HexUtil.getMacBytes("12:34:56:78:9A:BC"));
        // The bytes are summed as unsigned values: 0xEC + 0xFF + 0x01 = 236 + 255 + 1 = 492 =
        // 0x1EC.
        assertEquals(0x1EC, HexUtil.sumByteArray(new byte[]{(byte) 0xEC, (byte) 0xFF, 0x01}));
        assertArrayEquals(new byte[]{1, 2, 3}, HexUtil.concatHexByteArr(new byte[]{1}, new byte[]{2, 3}));
    }

    @Test
    public void datesRoundTripAndDayIntervals() {
        long stamp = DateUtil.utcToStamp("2024-03-05 08:09:10");
        assertEquals("2024-03-05 08:09:10", DateUtil.stampToUtc(stamp));
        assertEquals("2024-03-05", DateUtil.stampToDate(stamp));
        assertEquals("08:09", DateUtil.stampToTime(stamp));
        // The stamp without seconds is 10 000 smaller, so stamps are in milliseconds: 10 s.
        assertEquals(DateUtil.utcToStamp("2024-03-05 08:09"), stamp - 10000);
        // Unparseable text gives 0 rather than an exception.
        assertEquals(0, DateUtil.utcToStamp("not a date"));
        // Two minutes across midnight count as one day, so the interval is counted in calendar
        // dates.
        assertEquals(1, DateUtil.getInterval("2024-02-28 23:59:00", "2024-02-29 00:01:00"));
        // 2024 is a leap year, so the year has 366 days.
        assertEquals(366, DateUtil.getInterval("2024-01-01", "2025-01-01"));
        // 3725 s = 3600 + 120 + 5, which gives one hour, two minutes and five seconds.
        assertEquals("01:02:05", DateUtil.secToTime(3725));
    }
}
