/*
 * Checks that an EmulatorCheck matches the running device when its product and model equal
 * Build's, fails when the model differs, and gives the same answers on a second call.
 */
package com.zallador.talsec.security;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EmulatorRulesTest {

    @Test
    public void checkMatchesOnlyWhenEveryPropertyItSetsMatches() {
        // Both checks set the same product and brand argument and differ only in model, so the
        // result turns on that one field.
        EmulatorRules.EmulatorCheck same = new EmulatorRules.EmulatorCheck(
                Build.PRODUCT, null, null, null, null, Build.MODEL, null, null, "brand");
        EmulatorRules.EmulatorCheck otherModel = new EmulatorRules.EmulatorCheck(
                Build.PRODUCT, null, null, null, null, Build.MODEL + "x", null, null, "brand");

        assertTrue(same.matches());
        assertFalse(otherModel.matches());
        // a second run of the same check judges the device afresh
        assertTrue(same.matches());
        assertFalse(otherModel.matches());
    }
}
