package com.quatavel.wallpaper.railroaddulalwallpaper;

/**
 * Fields parsed from one comma-separated line; on any fallback path the numbers stay 0 and the
 * strings empty.
 */
public class AdParams {
    // Fields in line order: daily show cap, daily click cap, isAdDue's max, offset and frequency,
    // countdown delay in ms, ad network name and ad unit key.
    long asgar, visiting, sometime, mailbox, harishankar, sarvanavel;
    String compliant, multiple;

    /**
     * Spaces are removed anywhere in a field, not just trimmed, so " 1 2" reads as 12. Fields
     * after the eighth are ignored.
     */
    public AdParams(String CodeText) {
        String[] mustafaWords = CodeText.split(",");

        // At least eight fields are needed; seven or fewer give the all-zero fallback.
        if (mustafaWords.length > 7)
        {
            if(!isNumeric(mustafaWords[0].replace(" ", "")) || !isNumeric(mustafaWords[1].replace(" ", "")) || !isNumeric(mustafaWords[2].replace(" ", "")) || !isNumeric(mustafaWords[3].replace(" ", "")) || !isNumeric(mustafaWords[4].replace(" ", "")) || !isNumeric(mustafaWords[5].replace(" ", "")))
            {
                asgar = 0;
                visiting = 0;
                sometime = 0;
                mailbox= 0;
                harishankar = 0;
                sarvanavel = 0;
                compliant = "";
                multiple = "";
            }
            else
            {
                asgar = Long.parseLong(mustafaWords[0].replace(" ", ""));
                visiting = Long.parseLong(mustafaWords[1].replace(" ", ""));
                sometime = Long.parseLong(mustafaWords[2].replace(" ", ""));
                mailbox= Long.parseLong(mustafaWords[3].replace(" ", ""));
                harishankar = Long.parseLong(mustafaWords[4].replace(" ", ""));
                // A parsed frequency is raised to at least 1, e.g. 0 or -5 become 1, so isAdDue's
                // "% freq" stays valid; only the fallback leaves it 0.
                if(harishankar<1){harishankar=1;}
                sarvanavel = Long.parseLong(mustafaWords[5].replace(" ", ""));
                compliant = mustafaWords[6].replace(" ", "").toLowerCase();
                multiple = mustafaWords[7].replace(" ", "");
            }
        }
        else
        {
            asgar = 0;
            visiting = 0;
            sometime = 0;
            mailbox= 0;
            harishankar = 0;
            sarvanavel = 0;
            compliant = "";
            multiple = "";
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
