package dortanex.tech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import dortanex.tech.core.DortanexCore;
import dortanex.tech.core.services.CoreServices;
import dortanex.tech.unfiled.BannerConfig;

/**
 * Runs with the stand-in partner adapter of stubs/partner on the class path.
 */
public class MediationTest extends StandInTestBase {

    @Test
    public void noFillMovesToThePartnerWithItsIds() throws Exception {
        initialize();
        assertEquals(2, CoreServices.mediationManager.getAdapters().size());

        DortanexCore.loadAd(activity, DortanexCore.INTERSTITIAL, "nofill-m1");
        await(() -> heard.contains("interstitialLoaded nofill-m1"));
        // The partner registers the fill with the request id, the placement, the partner's ad unit
        // id and its network name.
        JSONObject register = new JSONObject(server.received("/ssp_mediation/register").get(0));
        assertEquals("req-nofill-m1", register.getString("id"));
        assertEquals("nofill-m1", register.getString("unitID"));
        assertEquals("nofill-m1-interstitial", register.getString("addUnitID"));
        assertEquals("IronSource", register.getString("networkName"));

        DortanexCore.showAd(activity, DortanexCore.INTERSTITIAL, "nofill-m1");
        assertEquals(Arrays.asList("initialized", "interstitialLoaded nofill-m1", "interstitialShown nofill-m1",
                "interstitialClosed nofill-m1"), heard);
        await(() -> server.received("/ssp_mediation/show").contains("{\"id\":\"req-nofill-m1\"}"));
        await(() -> server.received("/event").stream().anyMatch(e -> e.contains("-[ironsource]-ad_shown")));
        // Events carry each network's name in brackets: the built-in failure under cabinet, the
        // show under ironsource.
        assertTrue(server.received("/event").stream().anyMatch(e -> e.contains("-[cabinet]-ad_load_failed")));
    }

    @Test
    public void theBannerLoadsAndShowsThroughThePartner() {
        DortanexCore.setCustomParams("ironSourceAppID", "app-banner");
        initialize();

        DortanexCore.loadBanner(activity, "banner-m2", new BannerConfig());
        await(() -> heard.contains("bannerLoaded banner-m2"));
        DortanexCore.showAd(activity, DortanexCore.BANNER, "banner-m2");

        assertEquals(Arrays.asList("initialized", "bannerLoaded banner-m2", "bannerShown banner-m2",
                "bannerImpression banner-m2"), heard);
    }

    @Test
    public void aDeprecatedPartnerAdapterFailsWithCode8() {
        // Adapters are keyed by their full class name, the form getFormattedClassName returns; SDK
        // version 1.0.0 is below 1.2.0, so initialization itself still succeeds.
        server.versionAnswer = "{\"version\":\"1.0.0\",\"latestVersion\":\"1.2.0\",\"adapters\":"
                + "{\"dortanex.tech.adapters.ironsource.IronSourceAdapter\":{\"version\":\"1.1\"}}}";
        initialize();

        DortanexCore.loadAd(activity, DortanexCore.INTERSTITIAL, "nofill-m3");

        await(() -> heard.size() == 2);
        assertEquals("interstitialLoadFail nofill-m3 8", heard.get(1));
    }
}
