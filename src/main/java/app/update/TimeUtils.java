/*
 * Turns a duration in minutes, hours or days into an absolute epoch-millisecond timestamp measured
 * from the current clock.
 */
package app.update;

public class TimeUtils
{
    public static long offsetFromNow(long duration, int unit)
    {
        long now = currentTime();
        
        long offset = 0;
        // Example: duration 2 with unit 3 gives now plus 172800000 ms, while unit 0 gives just 2.
        switch (unit)
        {
            case 1: // minute
                offset = duration * 60L * 1000L;
                break;
            case 2: // hour
                offset = duration * 60L * 60L * 1000L;
                break;
            case 3: // day
                offset = duration * 24L * 60L * 60L * 1000L;
                break;
            default: // other units: the value is returned as is
                return duration;
        }
        
        return now + offset;
    }
    
    public static long currentTime()
    {
        return System.currentTimeMillis();
    }
}
