package com.lordenor.qwapp.entity;

/**
 * One day of the sign-in calendar.
 */
public class CalendarEntity {

    /**
     * The day of the month it belongs to, including the padding days of type -1.
     */
    public int day;
    /**
     * 1 signed, 2 signed with a gift, 3 gift day to come; -1 (local) a day of another month.
     */
    public int type;
    /**
     * Local: the text colour.
     */
    public int color;
}
