/*
 * Supplies the current part of the day and formats dates as text.
 */
package solvomex.core.framework.currentdateprovider;

import java.util.Date;

public interface CurrentDateProvider {


    enum DayPart {
        MORNING,
        AFTERNOON,
        EVENING
    }

    DayPart getDayPart();

    String formatDate(Date date);

}
