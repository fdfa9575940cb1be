package com.quatavel.wallpaper.railroaddulalwallpaper;

/**
 * Fields parsed from one comma-separated line; on any fallback path the numbers stay 0 and the
 * strings empty.
 */
public class mustafa {
    long code, level, rate, count, interval, delay;
    String category, tag;

    /**
     * Spaces are removed anywhere in a field, not just trimmed, so " 1 2" reads as 12. Fields
     * after the eighth are ignored.
     */
    public mustafa(String CodeText) {
        String[] mustafaWords = CodeText.split(",");

        // At least eight fields are needed; seven or fewer give the all-zero fallback.
        if (mustafaWords.length > 7)
        {
            if(!isNumeric(mustafaWords[0].replace(" ", "")) || !isNumeric(mustafaWords[1].replace(" ", "")) || !isNumeric(mustafaWords[2].replace(" ", "")) || mustafaWords[3].replace(" ", "").equals("") || mustafaWords[4].replace(" ", "").equals(""))
            {
                code = 0;
                level = 0;
                rate = 0;
                count= 0;
                interval = 0;
                delay = 0;
                category = "";
                tag = "";
            }
            else
            {
                code = Long.parseLong(mustafaWords[0].replace(" ", ""));
                level = Long.parseLong(mustafaWords[1].replace(" ", ""));
                rate = Long.parseLong(mustafaWords[2].replace(" ", ""));
                count= Long.parseLong(mustafaWords[3].replace(" ", ""));
                interval = Long.parseLong(mustafaWords[4].replace(" ", ""));
                // A parsed interval is raised to at least 1, e.g. 0 or -5 become 1; only the
                // fallback leaves it 0.
                if(interval<1){interval=1;}
                delay = Long.parseLong(mustafaWords[5].replace(" ", ""));
                category = mustafaWords[6].replace(" ", "").toLowerCase();
                tag = mustafaWords[7].replace(" ", "");
            }
        }
        else
        {
            code = 0;
            level = 0;
            rate = 0;
            count= 0;
            interval = 0;
            delay = 0;
            category = "";
            tag = "";
        }

    }
    /**
     * Accepts only what Long.parseLong accepts: an optional sign and decimal digits within long
     * range. Empty text fails.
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
