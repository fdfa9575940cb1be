/*
 * Parses one comma-separated line of ad settings into six long values, a lowercased network name
 * and a unit key. Spaces are stripped from each field before it is parsed. If the line has fewer
 * than eight fields, or any of the first six is not a valid long, every field is set to zero or an
 * empty string. Only a successful parse clamps interval to at least 1.
 */
package com.quatavel.wallpaper.railroaddulalwallpaper;

public class AdParams {
    // Fields in line order: daily show cap, daily click cap, isAdDue's max, offset and frequency,
    // countdown delay in ms, ad network name and ad unit key.
    long dailyShowCap, dailyClickCap, rate, offset, interval, delay;
    String network, unitKey;

    public AdParams(String line) {
        // String.split drops trailing empty strings, so "1,2,3,4,5,6,net," yields seven fields and
        // falls through to the all-zero defaults.
        String[] fields = line.split(",");

        if (fields.length > 7)
        {
            if(!isNumeric(fields[0].replace(" ", "")) || !isNumeric(fields[1].replace(" ", "")) || !isNumeric(fields[2].replace(" ", "")) || !isNumeric(fields[3].replace(" ", "")) || !isNumeric(fields[4].replace(" ", "")) || !isNumeric(fields[5].replace(" ", "")))
            {
                dailyShowCap = 0;
                dailyClickCap = 0;
                rate = 0;
                offset= 0;
                interval = 0;
                delay = 0;
                network = "";
                unitKey = "";
            }
            else
            {
                dailyShowCap = Long.parseLong(fields[0].replace(" ", ""));
                dailyClickCap = Long.parseLong(fields[1].replace(" ", ""));
                rate = Long.parseLong(fields[2].replace(" ", ""));
                offset= Long.parseLong(fields[3].replace(" ", ""));
                interval = Long.parseLong(fields[4].replace(" ", ""));
                // For example, an interval field of "0" or "-3" becomes 1.
                if(interval<1){interval=1;}
                delay = Long.parseLong(fields[5].replace(" ", ""));
                // For example, " Ad Mob" becomes "admob". Fields after index 7 are ignored.
                network = fields[6].replace(" ", "").toLowerCase();
                unitKey = fields[7].replace(" ", "");
            }
        }
        else
        {
            dailyShowCap = 0;
            dailyClickCap = 0;
            rate = 0;
            offset= 0;
            interval = 0;
            delay = 0;
            network = "";
            unitKey = "";
        }

    }
    /**
     * Returns true only when Long.parseLong succeeds, so "1.5", "" and numbers outside the long
     * range all give false.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        }
        catch(NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
