/*
 * Checks that, with no partner adapter, a banner load reports a failure with code 9 to the app's
 * banner listener.
 */
package dortanex.tech;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import dortanex.tech.core.DortanexCore;
import dortanex.tech.unfiled.BannerConfig;

public class BannerTest extends StandInTestBase {

    @Test
    public void withoutAPartnerAdapterTheBannerFailsAsNotImplemented() {
        initialize();

        DortanexCore.loadBanner(activity, "banner-1", new BannerConfig());

        // Two entries: initialized, then the banner's failure.
        await(() -> heard.size() == 2);
        assertEquals("bannerLoadFailed banner-1 9", heard.get(1));
    }
}
