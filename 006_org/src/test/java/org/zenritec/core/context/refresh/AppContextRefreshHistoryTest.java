/*
 * Checks that a history capped at two records keeps only two after three adds, and that each kept
 * record carries a 32-character hex MD5 digest of its data.
 */
package org.zenritec.core.context.refresh;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AppContextRefreshHistoryTest {

    @Test
    void keepsTheNewestRecordsWithTheDataDigest() {
        AppContextRefreshHistory history = new AppContextRefreshHistory().setMaxSize(2);
        history.addRefreshRecord("a", "id-1");
        history.addRefreshRecord("b", "id-2");
        history.addRefreshRecord("abc", "id-3", "x");

        assertEquals(2, history.getRecords().size());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", history.getRecords().getFirst().getMd5());
        assertEquals("92eb5ffee6ae2fec3ad71c777531578f", history.getRecords().getLast().getMd5());
    }
}
