package dortanex.tech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dortanex.tech.adapters.dortanex.DortanexAdapter;
import dortanex.tech.core.DortanexCore;
import dortanex.tech.core.services.CoreServices;

public class InitializationTest extends StandInTestBase {

    @Test
    public void initializeAgainstTheSdkApiStartsTheAdapters() {
        initialize();

        assertTrue(DortanexCore.isInitialized());
        assertEquals(1, CoreServices.mediationManager.getAdapters().size());
        assertTrue(CoreServices.mediationManager.getAdapter(0) instanceof DortanexAdapter);
    }

    @Test
    public void aDeprecatedSdkVersionFailsWithCode8() {
        // Compared part by part as numbers, 1.10.0 is above the 1.2.0 that ad requests carry (10 >
        // 2), though as text it sorts lower.
        server.versionAnswer = "{\"version\":\"1.10.0\",\"latestVersion\":\"2.0.0\"}";
        DortanexCore.initialize(PUBLISHER_ID, listener);

        await(() -> !heard.isEmpty());
        assertEquals("[initializeFailed 8]", heard.toString());
    }

    @Test
    public void anEmptyPublisherIdCallsNoListener() {
        int versionChecks = server.received("/api/versions2.json").size();
        DortanexCore.initialize("", listener);

        assertTrue(heard.isEmpty());
        assertEquals(versionChecks, server.received("/api/versions2.json").size());
    }
}
