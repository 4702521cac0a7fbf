// Stand-in for the game engine (es7xa 2D engine): the system clock, written from the callers only.
package es7xa.rt;

import java.util.Calendar;

public class XTimer {
	/**
	 * Part of the current date and time: 0 year, 1 month (1-12), 2 day of month, 3 hour (0-23),
	 * 4 minute, 5 second, 6 weekday (0 Sunday .. 6 Saturday), 7 millisecond; -1 for another part.
	 */
	public static int GetSystemTime(int part) {
		Calendar c = Calendar.getInstance();
		switch (part) {
		case 0: return c.get(Calendar.YEAR);
		case 1: return c.get(Calendar.MONTH) + 1;
		case 2: return c.get(Calendar.DAY_OF_MONTH);
		case 3: return c.get(Calendar.HOUR_OF_DAY);
		case 4: return c.get(Calendar.MINUTE);
		case 5: return c.get(Calendar.SECOND);
		case 6: return c.get(Calendar.DAY_OF_WEEK) - 1;
		case 7: return c.get(Calendar.MILLISECOND);
		default: return -1;
		}
	}
}
