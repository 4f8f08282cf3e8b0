/*
 * Checks PersianDate.gregorianToPersian and NotificationJobServiceManual.persianToGregorian
 * against the same day pairs in both directions. The cases include the first day of a Solar Hijri
 * year, the day before it and the Gregorian leap day. Expected strings are day, Persian month name
 * and year one way, and year, month and day the other.
 */
package com.vellenix.TVSoLS;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Solar Hijri and Gregorian dates, both ways, on known days.
 */
@RunWith(RobolectricTestRunner.class)
public class DatesTest {

    @Test
    public void gregorianToPersian() {
        PersianDate dates = new PersianDate();
        assertEquals("1 فروردین 1403", dates.gregorianToPersian(2024, 3, 20));
        assertEquals("29 اسفند 1402", dates.gregorianToPersian(2024, 3, 19));
        assertEquals("22 بهمن 1357", dates.gregorianToPersian(1979, 2, 11));
        // After 29 February of a leap year.
        assertEquals("10 فروردین 1379", dates.gregorianToPersian(2000, 3, 29));
        assertEquals("25 آذر 1405", dates.gregorianToPersian(2026, 12, 16));
    }

    @Test
    public void persianToGregorian() {
        NotificationJobServiceManual service = new NotificationJobServiceManual();
        assertEquals("2024 3 20", service.persianToGregorian(1403, 1, 1));
        assertEquals("2024 3 19", service.persianToGregorian(1402, 12, 29));
        assertEquals("1979 2 11", service.persianToGregorian(1357, 11, 22));
        assertEquals("2000 2 29", service.persianToGregorian(1378, 12, 10));
        assertEquals("2026 12 16", service.persianToGregorian(1405, 9, 25));
        // Here the day is expected zero-padded, unlike the other cases.
        assertEquals("2024 10 01", service.persianToGregorian(1403, 7, 10));
    }
}
