/*
 * Converts today's Gregorian date to a Persian one, formatted as day, month name and year.
 * getCurrentDate splits a yyyyMMdd string into numbers for gregorianToPersian, which counts days
 * from the start of year 1600 and splits that count into 33-year cycles, 4-year blocks, years and
 * months.
 */
package com.vellenix.TVSoLS;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PersianDate {

    private int toInt(double x){

        Double valueInDouble = Double.valueOf(x);
        return valueInDouble.intValue();

    }

    public String getCurrentDate() {

        // yyyyMMdd has fixed widths, so substrings 0–4, 4–6 and 6–8 are year, month and day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        String year = date.substring(0, 4);
        String month = date.substring(4, 6);
        String day = date.substring(6, 8);
        return gregorianToPersian(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));

    }

    /**
     * Traced for 2024, 3, 20: the count is 154942, minus 79 is 154863. Twelve 12053-day cycles (33
     * × 365 + 8) and seven 1461-day blocks give 979 + 396 + 28 = 1403 with 0 left, which is day 1
     * of month 1.
     */
    public String gregorianToPersian(int gy, int gm, int gd) {

        int[] gdm = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int[] pdm = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};

        int gregorianYear = gy - 1600;
        int gregorianMonth = gm - 1;
        int gregorianDay = gd - 1;
        // Counts leap days in the years before gy: 2024 gives 106 − 5 + 2 = 103.
        int gregorianDayNo = 365 * gregorianYear + toInt((gregorianYear + 3) / 4) - toInt((gregorianYear + 99) / 100) + toInt((gregorianYear + 399) / 400);

        for (int i = 0; i < gregorianMonth; ++i)
            gregorianDayNo += gdm[i];

        // Testing the offset year gives the same leap result, since 1600 is a multiple of 400.
        if (gregorianMonth > 1 && ((gregorianYear % 4 == 0 && gregorianYear % 100 != 0) || (gregorianYear % 400 == 0)))
            gregorianDayNo++;

        gregorianDayNo += gregorianDay;

        int persianDayNo = gregorianDayNo - 79;
        int persianNP = toInt(persianDayNo / 12053);
        persianDayNo = persianDayNo % 12053;
        int persianYear = 979 + 33 * persianNP + 4 * toInt(persianDayNo / 1461);
        persianDayNo %= 1461;

        if (persianDayNo >= 366) {

            persianYear += (persianDayNo - 1) / 365;
            persianDayNo = (persianDayNo - 1) % 365;

        }

        int i = 0;

        // Capping i at 11 lets month 12 take every leftover day, so 365 left gives day 30 of month
        // 12.
        for (i = 0; i < 11 && persianDayNo >= pdm[i]; ++i) {

            persianDayNo -= pdm[i];

        }

        int persianMonth = i + 1;
        int persianDay = persianDayNo + 1;
        String persianMonthNumber = null;

        switch (persianMonth) {

            case 1:

                persianMonthNumber = "فروردین";
                break;

            case 2:

                persianMonthNumber = "اردیبهشت";
                break;

            case 3:

                persianMonthNumber = "خرداد";
                break;

            case 4:

                persianMonthNumber = "تیر";
                break;

            case 5:

                persianMonthNumber = "مرداد";
                break;

            case 6:

                persianMonthNumber = "شهریور";
                break;

            case 7:

                persianMonthNumber = "مهر";
                break;

            case 8:

                persianMonthNumber = "آبان";
                break;

            case 9:

                persianMonthNumber = "آذر";
                break;

            case 10:

                persianMonthNumber = "دی";
                break;

            case 11:

                persianMonthNumber = "بهمن";
                break;

            case 12:

                persianMonthNumber = "اسفند";
                break;

        }

        return String.valueOf(Integer.toString(persianDay)) + " " + String.valueOf(persianMonthNumber) + " " + String.valueOf(Integer.toString(persianYear));

    }

}
